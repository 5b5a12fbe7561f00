/*
 * Maps one live-session search hit through Gson. Some fields read snake_case keys given by
 * annotation, and the others are unannotated fields read under their own names.
 */
package com.sydarel.chinesebon.bean;

import com.google.gson.annotations.SerializedName;

public class SearchLive {
    private int classNum;
    /**
     * courseId is a boxed Integer and stays null when "course_id" is missing, while the ints
     * classNum and orderNum read 0 in the same case.
     */
    @SerializedName("course_id")
    private Integer courseId;
    @SerializedName("course_name")
    private String courseName;
    @SerializedName("img_url")
    private String imgUrl;
    @SerializedName("language")
    private String language;
    private int orderNum;
    /**
     * product_id has no annotation and is a long, so it matches a "product_id" key under Gson's
     * default naming; SearchPartner keeps the same key in an int.
     */
    private long product_id;
    /**
     * startTime is a String here, unlike the long in LiveCourse, so it is kept as text with no
     * conversion.
     */
    private String startTime;

    public int getClassNum() {
        return this.classNum;
    }

    public Integer getCourseId() {
        return this.courseId;
    }

    public String getCourseName() {
        return this.courseName;
    }

    public String getImgUrl() {
        return this.imgUrl;
    }

    public String getLanguage() {
        return this.language;
    }

    public int getOrderNum() {
        return this.orderNum;
    }

    public long getProduct_id() {
        return this.product_id;
    }

    public String getStartTime() {
        return this.startTime;
    }

    public void setClassNum(int classNum) {
        this.classNum = classNum;
    }

    public void setCourseId(Integer courseId) {
        this.courseId = courseId;
    }

    public void setCourseName(String courseName) {
        this.courseName = courseName;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public void setOrderNum(int orderNum) {
        this.orderNum = orderNum;
    }

    public void setProduct_id(long product_id) {
        this.product_id = product_id;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }
}
