/*
 * Gives the app one analytics object behind an abstract lifecycle and page-tracking API. The
 * implementation is picked from mode, which starts as Umeng.
 */
package com.sydarel.chinesebon.plugins.analytics;

import android.content.Context;

import com.sydarel.chinesebon.plugins.analytics.umeng.UmengAnalytics;

public abstract class Analytics {
    private static Analytics instance;
    private static final Mode defaultMode = Mode.Umeng;
    private static Mode mode = defaultMode;

    /**
     * Synchronized so that two threads making the first call cannot create two instances. Later
     * calls return the cached object.
     */
    public static synchronized Analytics getInstance() {
        if (instance == null) {
            switch (mode) {
                case Umeng:
                    instance = new UmengAnalytics();
                    break;
                case Google:
                    break;
            }
        }
        return instance;
    }

    public abstract void init(Context context);

    public abstract void onResume(Context context, String message);

    public abstract void onPageStart(String message);

    public abstract void onPause(Context context, String message);

    public abstract void onPageEnd(String message);

    public enum Mode {
        Umeng,
        Google,
    }
}
