/*
 * Holds one partner record that Gson builds from JSON. Each field is bound to a JSON key through
 * @SerializedName and exposed through a plain getter and setter pair. No method checks or derives
 * anything: values pass through unchanged, so any validation belongs to the code that reads them.
 */
package com.sydarel.chinesebon.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Every numeric field except sex is boxed, so a key missing from the JSON leaves it null. Callers
 * that unbox, for example by comparing getAge() with an int, must check for null first.
 */
public class ExchangeMatchPartner {

    @SerializedName("age")
    private Integer age;

    @SerializedName("ardentNum")
    private Integer ardentNum;

    @SerializedName("audioTitle")
    private String audioTitle;

    @SerializedName("audioUrl")
    private String audioUrl;

    @SerializedName("countryId")
    private Integer countryId;

    @SerializedName("countryName")
    private String countryName;

    @SerializedName("imgUrl")
    private String imgUrl;

    @SerializedName("nickname")
    private String nickname;

    @SerializedName("partnerNum")
    private Integer partnerNum;

    /**
     * Typed as a list of Resource rather than ExchangeResource, so it cannot be handed straight to
     * ExchangeUser.setResources. The list reference is stored and returned as is, so changes made
     * through it show up in this object.
     */
    @SerializedName("resources")
    private List<Resource> resources;

    /**
     * Primitive, so an absent sex key reads back as 0 instead of null, and ExchangeUser.isFull
     * treats 0 as not filled in.
     */
    @SerializedName("sex")
    private int sex;

    @SerializedName("userId")
    private Integer userId;


    public Integer getAge() {
        return age;
    }

    public Integer getArdentNum() {
        return ardentNum;
    }

    public String getAudioTitle() {
        return audioTitle;
    }

    public String getAudioUrl() {
        return audioUrl;
    }

    public Integer getCountryId() {
        return countryId;
    }

    public String getCountryName() {
        return countryName;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public String getNickname() {
        return nickname;
    }

    public Integer getPartnerNum() {
        return partnerNum;
    }

    public List<Resource> getResources() {
        return resources;
    }

    public int getSex() {
        return sex;
    }

    public Integer getUserId() {
        return userId;
    }

    public void setAge(Integer age) {
        this.age = age;
    }

    public void setArdentNum(Integer ardentNum) {
        this.ardentNum = ardentNum;
    }

    public void setAudioTitle(String audioTitle) {
        this.audioTitle = audioTitle;
    }

    public void setAudioUrl(String audioUrl) {
        this.audioUrl = audioUrl;
    }

    public void setCountryId(Integer countryId) {
        this.countryId = countryId;
    }

    public void setCountryName(String countryName) {
        this.countryName = countryName;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setPartnerNum(Integer partnerNum) {
        this.partnerNum = partnerNum;
    }

    public void setResources(List<Resource> resources) {
        this.resources = resources;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    public void setUserId(Integer userId) {
        this.userId = userId;
    }
}
