/*
 * Connects the Hyphenate chat SDK (EMClient) to the app's ChatManager interface. init configures
 * the SDK and registers this object for contact and message events. login loads groups and
 * conversations once it succeeds, and the send methods build EMMessage objects, some carrying
 * custom "type" attributes, and pass them to the SDK. Incoming batches go through
 * onMessageReceived, which drops reminder texts written in the other language, hands the rest to
 * each registered ListCallback, and may post a system notification. The context field is set by
 * init, and filtering, notifications and sendGreeting all read it, so init must run before they
 * do.
 */
package com.sydarel.chinesebon.chat.api.hyphenate;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.v4.app.NotificationCompat;
import android.util.Log;
import android.util.Pair;

import com.sydarel.chinesebon.ChineseBon;
import com.sydarel.chinesebon.R;
import com.sydarel.chinesebon.bean.Contact;
import com.sydarel.chinesebon.bean.ExchangeUser;
import com.sydarel.chinesebon.chat.HomeChatBaseFragment;
import com.sydarel.chinesebon.chat.api.ChatCallback;
import com.sydarel.chinesebon.chat.api.ChatManager;
import com.sydarel.chinesebon.chat.api.ListCallback;
import com.sydarel.chinesebon.chat.message.ChatActivity;
import com.sydarel.chinesebon.chat.storage.ContactDao;
import com.sydarel.chinesebon.http.ApiRequests;
import com.sydarel.chinesebon.http.NetworkManager;
import com.sydarel.chinesebon.splash.SplashActivity;
import com.hyphenate.EMCallBack;
import com.hyphenate.EMContactListener;
import com.hyphenate.EMMessageListener;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMOptions;
import com.hyphenate.chat.EMTextMessageBody;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

public class HyphenateChatManager extends ChatManager implements EMContactListener, EMMessageListener {
    /**
     * Assigned in init; read by filterMessages, showNotification and sendGreeting for locale
     * checks, string resources and system services.
     */
    private Context context;

    /**
     * Registered through addListener; in onMessageReceived, each one is handed the filtered batch
     * in the order it was added.
     */
    private List<ListCallback> listeners = new ArrayList<ListCallback>();

    // Newest conversation first
    private void sortConversations(List<Pair<Long, EMConversation>> conversations) {
        Collections.sort(conversations, new Comparator<Pair<Long, EMConversation>>() {

            @Override
            public int compare(Pair<Long, EMConversation> left, Pair<Long, EMConversation> right) {
                // Sorts in descending order of time: for left=100 and right=200, right is greater,
                // so compare returns 1 and 200 goes first; equal times return 0.
                return left.first.equals(right.first) ? 0 :
                        right.first > left.first ? 1 : -1;
            }
        });
    }

    // Reminder accounts: remove messages whose first character doesn't match the app language
    private List<EMMessage> filterMessages(List<EMMessage> messages) {
        for (int i = 0; i < messages.size(); i++) {
            EMMessage emMessage = messages.get(i);
            String from = emMessage.getFrom();
            Log.e("TAG","emMessage.from= "+from);
            // Only senders "148", "149" and "150" are filtered, the ids showNotification titles as
            // system, order and course reminders; all other messages pass unchanged.
            if ("148".equals(from) || "149".equals(from) || "150".equals(from)) {
                EMConversation conversation = getEMConversation(from);
                EMMessage.Type type = emMessage.getType();
                switch (type) {
                    case TXT:
                        EMTextMessageBody textBody = (EMTextMessageBody) emMessage.getBody();
                        String textMessage = textBody.getMessage();
                        Log.e("TAG","emMessage.textbody= "+textMessage);
                        // Precondition: the text body has at least one character, since
                        // substring(0, 1) throws on an empty string.
                        String firstChar = textMessage.substring(0, 1);
                        // Under a Chinese locale, a reminder whose text starts with a Latin letter
                        // is dropped ("Hello" goes, "你好" stays); otherwise one starting with an
                        // ideograph in U+4E00–U+9FA5 is dropped.
                        if(ChineseBon.checkChineseLocale(context)){
                            if (Pattern.compile("[a-zA-Z]").matcher(firstChar).matches()) {
                                // The message is deleted from the stored conversation as well as
                                // from this batch.
                                conversation.removeMessage(emMessage.getMsgId());
                                // Stepping i back re-checks the element that the removal shifted
                                // into slot i, so no message is skipped.
                                messages.remove(i--);
                            }
                        }else{
                            if (Pattern.compile("[\u4e00-\u9fa5]").matcher(firstChar).matches()) {
                                conversation.removeMessage(emMessage.getMsgId());
                                messages.remove(i--);
                            }
                        }
                        break;
                }
            }
        }
        return messages;
    }

    /**
     * Reassigned on every showNotification call.
     */
    public static NotificationManager notificationManager;

    private void showNotification(List<EMMessage> list) {
        // An empty or null batch posts nothing.
        if (list == null || list.size() <= 0) {
            return;
        }
        // Only the first message of the batch becomes the notification text; non-text types use a
        // short label resource instead.
        EMMessage emMessage = list.get(0);
        String message = "";
        EMMessage.Type type = emMessage.getType();
        switch (type) {
            case TXT:
                EMTextMessageBody textBody = (EMTextMessageBody) emMessage.getBody();
                message = textBody.getMessage();
                break;
            case IMAGE:
                message = context.getString(R.string.chat_message_image);
                break;
            case VOICE:
                message = context.getString(R.string.chat_message_voice);
                break;
            default:
                message = context.getString(R.string.chat_message_new_chat);
                break;
        }

        // The title is the local contact's nickname when one is stored; otherwise it is a reminder
        // title for ids 148/149/150, or the stranger label.
        Contact contact = ContactDao.getContact(context, emMessage.getFrom());
        String title;
        if (contact != null) {
            title = contact.getNick();
        } else {
            String userName = emMessage.getUserName();

            if ("148".equals(userName)) {
                title = context.getString(R.string.system_reminder);
            } else if ("149".equals(userName)) {
                title = context.getString(R.string.order_reminder);
            } else if ("150".equals(userName)) {
                title = context.getString(R.string.course_reminder);
            } else {
                title = context.getString(R.string.chat_message_stranger);
            }
        }
        notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context);
        builder.setTicker(message);
        builder.setContentTitle(title);
        builder.setContentText(message);
        builder.setAutoCancel(true);
        builder.setSmallIcon(R.mipmap.small_app_logo);

        Bitmap bitmap;
        if (contact != null) {
            String avatarPath = contact.getAvatar();
            // The large icon is the cached bitmap for the contact's full avatar URL (media base
            // plus avatar path); unknown senders get the app logo.
            bitmap = NetworkManager.getInstance().getImageCache().getBitmap(ApiRequests.mediaBaseUrl + avatarPath);
        } else {
            bitmap = BitmapFactory.decodeResource(context.getResources(), R.mipmap.app_logo);
        }
        builder.setLargeIcon(bitmap);
        Intent intent = new Intent(context, SplashActivity.class);
        // Tapping the notification opens SplashActivity.
        PendingIntent pendingIntent = PendingIntent.getActivity(context, 1, intent, 0);
        builder.setContentIntent(pendingIntent);
        builder.setDefaults(Notification.DEFAULT_ALL);
        Notification notification = builder.build();
        // Because the id is always 0, each new notification replaces the one before rather than
        // stacking.
        notificationManager.notify(0, notification);
    }

    @Override
    public List<EMMessage> loadMessages(String conversationId, int pageSize) {
        // Returns the in-memory messages, topped up from the database when memory holds fewer than
        // both the stored total and pageSize. Example: 1 cached, 50 stored, pageSize 20 loads 19
        // older ones. An unknown conversation yields an empty list.
        EMConversation conversation = getEMConversation(conversationId);
        List<EMMessage> messages;
        if (conversation == null) {
            messages = new ArrayList<EMMessage>();
        } else {
            messages = conversation.getAllMessages();
            int msgCount = messages != null ? messages.size() : 0;
            if (msgCount < conversation.getAllMsgCount() && msgCount < pageSize) {
                String msgId = null;
                if (messages != null && messages.size() > 0) {
                    msgId = messages.get(0).getMsgId();
                }
                List<EMMessage> moreMsgFromDB = conversation.loadMoreMsgFromDB(msgId, pageSize - msgCount);
                // The older batch goes in front of the cached messages, which keeps element 0 as
                // the earliest message.
                moreMsgFromDB.addAll(messages);
                messages = moreMsgFromDB;
            }
        }
        return messages;
    }

    @Override
    public void init(Context context) {
        EMOptions options = new EMOptions();
        // Contact invitations are accepted automatically, and only one message per conversation is
        // loaded at start, which is why loadMessages tops up from the database.
        options.setAcceptInvitationAlways(true);
        options.setNumberOfMessagesLoaded(1);
        EMClient.getInstance().init(context, options);
        EMClient.getInstance().setDebugMode(false);
        registerListeners();
        this.context = context;
    }

    @Override
    public void addListener(ListCallback listCallback) {
        listeners.add(listCallback);
    }

    @Override
    public void sendGreeting(String to) {
        // Needs a logged-in currentUser with partner info; the three placeholders in the greeting
        // template are replaced by the nickname and the two language names.
        ExchangeUser partnerInfo = ChineseBon.currentUser.getPartnerInfo();
        EMMessage emMessage = EMMessage.createTxtSendMessage(context.getString(R.string.exchange_first_message)
                .replace("#name#", ChineseBon.currentUser.getNickname())
                .replace("#language I speak#", partnerInfo.getGoodLanguage().getName())
                .replace("#language I learn#", partnerInfo.getLearnLanguage().getName()), to);
        // These attributes travel with the message: "type" marks it "first", alongside the
        // partner's audio and language fields.
        emMessage.setAttribute("type", "first");
        emMessage.setAttribute("audioUrl", partnerInfo.getAudioUrl());
        emMessage.setAttribute("audioTitle", partnerInfo.getAudioTitle());
        emMessage.setAttribute("name", ChineseBon.currentUser.getNickname());
        emMessage.setAttribute("language_speak",partnerInfo.getGoodLanguage().getName());
        emMessage.setAttribute("language_learn",partnerInfo.getLearnLanguage().getName());
        if (emMessage != null)
            EMClient.getInstance().chatManager().sendMessage(emMessage);
    }

    @Override
    public void sendLocation(String to, double lat, double lng, String address) {
        EMMessage emMessage = EMMessage.createLocationSendMessage(lat, lng, address, to);
        EMClient.getInstance().chatManager().sendMessage(emMessage);
    }

    @Override
    public void sendText(String to, String text) {
        EMMessage emMessage = EMMessage.createTxtSendMessage(text, to);
        EMClient.getInstance().chatManager().sendMessage(emMessage);
    }

    @Override
    public void sendVoice(String to, String filePath, int length) {
        EMMessage emMessage = EMMessage.createVoiceSendMessage(filePath, length, to);
        EMClient.getInstance().chatManager().sendMessage(emMessage);
    }

    @Override
    public void sendCorrection(String to, String text, String correct) {
        EMMessage emMessage = EMMessage.createTxtSendMessage(text, to);
        // The message text is the original sentence; "type" "recovery" marks it as a correction,
        // and the corrected version rides in "correct".
        emMessage.setAttribute("type", "recovery");
        emMessage.setAttribute("correct", correct);
        if (emMessage != null)
            EMClient.getInstance().chatManager().sendMessage(emMessage);
    }

    @Override
    public Object getConversation(String conversation) {
        return getEMConversation(conversation);
    }

    @Override
    public List<EMMessage> loadHistory(String conversation, String msgId, int pageSize) {
        EMConversation cacheConversation = getEMConversation(conversation);
        if (cacheConversation == null) {
            return new ArrayList<EMMessage>();
        }
        // Pages backwards from msgId, returning up to pageSize messages; an unknown conversation
        // gives an empty list.
        return cacheConversation.loadMoreMsgFromDB(msgId, pageSize);
    }

    @Override
    public void registerListeners() {
        EMClient.getInstance().contactManager().setContactListener(this);
        EMClient.getInstance().chatManager().addMessageListener(this);
    }

    @Override
    public void removeListener(ListCallback listCallback) {
        listeners.remove(listCallback);
    }

    @Override
    public void sendImage(String to, String imgUrl) {
        EMMessage emMessage = EMMessage.createImageSendMessage(imgUrl, false, to);
        EMClient.getInstance().chatManager().sendMessage(emMessage);
    }

    @Override
    public void unregisterListeners() {
        EMClient.getInstance().contactManager().removeContactListener(this);
        EMClient.getInstance().chatManager().removeMessageListener(this);
    }

    @Override
    public void markAllAsRead(String conversationId) {
        final EMConversation conversation = getEMConversation(conversationId);
        if (conversation != null) {
            conversation.markAllMessagesAsRead();
        }
    }

    public EMConversation getEMConversation(String conversation) {
        return EMClient.getInstance().chatManager().getConversation(conversation);
    }

    @Override
    public void logout() {
        EMClient.getInstance().logout(true);
    }

    @Override
    public List<EMConversation> getConversations() {
        Map<String, EMConversation> conversations = EMClient.getInstance().chatManager().getAllConversations();
        List<Pair<Long, EMConversation>> sortableConversations = new ArrayList<Pair<Long, EMConversation>>();
        // Iteration holds the map's lock; conversations with no loaded messages are left out,
        // since they have no last message time to sort by.
        synchronized (conversations) {
            for (EMConversation conversation : conversations.values()) {
                if (conversation.getAllMessages().size() != 0) {
                    sortableConversations.add(new Pair<Long, EMConversation>(conversation.getLastMessage().getMsgTime(), conversation));
                }
            }
        }
        // If sorting throws, the stack trace is printed and the list is returned in map order.
        try {
            sortConversations(sortableConversations);
        } catch (Exception e) {
            e.printStackTrace();
        }
        List<EMConversation> list = new ArrayList<EMConversation>();
        for (Pair<Long, EMConversation> p :
                sortableConversations) {
            list.add(p.second);
        }
        return list;
    }

    @Override
    public int getUnreadCount() {
        return EMClient.getInstance().chatManager().getUnreadMsgsCount();
    }

    /**
     * Called after a successful login, so conversations are in memory before callers query them.
     */
    public void loadAllGroupsAndConversations() {
        EMClient.getInstance().groupManager().loadAllGroups();
        EMClient.getInstance().chatManager().loadAllConversations();
    }

    @Override
    public void login(String username, String password, final ChatCallback callback) {
        ChineseBon.logDebug("环信登录username= " + username);
        EMClient.getInstance().login(username, password, new EMCallBack() {
            @Override
            public void onSuccess() {
                ChineseBon.logDebug("环信登录成功");
                // 加载所有群组和会话
                loadAllGroupsAndConversations();
                // The callback is optional; null is allowed.
                if (callback != null) {
                    callback.onSuccess();
                }
            }

            @Override
            public void onProgress(int i, String s) {
                ChineseBon.logDebug("环信登录ing  " + i + " % " + s);
            }

            @Override
            public void onError(int i, String s) {
                ChineseBon.logDebug("环信登录失败");
                if (callback != null) {
                    // Passes on the SDK's error code and message unchanged.
                    callback.onError(i, s);
                }
            }
        });
    }

    /**
     * Contact events are received but not acted on.
     */
    @Override
    public void onContactAdded(String username) {

    }

    @Override
    public void onContactDeleted(String username) {

    }

    @Override
    public void onContactInvited(String username, String reason) {

    }

    @Override
    public void onContactAgreed(String username) {

    }

    @Override
    public void onContactRefused(String username) {

    }

    @Override
    public void onMessageReceived(List<EMMessage> list) {
        ChineseBon.logDebug("####### onMessageReceived #########");
        // filterMessages edits the list in place and returns that same list, so the notification
        // below also sees only the filtered batch.
        final List<EMMessage> filterMessages = filterMessages(list);
        if (listeners != null && listeners.size() > 0) {
            for (int i = 0; i < listeners.size(); i++) {
                ListCallback listCallback = listeners.get(i);
                listCallback.onResult(filterMessages);
            }
        }
        // A notification is posted only when neither ChatActivity is in the foreground nor the
        // home chat fragment is showing.
        if (ChatActivity.inForeground == false && HomeChatBaseFragment.isShowing == false) {
            showNotification(list);
        }
    }

    /**
     * Command, ack and change events are ignored.
     */
    @Override
    public void onCmdMessageReceived(List<EMMessage> list) {

    }

    @Override
    public void onMessageReadAckReceived(List<EMMessage> list) {

    }

    @Override
    public void onMessageDeliveryAckReceived(List<EMMessage> list) {

    }

    @Override
    public void onMessageChanged(EMMessage emMessage, Object o) {

    }
}
