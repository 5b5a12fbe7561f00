/*
 * Serializable holder for one complaint record: an appeal id, a status code, a contact phone and
 * email, an order id and a creation time.
 */
package com.sydarel.chinesebon.bean;

/**
 * 获取投诉状态
 * */
public class ComplainInfo implements java.io.Serializable {

    /**
     * appealId and status are ints, while orderId and createDatetime are longs; none of the six
     * fields is transient, so all of them are written when the object is serialized.
     */
    private int appealId;
    private int status;
    private String phone;
    private String email;
    private long orderId;
    private long createDatetime;

    public int getAppealId() {
        return appealId;
    }

    public long getCreateDatetime() {
        return createDatetime;
    }

    public String getEmail() {
        return email;
    }

    public long getOrderId() {
        return orderId;
    }

    public String getPhone() {
        return phone;
    }

    public int getStatus() {
        return status;
    }

    public void setAppealId(int appealId) {
        this.appealId = appealId;
    }

    public void setCreateDatetime(long createDatetime) {
        this.createDatetime = createDatetime;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setOrderId(long orderId) {
        this.orderId = orderId;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
