/*
 * Plain mutable holder for five text values of one user entry (isfans, zwbuserid, username, uid,
 * icon), with one getter and one setter per field and no defaults beyond null.
 */
package com.sydarel.chinesebon.bean;

public class AttentionBean {

    /**
     * isfans is kept as a String rather than a boolean, and this class neither parses nor checks
     * its text.
     */
    private String isfans;
    private String zwbuserid;
    private String username;
    private String uid;
    private String icon;

    public String getIcon() {
        return icon;
    }

    public String getIsfans() {
        return isfans;
    }

    public String getUid() {
        return uid;
    }

    public String getUsername() {
        return username;
    }

    public String getZwbuserid() {
        return zwbuserid;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public void setIsfans(String isfans) {
        this.isfans = isfans;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public void setZwbuserid(String zwbuserid) {
        this.zwbuserid = zwbuserid;
    }
}
