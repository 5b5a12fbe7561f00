/*
 * Stores one resource entry with no JSON annotations, so under Gson's default naming each field
 * reads the JSON key that matches its name exactly. Getters and setters only copy values; nothing
 * checks type codes or URLs.
 */
package com.sydarel.chinesebon.bean;

/**
 * A non-empty list of these is one of the conditions that both ExchangeUser.isCanPartner and
 * ExchangeUser.isFull require.
 */
public class ExchangeResource {

    private String cover;

    private Integer isDelete;

    private Integer resourceId;

    private Integer resourceType;

    private Integer type;

    /**
     * uid is a Long while the other ids are Integer, so it can hold values beyond the int range.
     * Every boxed field here stays null when its key is absent.
     */
    private Long uid;

    private String url;


    public String getCover() {
        return cover;
    }

    public Integer getIsDelete() {
        return isDelete;
    }

    public Integer getResourceId() {
        return resourceId;
    }

    public Integer getResourceType() {
        return resourceType;
    }

    public Integer getType() {
        return type;
    }

    public Long getUid() {
        return uid;
    }

    public String getUrl() {
        return url;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public void setIsDelete(Integer isDelete) {
        this.isDelete = isDelete;
    }

    public void setResourceId(Integer resourceId) {
        this.resourceId = resourceId;
    }

    public void setResourceType(Integer resourceType) {
        this.resourceType = resourceType;
    }

    public void setType(Integer type) {
        this.type = type;
    }

    public void setUid(Long uid) {
        this.uid = uid;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
