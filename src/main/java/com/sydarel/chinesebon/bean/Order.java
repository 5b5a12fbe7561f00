/*
 * Holds an order summary whose Gson key names are fixed by annotation. It is Serializable, so an
 * instance can go through Java object serialization as well as JSON.
 */
package com.sydarel.chinesebon.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Order implements Serializable {
    /**
     * All four fields are boxed Integer or String, so each is null when unset or when the JSON
     * lacks its key, and unboxing a null Integer into an int throws NullPointerException.
     */
    @SerializedName("classNum")
    private Integer classNum;
    @SerializedName("courseName")
    private String courseName;
    @SerializedName("singleHour")
    private Integer singleHour;
    @SerializedName("totalPrice")
    private Integer totalPrice;

    public Integer getClassNum() {
        return this.classNum;
    }

    public String getCourseName() {
        return this.courseName;
    }

    public Integer getSingleHour() {
        return this.singleHour;
    }

    public Integer getTotalPrice() {
        return this.totalPrice;
    }

    public void setClassNum(Integer classNum) {
        this.classNum = classNum;
    }

    public void setCourseName(String courseName) {
        this.courseName = courseName;
    }

    public void setSingleHour(Integer singleHour) {
        this.singleHour = singleHour;
    }

    public void setTotalPrice(Integer totalPrice) {
        this.totalPrice = totalPrice;
    }
}
