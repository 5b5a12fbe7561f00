/*
 * Course entry of the user's timetable, filled by Gson from JSON. Besides order, product, timing
 * and class data, it carries student access strings and evaluation fields. It also holds a nested
 * MyCourse, so one parsed course can carry a second object of the same shape. Every field has a
 * plain getter and setter with no checks.
 */
package com.sydarel.chinesebon.user.bean;

import com.google.gson.annotations.SerializedName;

/**
 * 自己封装的课表
 */

public class MyCourse {

    /**
     * Primitive fields read as zero, and string fields as null, when the JSON lacks their key.
     */
    private long orderId;
    private long consumerId;
    private long providerId;
    private String productName;
    private long startTime;
    private long endTime;
    private long productId;
    private int singleHour;
    private long totalTime;
    private int exeStatus;
    private int exeType;
    private int exeOrderId;
    private int classNum;
    private String imgUrl;
    private String studentToken;
    private String studentJoinUrl;

    /**
     * A nested object of the same class, filled from a JSON object under this field's name; it
     * stays null when the key is absent.
     */
    private MyCourse bsCouresEvaluation;
    private int timetableId;
    private String number;
    private int status;
    /**
     * A string field, unrelated to an Android Context.
     */
    private String context;
    /**
     * Unlike the other fields, the name starts with a capital letter, so by default Gson reads it
     * from the key "EvaluationTime". The setter assigns it without this because the parameter name
     * differs.
     */
    private long EvaluationTime;
    private long exeId;
    private long courseId;
    private String studentClientToken;
    /**
     * The JSON key "courseStatus" fills this field, which code reads through getType and setType.
     */
    @SerializedName("courseStatus")
    private int type;


    public long getOrderId() {
        return orderId;
    }

    public void setOrderId(long orderId) {
        this.orderId = orderId;
    }

    public long getConsumerId() {
        return consumerId;
    }

    public void setConsumerId(long consumerId) {
        this.consumerId = consumerId;
    }

    public long getProviderId() {
        return providerId;
    }

    public void setProviderId(long providerId) {
        this.providerId = providerId;
    }

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public long getStartTime() {
        return startTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public long getEndTime() {
        return endTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public long getProductId() {
        return productId;
    }

    public void setProductId(long productId) {
        this.productId = productId;
    }

    public int getSingleHour() {
        return singleHour;
    }

    public void setSingleHour(int singleHour) {
        this.singleHour = singleHour;
    }

    public long getTotalTime() {
        return totalTime;
    }

    public void setTotalTime(long totalTime) {
        this.totalTime = totalTime;
    }

    public int getExeStatus() {
        return exeStatus;
    }

    public void setExeStatus(int exeStatus) {
        this.exeStatus = exeStatus;
    }

    public int getExeType() {
        return exeType;
    }

    public void setExeType(int exeType) {
        this.exeType = exeType;
    }

    public int getExeOrderId() {
        return exeOrderId;
    }

    public void setExeOrderId(int exeOrderId) {
        this.exeOrderId = exeOrderId;
    }

    public int getClassNum() {
        return classNum;
    }

    public void setClassNum(int classNum) {
        this.classNum = classNum;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public String getStudentToken() {
        return studentToken;
    }

    public void setStudentToken(String studentToken) {
        this.studentToken = studentToken;
    }

    public String getStudentJoinUrl() {
        return studentJoinUrl;
    }

    public void setStudentJoinUrl(String studentJoinUrl) {
        this.studentJoinUrl = studentJoinUrl;
    }

    public MyCourse getBsCouresEvaluation() {
        return bsCouresEvaluation;
    }

    public void setBsCouresEvaluation(MyCourse bsCouresEvaluation) {
        this.bsCouresEvaluation = bsCouresEvaluation;
    }

    public String getNumber() {
        return number;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getContext() {
        return context;
    }

    public void setContext(String context) {
        this.context = context;
    }

    /**
     * Returns the value read from the capitalised "EvaluationTime" key.
     */
    public long getEvaluationTime() {
        return EvaluationTime;
    }

    public void setEvaluationTime(long evaluationTime) {
        EvaluationTime = evaluationTime;
    }

    public long getExeId() {
        return exeId;
    }

    public void setExeId(long exeId) {
        this.exeId = exeId;
    }

    public long getCourseId() {
        return courseId;
    }

    public void setCourseId(long courseId) {
        this.courseId = courseId;
    }

    /**
     * Returns the value parsed from "courseStatus".
     */
    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getTimetableId() {
        return timetableId;
    }

    public void setTimetableId(int timetableId) {
        this.timetableId = timetableId;
    }

    public String getStudentClientToken() {
        return studentClientToken;
    }

    public void setStudentClientToken(String studentClientToken) {
        this.studentClientToken = studentClientToken;
    }
}
