/*
 * Maps one partner search hit through Gson. Every field is annotated with the snake_case key it
 * reads, and the accessors keep those snake_case names.
 */
package com.sydarel.chinesebon.bean;

import com.google.gson.annotations.SerializedName;

public class SearchPartner {
    @SerializedName("course_id")
    private int course_id;
    @SerializedName("course_name")
    private String course_name;
    @SerializedName("img_url")
    private String img_url;
    @SerializedName("language")
    private String language;
    /**
     * product_id is an int here, so a JSON value above Integer.MAX_VALUE fails to parse, whereas
     * SearchLive holds the same key in a long.
     */
    @SerializedName("product_id")
    private int product_id;

    public int getCourse_id() {
        return this.course_id;
    }

    public String getCourse_name() {
        return this.course_name;
    }

    public String getImg_url() {
        return this.img_url;
    }

    public String getLanguage() {
        return this.language;
    }

    public int getProduct_id() {
        return this.product_id;
    }

    public void setCourse_id(int course_id) {
        this.course_id = course_id;
    }

    public void setCourse_name(String course_name) {
        this.course_name = course_name;
    }

    public void setImg_url(String img_url) {
        this.img_url = img_url;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public void setProduct_id(int product_id) {
        this.product_id = product_id;
    }
}
