package com.sydarel.chinesebon.bean;

/**
 * One reply to a forum thread. content is HTML; postdate is a timestamp in seconds, as text.
 */
public class ForumReplyBean {

    private ForumUser user;
    private String content;
    private String postdate;

    public ForumUser getUser() {
        return user;
    }

    public String getContent() {
        return content;
    }

    public String getPostdate() {
        return postdate;
    }
}
