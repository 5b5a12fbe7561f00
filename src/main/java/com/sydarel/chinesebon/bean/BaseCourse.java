/*
 * Serializable course record whose fields are protected, so subclasses can read and set them
 * directly; each field has a matching getter and setter, and none is checked or derived from
 * another.
 */
package com.sydarel.chinesebon.bean;

import java.io.Serializable;

public class BaseCourse implements Serializable {

    protected String courseDesc;
    /**
     * courseId is an int while teacherId is a long; both read as 0 until a setter runs.
     */
    protected int courseId;
    protected String courseName;
    protected long createTime;
    protected String imgUrl;
    /**
     * price, totalPrice and unitPrice are three separately stored values; nothing here computes
     * totalPrice from unitPrice or keeps them in step, so whoever fills the object must set each
     * one.
     */
    protected float price;
    protected long teacherId;
    protected float totalPrice;
    protected float unitPrice;

    /**
     * Explicit no-argument constructor: every number starts at 0 and every string at null until
     * the setters run, and tools that build objects reflectively can use it.
     */
    public BaseCourse() {
    }

    public String getCourseDesc() {
        return courseDesc;
    }

    public int getCourseId() {
        return courseId;
    }

    public String getCourseName() {
        return courseName;
    }

    public long getCreateTime() {
        return createTime;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public float getPrice() {
        return price;
    }

    public long getTeacherId() {
        return teacherId;
    }

    public float getTotalPrice() {
        return totalPrice;
    }

    public float getUnitPrice() {
        return unitPrice;
    }

    public void setCourseDesc(String courseDesc) {
        this.courseDesc = courseDesc;
    }

    public void setCourseId(int courseId) {
        this.courseId = courseId;
    }

    public void setCourseName(String courseName) {
        this.courseName = courseName;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public void setPrice(float price) {
        this.price = price;
    }

    public void setTeacherId(long teacherId) {
        this.teacherId = teacherId;
    }

    public void setTotalPrice(float totalPrice) {
        this.totalPrice = totalPrice;
    }

    public void setUnitPrice(float unitPrice) {
        this.unitPrice = unitPrice;
    }
}
