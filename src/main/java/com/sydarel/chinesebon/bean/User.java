/*
 * Represents a user account record that Gson fills from JSON and the app reads and edits through
 * accessors. Most fields name their key with @SerializedName. Under Gson's default naming, the
 * unannotated ones (countryDic, coverFile, coverScreenshot, imgUrl, isBindedEmail, isPartner,
 * partnerInfo, uCenter, zoneDic, ucuserid) bind only to keys spelled exactly like the field.
 * Nested objects use Country, TimeZone and ExchangeUser.
 */
package com.sydarel.chinesebon.bean;

import com.google.gson.annotations.SerializedName;

public class User {
    @SerializedName(value = "address")
    private String address;
    @SerializedName(value = "age")
    private int age;
    /**
     * Boxed, so an absent value stays null; createTime, lastloginTime and updateTime work the same
     * way.
     */
    @SerializedName(value = "birthday")
    private Long birthday;
    @SerializedName(value = "brief")
    private String brief;
    @SerializedName(value = "comefrom")
    private String comefrom;
    @SerializedName(value = "comment")
    private String comment;
    @SerializedName(value = "country")
    private String country;
    /**
     * Typed as Country, whereas TeacherInfo uses CountryDic for its field of the same name.
     */
    private Country countryDic;
    private String coverFile;
    private String coverScreenshot;
    @SerializedName(value = "createTime")
    private Long createTime;
    @SerializedName(value = "email")
    private String email;
    @SerializedName(value = "firstname")
    private String firstname;
    @SerializedName(value = "fullName")
    private String fullName;
    @SerializedName(value = "hobby")
    private String hobby;
    @SerializedName(value = "identity")
    private Integer identity;
    /**
     * imageUrl and imgUrl are independent fields read from the keys "imageUrl" and "imgUrl", and
     * setting one never updates the other.
     */
    @SerializedName(value = "imageUrl")
    private String imageUrl;
    private String imgUrl;
    private int isBindedEmail;
    /**
     * Stored as a primitive int although its accessors use Integer, so it reads 0 when the key is
     * missing.
     */
    private int isPartner;
    @SerializedName(value = "language")
    private String language;
    @SerializedName(value = "lastloginTime")
    private Long lastloginTime;
    @SerializedName(value = "lastname")
    private String lastname;
    @SerializedName(value = "nickname")
    private String nickname;
    @SerializedName(value = "originalUrl")
    private String originalUrl;
    /**
     * Nested ExchangeUser that stays null unless the JSON has a "partnerInfo" key or
     * setPartnerInfo is called.
     */
    private ExchangeUser partnerInfo;
    @SerializedName(value = "password")
    private String password;
    @SerializedName(value = "phone")
    private String phone;
    @SerializedName(value = "postcode")
    private String postcode;
    @SerializedName(value = "profile")
    private String profile;
    @SerializedName(value = "roles")
    private String roles;
    @SerializedName(value = "sex")
    private Integer sex;
    /**
     * state, age and isBindedEmail are primitives, so a missing key reads as 0.
     */
    @SerializedName(value = "state")
    private int state;
    /**
     * The lowercase-u name produces the accessors getuCenter and setuCenter, and the JSON key must
     * be spelled "uCenter" to bind.
     */
    private String uCenter;
    @SerializedName(value = "updateTime")
    private Long updateTime;
    @SerializedName(value = "userId")
    private Integer userId;
    /**
     * Uses the TimeZone bean, whose zoneId and zoneValue start at 0; it is separate from the
     * zoneId and zoneName fields below, and nothing keeps them in step.
     */
    private TimeZone zoneDic;
    @SerializedName(value = "zoneId")
    private Integer zoneId;
    @SerializedName(value = "zoneName")
    private String zoneName;
    /**
     * Starts at -1 instead of 0, and Gson runs the implicit no-arg constructor, so a parse missing
     * "ucuserid" leaves -1 in place.
     */
    private int ucuserid = -1;

    public String getAddress() {
        return address;
    }

    public int getAge() {
        return age;
    }

    public Long getBirthday() {
        return birthday;
    }

    public String getBrief() {
        return brief;
    }

    public String getComefrom() {
        return comefrom;
    }

    public String getComment() {
        return comment;
    }

    public String getCountry() {
        return country;
    }

    public Country getCountryDic() {
        return countryDic;
    }

    public String getCoverFile() {
        return coverFile;
    }

    public String getCoverScreenshot() {
        return coverScreenshot;
    }

    public Long getCreateTime() {
        return createTime;
    }

    public String getEmail() {
        return email;
    }

    public String getFirstname() {
        return firstname;
    }

    public String getFullName() {
        return fullName;
    }

    public String getHobby() {
        return hobby;
    }

    public Integer getIdentity() {
        return identity;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public int getIsBindedEmail() {
        return isBindedEmail;
    }

    /**
     * Boxes the int field, so the result is never null even though the return type allows null.
     */
    public Integer getIsPartner() {
        return isPartner;
    }

    public String getLanguage() {
        return language;
    }

    public Long getLastloginTime() {
        return lastloginTime;
    }

    public String getLastname() {
        return lastname;
    }

    public String getNickname() {
        return nickname;
    }

    public String getOriginalUrl() {
        return originalUrl;
    }

    public ExchangeUser getPartnerInfo() {
        return partnerInfo;
    }

    public String getPassword() {
        return password;
    }

    public String getPhone() {
        return phone;
    }

    public String getPostcode() {
        return postcode;
    }

    public String getProfile() {
        return profile;
    }

    public String getRoles() {
        return roles;
    }

    public Integer getSex() {
        return sex;
    }

    public int getState() {
        return state;
    }

    public int getUcuserid() {
        return ucuserid;
    }

    public Long getUpdateTime() {
        return updateTime;
    }

    /**
     * Returns null when the id was never sent or set, so check it before unboxing.
     */
    public Integer getUserId() {
        return userId;
    }

    public TimeZone getZoneDic() {
        return zoneDic;
    }

    public Integer getZoneId() {
        return zoneId;
    }

    public String getZoneName() {
        return zoneName;
    }

    public String getuCenter() {
        return uCenter;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setAge(int age) {
        this.age = age;
    }

    public void setBirthday(Long birthday) {
        this.birthday = birthday;
    }

    public void setBrief(String brief) {
        this.brief = brief;
    }

    public void setComefrom(String comefrom) {
        this.comefrom = comefrom;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public void setCountryDic(Country countryDic) {
        this.countryDic = countryDic;
    }

    public void setCoverFile(String coverFile) {
        this.coverFile = coverFile;
    }

    public void setCoverScreenshot(String coverScreenshot) {
        this.coverScreenshot = coverScreenshot;
    }

    /**
     * Takes a primitive long, so createTime cannot be reset to null through this setter even
     * though the field and getCreateTime are boxed.
     */
    public void setCreateTime(long time) {
        this.createTime = time;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setFirstname(String firstname) {
        this.firstname = firstname;
    }

    public void setFullName(String fullName) {
        this.fullName = fullName;
    }

    public void setHobby(String hobby) {
        this.hobby = hobby;
    }

    public void setIdentity(Integer identity) {
        this.identity = identity;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public void setIsBindedEmail(int isBindedEmail) {
        this.isBindedEmail = isBindedEmail;
    }

    /**
     * Unboxes the argument into the int field, so passing null throws NullPointerException.
     */
    public void setIsPartner(Integer partner) {
        this.isPartner = partner;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public void setLastloginTime(Long lastloginTime) {
        this.lastloginTime = lastloginTime;
    }

    public void setLastname(String lastname) {
        this.lastname = lastname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setOriginalUrl(String originalUrl) {
        this.originalUrl = originalUrl;
    }

    public void setPartnerInfo(ExchangeUser partnerInfo) {
        this.partnerInfo = partnerInfo;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setPostcode(String postcode) {
        this.postcode = postcode;
    }

    public void setProfile(String profile) {
        this.profile = profile;
    }

    public void setRoles(String roles) {
        this.roles = roles;
    }

    public void setSex(Integer sex) {
        this.sex = sex;
    }

    public void setState(int state) {
        this.state = state;
    }

    public void setUcuserid(int ucuserid) {
        this.ucuserid = ucuserid;
    }

    /**
     * Like setCreateTime, takes a primitive, so updateTime is null only on a fresh object or after
     * a parse without that key.
     */
    public void setUpdateTime(long time) {
        this.updateTime = time;
    }

    public void setUserId(Integer userId) {
        this.userId = userId;
    }

    public void setZoneDic(TimeZone zoneDic) {
        this.zoneDic = zoneDic;
    }

    public void setZoneId(Integer zoneId) {
        this.zoneId = zoneId;
    }

    public void setZoneName(String zoneName) {
        this.zoneName = zoneName;
    }

    public void setuCenter(String uCenter) {
        this.uCenter = uCenter;
    }
}
