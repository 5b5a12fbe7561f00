package com.sydarel.chinesebon.user.bean;

import java.io.Serializable;

/**
 * The order part of BaseOrderBean. paidAmount is the amount in cents, as text;
 * createTime is in milliseconds. Serializable because BaseOrderBean goes in intents.
 */
public class OrderBean implements Serializable {

    private static final long serialVersionUID = 1L;

    private long orderId;
    private String orderNo;
    private String paidAmount;
    private long createTime;

    public long getOrderId() {
        return orderId;
    }

    public void setOrderId(long orderId) {
        this.orderId = orderId;
    }

    public String getOrderNo() {
        return orderNo;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public String getPaidAmount() {
        return paidAmount;
    }

    public void setPaidAmount(String paidAmount) {
        this.paidAmount = paidAmount;
    }

    public long getCreateTime() {
        return createTime;
    }
}
