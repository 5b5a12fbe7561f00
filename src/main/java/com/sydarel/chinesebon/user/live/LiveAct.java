/*
 * Shows a live session page in a WebView that has JavaScript and zoom enabled. The address comes
 * from the launching intent's extra keyed by UserCourseLiveInfoActivity.joinUrl, and it is logged
 * after loading.
 */
package com.sydarel.chinesebon.user.live;

import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.sydarel.chinesebon.ChineseBon;
import com.sydarel.chinesebon.R;
import com.sydarel.chinesebon.RightOutBaseAppCompatActivity;
import com.sydarel.chinesebon.user.courses.info.UserCourseLiveInfoActivity;

public class LiveAct extends RightOutBaseAppCompatActivity {
WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Uses the forum layout and its WebView.
        setContentView(R.layout.activity_forum);
       webView =  (WebView) findViewById(R.id.forum_web);
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setSupportZoom(true);
        webSettings.setBuiltInZoomControls(true);

        Intent intent = getIntent();
        String url = intent.getStringExtra(UserCourseLiveInfoActivity.joinUrl);
        webView.loadUrl(url);
        ChineseBon.logInfo(url);
        // Loading each clicked link in the same view and returning true keeps navigation inside
        // this WebView instead of handing links to another app.
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }
        });

    }
}
