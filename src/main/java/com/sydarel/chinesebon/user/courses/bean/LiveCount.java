/*
 * Holds the live-class counts and URL that Gson reads from the liveCount object of
 * MyCourseTypeList's JSON. Each field takes the key in its @SerializedName, and a key absent from
 * the payload leaves an int at 0 and liveUrl null.
 */
package com.sydarel.chinesebon.user.courses.bean;

import com.google.gson.annotations.SerializedName;

public class LiveCount {

    @SerializedName("booked")
    private int booked;
    @SerializedName("buyOrderNum")
    private int buyOrderNum;
    @SerializedName("liveUrl")
    private String liveUrl;
    /**
     * The key is all lower case, "livestarted"; Gson matches keys case-sensitively, so this string
     * must match the server's spelling exactly or the count stays 0.
     */
    @SerializedName("livestarted")
    private int livestarted;

    public int getBooked() {
        return booked;
    }

    public int getBuyOrderNum() {
        return buyOrderNum;
    }

    public String getLiveUrl() {
        return liveUrl;
    }

    public int getLivestarted() {
        return livestarted;
    }

    public void setBooked(int booked) {
        this.booked = booked;
    }

    public void setBuyOrderNum(int buyOrderNum) {
        this.buyOrderNum = buyOrderNum;
    }

    public void setLiveUrl(String liveUrl) {
        this.liveUrl = liveUrl;
    }

    public void setLivestarted(int livestarted) {
        this.livestarted = livestarted;
    }
}
