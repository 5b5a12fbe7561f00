/*
 * Holds a user profile snapshot built around a required userId. interests is read from the JSON
 * key interest, and the other fields bind through default field naming. All numeric fields are
 * primitive, so absent values show as 0 rather than null, unlike the boxed counterparts on
 * ExchangeUser.
 */
package com.sydarel.chinesebon.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ExchangeUserInfo {

    private int age;

    private int ardentNum;

    private String audioTitle;

    private String audioUrl;

    @SerializedName("brief")
    private String brief;

    private String countryName;

    /**
     * The field is named interests but the JSON key is the singular interest. ExchangeUser differs
     * here, since its key follows the field name.
     */
    @SerializedName("interest")
    private List<ExchangeInterests> interests;

    private String nickname;

    private int partnerNum;

    private List<ExchangeResource> resources;

    private int sex;

    private int userId;

    /**
     * The only constructor takes the user id, so code that creates one by hand must supply it.
     * Every other field starts at 0 or null until its setter runs, and setUserId can still replace
     * the id later.
     */
    public ExchangeUserInfo(int userId) {
        this.userId = userId;
    }

    public int getAge() {
        return age;
    }

    public int getArdentNum() {
        return ardentNum;
    }

    public String getAudioTitle() {
        return audioTitle;
    }

    public String getAudioUrl() {
        return audioUrl;
    }

    public String getBrief() {
        return brief;
    }

    public String getCountryName() {
        return countryName;
    }

    public List<ExchangeInterests> getInterests() {
        return interests;
    }

    public String getNickname() {
        return nickname;
    }

    public int getPartnerNum() {
        return partnerNum;
    }

    public List<ExchangeResource> getResources() {
        return resources;
    }

    public int getSex() {
        return sex;
    }

    public int getUserId() {
        return userId;
    }

    public void setAge(int age) {
        this.age = age;
    }

    public void setArdentNum(int ardentNum) {
        this.ardentNum = ardentNum;
    }

    public void setAudioTitle(String audioTitle) {
        this.audioTitle = audioTitle;
    }

    public void setAudioUrl(String audioUrl) {
        this.audioUrl = audioUrl;
    }

    public void setBrief(String brief) {
        this.brief = brief;
    }

    public void setCountryName(String countryName) {
        this.countryName = countryName;
    }

    public void setInterests(List<ExchangeInterests> interests) {
        this.interests = interests;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setPartnerNum(int partnerNum) {
        this.partnerNum = partnerNum;
    }

    public void setResources(List<ExchangeResource> resources) {
        this.resources = resources;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }
}
