/*
 * Represents one experience entry tied to a teacher id, with every field mapped from the JSON key
 * of the same name and stored as given.
 */
package com.sydarel.chinesebon.bean;

import com.google.gson.annotations.SerializedName;

public class Experience {

    /**
     * endTime and startTime are both long. The class does not relate them to each other, so
     * ordering and unit handling are left to the caller.
     */
    @SerializedName("endTime")
    private long endTime;

    @SerializedName("expDesc")
    private String expDesc;

    @SerializedName("expId")
    private int expId;

    @SerializedName("startTime")
    private long startTime;

    @SerializedName("teacherId")
    private int teacherId;

    /**
     * type is a bare int whose codes are not interpreted here, and an absent key reads as 0.
     */
    @SerializedName("type")
    private int type;


    public long getEndTime() {
        return endTime;
    }

    public String getExpDesc() {
        return expDesc;
    }

    public int getExpId() {
        return expId;
    }

    public long getStartTime() {
        return startTime;
    }

    public int getTeacherId() {
        return teacherId;
    }

    public int getType() {
        return type;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public void setExpDesc(String expDesc) {
        this.expDesc = expDesc;
    }

    public void setExpId(int expId) {
        this.expId = expId;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public void setTeacherId(int teacherId) {
        this.teacherId = teacherId;
    }

    public void setType(int type) {
        this.type = type;
    }
}
