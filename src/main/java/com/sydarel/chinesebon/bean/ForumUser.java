package com.sydarel.chinesebon.bean;

/**
 * The author of a forum thread or reply, as the forum host gives it. Every value is a
 * String there: userId is the app user id in digits, isTeacher holds role digits where
 * "3" marks a teacher, and icon may hold more than one segment (the first is the avatar path).
 */
public class ForumUser {

    private String userId;
    private String username;
    private String name;
    private String isTeacher;
    private String icon;

    public String getUserId() {
        return userId;
    }

    public String getUsername() {
        return username;
    }

    public String getName() {
        return name;
    }

    public String getIsTeacher() {
        return isTeacher;
    }

    public String getIcon() {
        return icon;
    }
}
