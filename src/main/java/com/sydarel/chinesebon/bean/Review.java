/*
 * Maps one review through Gson, including its replies. The "exeReply" array becomes a list of
 * Reply objects, and each Reply can carry its own User, so a review parses into a three-level
 * tree.
 */
package com.sydarel.chinesebon.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Review {
    /**
     * classHour, coursesNumber, currClassNum and score lack annotations, so under Gson's default
     * naming they read keys spelled exactly as the field names.
     */
    private int classHour;
    @SerializedName("context")
    private String context;
    private int coursesNumber;
    @SerializedName("createTime")
    private long createTime;
    private int currClassNum;
    /**
     * exeReplyList is null, not empty, when the JSON omits "exeReply", so code that counts replies
     * must allow for null.
     */
    @SerializedName("exeReply")
    private List<Reply> exeReplyList;
    /**
     * exeid and id are separate ints read from different keys, and nothing here relates them.
     */
    @SerializedName("exeid")
    private int exeid;
    @SerializedName("id")
    private int id;
    @SerializedName("imgUrl")
    private String imgUrl;
    @SerializedName("nickname")
    private String nickname;
    /**
     * score is a float, so a JSON number such as 4.5 keeps its fraction, unlike the int fields.
     */
    private float score;

    public int getClassHour() {
        return this.classHour;
    }

    public String getContext() {
        return this.context;
    }

    public int getCoursesNumber() {
        return this.coursesNumber;
    }

    public long getCreateTime() {
        return this.createTime;
    }

    public int getCurrClassNum() {
        return this.currClassNum;
    }

    public List<Reply> getExeReplyList() {
        return this.exeReplyList;
    }

    public int getExeid() {
        return this.exeid;
    }

    public int getId() {
        return this.id;
    }

    public String getImgUrl() {
        return this.imgUrl;
    }

    public String getNickname() {
        return this.nickname;
    }

    public float getScore() {
        return this.score;
    }

    public void setClassHour(int classHour) {
        this.classHour = classHour;
    }

    public void setContext(String context) {
        this.context = context;
    }

    public void setCoursesNumber(int coursesNumber) {
        this.coursesNumber = coursesNumber;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public void setCurrClassNum(int currClassNum) {
        this.currClassNum = currClassNum;
    }

    public void setExeReplyList(List<Reply> exeReplyList) {
        this.exeReplyList = exeReplyList;
    }

    public void setExeid(int exeid) {
        this.exeid = exeid;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setScore(float score) {
        this.score = score;
    }
}
