/*
 * Holds the settings of a live course on top of the fields it inherits from BaseCourse. Each field
 * is a plain mutable value with one getter and one setter, and no method checks or links the
 * values.
 */
package com.sydarel.chinesebon.bean;

public class LiveCourse extends BaseCourse {
    private String language;
    /**
     * startTime is a long here, while SearchLive keeps its start time as a String, so a value
     * moving between the two needs converting.
     */
    private long startTime;
    private int num;
    private int count;
    /**
     * bottomLimit and upLimit are stored independently and no setter compares them, so a lower
     * limit above the upper limit is kept exactly as given.
     */
    private int bottomLimit;
    private int upLimit;
    private int singleHour;
    private int classNum;
    private int status;

    public int getBottomLimit() {
        return this.bottomLimit;
    }

    public int getClassNum() {
        return this.classNum;
    }

    public int getCount() {
        return this.count;
    }

    public String getLanguage() {
        return this.language;
    }

    public int getNum() {
        return this.num;
    }

    public int getSingleHour() {
        return this.singleHour;
    }

    public long getStartTime() {
        return this.startTime;
    }

    public int getStatus() {
        return this.status;
    }

    public int getUpLimit() {
        return this.upLimit;
    }

    public void setBottomLimit(int bottomLimit) {
        this.bottomLimit = bottomLimit;
    }

    public void setClassNum(int classNum) {
        this.classNum = classNum;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public void setNum(int num) {
        this.num = num;
    }

    public void setSingleHour(int singleHour) {
        this.singleHour = singleHour;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setUpLimit(int upLimit) {
        this.upLimit = upLimit;
    }
}
