/*
 * Carries a home-page course entry as twenty plain fields with matching getters and setters and no
 * logic. Unlike LiveCourse it does not extend BaseCourse, yet it repeats several of LiveCourse's
 * field names: classNum, language, singleHour, startTime, status and upLimit.
 */
package com.sydarel.chinesebon.bean;

public class NewHomeCourseBean{

    private int classNum;
    /**
     * createTime, startTime and updateTime are longs, and all three stay 0 when no setter has run.
     */
    private long createTime;
    private String imgUrl;
    private String introduction;
    /**
     * isavailable is an int, not a boolean, so callers test it against a number; it reads 0 until
     * set.
     */
    private int isavailable;
    private String language;
    private int orderNum;
    /**
     * price and unitPrice are separate ints and nothing here computes one from the other, so
     * changing one leaves the other as it was.
     */
    private int price;
    /**
     * productId, serviceId, serviceUserId and zoneId are plain ints with no range check, and a
     * value that came in as 0 cannot be told apart from one never set.
     */
    private int productId;
    private String productName;
    private int serviceId;
    private int serviceUserId;
    private int singleHour;
    private long startTime;
    private int status;
    private int type;
    private int unitPrice;
    private int upLimit;
    private long updateTime;
    private int zoneId;

    public int getClassNum() {
        return classNum;
    }

    public long getCreateTime() {
        return createTime;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public String getIntroduction() {
        return introduction;
    }

    public int getIsavailable() {
        return isavailable;
    }

    public String getLanguage() {
        return language;
    }

    public int getOrderNum() {
        return orderNum;
    }

    public int getPrice() {
        return price;
    }

    public int getProductId() {
        return productId;
    }

    public String getProductName() {
        return productName;
    }

    public int getServiceId() {
        return serviceId;
    }

    public int getServiceUserId() {
        return serviceUserId;
    }

    public int getSingleHour() {
        return singleHour;
    }

    public long getStartTime() {
        return startTime;
    }

    public int getStatus() {
        return status;
    }

    public int getType() {
        return type;
    }

    public int getUnitPrice() {
        return unitPrice;
    }

    public int getUpLimit() {
        return upLimit;
    }

    public long getUpdateTime() {
        return updateTime;
    }

    public int getZoneId() {
        return zoneId;
    }

    public void setClassNum(int classNum) {
        this.classNum = classNum;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public void setIntroduction(String introduction) {
        this.introduction = introduction;
    }

    public void setIsavailable(int isavailable) {
        this.isavailable = isavailable;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public void setOrderNum(int orderNum) {
        this.orderNum = orderNum;
    }

    public void setPrice(int price) {
        this.price = price;
    }

    public void setProductId(int productId) {
        this.productId = productId;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public void setServiceId(int serviceId) {
        this.serviceId = serviceId;
    }

    public void setServiceUserId(int serviceUserId) {
        this.serviceUserId = serviceUserId;
    }

    public void setSingleHour(int singleHour) {
        this.singleHour = singleHour;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setUnitPrice(int unitPrice) {
        this.unitPrice = unitPrice;
    }

    public void setUpLimit(int upLimit) {
        this.upLimit = upLimit;
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }

    public void setZoneId(int zoneId) {
        this.zoneId = zoneId;
    }
}
