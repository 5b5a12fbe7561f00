// Stand-in for the Gensee live-class SDK's string helper: the member the app calls.
package com.gensee.utils;

public class StringUtil {

    public static boolean isEmpty(String s) {
        return s == null || s.length() == 0;
    }
}
