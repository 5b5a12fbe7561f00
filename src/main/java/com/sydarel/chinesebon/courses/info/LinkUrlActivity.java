/*
 * General-purpose screen that shows any URL in a WebView, with the toolbar title passed alongside
 * it by open. onCreate turns on JavaScript, registers a bridge that lets the page close the
 * screen, and enables zoom and a wide viewport that fits the page to the screen width. Only after
 * that setup does it call loadUrl, which adds device and language parameters. Pause and resume are
 * reported to Analytics.
 */
package com.sydarel.chinesebon.courses.info;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.sydarel.chinesebon.ChineseBon;
import com.sydarel.chinesebon.R;
import com.sydarel.chinesebon.RightOutBaseAppCompatActivity;
import com.sydarel.chinesebon.plugins.analytics.Analytics;

//通用的加载URL的Activity
public class LinkUrlActivity extends RightOutBaseAppCompatActivity {


    private WebView webView;
    private LinkUrlJsBridge jsBridge;

    /**
     * Stores the URL under "linkUrl" and the toolbar title under "linkTitle"; onCreate and loadUrl
     * read these keys back.
     */
    public static void open(Activity activity, String linkUrl, String title) {
        Intent intent = new Intent(activity, LinkUrlActivity.class);
        intent.putExtra("linkUrl", linkUrl);
        intent.putExtra("linkTitle", title);
        activity.startActivity(intent);
        ChineseBon.enterFromRight(activity);
    }

    private void loadUrl() {
        String url = getIntent().getStringExtra("linkUrl");
        String language = "us";
        if (ChineseBon.checkChineseLocale(this)) {
            language = "zh";
        }
        if (!TextUtils.isEmpty(url)) {
            String separator = url.contains("?") ? "&" : "?";
            webView.loadUrl(url + separator + "deviceType=android&languages=" + language);
            Log.e("TAG", "loadUrl= " + url + separator + "deviceType=android&languages=" + language);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about_us);
        String title = getIntent().getStringExtra("linkTitle");
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle(title);
        webView = (WebView) findViewById(R.id.about_us_wv);
        webView.getSettings();
        webView.getSettings().setJavaScriptEnabled(true);
        jsBridge = new LinkUrlJsBridge(webView);
        webView.addJavascriptInterface(jsBridge, "jsInterface");
        // Zoom and built-in controls allow pinch-zooming. Wide viewport together with overview
        // mode scales the page so it fits the screen width on first display.
        webView.getSettings().setSupportZoom(true);
        webView.getSettings().setBuiltInZoomControls(true);
        webView.getSettings().setUseWideViewPort(true);
        webView.getSettings().setLoadWithOverviewMode(true);
        webView.setWebChromeClient(new WebChromeClient());
        // Loads every clicked link in this same WebView instead of an external browser.
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }
        });
        // Called last so the bridge, the settings and both clients are already in place when the
        // first page starts loading.
        loadUrl();

    }


    @Override
    protected void onPause() {
        super.onPause();
        Analytics.getInstance().onPause(this, "LinkUrl Screen");
    }

    @Override
    protected void onResume() {
        super.onResume();
        Analytics.getInstance().onResume(this, "LinkUrl Screen");
    }

    /**
     * Inner class so that javaFunction can finish the enclosing activity.
     */
    class LinkUrlJsBridge {
        private WebView webView;

        public LinkUrlJsBridge(WebView webView) {
            this.webView = webView;
        }

        /**
         * Page script calls jsInterface.javaFunction() to close this screen.
         */
        @JavascriptInterface
        public void javaFunction() {
            LinkUrlActivity.this.finish();
        }

    }
}
