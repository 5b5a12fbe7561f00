/*
 * Holds one course-type summary as read by Gson: a name, a type code and several counts, each
 * bound to the JSON key in its @SerializedName. It does no checking, so absent keys leave the
 * counts and type at 0 and name at null.
 */
package com.sydarel.chinesebon.user.courses.bean;

import com.google.gson.annotations.SerializedName;

public class UserCourses {

    @SerializedName("bookedNum")
    private int bookedNum;
    @SerializedName("freeNum")
    private int freeNum;
    @SerializedName("startedNum")
    private int startedNum;
    /**
     * type is a bare int code; because a missing key also yields 0, a 0 here cannot tell an absent
     * type from one sent as 0.
     */
    @SerializedName("type")
    private int type;
    @SerializedName("scheduledNum")
    private int scheduledNum;
    @SerializedName("primeNum")
    private int primeNum;
    @SerializedName("name")
    private String name;
    /**
     * The key, the field, the getter and the setter all use the spelling unSscheduledNum; the
     * annotation string must keep matching the server's key exactly or the count stays 0.
     */
    @SerializedName("unSscheduledNum")
    private int unSscheduledNum;


    public int getBookedNum() {
        return bookedNum;
    }

    public int getFreeNum() {
        return freeNum;
    }

    public String getName() {
        return name;
    }

    public int getPrimeNum() {
        return primeNum;
    }

    public int getScheduledNum() {
        return scheduledNum;
    }

    public int getStartedNum() {
        return startedNum;
    }

    public int getType() {
        return type;
    }

    public int getUnSscheduledNum() {
        return unSscheduledNum;
    }

    public void setBookedNum(int bookedNum) {
        this.bookedNum = bookedNum;
    }

    public void setFreeNum(int freeNum) {
        this.freeNum = freeNum;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPrimeNum(int primeNum) {
        this.primeNum = primeNum;
    }

    public void setScheduledNum(int scheduledNum) {
        this.scheduledNum = scheduledNum;
    }

    public void setStartedNum(int startedNum) {
        this.startedNum = startedNum;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setUnSscheduledNum(int unSscheduledNum) {
        this.unSscheduledNum = unSscheduledNum;
    }
}
