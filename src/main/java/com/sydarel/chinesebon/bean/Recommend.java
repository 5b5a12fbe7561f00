/*
 * Maps one recommendation group from JSON through Gson: a category name in two forms, an id, and
 * its list of RecommendCourse items.
 */
package com.sydarel.chinesebon.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Recommend {
    @SerializedName("categoryName")
    private String categoryName;
    @SerializedName("categoryNameEn")
    private String categoryNameEn;
    @SerializedName("id")
    private int id;
    /**
     * The JSON key "list" fills recommendCourseList; changing the annotation value would leave the
     * field null for responses that use "list".
     */
    @SerializedName("list")
    private List<RecommendCourse> recommendCourseList;

    public String getCategoryName() {
        return this.categoryName;
    }

    public String getCategoryNameEn() {
        return this.categoryNameEn;
    }

    public int getId() {
        return this.id;
    }

    public List<RecommendCourse> getRecommendCourseList() {
        return this.recommendCourseList;
    }

    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }

    public void setCategoryNameEn(String categoryNameEn) {
        this.categoryNameEn = categoryNameEn;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setRecommendCourseList(List<RecommendCourse> recommendCourseList) {
        this.recommendCourseList = recommendCourseList;
    }
}
