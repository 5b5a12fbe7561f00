package com.sydarel.chinesebon.bean;

import com.google.gson.a.c;

/**
 * Every count is an Integer, so any getter returns null if the value was never set. Unboxing that
 * into an int throws NullPointerException, so check for null first.
 */
public class SearchInfo {
    @c(a = "coursesCount")
    private Integer coursesCount;
    @c(a = "liveCount")
    private Integer liveCount;
    @c(a = "partnersCount")
    private Integer partnersCount;
    @c(a = "teacherCount")
    private Integer teacherCount;
    @c(a = "videoCount")
    private Integer videoCount;

    public Integer getCoursesCount() {
        return this.coursesCount;
    }

    public Integer getLiveCount() {
        return this.liveCount;
    }

    public Integer getPartnersCount() {
        return this.partnersCount;
    }

    public Integer getTeacherCount() {
        return this.teacherCount;
    }

    public Integer getVideoCount() {
        return this.videoCount;
    }

    public void setCoursesCount(Integer coursesCount) {
        this.coursesCount = coursesCount;
    }

    public void setLiveCount(Integer liveCount) {
        this.liveCount = liveCount;
    }

    public void setPartnersCount(Integer partnersCount) {
        this.partnersCount = partnersCount;
    }

    public void setTeacherCount(Integer teacherCount) {
        this.teacherCount = teacherCount;
    }

    public void setVideoCount(Integer videoCount) {
        this.videoCount = videoCount;
    }
}
