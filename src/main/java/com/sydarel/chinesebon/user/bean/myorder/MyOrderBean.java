/*
 * Wraps one response: a string status code, a message, and the payload read from the JSON key data
 * into an OrderData object.
 */
package com.sydarel.chinesebon.user.bean.myorder;

import com.google.gson.annotations.SerializedName;

public class MyOrderBean {
    private String code;
    private String message;
    /**
     * The field name orderData differs from the key data; Gson matches on the annotation value.
     */
    @SerializedName(value = "data")
    private OrderData orderData;

    public String getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public OrderData getOrderData() {
        return orderData;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setOrderData(OrderData orderData) {
        this.orderData = orderData;
    }
}
