/*
 * Carries one video entry from a search result; Gson fills it from JSON and callers read it back
 * through plain getters. Four fields name their JSON keys explicitly. Under Gson's default naming
 * the others bind only to keys spelled exactly like the field, so "product_id" and "startTime"
 * must arrive in that form.
 */
package com.sydarel.chinesebon.bean;

import com.google.gson.annotations.SerializedName;

public class SearchVideo {

    /**
     * Primitive int fields read 0 when their key is missing, which cannot be told apart from a
     * real zero.
     */
    private int avgScore;
    private int classNum;
    /**
     * Boxed, so an absent "course_id" stays null instead of becoming 0; check it before unboxing.
     */
    @SerializedName(value = "course_id")
    private Integer courseId;
    @SerializedName(value = "course_name")
    private String courseName;
    @SerializedName(value = "img_url")
    private String imgUrl;
    @SerializedName(value = "language")
    private String language;
    private int orderNum;
    private int price;
    /**
     * Uses a long and an underscore name, so the JSON key and the getProduct_id and setProduct_id
     * accessors share that spelling.
     */
    private long product_id;
    /**
     * Kept as the text received; no date parsing happens here.
     */
    private String startTime;

    public int getAvgScore() {
        return avgScore;
    }

    public int getClassNum() {
        return classNum;
    }

    public Integer getCourseId() {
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

    public int getOrderNum() {
        return orderNum;
    }

    public int getPrice() {
        return price;
    }

    public long getProduct_id() {
        return product_id;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setAvgScore(int avgScore) {
        this.avgScore = avgScore;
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

    public void setPrice(int price) {
        this.price = price;
    }

    public void setProduct_id(long product_id) {
        this.product_id = product_id;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }
}
