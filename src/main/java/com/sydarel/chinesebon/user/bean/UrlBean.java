package com.sydarel.chinesebon.user.bean;

import java.io.Serializable;

/**
 * A media link: the about and terms pages, a course's sample lessons and a lesson's
 * recordings. duration is in seconds. Serializable because lists of it go in intents.
 */
public class UrlBean implements Serializable {

    private static final long serialVersionUID = 1L;

    private String url;
    private String name;
    private String cover;
    private int duration;

    public String getUrl() {
        return url;
    }

    public String getName() {
        return name;
    }

    public String getCover() {
        return cover;
    }

    public int getDuration() {
        return duration;
    }
}
