/*
 * Maps one teacher search hit through Gson. The snake_case keys image_url, teacher_id and user_id
 * become camelCase fields, while the other keys keep their names.
 */
package com.sydarel.chinesebon.bean;

import com.google.gson.annotations.SerializedName;

public class SearchTeacher {
    @SerializedName("brief")
    private String brief;
    /**
     * brief and comment are independent Strings, each null when its key is absent.
     */
    @SerializedName("comment")
    private String comment;
    @SerializedName("fullname")
    private String fullname;
    @SerializedName("image_url")
    private String imageUrl;
    @SerializedName("language")
    private String language;
    /**
     * teacherId and userId are separate ints from separate keys; both read 0 when their key is
     * missing, so a 0 does not prove a real id.
     */
    @SerializedName("teacher_id")
    private int teacherId;
    @SerializedName("user_id")
    private int userId;

    public String getBrief() {
        return this.brief;
    }

    public String getComment() {
        return this.comment;
    }

    public String getFullname() {
        return this.fullname;
    }

    public String getImageUrl() {
        return this.imageUrl;
    }

    public String getLanguage() {
        return this.language;
    }

    public int getTeacherId() {
        return this.teacherId;
    }

    public int getUserId() {
        return this.userId;
    }

    public void setBrief(String brief) {
        this.brief = brief;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public void setFullname(String fullname) {
        this.fullname = fullname;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public void setTeacherId(int teacherId) {
        this.teacherId = teacherId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }
}
