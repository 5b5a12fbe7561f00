package com.sydarel.chinesebon.bean;

/**
 * A course linked to a forum thread. imgUrl is relative to the storage base URL.
 */
public class ForumCourse {

    private int courseId;
    private String courseName;
    private String imgUrl;
    private String language;

    public int getCourseId() {
        return courseId;
    }

    public String getCourseName() {
        return courseName;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public String getLanguage() {
        return language;
    }
}
