package com.sydarel.chinesebon.bean;

/**
 * A photo (type 0) or a video (type 1) of an exchange partner. url and cover are relative
 * to the storage base URL.
 */
public class Resource {

    private int type;
    private String url;
    private String cover;

    public int getType() {
        return type;
    }

    public String getUrl() {
        return url;
    }

    public String getCover() {
        return cover;
    }
}
