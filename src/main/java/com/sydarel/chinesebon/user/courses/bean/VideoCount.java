/*
 * Holds the video counts and URL that Gson reads from the videoCount object of MyCourseTypeList's
 * JSON; each field takes the key in its @SerializedName, and missing keys leave ints at 0 and
 * videoUrl null.
 */
package com.sydarel.chinesebon.user.courses.bean;

import com.google.gson.annotations.SerializedName;

public class VideoCount {

    @SerializedName("buyOrderNum")
    private int buyOrderNum;
    /**
     * free and prime are separate ints with no total kept here, so any sum is left to the caller.
     */
    @SerializedName("free")
    private int free;
    @SerializedName("prime")
    private int prime;
    @SerializedName("videoUrl")
    private String videoUrl;

    public int getBuyOrderNum() {
        return buyOrderNum;
    }

    public int getFree() {
        return free;
    }

    public int getPrime() {
        return prime;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public void setBuyOrderNum(int buyOrderNum) {
        this.buyOrderNum = buyOrderNum;
    }

    public void setFree(int free) {
        this.free = free;
    }

    public void setPrime(int prime) {
        this.prime = prime;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }
}
