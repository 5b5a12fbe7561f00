/*
 * Describes one video course and its videos as read by Gson, with each field bound to the JSON key
 * in its @SerializedName. The videoList array becomes a list of VideoBean items, one per array
 * element, so per-video data lives in VideoBean while this class keeps course-level fields such as
 * names, ids, language and image URL.
 */
package com.sydarel.chinesebon.user.courses.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class MyVideoCourseDetail {

    @SerializedName("classlanguage")
    private String classLanguage;
    @SerializedName("className")
    private String className;
    @SerializedName("class_num")
    private int classNum;
    @SerializedName("classUrl")
    private String classUrl;
    @SerializedName("course_id")
    private int courseId;
    @SerializedName("img_url")
    private String imgUrl;
    @SerializedName("introduction")
    private String introduction;
    @SerializedName("product_id")
    private int productId;
    @SerializedName("product_name")
    private String productName;
    @SerializedName("userId")
    private int userId;
    /**
     * Gson uses the field's generic type to build each element as a VideoBean; the field is null,
     * not an empty list, when the key is absent or null, and an empty list when the array is
     * empty.
     */
    @SerializedName("videoList")
    private List<VideoBean> videoList;

    public String getClassLanguage() {
        return classLanguage;
    }

    public String getClassName() {
        return className;
    }

    public int getClassNum() {
        return classNum;
    }

    public String getClassUrl() {
        return classUrl;
    }

    public int getCourseId() {
        return courseId;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public String getIntroduction() {
        return introduction;
    }

    public int getProductId() {
        return productId;
    }

    public String getProductName() {
        return productName;
    }

    public int getUserId() {
        return userId;
    }

    /**
     * Returns the stored list itself, not a copy, so changes the caller makes to it are seen
     * through this object.
     */
    public List<VideoBean> getVideoList() {
        return videoList;
    }

    public void setClassLanguage(String classLanguage) {
        this.classLanguage = classLanguage;
    }

    public void setClassName(String className) {
        this.className = className;
    }

    public void setClassNum(int classNum) {
        this.classNum = classNum;
    }

    public void setClassUrl(String classUrl) {
        this.classUrl = classUrl;
    }

    public void setCourseId(int courseId) {
        this.courseId = courseId;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public void setIntroduction(String introduction) {
        this.introduction = introduction;
    }

    public void setProductId(int productId) {
        this.productId = productId;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    /**
     * Keeps the given list reference as it is, with no copy and no null check.
     */
    public void setVideoList(List<VideoBean> videoList) {
        this.videoList = videoList;
    }
}
