/*
 * Models a teacher profile as Gson reads it from JSON, with every field tied to an explicit key
 * through @SerializedName. Nested objects come in as CountryDic (twice), TimeZoneInfo, and lists
 * of Experience, Identity and Product, so one parse fills the whole tree. Accessors add no logic:
 * setters overwrite the field, and getters return the stored reference itself, so a caller holding
 * a returned list works on the same instance this object keeps.
 */
package com.sydarel.chinesebon.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class TeacherInfo {
    /**
     * Boxed Integer, unlike the other numbers here, so an absent "age" stays null, and unboxing it
     * without a check throws NullPointerException.
     */
    @SerializedName(value = "age")
    private Integer age;

    /**
     * A primitive long, so a missing "birthday" reads as 0; no unit conversion is applied in this
     * class.
     */
    @SerializedName(value = "birthday")
    private long birthday;

    @SerializedName(value = "brief")
    private String brief;

    @SerializedName(value = "country")
    private String country;

    /**
     * countryDic and hsCountryDic share the CountryDic type but come from separate keys, so either
     * can be null while the other is set.
     */
    @SerializedName(value = "countryDic")
    private CountryDic countryDic;

    @SerializedName(value = "coverFile")
    private String coverFile;

    @SerializedName(value = "coverScreenshot")
    private String coverScreenshot;

    @SerializedName(value = "eduPic")
    private String eduPic;

    /**
     * Each list field stays null, not empty, when its key is absent, so loops over
     * getExperienceList, getIdentityAuditList or getProductList need a null check first.
     */
    @SerializedName(value = "experienceList")
    private List<Experience> experienceList;

    /**
     * Like flag, the int fields highDegr, isBelongs, seniority, sex, teacherId and userId read 0
     * when missing, and this class gives no meaning to their values.
     */
    @SerializedName(value = "flag")
    private int flag;

    @SerializedName(value = "fullname")
    private String fullname;

    @SerializedName(value = "highDegr")
    private int highDegr;

    @SerializedName(value = "hsCountryDic")
    private CountryDic hsCountryDic;

    @SerializedName(value = "idCardNo")
    private String idCardNo;

    @SerializedName(value = "idCardPicture")
    private String idCardPicture;

    @SerializedName(value = "identityAuditList")
    private List<Identity> identityAuditList;

    /**
     * The JSON key "image_url" differs from the camel-case field name; the annotation pins the
     * key, so renaming the Java field keeps the mapping.
     */
    @SerializedName(value = "image_url")
    private String imageUrl;

    @SerializedName(value = "isBelongs")
    private int isBelongs;

    @SerializedName(value = "language")
    private String language;

    @SerializedName(value = "nickname")
    private String nickname;

    @SerializedName(value = "phone")
    private String phone;

    @SerializedName(value = "productList")
    private List<Product> productList;

    @SerializedName(value = "roles")
    private String roles;

    @SerializedName(value = "seniority")
    private int seniority;

    @SerializedName(value = "sex")
    private int sex;

    @SerializedName(value = "teachPic")
    private String teachPic;

    @SerializedName(value = "teacherId")
    private int teacherId;

    /**
     * Nested zone object from "timeZone", held apart from the top-level zoneEnName and zoneName
     * strings; nothing here keeps the two in step.
     */
    @SerializedName(value = "timeZone")
    private TimeZoneInfo timeZone;

    /**
     * The annotation value must match the key as sent, "tyoe", and getTyoe and setTyoe follow the
     * same spelling.
     */
    @SerializedName(value = "tyoe")
    private int tyoe;

    /**
     * Held as a String here, whereas User keeps a field of the same name as an int with a -1
     * default.
     */
    @SerializedName(value = "ucuserid")
    private String ucuserid;

    @SerializedName(value = "userId")
    private int userId;

    @SerializedName(value = "valueLevel")
    private String valueLevel;

    @SerializedName(value = "zoneEnName")
    private String zoneEnName;

    @SerializedName(value = "zoneName")
    private String zoneName;

    public Integer getAge() {
        return age;
    }

    public long getBirthday() {
        return birthday;
    }

    public String getBrief() {
        return brief;
    }

    public String getCountry() {
        return country;
    }

    public CountryDic getCountryDic() {
        return countryDic;
    }

    public String getCoverFile() {
        return coverFile;
    }

    public String getCoverScreenshot() {
        return coverScreenshot;
    }

    public String getEduPic() {
        return eduPic;
    }

    public List<Experience> getExperienceList() {
        return experienceList;
    }

    public int getFlag() {
        return flag;
    }

    public String getFullname() {
        return fullname;
    }

    public int getHighDegr() {
        return highDegr;
    }

    public CountryDic getHsCountryDic() {
        return hsCountryDic;
    }

    public String getIdCardNo() {
        return idCardNo;
    }

    public String getIdCardPicture() {
        return idCardPicture;
    }

    public List<Identity> getIdentityAuditList() {
        return identityAuditList;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public int getIsBelongs() {
        return isBelongs;
    }

    public String getLanguage() {
        return language;
    }

    public String getNickname() {
        return nickname;
    }

    public String getPhone() {
        return phone;
    }

    public List<Product> getProductList() {
        return productList;
    }

    public String getRoles() {
        return roles;
    }

    public int getSeniority() {
        return seniority;
    }

    public int getSex() {
        return sex;
    }

    public String getTeachPic() {
        return teachPic;
    }

    public int getTeacherId() {
        return teacherId;
    }

    public TimeZoneInfo getTimeZone() {
        return timeZone;
    }

    public int getTyoe() {
        return tyoe;
    }

    public String getUcuserid() {
        return ucuserid;
    }

    public int getUserId() {
        return userId;
    }

    public String getValueLevel() {
        return valueLevel;
    }

    public String getZoneEnName() {
        return zoneEnName;
    }

    public String getZoneName() {
        return zoneName;
    }

    /**
     * Accepts null, which getAge then returns unchanged.
     */
    public void setAge(Integer age) {
        this.age = age;
    }

    public void setBirthday(long birthday) {
        this.birthday = birthday;
    }

    public void setBrief(String brief) {
        this.brief = brief;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public void setCountryDic(CountryDic countryDic) {
        this.countryDic = countryDic;
    }

    public void setCoverFile(String coverFile) {
        this.coverFile = coverFile;
    }

    public void setCoverScreenshot(String coverScreenshot) {
        this.coverScreenshot = coverScreenshot;
    }

    public void setEduPic(String eduPic) {
        this.eduPic = eduPic;
    }

    public void setExperienceList(List<Experience> experienceList) {
        this.experienceList = experienceList;
    }

    public void setFlag(int flag) {
        this.flag = flag;
    }

    public void setFullname(String fullname) {
        this.fullname = fullname;
    }

    public void setHighDegr(int highDegr) {
        this.highDegr = highDegr;
    }

    public void setHsCountryDic(CountryDic hsCountryDic) {
        this.hsCountryDic = hsCountryDic;
    }

    public void setIdCardNo(String idCardNo) {
        this.idCardNo = idCardNo;
    }

    public void setIdCardPicture(String idCardPicture) {
        this.idCardPicture = idCardPicture;
    }

    public void setIdentityAuditList(List<Identity> identityAuditList) {
        this.identityAuditList = identityAuditList;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setIsBelongs(int isBelongs) {
        this.isBelongs = isBelongs;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setProductList(List<Product> productList) {
        this.productList = productList;
    }

    public void setRoles(String roles) {
        this.roles = roles;
    }

    public void setSeniority(int seniority) {
        this.seniority = seniority;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    public void setTeachPic(String teachPic) {
        this.teachPic = teachPic;
    }

    public void setTeacherId(int teacherId) {
        this.teacherId = teacherId;
    }

    public void setTimeZone(TimeZoneInfo timeZone) {
        this.timeZone = timeZone;
    }

    public void setTyoe(int tyoe) {
        this.tyoe = tyoe;
    }

    public void setUcuserid(String ucuserid) {
        this.ucuserid = ucuserid;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public void setValueLevel(String valueLevel) {
        this.valueLevel = valueLevel;
    }

    public void setZoneEnName(String zoneEnName) {
        this.zoneEnName = zoneEnName;
    }

    public void setZoneName(String zoneName) {
        this.zoneName = zoneName;
    }
}
