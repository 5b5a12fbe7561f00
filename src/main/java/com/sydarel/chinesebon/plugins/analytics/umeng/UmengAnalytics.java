/*
 * Forwards lifecycle and page events to Umeng's MobclickAgent. The resume and pause calls pass
 * only the context and drop the message, while page start and page end pass the message as the
 * page name.
 */
package com.sydarel.chinesebon.plugins.analytics.umeng;

import android.content.Context;

import com.sydarel.chinesebon.plugins.analytics.Analytics;
import com.umeng.analytics.MobclickAgent;

public class UmengAnalytics extends Analytics {
    @Override
    public void init(Context context) {
        //empty
    }

    @Override
    public void onResume(Context context, String message) {
        MobclickAgent.onResume(context);
    }

    @Override
    public void onPageStart(String message) {
        MobclickAgent.onPageStart(message);
    }

    @Override
    public void onPause(Context context, String message) {
        MobclickAgent.onPause(context);
    }

    @Override
    public void onPageEnd(String message) {
        MobclickAgent.onPageEnd(message);
    }
}
