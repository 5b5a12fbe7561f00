/*
 * Shows the about page. onCreate sets up a toolbar with an up button, binds the WebView and calls
 * loadAboutUrl. loadAboutUrl asks the server for the page address through ApiRequests.loadAboutUs
 * and loads it when the reply arrives. The static start method launches the screen with a
 * right-side entry transition, and onPause and onResume report the screen to Analytics.
 */
package com.sydarel.chinesebon.user.setting;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.sydarel.chinesebon.ChineseBon;
import com.sydarel.chinesebon.R;
import com.sydarel.chinesebon.RightOutBaseAppCompatActivity;
import com.sydarel.chinesebon.http.ApiRequests;
import com.sydarel.chinesebon.plugins.analytics.Analytics;
import com.sydarel.chinesebon.user.bean.UrlBean;

public class AboutUsAct extends RightOutBaseAppCompatActivity {

    /**
     * The transition is applied to origin after the new activity is started.
     */
    public static void start(Activity origin) {
        Intent intent = new Intent(origin, AboutUsAct.class);
        origin.startActivity(intent);
        ChineseBon.enterFromRight(origin);
    }

    WebView webView;

    public void loadAboutUrl() {
        ApiRequests.loadAboutUs(new Response.Listener<UrlBean>() {
            @Override
            public void onResponse(UrlBean ulrt) {
                // A null reply leaves the web view blank, and a failed request is ignored by the
                // empty error listener, so no error is shown.
                if (ulrt != null) {
                    final String url = ulrt.getUrl();
                    webView.loadUrl(url);
                    // Clicked links are loaded in this view and the event is consumed, so browsing
                    // stays inside the screen.
                    webView.setWebViewClient(new WebViewClient() {
                        @Override
                        public boolean shouldOverrideUrlLoading(WebView view, String url) {
                            view.loadUrl(url);
                            return true;
                        }
                    });
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about_us);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
        // The view must be bound before loadAboutUrl, because the response callback loads into it.
        webView = (WebView) findViewById(R.id.about_us_wv);
        loadAboutUrl();
    }

    @Override
    protected void onPause() {
        super.onPause();
        Analytics.getInstance().onPause(this, "AboutUsAct Screen");
    }

    @Override
    protected void onResume() {
        super.onResume();
        Analytics.getInstance().onResume(this, "AboutUsAct Screen");
    }
}
