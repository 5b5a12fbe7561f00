/*
 * Serializable record of one exercise within an order, held in OrderDetailBean's list. It holds
 * consumer, course, order, provider and exercise ids, status and type codes, and a start time.
 * Accessors store and return values unchanged.
 */
package com.sydarel.chinesebon.user.bean.myorder;

import java.io.Serializable;

public class OrderExeBean implements Serializable{

    private int consumerId;
    /**
     * courseId is int here but long in MyCourseDetailBean, so mapping between the two needs a
     * cast.
     */
    private int courseId;
    private int exeOrderId;
    private int exeStatus;
    private int exeType;
    private int exeid;
    private int orderId;
    private int providerId;
    /**
     * startTime is a long, unlike the int ids; its unit is not fixed by this class, so callers
     * must agree on it with whatever fills the bean.
     */
    private long startTime;

    public int getConsumerId() {
        return consumerId;
    }

    public int getCourseId() {
        return courseId;
    }

    public int getExeOrderId() {
        return exeOrderId;
    }

    public int getExeStatus() {
        return exeStatus;
    }

    public int getExeType() {
        return exeType;
    }

    public int getExeid() {
        return exeid;
    }

    public int getOrderId() {
        return orderId;
    }

    public int getProviderId() {
        return providerId;
    }

    public long getStartTime() {
        return startTime;
    }

    public void setConsumerId(int consumerId) {
        this.consumerId = consumerId;
    }

    public void setCourseId(int courseId) {
        this.courseId = courseId;
    }

    public void setExeOrderId(int exeOrderId) {
        this.exeOrderId = exeOrderId;
    }

    public void setExeStatus(int exeStatus) {
        this.exeStatus = exeStatus;
    }

    public void setExeType(int exeType) {
        this.exeType = exeType;
    }

    public void setExeid(int exeid) {
        this.exeid = exeid;
    }

    public void setOrderId(int orderId) {
        this.orderId = orderId;
    }

    public void setProviderId(int providerId) {
        this.providerId = providerId;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }
}
