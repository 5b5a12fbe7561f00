package com.sydarel.chinesebon.bean;

/**
 * One user in the search results. isTeacher is 1 for a teacher; image_url is relative to
 * the storage base URL.
 */
public class SearchUser {

    private int userId;
    private String nickname;
    private String brief;
    private String image_url;
    private int isTeacher;

    public int getUserId() {
        return userId;
    }

    public String getNickname() {
        return nickname;
    }

    public String getBrief() {
        return brief;
    }

    public String getImage_url() {
        return image_url;
    }

    public int getIsTeacher() {
        return isTeacher;
    }
}
