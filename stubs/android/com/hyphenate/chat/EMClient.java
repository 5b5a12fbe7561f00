// Stand-in for the Hyphenate chat SDK: the client singleton. Everything stays in memory; login
// always succeeds and logout forgets the conversations.
package com.hyphenate.chat;

import android.content.Context;

import com.hyphenate.EMCallBack;

public class EMClient {
    private static EMClient instance;

    private final EMChatManager chatManager = new EMChatManager();
    private final EMContactManager contactManager = new EMContactManager();
    private final EMGroupManager groupManager = new EMGroupManager();
    private Context context;
    private EMOptions options;
    private String currentUser;

    public static synchronized EMClient getInstance() {
        if (instance == null) {
            instance = new EMClient();
        }
        return instance;
    }

    public void init(Context context, EMOptions options) {
        this.context = context;
        this.options = options;
    }

    public void setDebugMode(boolean debug) {
    }

    /** Succeeds at once, on the calling thread. */
    public void login(String username, String password, EMCallBack callback) {
        currentUser = username;
        if (callback != null) {
            callback.onSuccess();
        }
    }

    public void logout(boolean unbindToken) {
        currentUser = null;
        chatManager.clear();
    }

    /** The name given to the last login, or null when logged out. */
    public String getCurrentUser() {
        return currentUser;
    }

    public EMChatManager chatManager() {
        return chatManager;
    }

    public EMContactManager contactManager() {
        return contactManager;
    }

    public EMGroupManager groupManager() {
        return groupManager;
    }
}
