/*
 * Maps the per-type hit counts of a search through Gson, with one boxed Integer each for courses,
 * live sessions, partners, teachers and videos.
 */
package com.sydarel.chinesebon.bean;

import com.google.gson.annotations.SerializedName;

public class SearchInfo {
    @SerializedName("coursesCount")
    private Integer coursesCount;
    @SerializedName("liveCount")
    private Integer liveCount;
    @SerializedName("partnersCount")
    private Integer partnersCount;
    @SerializedName("teacherCount")
    private Integer teacherCount;
    @SerializedName("videoCount")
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
