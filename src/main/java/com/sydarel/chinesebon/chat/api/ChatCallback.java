package com.sydarel.chinesebon.chat.api;

/**
 * 回调方法
 */
public interface ChatCallback {
    //成功
    void onSuccess();
    //失败时调用
    void onError(int code, String message);
}
