package com.sydarel.chinesebon.bean;

/**
 * A teacher's or a custom-list course. serviceId is the course id that the course screen
 * opens; price is in cents; isChinesebon is 1 for the app's own courses.
 */
public class Product {

    private int serviceId;
    private String productName;
    private String imgUrl;
    private String language;
    private int price;
    private float score;
    private int isChinesebon;

    public int getServiceId() {
        return serviceId;
    }

    public String getProductName() {
        return productName;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public String getLanguage() {
        return language;
    }

    public int getPrice() {
        return price;
    }

    public float getScore() {
        return score;
    }

    public int getIsChinesebon() {
        return isChinesebon;
    }
}
