/*
 * Shows the terms of use. onCreate binds the WebView and calls loadTerms, which fetches the terms
 * URL through ApiRequests. The response loads the URL into the WebView, switching the "zh-CH" part
 * to "en-US" when the device locale is not Chinese. Links inside the page open in the same view,
 * and analytics reports pause and resume for the screen.
 */
package com.sydarel.chinesebon.login;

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

public class TermsActivity extends RightOutBaseAppCompatActivity {

    WebView webView;

    public static void start(Activity activity) {
        activity.startActivity(new Intent(activity, TermsActivity.class));
        ChineseBon.enterFromRight(activity);
    }

    /**
     * A null bean leaves the page blank. String.replace swaps every "zh-CH" it finds. For example,
     * ".../zh-CH/terms" becomes ".../en-US/terms" on a non-Chinese locale, and a URL without that
     * text loads unchanged.
     */
    public void loadTerms(){
        Response.Listener<UrlBean> completeTermsLoadSuccessListener = new Response.Listener<UrlBean>() {
            @Override
            public void onResponse(UrlBean urlBean) {
                if (urlBean != null){
                    String url = urlBean.getUrl();
                    //### using chinese
                    boolean isChinese = ChineseBon.checkChineseLocale(TermsActivity.this);
                    if (isChinese == false) {
                        url = url.replace("zh-CH", "en-US");
                    }

                    //### load into the webview
                    webView.loadUrl(url);
                    // Returning true after view.loadUrl keeps clicked links inside this WebView,
                    // so they do not open in another app.
                    webView.setWebViewClient(new WebViewClient() {
                        @Override
                        public boolean shouldOverrideUrlLoading(WebView view, String url) {
                            view.loadUrl(url);
                            return true;
                        }
                    });
                }
            }
        };
        // A failed request is ignored, so the WebView stays empty and no message is shown.
        Response.ErrorListener completeTermsLoadFailListener = new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

            }
        };

        ApiRequests.loadUseClause(completeTermsLoadSuccessListener, completeTermsLoadFailListener);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_terms);
        // Show the Up button in the action bar.
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // webView must be bound before loadTerms, because the response callback loads into it.
        webView = (WebView)findViewById(R.id.terms_wv);
        loadTerms();
    }

    @Override
    protected void onPause() {
        super.onPause();
        Analytics.getInstance().onPause(this, "Terms Screen");
    }

    @Override
    protected void onResume() {
        super.onResume();
        Analytics.getInstance().onResume(this, "Terms Screen");
    }
}
