// Stand-in for the Hyphenate chat SDK: one chat message, with its body, state flags and string
// attributes kept in memory.
package com.hyphenate.chat;

import com.hyphenate.exceptions.HyphenateException;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicLong;

public class EMMessage {
    public enum Type {TXT, IMAGE, VOICE, LOCATION}

    public enum Direct {SEND, RECEIVE}

    public enum Status {CREATE, INPROGRESS, SUCCESS, FAIL}

    public enum ChatType {Chat, GroupChat, ChatRoom}

    private static final AtomicLong NEXT_ID = new AtomicLong();

    private final Type type;
    private Direct direct;
    private Status status = Status.CREATE;
    private ChatType chatType = ChatType.Chat;
    private final String msgId;
    private long msgTime;
    private String from;
    private String to;
    private EMMessageBody body;
    private boolean unread;
    private boolean acked;
    private boolean listened;
    private final Map<String, String> attributes = new HashMap<String, String>();

    private EMMessage(Type type, Direct direct) {
        this.type = type;
        this.direct = direct;
        this.msgTime = System.currentTimeMillis();
        this.msgId = msgTime + "-" + NEXT_ID.incrementAndGet();
        this.unread = direct == Direct.RECEIVE;
    }

    private static EMMessage createSend(Type type, EMMessageBody body, String to) {
        EMMessage message = new EMMessage(type, Direct.SEND);
        message.from = EMClient.getInstance().getCurrentUser();
        message.to = to;
        message.body = body;
        return message;
    }

    public static EMMessage createTxtSendMessage(String content, String to) {
        return createSend(Type.TXT, new EMTextMessageBody(content), to);
    }

    public static EMMessage createVoiceSendMessage(String filePath, int timeLength, String to) {
        return createSend(Type.VOICE, new EMVoiceMessageBody(filePath, timeLength), to);
    }

    /**
     * sendOriginalImage is ignored here, so both choices give the same body; in the Hyphenate SDK
     * the flag decides whether the full-size image is sent.
     */
    public static EMMessage createImageSendMessage(String filePath, boolean sendOriginalImage, String to) {
        return createSend(Type.IMAGE, new EMImageMessageBody(filePath), to);
    }

    public static EMMessage createLocationSendMessage(double latitude, double longitude, String address, String to) {
        return createSend(Type.LOCATION, new EMLocationMessageBody(address, latitude, longitude), to);
    }

    /** For tests: an incoming message; give it setFrom and addBody, then deliverIncoming. */
    public static EMMessage createReceiveMessage(Type type) {
        return new EMMessage(type, Direct.RECEIVE);
    }

    public void addBody(EMMessageBody body) {
        this.body = body;
    }

    public EMMessageBody getBody() {
        return body;
    }

    public Type getType() {
        return type;
    }

    public Direct direct() {
        return direct;
    }

    void setDirection(Direct direct) {
        this.direct = direct;
    }

    public Status status() {
        return status;
    }

    public void setStatus(Status status) {
        this.status = status;
    }

    public ChatType getChatType() {
        return chatType;
    }

    public String getMsgId() {
        return msgId;
    }

    public long getMsgTime() {
        return msgTime;
    }

    public String getFrom() {
        return from;
    }

    public void setFrom(String from) {
        this.from = from;
    }

    public String getTo() {
        return to;
    }

    public void setTo(String to) {
        this.to = to;
    }

    /** The other party of a one-to-one chat: the sender of a received message, else the receiver. */
    public String getUserName() {
        return conversationId();
    }

    String conversationId() {
        return chatType == ChatType.Chat && direct == Direct.RECEIVE ? from : to;
    }

    public boolean isUnread() {
        return unread;
    }

    public void setUnread(boolean unread) {
        this.unread = unread;
    }

    public boolean isAcked() {
        return acked;
    }

    public void setAcked(boolean acked) {
        this.acked = acked;
    }

    public boolean isListened() {
        return listened;
    }

    void setListened(boolean listened) {
        this.listened = listened;
    }

    public void setAttribute(String name, String value) {
        attributes.put(name, value);
    }

    /** Throws when the message has no such attribute. */
    public String getStringAttribute(String name) throws HyphenateException {
        String value = attributes.get(name);
        if (value == null && !attributes.containsKey(name)) {
            throw new HyphenateException("attribute not found: " + name);
        }
        return value;
    }
}
