/*
 * Groups one course's CourseInfo with a list of Review objects, a TeacherInfo, a list of Course
 * objects and several counters and flags. Gson maps these from JSON keys, and callers reach them
 * through plain accessors.
 */
package com.sydarel.chinesebon.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class CourseDetail {
    /**
     * buyed, evaNum and teacherCourse have no annotation, so Gson reads each of them under its own
     * field name as the key.
     */
    private int buyed;
    @SerializedName(value = "bsCourseInfo")
    private CourseInfo courseInfo;
    private int evaNum;
    /**
     * Read from the key favorityId, which is spelled differently from the field.
     */
    @SerializedName(value = "favorityId")
    private int favoriteId;
    @SerializedName(value = "isFavority")
    private boolean isFavority;
    @SerializedName(value = "bsEvaluationList")
    private List<Review> reviewList;
    /**
     * Elements use Course and its camelCase keys, while courseInfo uses CourseInfo with snake_case
     * keys.
     */
    private List<Course> teacherCourse;
    @SerializedName(value = "teacherInfo")
    private TeacherInfo teacherInfo;

    public int getBuyed() {
        return buyed;
    }

    public CourseInfo getCourseInfo() {
        return courseInfo;
    }

    public int getEvaNum() {
        return evaNum;
    }

    public int getFavoriteId() {
        return favoriteId;
    }

    public List<Review> getReviewList() {
        return reviewList;
    }

    public List<Course> getTeacherCourse() {
        return teacherCourse;
    }

    public TeacherInfo getTeacherInfo() {
        return teacherInfo;
    }

    public boolean isFavority() {
        return isFavority;
    }

    public void setBuyed(int buyed) {
        this.buyed = buyed;
    }

    public void setCourseInfo(CourseInfo courseInfo) {
        this.courseInfo = courseInfo;
    }

    public void setEvaNum(int evaNum) {
        this.evaNum = evaNum;
    }

    public void setFavoriteId(int favoriteId) {
        this.favoriteId = favoriteId;
    }

    /**
     * The setter is named setIsFavority while the getter is isFavority(), so tools that pair
     * accessors by name do not match them.
     */
    public void setIsFavority(boolean isFavority) {
        this.isFavority = isFavority;
    }

    public void setReviewList(List<Review> reviewList) {
        this.reviewList = reviewList;
    }

    public void setTeacherCourse(List<Course> teacherCourse) {
        this.teacherCourse = teacherCourse;
    }

    public void setTeacherInfo(TeacherInfo teacherInfo) {
        this.teacherInfo = teacherInfo;
    }
}
