/*
 * Maps a search result that holds three kinds of hits through Gson: courses, live sessions and
 * videos. Each kind comes as a list plus a count.
 */
package com.sydarel.chinesebon.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class SearchCourseWai {
    @SerializedName("courseList")
    private List<SearchCourse> courseList;
    /**
     * Each count is read from its own key and never computed from its list, so coursesCount can
     * differ from courseList.size(); for instance, a count of 12 with a list of 10 is kept as
     * given.
     */
    @SerializedName("coursesCount")
    private int coursesCount;
    @SerializedName("liveCount")
    private int liveCount;
    @SerializedName("liveList")
    private List<SearchLive> liveList;
    @SerializedName("videoCount")
    private int videoCount;
    @SerializedName("videoList")
    private List<SearchVideo> videoList;

    public List<SearchCourse> getCourseList() {
        return this.courseList;
    }

    public int getCoursesCount() {
        return this.coursesCount;
    }

    public int getLiveCount() {
        return this.liveCount;
    }

    public List<SearchLive> getLiveList() {
        return this.liveList;
    }

    public int getVideoCount() {
        return this.videoCount;
    }

    public List<SearchVideo> getVideoList() {
        return this.videoList;
    }

    public void setCourseList(List<SearchCourse> courseList) {
        this.courseList = courseList;
    }

    public void setCoursesCount(int coursesCount) {
        this.coursesCount = coursesCount;
    }

    public void setLiveCount(int liveCount) {
        this.liveCount = liveCount;
    }

    public void setLiveList(List<SearchLive> liveList) {
        this.liveList = liveList;
    }

    public void setVideoCount(int videoCount) {
        this.videoCount = videoCount;
    }

    public void setVideoList(List<SearchVideo> videoList) {
        this.videoList = videoList;
    }
}
