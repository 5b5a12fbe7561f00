/*
 * Hosts a Payssion payment page in a WebView, loading the URL passed in the "url" extra. The back
 * key, the toolbar up button, and page navigation to a URL containing "chinesebon" all end the
 * same way. Each sets result code 2 with an empty Intent, finishes, and plays the exit-to-right
 * animation. Analytics screen tracking wraps onResume and onPause.
 */
package com.sydarel.chinesebon.orders;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.sydarel.chinesebon.ChineseBon;
import com.sydarel.chinesebon.R;
import com.sydarel.chinesebon.RightOutBaseAppCompatActivity;
import com.sydarel.chinesebon.plugins.analytics.Analytics;

public class PayssionWebActivity extends RightOutBaseAppCompatActivity {

    private WebView webView;
    private String url;

    /**
     * Result code 2 is a raw int, distinct from RESULT_OK (-1) and RESULT_CANCELED (0), so callers
     * must check for 2 itself.
     */
    private void finishWithResult() {
        Intent intent = new Intent();
        setResult(2, intent);
        finish();
        ChineseBon.exitToRight(PayssionWebActivity.this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Reuses the about-us layout; its WebView has the id about_us_wv.
        setContentView(R.layout.activity_about_us);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setTitle("Payssion");
        }


        webView = (WebView) findViewById(R.id.about_us_wv);
        url = getIntent().getStringExtra("url");
        // JavaScript is on for the payment page; wide viewport plus overview mode scale the page
        // to the screen width.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setSupportZoom(true);
        webView.getSettings().setBuiltInZoomControls(true);
        webView.getSettings().setUseWideViewPort(true);
        webView.getSettings().setLoadWithOverviewMode(true);
        //如果不设置WebViewClient，请求会跳转系统浏览器
        webView.setWebChromeClient(new WebChromeClient());
        // Returning false keeps ordinary navigation inside this WebView rather than handing it to
        // another app.
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Any URL containing this substring, for example a redirect back to the app's own
                // site, closes the screen instead of loading. This inline copy has the same effect
                // as finishWithResult.
                if (url.contains("chinesebon")) {
                    Intent intent = new Intent();
                    setResult(2, intent);
                    finish();
                    ChineseBon.exitToRight(PayssionWebActivity.this);
                    return true;
                }
                return false;
            }
        });
        // A missing or empty extra leaves the WebView blank; only back or up can then leave.
        if (!TextUtils.isEmpty(url)) {
            webView.loadUrl(url);
        }

    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean consumed;
        // Back closes the screen at once rather than stepping back through the page history.
        if (keyCode == KeyEvent.KEYCODE_BACK) {//返回
          finishWithResult();
            consumed = true;
        } else {
            consumed = super.onKeyDown(keyCode, event);
        }
        return consumed;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == android.R.id.home) {
            finishWithResult();
        }

        // Every menu item is reported as handled, though only home does anything.
        return true;
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Same screen name as in onResume so the analytics calls pair up.
        Analytics.getInstance().onPause(this, "Payssion Screen");
    }

    @Override
    protected void onResume() {
        super.onResume();
        Analytics.getInstance().onResume(this, "Payssion Screen");
    }
}
