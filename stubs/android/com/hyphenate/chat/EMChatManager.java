// Stand-in for the Hyphenate chat SDK: chat manager. Conversations live in memory; a sent message
// is stored at once with status SUCCESS; a test delivers incoming messages with deliverIncoming.
package com.hyphenate.chat;

import com.hyphenate.EMMessageListener;
import com.hyphenate.exceptions.HyphenateException;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class EMChatManager {
    private final Map<String, EMConversation> conversations = new LinkedHashMap<String, EMConversation>();
    private final List<EMMessageListener> listeners = new ArrayList<EMMessageListener>();

    /** Stores the message, with status SUCCESS, in the conversation with its receiver. */
    public void sendMessage(EMMessage message) {
        if (message.getFrom() == null) {
            message.setFrom(EMClient.getInstance().getCurrentUser());
        }
        message.setUnread(false);
        message.setStatus(EMMessage.Status.SUCCESS);
        conversationFor(message.conversationId()).addMessage(message);
    }

    /**
     * For tests: an incoming message (e.g. from EMMessage.createReceiveMessage with setFrom and
     * addBody) is stored unread in the sender's conversation, and every message listener gets it
     * in onMessageReceived, on the calling thread.
     */
    public void deliverIncoming(EMMessage message) {
        message.setDirection(EMMessage.Direct.RECEIVE);
        if (message.getTo() == null) {
            message.setTo(EMClient.getInstance().getCurrentUser());
        }
        message.setUnread(true);
        message.setStatus(EMMessage.Status.SUCCESS);
        conversationFor(message.conversationId()).addMessage(message);
        List<EMMessageListener> current;
        synchronized (listeners) {
            current = new ArrayList<EMMessageListener>(listeners);
        }
        for (EMMessageListener listener : current) {
            List<EMMessage> received = new ArrayList<EMMessage>();
            received.add(message);
            listener.onMessageReceived(received);
        }
    }

    /** Nothing to send: the read ack has no server to go to. */
    public void ackMessageRead(String to, String messageId) throws HyphenateException {
    }

    public void setMessageListened(EMMessage message) {
        message.setListened(true);
    }

    public void addMessageListener(EMMessageListener listener) {
        synchronized (listeners) {
            if (!listeners.contains(listener)) {
                listeners.add(listener);
            }
        }
    }

    public void removeMessageListener(EMMessageListener listener) {
        synchronized (listeners) {
            listeners.remove(listener);
        }
    }

    /** The conversation with this user, or null when no message was sent or received yet. */
    public EMConversation getConversation(String username) {
        synchronized (conversations) {
            return conversations.get(username);
        }
    }

    /** The live map, in creation order; lock on it while iterating. */
    public Map<String, EMConversation> getAllConversations() {
        return conversations;
    }

    public int getUnreadMsgsCount() {
        int count = 0;
        synchronized (conversations) {
            for (EMConversation conversation : conversations.values()) {
                count += conversation.getUnreadMsgCount();
            }
        }
        return count;
    }

    /** Everything is in memory already. */
    public void loadAllConversations() {
    }

    void clear() {
        synchronized (conversations) {
            conversations.clear();
        }
    }

    private EMConversation conversationFor(String username) {
        synchronized (conversations) {
            EMConversation conversation = conversations.get(username);
            if (conversation == null) {
                conversation = new EMConversation(username);
                conversations.put(username, conversation);
            }
            return conversation;
        }
    }
}
