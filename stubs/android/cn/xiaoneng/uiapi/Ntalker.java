// Stand-in for the Xiaoneng customer-service chat SDK. No server and no chat window: login, the
// visitor trail and opening a chat all succeed at once (0 = success).
package cn.xiaoneng.uiapi;

import android.content.Context;

import cn.xiaoneng.coreapi.ChatParamsBody;
import cn.xiaoneng.coreapi.TrailActionBody;

public class Ntalker {

    private static final Ntalker instance = new Ntalker();

    private String userId;
    private String userName;
    private XNSDKListener listener;

    public static Ntalker getInstance() {
        return instance;
    }

    public int login(String userId, String userName, int userLevel) {
        this.userId = userId;
        this.userName = userName;
        return 0;
    }

    public int startAction(TrailActionBody trail) {
        return 0;
    }

    public int startChat(Context context, String settingId, String groupName, String kefuId, String kefuName,
            ChatParamsBody params) {
        return 0;
    }

    public void setSDKListener(XNSDKListener listener) {
        this.listener = listener;
    }
}
