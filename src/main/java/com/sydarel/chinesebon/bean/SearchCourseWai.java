package com.sydarel.chinesebon.bean;

import com.google.gson.a.c;

import java.util.List;

/**
 * Each count is stored apart from its list, so a count need not equal its list's size.
 * coursesCount can be 5 while courseList is null or empty, and the same holds for live and video.
 */
public class SearchCourseWai {
    @c(a = "courseList")
    private List<SearchCourse> courseList;
    @c(a = "coursesCount")
    private int coursesCount;
    @c(a = "liveCount")
    private int liveCount;
    @c(a = "liveList")
    private List<SearchLive> liveList;
    @c(a = "videoCount")
    private int videoCount;
    @c(a = "videoList")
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
