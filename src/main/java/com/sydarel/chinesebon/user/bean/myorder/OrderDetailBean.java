/*
 * Describes one order: its id and number, creation time as a long, price, product name, class
 * count, lesson length, status and type codes, a second class status, an appeal flag with its
 * details, an applied coupon, and the list of OrderExeBean entries read from orderExsecuteList.
 * Every accessor reads or writes a field directly; no totals or states are derived here.
 */
package com.sydarel.chinesebon.user.bean.myorder;

import com.google.gson.annotations.SerializedName;
import com.sydarel.chinesebon.bean.ComplainInfo;
import com.sydarel.chinesebon.bean.Coupon;

import java.io.Serializable;
import java.util.List;

public class OrderDetailBean implements Serializable {

    /**
     * The key is spelled orderExsecuteList and must match the input exactly; the field name itself
     * may change freely.
     */
    @SerializedName(value = "orderExsecuteList")
    private List<OrderExeBean> orderExeBeanList;
    private long createTime;
    private long orderId;
    private String orderNo;
    /**
     * price is a binary float, so an amount such as 0.1 is stored only approximately and should be
     * formatted before display.
     */
    private float price;
    private String productName;
    private int classNum;
    private int singleHour;
    private int status;
    private int type;
    private int secondClassStatus;

    /**
     * appealInfo and coupon are nested objects that stay null when their keys are absent, so
     * readers must check for null before using them.
     */
    private ComplainInfo appealInfo;

    public int getSecondClassStatus() {
        return secondClassStatus;
    }

    public void setSecondClassStatus(int secondClassStatus) {
        this.secondClassStatus = secondClassStatus;
    }

    /**
     * Its place among the methods does not affect how Gson fills it.
     */
    @SerializedName("coupon")
    private Coupon coupon;

    /**
     * appealed is an int code kept next to appealInfo; the bean does nothing to keep the two
     * consistent.
     */
    private int appealed;

    public int getAppealed() {
        return appealed;
    }

    public void setAppealed(int appealed) {
        this.appealed = appealed;
    }

    public ComplainInfo getAppealInfo() {
        return appealInfo;
    }

    public void setAppealInfo(ComplainInfo appealInfo) {
        this.appealInfo = appealInfo;
    }

    public Coupon getCoupon() {
        return coupon;
    }

    public void setCoupon(Coupon coupon) {
        this.coupon = coupon;
    }

    public List<OrderExeBean> getOrderExeBeanList() {
        return orderExeBeanList;
    }

    public long getCreateTime() {
        return createTime;
    }

    public long getOrderId() {
        return orderId;
    }

    public String getOrderNo() {
        return orderNo;
    }

    public float getPrice() {
        return price;
    }

    public String getProductName() {
        return productName;
    }

    public int getClassNum() {
        return classNum;
    }

    public int getSingleHour() {
        return singleHour;
    }

    public int getStatus() {
        return status;
    }

    public int getType() {
        return type;
    }

    public void setOrderExeBeanList(List<OrderExeBean> orderExeBeanList) {
        this.orderExeBeanList = orderExeBeanList;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public void setOrderId(long orderId) {
        this.orderId = orderId;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public void setPrice(float price) {
        this.price = price;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public void setClassNum(int classNum) {
        this.classNum = classNum;
    }

    public void setSingleHour(int singleHour) {
        this.singleHour = singleHour;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setType(int type) {
        this.type = type;
    }


}
