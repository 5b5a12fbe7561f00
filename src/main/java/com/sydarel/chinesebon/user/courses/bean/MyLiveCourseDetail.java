/*
 * Carries one live course's details as deserialized by Gson, including a nested TeacherIdentity
 * and a TeacherInfo read from the keys teacherIdentity and teachervo. Most fields are pinned to a
 * JSON key by @SerializedName, so renaming such a Java field leaves the wire format unchanged,
 * while editing an annotation string changes which key is read. The class does no validation:
 * absent keys leave ints and startTime at 0 and references at null, and instances are plain
 * mutable holders filled by Gson or the setters.
 */
package com.sydarel.chinesebon.user.courses.bean;

import com.google.gson.annotations.SerializedName;
import com.sydarel.chinesebon.bean.TeacherInfo;

public class MyLiveCourseDetail {

    @SerializedName("bottomLimit")
    private int bottomLimit;
    @SerializedName("classlanguage")
    private String classLanguage;
    @SerializedName("class_num")
    private int classNum;
    @SerializedName("exeStatus")
    private int exeStatus;
    /**
     * Keys mix styles (fullname, img_url, class_num, teacherId), and Gson compares them
     * case-sensitively, so each annotation string must match the server's spelling exactly.
     */
    @SerializedName("fullname")
    private String fullName;
    @SerializedName("img_url")
    private String imgUrl;
    @SerializedName("introduction")
    private String introduction;
    @SerializedName("num")
    private int num;
    @SerializedName("product_id")
    private int productId;
    @SerializedName("product_name")
    private String productName;
    @SerializedName("seniority")
    private int seniority;
    @SerializedName("single_hour")
    private int singleHour;
    /**
     * Held as a long, unlike the int fields; a fractional JSON number, or one outside the long
     * range here or the int range for the int fields, makes Gson's parse throw rather than
     * truncate.
     */
    @SerializedName("start_time")
    private long startTime;
    private String studentClientToken;
    private String studentJoinUrl;
    private String studentToken;
    @SerializedName("teacherId")
    private int teacherId;
    /**
     * Gson builds a TeacherIdentity from the JSON object under this key, or leaves the field null
     * if the key is absent or null.
     */
    @SerializedName("teacherIdentity")
    private TeacherIdentity teacherIdentity;
    /**
     * The JSON key is "teachervo", not teacherInfo, so this annotation is the only link between
     * the field and the payload.
     */
    @SerializedName("teachervo")
    private TeacherInfo teacherInfo;
    @SerializedName("upLimit")
    private int upLimit;
    @SerializedName("userId")
    private int userId;
    /**
     * Distinct from num above: num is an int read from the key "num", while number is a String
     * read under its own field name.
     */
    private String number;

    public int getBottomLimit() {
        return bottomLimit;
    }

    public String getClassLanguage() {
        return classLanguage;
    }

    public int getClassNum() {
        return classNum;
    }

    public int getExeStatus() {
        return exeStatus;
    }

    public String getFullName() {
        return fullName;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public String getIntroduction() {
        return introduction;
    }

    public int getNum() {
        return num;
    }

    public String getNumber() {
        return number;
    }

    public int getProductId() {
        return productId;
    }

    public String getProductName() {
        return productName;
    }

    public int getSeniority() {
        return seniority;
    }

    public int getSingleHour() {
        return singleHour;
    }

    public long getStartTime() {
        return startTime;
    }

    public String getStudentClientToken() {
        return studentClientToken;
    }

    /**
     * Returns whatever Gson or setStudentJoinUrl stored, which is null when the payload had no
     * studentJoinUrl key.
     */
    public String getStudentJoinUrl() {
        return studentJoinUrl;
    }

    public String getStudentToken() {
        return studentToken;
    }

    public int getTeacherId() {
        return teacherId;
    }

    public TeacherIdentity getTeacherIdentity() {
        return teacherIdentity;
    }

    public TeacherInfo getTeacherInfo() {
        return teacherInfo;
    }

    public int getUpLimit() {
        return upLimit;
    }

    public int getUserId() {
        return userId;
    }

    public void setBottomLimit(int bottomLimit) {
        this.bottomLimit = bottomLimit;
    }

    public void setClassLanguage(String classLanguage) {
        this.classLanguage = classLanguage;
    }

    public void setClassNum(int classNum) {
        this.classNum = classNum;
    }

    public void setExeStatus(int exeStatus) {
        this.exeStatus = exeStatus;
    }

    public void setFullName(String fullName) {
        this.fullName = fullName;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public void setIntroduction(String introduction) {
        this.introduction = introduction;
    }

    public void setNum(int num) {
        this.num = num;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public void setProductId(int productId) {
        this.productId = productId;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public void setSeniority(int seniority) {
        this.seniority = seniority;
    }

    public void setSingleHour(int singleHour) {
        this.singleHour = singleHour;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public void setStudentClientToken(String studentClientToken) {
        this.studentClientToken = studentClientToken;
    }

    public void setStudentJoinUrl(String studentJoinUrl) {
        this.studentJoinUrl = studentJoinUrl;
    }

    public void setStudentToken(String studentToken) {
        this.studentToken = studentToken;
    }

    public void setTeacherId(int teacherId) {
        this.teacherId = teacherId;
    }

    public void setTeacherIdentity(TeacherIdentity teacherIdentity) {
        this.teacherIdentity = teacherIdentity;
    }

    public void setTeacherInfo(TeacherInfo teacherInfo) {
        this.teacherInfo = teacherInfo;
    }

    public void setUpLimit(int upLimit) {
        this.upLimit = upLimit;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }
}
