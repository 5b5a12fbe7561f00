/*
 * Holds the detail of one forum post: text fields, the author as a ForumUser, and a favor flag.
 * Counters such as hits, replies, shares, favors and zannum are Strings, so arithmetic or sorting
 * on them needs parsing first and fails on non-numeric text.
 */
package com.sydarel.chinesebon.bean;

public class ForumDetail {

    private String content;
    private String coursesId;
    private String favors;
    private String fid;
    private String hits;
    private String id;
    private String lastpost;
    private String postdate;
    private String replies;
    private String shares;
    private String subject;
    /**
     * The author is stored by reference, and it is null when the JSON had no user or a null one.
     */
    private ForumUser user;
    private String zannum;
    /**
     * The only non-String scalar here, it starts false until set. Under Gson's default naming it
     * binds to the JSON key isFavor, and it is written with setIsFavor and read with isFavor().
     */
    private boolean isFavor;

    public void setIsFavor(boolean isFavor) {
        this.isFavor = isFavor;
    }

    public boolean isFavor() {
        return isFavor;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setCoursesId(String coursesId) {
        this.coursesId = coursesId;
    }

    public void setFavors(String favors) {
        this.favors = favors;
    }

    public void setFid(String fid) {
        this.fid = fid;
    }

    public void setHits(String hits) {
        this.hits = hits;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setLastpost(String lastpost) {
        this.lastpost = lastpost;
    }

    public void setPostdate(String postdate) {
        this.postdate = postdate;
    }

    public void setReplies(String replies) {
        this.replies = replies;
    }

    public void setShares(String shares) {
        this.shares = shares;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public void setUser(ForumUser user) {
        this.user = user;
    }

    public void setZannum(String zannum) {
        this.zannum = zannum;
    }

    /**
     * Returns the stored content exactly as set, with no trimming or unescaping.
     */
    public String getContent() {
        return content;


    }

    public String getCoursesId() {
        return coursesId;
    }

    public String getFavors() {
        return favors;
    }

    public String getFid() {
        return fid;
    }

    public String getHits() {
        return hits;
    }

    public String getId() {
        return id;
    }

    public String getLastpost() {
        return lastpost;
    }

    public String getPostdate() {
        return postdate;
    }

    public String getReplies() {
        return replies;
    }

    public String getShares() {
        return shares;
    }

    public String getSubject() {
        return subject;
    }

    public ForumUser getUser() {
        return user;
    }

    public String getZannum() {
        return zannum;
    }

}
