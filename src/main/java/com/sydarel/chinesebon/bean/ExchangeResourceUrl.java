/*
 * Carries the cover, resourceId, type and url of a resource, the same four fields that
 * ExchangeResource has, through plain getters and setters.
 */
package com.sydarel.chinesebon.bean;

import com.google.gson.annotations.SerializedName;

public class ExchangeResourceUrl {

    @SerializedName("cover")
    private String cover;

    private Integer resourceId;

    private Integer type;

    @SerializedName("url")
    private String url;


    public String getCover() {
        return cover;
    }

    public Integer getResourceId() {
        return resourceId;
    }

    public Integer getType() {
        return type;
    }

    public String getUrl() {
        return url;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public void setResourceId(Integer resourceId) {
        this.resourceId = resourceId;
    }

    public void setType(Integer type) {
        this.type = type;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
