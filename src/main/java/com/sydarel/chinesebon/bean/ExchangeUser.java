/*
 * Models a language-exchange profile read from JSON and adds two checks over it. isCanPartner asks
 * whether both audio fields and at least one resource are present. isFull asks all of that and
 * more: brief, interests, nickname, sex, userId and the country of the global
 * ChineseBon.currentUser. Every condition of isCanPartner is also inside isFull, so a full profile
 * can always partner, but not the other way round. All other members are plain getters and
 * setters.
 */
package com.sydarel.chinesebon.bean;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;
import com.sydarel.chinesebon.ChineseBon;

import java.util.List;

public class ExchangeUser {

    /**
     * age and sex are primitive, so a missing key yields 0. ardentNum, partnerNum, userId and
     * birthday are boxed and yield null instead.
     */
    private int age;

    private Integer ardentNum;

    private String audioTitle;

    private String audioTitleExample;

    private String audioUrl;

    private String audioUrlExample;

    private Long birthday;

    private String brief;

    /**
     * countryId is a String here but an Integer in ExchangeMatchPartner, so values moved between
     * the two need conversion.
     */
    private String countryId;

    private String countryName;

    /**
     * The JSON key is goodLanguageObj, not goodLanguage, and learnLanguageObj below works the same
     * way. Renaming either field keeps the binding only while the annotation stays.
     */
    @SerializedName("goodLanguageObj")
    private ExchangeLanguage goodLanguage;

    private List<ExchangeInterests> interests;

    @SerializedName("learnLanguageObj")
    private ExchangeLanguage learnLanguage;

    private String nickname;

    private Integer partnerNum;

    private List<ExchangeResource> resources;

    private int sex;

    private Integer userId;


    public int getAge() {
        return age;
    }

    public Integer getArdentNum() {
        return ardentNum;
    }

    public String getAudioTitle() {
        return audioTitle;
    }

    public String getAudioTitleExample() {
        return audioTitleExample;
    }

    public String getAudioUrl() {
        return audioUrl;
    }

    public String getAudioUrlExample() {
        return audioUrlExample;
    }

    public Long getBirthday() {
        return birthday;
    }

    public String getBrief() {
        return brief;
    }

    public String getCountryId() {
        return countryId;
    }

    public String getCountryName() {
        return countryName;
    }

    public ExchangeLanguage getGoodLanguage() {
        return goodLanguage;
    }

    public List<ExchangeInterests> getInterests() {
        return interests;
    }

    public ExchangeLanguage getLearnLanguage() {
        return learnLanguage;
    }

    public String getNickname() {
        return nickname;
    }

    public Integer getPartnerNum() {
        return partnerNum;
    }

    public List<ExchangeResource> getResources() {
        return resources;
    }

    public int getSex() {
        return sex;
    }

    public Integer getUserId() {
        return userId;
    }

    /**
     * TextUtils.isEmpty is true for null or zero-length text, so each string check rejects both.
     * Example: audioTitle "a", audioUrl "b" and a resources list with one entry give true; the
     * same values with an empty or null list give false.
     */
    public boolean isCanPartner() {
        if (!TextUtils.isEmpty(audioTitle) && !TextUtils.isEmpty(audioUrl)
                && null != resources && resources.size() > 0) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Country is read from ChineseBon.currentUser, not from this object's countryId or
     * countryName. That global must therefore be set before the call, and the result can change
     * when it changes even though this object did not. Age, birthday and both languages are not
     * checked. sex must be non-zero and userId non-null, so a profile that has everything else
     * filled in but sex 0 returns false.
     */
    public boolean isFull() {
        if (!TextUtils.isEmpty(audioTitle) && !TextUtils.isEmpty(audioUrl)
                && !TextUtils.isEmpty(brief) && !TextUtils.isEmpty(ChineseBon.currentUser.getCountry())
                && null != interests && interests.size() > 0 && !TextUtils.isEmpty(nickname)
                && null != resources && resources.size() > 0 && sex != 0
                && null != userId) {
            return true;
        } else {
            return false;
        }
    }

    public void setAge(int age) {
        this.age = age;
    }

    public void setArdentNum(Integer ardentNum) {
        this.ardentNum = ardentNum;
    }

    public void setAudioTitle(String audioTitle) {
        this.audioTitle = audioTitle;
    }

    public void setAudioTitleExample(String audioTitleExample) {
        this.audioTitleExample = audioTitleExample;
    }

    public void setAudioUrl(String audioUrl) {
        this.audioUrl = audioUrl;
    }

    public void setAudioUrlExample(String audioUrlExample) {
        this.audioUrlExample = audioUrlExample;
    }

    public void setBirthday(Long birthday) {
        this.birthday = birthday;
    }

    public void setBrief(String brief) {
        this.brief = brief;
    }

    public void setCountryId(String countryId) {
        this.countryId = countryId;
    }

    public void setCountryName(String countryName) {
        this.countryName = countryName;
    }

    public void setGoodLanguage(ExchangeLanguage goodLanguage) {
        this.goodLanguage = goodLanguage;
    }

    public void setInterests(List<ExchangeInterests> interests) {
        this.interests = interests;
    }

    public void setLearnLanguage(ExchangeLanguage learnLanguage) {
        this.learnLanguage = learnLanguage;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setPartnerNum(Integer partnerNum) {
        this.partnerNum = partnerNum;
    }

    public void setResources(List<ExchangeResource> resources) {
        this.resources = resources;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    public void setUserId(Integer userId) {
        this.userId = userId;
    }
}
