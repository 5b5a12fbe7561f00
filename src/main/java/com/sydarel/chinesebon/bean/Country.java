/*
 * Mutable record for one country entry: a code, an id, English and Chinese names, a telephone
 * code, a display flag and a time difference, each with a plain getter and setter.
 */
package com.sydarel.chinesebon.bean;

public class Country{

    /**
     * code and telCode are Strings, so any leading zeros or sign characters are kept exactly as
     * given.
     */
    private String code;
    private int id;
    private int isDisplay;
    private String nameEn;
    private String nameZh;
    private String telCode;
    /**
     * timeDifference is a whole int and this class fixes no unit for it; isDisplay is an int flag
     * rather than a boolean.
     */
    private int timeDifference;

    public String getCode() {
        return code;
    }

    public int getId() {
        return id;
    }

    public int getIsDisplay() {
        return isDisplay;
    }

    public String getNameEn() {
        return nameEn;
    }

    public String getNameZh() {
        return nameZh;
    }

    public String getTelCode() {
        return telCode;
    }

    public int getTimeDifference() {
        return timeDifference;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setIsDisplay(int isDisplay) {
        this.isDisplay = isDisplay;
    }

    public void setNameEn(String nameEn) {
        this.nameEn = nameEn;
    }

    public void setNameZh(String nameZh) {
        this.nameZh = nameZh;
    }

    public void setTelCode(String telCode) {
        this.telCode = telCode;
    }

    public void setTimeDifference(int timeDifference) {
        this.timeDifference = timeDifference;
    }
}
