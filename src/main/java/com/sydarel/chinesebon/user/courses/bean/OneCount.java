/*
 * Holds the counts and URL that Gson reads from the oneCount object of MyCourseTypeList's JSON.
 * Each field takes the key in its @SerializedName, and absent keys leave ints at 0 and oneUrl
 * null.
 */
package com.sydarel.chinesebon.user.courses.bean;

import com.google.gson.annotations.SerializedName;

public class OneCount {

    @SerializedName("buyOrderNum")
    private int buyOrderNum;
    @SerializedName("oneUrl")
    private String oneUrl;
    @SerializedName("onestarted")
    private int onestarted;
    @SerializedName("scheduled")
    private int scheduled;
    /**
     * This key starts with a capital U, unlike the others; since Gson matches keys
     * case-sensitively, a payload sending "unscheduled" would leave the field at 0.
     */
    @SerializedName("Unscheduled")
    private int unscheduled;

    public int getBuyOrderNum() {
        return buyOrderNum;
    }

    public String getOneUrl() {
        return oneUrl;
    }

    public int getOnestarted() {
        return onestarted;
    }

    public int getScheduled() {
        return scheduled;
    }

    public int getUnscheduled() {
        return unscheduled;
    }

    public void setBuyOrderNum(int buyOrderNum) {
        this.buyOrderNum = buyOrderNum;
    }

    public void setOneUrl(String oneUrl) {
        this.oneUrl = oneUrl;
    }

    public void setOnestarted(int onestarted) {
        this.onestarted = onestarted;
    }

    public void setScheduled(int scheduled) {
        this.scheduled = scheduled;
    }

    public void setUnscheduled(int unscheduled) {
        this.unscheduled = unscheduled;
    }
}
