/*
 * Declares the chat operations the app uses over generic message type M and conversation type C,
 * and hands out one shared ChatManagerImpl instance. Callers get that instance from getInstance
 * and call the abstract methods on it. The one concrete method, login(ChatCallback), reads the
 * saved credentials and passes them to the abstract login.
 */
package com.sydarel.chinesebon.chat.api;

import android.content.Context;

import com.sydarel.chinesebon.PreferenceStore;

import java.util.List;

/**
 *聊天管理类
 */
public abstract class ChatManager<M, C> {
    /**
     * Raw-typed and shared process-wide; it is created on the first getInstance call and never
     * replaced afterwards.
     */
    private static ChatManager instance;

    /**
     * Synchronized so that two threads making the first call at once still create only one
     * instance; every later call returns that same object.
     */
    public static synchronized ChatManager getInstance(){
        if(instance == null){
            instance = new com.sydarel.chinesebon.chat.api.impl.ChatManagerImpl();
        }
        return instance;
    }

    public abstract void init(Context context);

    public abstract void login(String userName, String password, ChatCallback callback);

    /**
     * Uses the credentials stored in PreferenceStore. If this is not the singleton, the singleton
     * first logs in with no callback; then this instance logs in and reports to the given callback.
     */
    public void login(ChatCallback callback){
        // The credentials are read from PreferenceStore on each call and passed on without any
        // check for null or empty values.
        String userName = PreferenceStore.getUserId();
        String password = PreferenceStore.getPassword();
        if (getInstance() != this) {
            getInstance().login(userName, password, null);
        }
        // Whether or not the singleton was logged in first, only this call receives the caller's
        // callback.
        login(userName, password, callback);
    }

    public abstract void unregisterListeners();

    public abstract void sendLocation(String conversationId, double latitude, double longitude, String locationAddress);

    public abstract void sendText(String contact, String content);

    public abstract void sendVoice(String receiverId, String filePath, int length);

    public abstract void sendCorrection(String contact, String content, String correction);

    public abstract C getConversation(String conversationId);

    public abstract List<M> loadHistory(String conversationId, String beforeMsgId, int pageSize);

    public abstract List<M> loadMessages(String conversationId, int pageSize);

    public abstract void sendGreeting(String conversationId);

    public abstract void sendImage(String contact, String imgPath);

    public abstract void logout();

    public abstract void markAllAsRead(String contactId);

    public abstract void registerListeners();

    public abstract List<C> getConversations();

    public abstract int getUnreadCount();

    public abstract void addListener(ListCallback listener);

    public abstract void removeListener(ListCallback listener);
}
