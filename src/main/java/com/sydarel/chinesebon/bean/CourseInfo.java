/*
 * Holds the full record of one course as a mutable data object with plain getters and setters.
 * Besides the course fields, it covers a teacher name, brief and image, banner images and a list
 * of UrlBean entries. Most fields carry a Gson @SerializedName with a snake_case JSON key, so the
 * same values use different keys here than in Course; fields without an annotation are read under
 * their own names. Wrapper and String fields stay null when a key is absent, and primitives fall
 * back to 0. getBottomLimit and getUpLimit use camelCase names over snake_case fields, which does
 * not change the keys.
 */
package com.sydarel.chinesebon.bean;

import com.google.gson.annotations.SerializedName;
import com.sydarel.chinesebon.user.bean.UrlBean;

import java.io.Serializable;
import java.util.Date;
import java.util.List;

/**
 * Implements Serializable without a serialVersionUID, so the JVM derives one from the class shape
 * and any field change breaks reading older serialized bytes. Serializing an instance also needs
 * the listenList List and its UrlBean elements to be serializable.
 */
public class CourseInfo implements Serializable {

    @SerializedName(value = "bannerImgs")
    private List<String> bannerImgs;
    /**
     * No annotation, so the key is the field name bottom_limit. Renaming this field changes the
     * key that is read, even though getBottomLimit keeps its name.
     */
    private Integer bottom_limit;
    @SerializedName(value = "categories_id")
    private Integer categoriesId;
    @SerializedName(value = "class_num")
    private Integer classNum;
    /**
     * classType, count and num are also unannotated and are read under their field names; count
     * and num read 0 when absent.
     */
    private String classType;
    private int count;
    @SerializedName(value = "course_desc")
    private String courseDesc;
    @SerializedName(value = "course_id")
    private Integer courseId;
    @SerializedName(value = "course_name")
    private String courseName;
    @SerializedName(value = "end_time")
    private Date endTime;
    @SerializedName(value = "finish_time")
    private Integer finishTime;
    @SerializedName(value = "grade")
    private Integer grade;
    @SerializedName(value = "img_url")
    private String imgUrl;
    @SerializedName(value = "introduction_picture")
    private String introductionPicture;
    /**
     * Uses the same isChinese key as Course, but is typed String here while Course uses int, so
     * callers comparing the two must convert.
     */
    @SerializedName(value = "isChinese")
    private String isChinesebon;
    @SerializedName(value = "keyword")
    private String keyword;
    @SerializedName(value = "language")
    private String language;
    /**
     * Unannotated, so it is read from the listenList key and is null when that key is absent.
     */
    private List<UrlBean> listenList;
    private int num;
    @SerializedName(value = "objectLanguage")
    private String objectLanguage;
    @SerializedName(value = "price")
    private Integer price;
    /**
     * Read from product_id; the accessors spell the name productID.
     */
    @SerializedName(value = "product_id")
    private Integer productID;
    @SerializedName(value = "recommend")
    private String recommend;
    @SerializedName(value = "score")
    private float score;
    @SerializedName(value = "service_mode")
    private String serviceMode;
    @SerializedName(value = "single_hour")
    private Integer singleHour;
    /**
     * Typed Long, unlike endTime, which is a Date, so the start time is read as a number and stays
     * null when absent.
     */
    @SerializedName(value = "start_time")
    private Long startTime;
    @SerializedName(value = "status")
    private Integer status;
    @SerializedName(value = "teach_object")
    private String teachObject;
    @SerializedName(value = "teach_target")
    private String teachTarget;
    /**
     * A primitive int, so it reads 0 when the teacherAvailableTime key is missing.
     */
    @SerializedName(value = "teacherAvailableTime")
    private int teacherAvailableTime;
    @SerializedName(value = "teacher_brief")
    private String teacherBrief;
    @SerializedName(value = "teacherId")
    private Integer teacherId;
    @SerializedName(value = "teacher_img")
    private String teacherImg;
    @SerializedName(value = "teacher_name")
    private String teacherName;
    /**
     * A float while price and unitPrice are Integer; it is never null and reads 0 when absent.
     */
    @SerializedName(value = "total_price")
    private float totalPrice;
    @SerializedName(value = "type")
    private Integer type;
    @SerializedName(value = "unit_price")
    private Integer unitPrice;
    /**
     * Unannotated like bottom_limit, so the key is up_limit; getUpLimit and setUpLimit read and
     * write it.
     */
    private Integer up_limit;
    @SerializedName(value = "videoRelativePath")
    private String videoRelativePath;
    @SerializedName(value = "video_url")
    private String videoUrl;

    /**
     * Returns the stored list, or null when bannerImgs was absent.
     */
    public List<String> getBannerImgs() {
        return bannerImgs;
    }

    /**
     * Reads bottom_limit. It may return null, and unboxing that to an int throws
     * NullPointerException.
     */
    public Integer getBottomLimit() {
        return bottom_limit;
    }

    public Integer getCategoriesId() {
        return categoriesId;
    }

    public Integer getClassNum() {
        return classNum;
    }

    public String getClassType() {
        return classType;
    }

    public int getCount() {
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
     * Returns the stored mutable Date itself, so changes made through it alter this object.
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
     * Returns the raw String from the isChinese key, not the int that Course holds.
     */
    public String getIsChinesebon() {
        return isChinesebon;
    }

    public String getKeyword() {
        return keyword;
    }

    public String getLanguage() {
        return language;
    }

    /**
     * May return null when listenList was absent. The list returned is the stored one, so edits to
     * it change this object.
     */
    public List<UrlBean> getListenList() {
        return listenList;
    }

    /**
     * Reads the unannotated num field, which is 0 when the key was absent.
     */
    public int getNum() {
        return num;
    }

    public String getObjectLanguage() {
        return objectLanguage;
    }

    public Integer getPrice() {
        return price;
    }

    public Integer getProductID() {
        return productID;
    }

    public String getRecommend() {
        return recommend;
    }

    public float getScore() {
        return score;
    }

    public String getServiceMode() {
        return serviceMode;
    }

    public Integer getSingleHour() {
        return singleHour;
    }

    /**
     * Returns the Long as stored. It is null when start_time was absent, so unboxing to a long
     * throws NullPointerException in that case.
     */
    public Long getStartTime() {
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

    public int getTeacherAvailableTime() {
        return teacherAvailableTime;
    }

    public String getTeacherBrief() {
        return teacherBrief;
    }

    public Integer getTeacherId() {
        return teacherId;
    }

    public String getTeacherImg() {
        return teacherImg;
    }

    public String getTeacherName() {
        return teacherName;
    }

    public float getTotalPrice() {
        return totalPrice;
    }

    public Integer getType() {
        return type;
    }

    public Integer getUnitPrice() {
        return unitPrice;
    }

    /**
     * Reads up_limit, which is null when that key was absent.
     */
    public Integer getUpLimit() {
        return up_limit;
    }

    public String getVideoRelativePath() {
        return videoRelativePath;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public void setBannerImgs(List<String> bannerImgs) {
        this.bannerImgs = bannerImgs;
    }

    /**
     * Writes bottom_limit; the value is serialized back under that same key.
     */
    public void setBottomLimit(Integer bottom_limit) {
        this.bottom_limit = bottom_limit;
    }

    public void setCategoriesId(Integer categories_id) {
        this.categoriesId = categories_id;
    }

    public void setClassNum(Integer class_num) {
        this.classNum = class_num;
    }

    public void setClassType(String classType) {
        this.classType = classType;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setCourseDesc(String course_desc) {
        this.courseDesc = course_desc;
    }

    public void setCourseId(Integer course_id) {
        this.courseId = course_id;
    }

    public void setCourseName(String course_name) {
        this.courseName = course_name;
    }

    /**
     * Keeps the caller's Date reference, so the caller's later changes show here too.
     */
    public void setEndTime(Date endTime) {
        this.endTime = endTime;
    }

    public void setFinishTime(Integer finish_time) {
        this.finishTime = finish_time;
    }

    public void setGrade(Integer grade) {
        this.grade = grade;
    }

    public void setImgUrl(String img_url) {
        this.imgUrl = img_url;
    }

    public void setIntroductionPicture(String introduction_picture) {
        this.introductionPicture = introduction_picture;
    }

    /**
     * Takes a String, unlike Course.setIsChinesebon, which takes an int.
     */
    public void setIsChinesebon(String isChinesebon) {
        this.isChinesebon = isChinesebon;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public void setListenList(List<UrlBean> listenList) {
        this.listenList = listenList;
    }

    public void setNum(int num) {
        this.num = num;
    }

    public void setObjectLanguage(String objectLanguage) {
        this.objectLanguage = objectLanguage;
    }

    public void setPrice(Integer price) {
        this.price = price;
    }

    public void setProductID(Integer productID) {
        this.productID = productID;
    }

    public void setRecommend(String recommend) {
        this.recommend = recommend;
    }

    public void setScore(float score) {
        this.score = score;
    }

    public void setServiceMode(String service_mode) {
        this.serviceMode = service_mode;
    }

    public void setSingleHour(Integer singleHour) {
        this.singleHour = singleHour;
    }

    public void setStartTime(Long start_time) {
        this.startTime = start_time;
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

    public void setTeacherAvailableTime(int teacherAvailableTime) {
        this.teacherAvailableTime = teacherAvailableTime;
    }

    public void setTeacherBrief(String teacherBrief) {
        this.teacherBrief = teacherBrief;
    }

    public void setTeacherId(Integer teacherId) {
        this.teacherId = teacherId;
    }

    public void setTeacherImg(String teacher_img) {
        this.teacherImg = teacher_img;
    }

    public void setTeacherName(String teacher_name) {
        this.teacherName = teacher_name;
    }

    public void setTotalPrice(float totalPrice) {
        this.totalPrice = totalPrice;
    }

    public void setType(Integer type) {
        this.type = type;
    }

    public void setUnitPrice(Integer unit_price) {
        this.unitPrice = unit_price;
    }

    /**
     * Writes up_limit, the field read and written under the up_limit key.
     */
    public void setUpLimit(Integer up_limit) {
        this.up_limit = up_limit;
    }

    public void setVideoRelativePath(String videoRelativePath) {
        this.videoRelativePath = videoRelativePath;
    }

    public void setVideoUrl(String video_url) {
        this.videoUrl = video_url;
    }
}
