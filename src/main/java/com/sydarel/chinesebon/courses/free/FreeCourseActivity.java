/*
 * Shows a free-course web page inside a WebView, taking the page URL from the intent that open
 * builds. Before loading, it appends a device type and a language code, chosen from the device
 * locale, to the query string. Link clicks are kept inside the same WebView. A JavaScript bridge
 * registered as "jsInterface" lets the page close this screen by calling javaFunction.
 */
package com.sydarel.chinesebon.courses.free;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.sydarel.chinesebon.ChineseBon;
import com.sydarel.chinesebon.R;
import com.sydarel.chinesebon.RightOutBaseAppCompatActivity;

//免费课程Activity
public class FreeCourseActivity extends RightOutBaseAppCompatActivity {
    String linkUrl;
    private WebView webView;
    private FreeCourseJsBridge jsBridge;

    /**
     * Puts the URL under the "linkUrl" key that onCreate reads back, then plays the
     * slide-in-from-right transition on the calling activity.
     */
    public static void open(Activity activity,String linkUrl){
        Intent intent = new Intent(activity,FreeCourseActivity.class);
        intent.putExtra("linkUrl",linkUrl);
        activity.startActivity(intent);
        ChineseBon.enterFromRight(activity);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_free_course);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null){
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
        linkUrl = getIntent().getStringExtra("linkUrl");
        webView = (WebView) findViewById(R.id.activity_free_course_webview);
        webView.getSettings().setJavaScriptEnabled(true);
        jsBridge = new FreeCourseJsBridge(webView);
        // The bridge is added before the first loadUrl because a WebView only exposes an added
        // interface to pages loaded after it was added.
        webView.addJavascriptInterface(jsBridge,"jsInterface");

        webView.setWebChromeClient(new WebChromeClient());
        String language = "us";
        if (ChineseBon.checkChineseLocale(this)) {
            language = "zh";
        }
        String separator = (linkUrl != null && linkUrl.contains("?")) ? "&" : "?";
        webView.loadUrl(linkUrl+separator+"deviceType=android&languages="+language);

        // Loading every clicked URL in the same view and returning true keeps navigation inside
        // the app instead of handing it to an external browser.
        webView.setWebViewClient(new WebViewClient(){
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }



            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
            }
        });
    }
    /**
     * Kept as an inner, non-static class so javaFunction can reach the enclosing activity through
     * FreeCourseActivity.this.
     */
    class FreeCourseJsBridge{
        private WebView webView;

        public FreeCourseJsBridge(WebView webView){
            this.webView = webView;
        }

    /**
     * Page script calls jsInterface.javaFunction() to close this screen; the annotation is what
     * makes the method visible to JavaScript.
     */
    @JavascriptInterface
    public void javaFunction(){
        FreeCourseActivity.this.finish();
    }

}
}
