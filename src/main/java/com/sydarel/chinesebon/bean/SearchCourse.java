package com.sydarel.chinesebon.bean;

/**
 * One course in the search results. imgUrl is relative to the storage base URL.
 */
public class SearchCourse {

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
