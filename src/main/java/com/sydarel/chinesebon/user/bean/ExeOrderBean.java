/*
 * Serializable record of one execution entry of an order: the order, the consumer and provider
 * ids, plus the execution id, type and status codes, each with a plain getter and setter.
 */
package com.sydarel.chinesebon.user.bean;

import java.io.Serializable;

public class ExeOrderBean implements Serializable{

    /**
     * Order, consumer and provider ids are long, while the execution ids and codes are int.
     * Primitive fields read as zero until set.
     */
    private int exeOrderId;
    private long orderId;
    private long consumerId;
    private long providerId;
    private int exeid;
    private int exeType;
    private int exeStatus;

    public int getExeOrderId() {
        return exeOrderId;
    }

    public void setExeOrderId(int exeOrderId) {
        this.exeOrderId = exeOrderId;
    }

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

    public int getExeid() {
        return exeid;
    }

    public void setExeid(int exeid) {
        this.exeid = exeid;
    }

    public int getExeType() {
        return exeType;
    }

    public void setExeType(int exeType) {
        this.exeType = exeType;
    }

    public int getExeStatus() {
        return exeStatus;
    }

    public void setExeStatus(int exeStatus) {
        this.exeStatus = exeStatus;
    }
}
