/*
 * Holds one course record as a mutable data object. Each field carries a Gson @SerializedName
 * annotation naming the camelCase JSON key it maps to. The methods are plain getters and setters
 * with no checks, copies or derived values. The Integer, String and Date fields stay null when a
 * key is absent, while the int and float fields fall back to 0. Implementing Serializable lets an
 * instance go through Java object serialization, which works because every field type here is
 * serializable.
 */
package com.sydarel.chinesebon.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.Date;

/**
 * No serialVersionUID is declared, so the JVM computes one from the class shape. Adding, removing
 * or retyping a field changes that value, and bytes written before such a change then fail to
 * deserialize.
 */
public class Course implements Serializable {
    @SerializedName(value = "bottomLimit")
    private Integer bottomLimit;
    @SerializedName(value = "categoriesId")
    private Integer categoriesId;
    @SerializedName(value = "classNum")
    private Integer classNum;
    @SerializedName(value = "count")
    private Integer count;
    @SerializedName(value = "courseDesc")
    private String courseDesc;
    @SerializedName(value = "courseId")
    private Integer courseId;
    @SerializedName(value = "courseName")
    private String courseName;
    /**
     * Under Gson, a date string that does not match the configured date format makes the parse
     * throw rather than leave this field null.
     */
    @SerializedName(value = "endTime")
    private Date endTime;
    @SerializedName(value = "finishTime")
    private Integer finishTime;
    @SerializedName(value = "grade")
    private Integer grade;
    @SerializedName(value = "imgUrl")
    private String imgUrl;
    @SerializedName(value = "introductionPicture")
    private String introductionPicture;
    /**
     * The JSON key is isChinese while the field and its accessors say isChinesebon. Renaming the
     * field is harmless, but editing the annotation changes which key is read. As an int, it reads
     * 0 when the key is absent.
     */
    @SerializedName(value = "isChinese")
    private int isChinesebon;

    @SerializedName(value = "keyword")
    private String keyword;
    @SerializedName(value = "language")
    private String language;
    @SerializedName(value = "objectLanguage")
    private String objectLanguage;
    /**
     * Integer, so it is null when the key is absent, unlike totalPrice, which is a primitive float
     * and reads 0 in that case.
     */
    @SerializedName(value = "price")
    private Integer price;
    @SerializedName(value = "productName")
    private String productName;
    @SerializedName(value = "recommend")
    private String recommend;
    /**
     * A missing key leaves 0, which cannot be told apart from a real score of 0.
     */
    @SerializedName(value = "score")
    private float score;
    @SerializedName(value = "serviceId")
    private Integer serviceId;
    @SerializedName(value = "serviceMode")
    private String serviceMode;
    @SerializedName(value = "singleHour")
    private Integer singleHour;
    /**
     * Kept as a Date here, whereas CourseInfo keeps its start time as a Long.
     */
    @SerializedName(value = "startTime")
    private Date startTime;
    @SerializedName(value = "status")
    private Integer status;
    @SerializedName(value = "teachObject")
    private String teachObject;
    @SerializedName(value = "teachTarget")
    private String teachTarget;
    @SerializedName(value = "teacherId")
    private Integer teacherId;
    /**
     * A float, unlike the Integer price fields, so it can hold a fractional amount and is never
     * null.
     */
    @SerializedName(value = "totalPrice")
    private float totalPrice;
    @SerializedName(value = "type")
    private Integer type;
    @SerializedName(value = "unitPrice")
    private Integer unitPrice;
    @SerializedName(value = "upLimit")
    private Integer upLimit;
    @SerializedName(value = "videoRelativePath")
    private String videoRelativePath;
    @SerializedName(value = "videoUrl")
    private String videoUrl;

    public Integer getBottomLimit() {
        return bottomLimit;
    }

    public Integer getCategoriesId() {
        return categoriesId;
    }

    public Integer getClassNum() {
        return classNum;
    }

    public Integer getCount() {
        return count;
    }

    public String getCourseDesc() {
        return courseDesc;
    }

    public Integer getCourseId() {
        return courseId;
    }

    public String getCourseName() {
        return courseName;
    }

    /**
     * Returns the stored Date itself, not a copy, so a caller that mutates it changes this
     * course's end time too.
     */
    public Date getEndTime() {
        return endTime;
    }

    public Integer getFinishTime() {
        return finishTime;
    }

    public Integer getGrade() {
        return grade;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public String getIntroductionPicture() {
        return introductionPicture;
    }

    /**
     * Returns the value read from the isChinese key.
     */
    public int getIsChinesebon() {
        return isChinesebon;
    }

    public String getKeyword() {
        return keyword;
    }

    public String getLanguage() {
        return language;
    }

    public String getObjectLanguage() {
        return objectLanguage;
    }

    /**
     * May return null; assigning the result straight to an int unboxes it and throws
     * NullPointerException in that case.
     */
    public Integer getPrice() {
        return price;
    }

    public String getProductName() {
        return productName;
    }

    public String getRecommend() {
        return recommend;
    }

    public float getScore() {
        return score;
    }

    public Integer getServiceId() {
        return serviceId;
    }

    public String getServiceMode() {
        return serviceMode;
    }

    public Integer getSingleHour() {
        return singleHour;
    }

    /**
     * Hands out the same mutable Date reference, as getEndTime does for its field.
     */
    public Date getStartTime() {
        return startTime;
    }

    public Integer getStatus() {
        return status;
    }

    public String getTeachObject() {
        return teachObject;
    }

    public String getTeachTarget() {
        return teachTarget;
    }

    public Integer getTeacherId() {
        return teacherId;
    }

    /**
     * Never null, because the field is a primitive float.
     */
    public float getTotalPrice() {
        return totalPrice;
    }

    public Integer getType() {
        return type;
    }

    /**
     * Null when the unitPrice key was absent, as with the other Integer getters.
     */
    public Integer getUnitPrice() {
        return unitPrice;
    }

    public Integer getUpLimit() {
        return upLimit;
    }

    public String getVideoRelativePath() {
        return videoRelativePath;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public void setBottomLimit(Integer bottomLimit) {
        this.bottomLimit = bottomLimit;
    }

    public void setCategoriesId(Integer categories_id) {
        this.categoriesId = categories_id;
    }

    public void setClassNum(Integer classNum) {
        this.classNum = classNum;
    }

    public void setCount(Integer count) {
        this.count = count;
    }

    public void setCourseDesc(String courseDesc) {
        this.courseDesc = courseDesc;
    }

    public void setCourseId(Integer courseId) {
        this.courseId = courseId;
    }

    public void setCourseName(String courseName) {
        this.courseName = courseName;
    }

    /**
     * Stores the caller's Date reference, so later changes the caller makes to that Date show
     * through getEndTime.
     */
    public void setEndTime(Date endTime) {
        this.endTime = endTime;
    }

    public void setFinishTime(Integer finishTime) {
        this.finishTime = finishTime;
    }

    public void setGrade(Integer grade) {
        this.grade = grade;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public void setIntroductionPicture(String introductionPicture) {
        this.introductionPicture = introductionPicture;
    }

    /**
     * Sets the field that is written and read under the isChinese JSON key.
     */
    public void setIsChinesebon(int isChinesebon) {
        this.isChinesebon = isChinesebon;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public void setObjectLanguage(String objectLanguage) {
        this.objectLanguage = objectLanguage;
    }

    public void setPrice(Integer price) {
        this.price = price;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public void setRecommend(String recommend) {
        this.recommend = recommend;
    }

    public void setScore(float score) {
        this.score = score;
    }

    public void setServiceId(Integer serviceId) {
        this.serviceId = serviceId;
    }

    public void setServiceMode(String serviceMode) {
        this.serviceMode = serviceMode;
    }

    public void setSingleHour(Integer singleHour) {
        this.singleHour = singleHour;
    }

    /**
     * Keeps the caller's Date reference, as setEndTime does.
     */
    public void setStartTime(Date startTime) {
        this.startTime = startTime;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }

    public void setTeachObject(String teachObject) {
        this.teachObject = teachObject;
    }

    public void setTeachTarget(String teachTarget) {
        this.teachTarget = teachTarget;
    }

    public void setTeacherId(Integer teacherId) {
        this.teacherId = teacherId;
    }

    public void setTotalPrice(float totalPrice) {
        this.totalPrice = totalPrice;
    }

    public void setType(Integer type) {
        this.type = type;
    }

    public void setUnitPrice(Integer unitPrice) {
        this.unitPrice = unitPrice;
    }

    public void setUpLimit(Integer upLimit) {
        this.upLimit = upLimit;
    }

    public void setVideoRelativePath(String videoRelativePath) {
        this.videoRelativePath = videoRelativePath;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }


}
