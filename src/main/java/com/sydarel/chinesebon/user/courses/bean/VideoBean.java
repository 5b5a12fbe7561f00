/*
 * Describes one video entry of a video course, read by Gson from an element of
 * MyVideoCourseDetail's videoList array. Besides a name and URL it carries a score, evaluation
 * text, and progress and time values, all plain ints or Strings with no range checks.
 */
package com.sydarel.chinesebon.user.courses.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Implementing Serializable lets instances go through Java serialization, and every field is an
 * int or String, so nothing else must be serializable. With no explicit serialVersionUID the
 * runtime derives one from the class shape, so adding or removing fields makes older serialized
 * forms unreadable.
 */
public class VideoBean implements Serializable {

    @SerializedName("evaluate")
    private String evaluate;
    @SerializedName("exeId")
    private int exeId;
    @SerializedName("exeStatus")
    private int exeStatus;
    @SerializedName("exeType")
    private int exeType;
    @SerializedName("name")
    private String name;
    @SerializedName("score")
    private int score;
    @SerializedName("url")
    private String url;
    /**
     * videoProgress and videoTime are stored as given; nothing here relates one to the other or
     * keeps progress within the time.
     */
    @SerializedName("videoProgress")
    private int videoProgress;
    @SerializedName("videoTime")
    private int videoTime;

    public String getEvaluate() {
        return evaluate;
    }

    public int getExeId() {
        return exeId;
    }

    public int getExeStatus() {
        return exeStatus;
    }

    public int getExeType() {
        return exeType;
    }

    public String getName() {
        return name;
    }

    public int getScore() {
        return score;
    }

    public String getUrl() {
        return url;
    }

    public int getVideoProgress() {
        return videoProgress;
    }

    public int getVideoTime() {
        return videoTime;
    }

    public void setEvaluate(String evaluate) {
        this.evaluate = evaluate;
    }

    public void setExeId(int exeId) {
        this.exeId = exeId;
    }

    public void setExeStatus(int exeStatus) {
        this.exeStatus = exeStatus;
    }

    public void setExeType(int exeType) {
        this.exeType = exeType;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setScore(int score) {
        this.score = score;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setVideoProgress(int videoProgress) {
        this.videoProgress = videoProgress;
    }

    public void setVideoTime(int videoTime) {
        this.videoTime = videoTime;
    }
}
