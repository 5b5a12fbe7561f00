package com.sydarel.chinesebon.bean;

import java.util.List;

/**
 * Payload of the course search (type Courses).
 */
public class SearchCourseList {

    private List<SearchCourse> courseList;

    public List<SearchCourse> getCourseList() {
        return courseList;
    }
}
