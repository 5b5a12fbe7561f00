// Stand-in for the Xiaoneng customer-service chat SDK: the listener for chat events. The stand-in
// has no chat server, so it never calls these.
package cn.xiaoneng.uiapi;

public interface XNSDKListener {

    void onChatMsg(boolean code, String message, String username, String usernick, long time, boolean isKf);

    void onUnReadMsg(String username, String usernick, String message, int unReadCount);

    void onClickMatchedStr(String remarks, String tipcontent);

    void onClickUrlorEmailorNumber(int type, String content);

    void onClickShowGoods(int pagetype, int goods_id, String url, String title, String price, String pic,
            String text, String host);

    void onError(int error);
}
