package com.sydarel.chinesebon.util;

import android.util.Log;

/**
 * Debug logging of long texts (a forum post's raw content): Logcat cuts a line at about 4000
 * characters, so the text goes out in pieces.
 */
public class LogUtil {

    private static final String TAG = "LogUtil";
    private static final int MAX_LENGTH = 3000;

    public static void print(String text) {
        for (int start = 0; start < text.length(); start += MAX_LENGTH) {
            Log.d(TAG, text.substring(start, Math.min(text.length(), start + MAX_LENGTH)));
        }
    }
}
