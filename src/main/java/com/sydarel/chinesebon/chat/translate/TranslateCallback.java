/*
 * Receives a translation result or an error message.
 */
package com.sydarel.chinesebon.chat.translate;

public interface TranslateCallback {
    void onSuccess(String s);
    void onError(String s);
}
