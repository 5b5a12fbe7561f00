package com.sydarel.chinesebon.user.bean;

/**
 * One favourite course. id is the favourite id as text (parsed to an int to delete it);
 * serviceId is the course id; price is in cents as text and unitPrice in cents;
 * isChinesebon is "1" for the app's own courses.
 */
public class WishBean {

    private String id;
    private int serviceId;
    private String productName;
    private String imgUrl;
    private int classNum;
    private String price;
    private int unitPrice;
    private int num;
    private String isChinesebon;

    public String getId() {
        return id;
    }

    public int getServiceId() {
        return serviceId;
    }

    public String getProductName() {
        return productName;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public int getClassNum() {
        return classNum;
    }

    public String getPrice() {
        return price;
    }

    public int getUnitPrice() {
        return unitPrice;
    }

    public int getNum() {
        return num;
    }

    public String getIsChinesebon() {
        return isChinesebon;
    }
}
