package com.sydarel.chinesebon.bean;

/**
 * One course of a recommendation group. Nothing reads its members yet.
 */
public class RecommendCourse {

    private int courseId;
    private String courseName;
    private String imgUrl;

    public int getCourseId() {
        return courseId;
    }

    public String getCourseName() {
        return courseName;
    }

    public String getImgUrl() {
        return imgUrl;
    }
}
