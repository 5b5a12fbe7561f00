/*
 * Holds one interest record: an id, a name, an order number, a creation time kept as a String, and
 * the int flags isDelete and isSelected. It has plain accessors and no Gson annotations.
 */
package com.sydarel.chinesebon.bean;

public class ExchangeInterests {

    private String createTime;
    private int interestId;
    private int isDelete;
    private int isSelected;
    private String name;
    private int orderNum;

    public String getCreateTime() {
        return createTime;
    }

    public int getInterestId() {
        return interestId;
    }

    public int getIsDelete() {
        return isDelete;
    }

    public String getName() {
        return name;
    }

    public int getOrderNum() {
        return orderNum;
    }

    /**
     * Returns an int despite the is prefix, so callers test it against a number rather than use it
     * as a boolean; its setter is setIsSelected.
     */
    public int isSelected() {
        return isSelected;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public void setInterestId(int interestId) {
        this.interestId = interestId;
    }

    public void setIsDelete(int isDelete) {
        this.isDelete = isDelete;
    }

    public void setIsSelected(int isSelected) {
        this.isSelected = isSelected;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setOrderNum(int orderNum) {
        this.orderNum = orderNum;
    }
}
