/*
 * Serializable coupon record holding identifiers, a type and a status code, a card number, an
 * activation code, an amount, activation and expiry times, and a checked flag.
 */
package com.sydarel.chinesebon.bean;

import java.io.Serializable;

public class Coupon implements Serializable{

    /**
     * amount is an int, so a fractional value cannot be stored; activeTime and expiryDate are
     * longs, and this class never compares them.
     */
    private int id;
    private int userId;
    private int type;
    private int status;
    private int cardNo;
    private String activeCode;
    private int amount;
    private long activeTime;
    private long expiryDate;
    /**
     * isChecked is read through isChecked() and written through setIsChecked(); it is not
     * transient, so its value is kept with the other fields when the object is serialized.
     */
    private boolean isChecked;

    public String getActiveCode() {
        return activeCode;
    }

    public long getActiveTime() {
        return activeTime;
    }

    public int getAmount() {
        return amount;
    }

    public int getCardNo() {
        return cardNo;
    }

    public long getExpiryDate() {
        return expiryDate;
    }

    public int getId() {
        return id;
    }

    public int getStatus() {
        return status;
    }

    public int getType() {
        return type;
    }

    public int getUserId() {
        return userId;
    }

    public boolean isChecked() {
        return isChecked;
    }

    public void setActiveCode(String activeCode) {
        this.activeCode = activeCode;
    }

    public void setActiveTime(long activeTime) {
        this.activeTime = activeTime;
    }

    public void setAmount(int amount) {
        this.amount = amount;
    }

    public void setCardNo(int cardNo) {
        this.cardNo = cardNo;
    }

    public void setExpiryDate(long expiryDate) {
        this.expiryDate = expiryDate;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setIsChecked(boolean isChecked) {
        this.isChecked = isChecked;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }
}
