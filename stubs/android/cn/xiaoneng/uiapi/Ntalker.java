// Stand-in for the Xiaoneng customer-service chat SDK. No server: login, the visitor trail and
// opening a chat all succeed at once (0 = success); opening a chat shows ChatWindowActivity with
// the setting id and the name of the user who signed in, if any.
package cn.xiaoneng.uiapi;

import android.content.Context;
import android.content.Intent;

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
        context.startActivity(new Intent(context, ChatWindowActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                .putExtra(ChatWindowActivity.SETTING_ID_KEY, settingId)
                .putExtra(ChatWindowActivity.USER_NAME_KEY, userName));
        return 0;
    }

    public void setSDKListener(XNSDKListener listener) {
        this.listener = listener;
    }
}
