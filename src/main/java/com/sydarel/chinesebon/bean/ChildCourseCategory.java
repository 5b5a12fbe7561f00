/*
 * Gson data holder for one category record, each field bound by @SerializedName to a JSON key of
 * the same name, so renaming a Java field keeps the mapping intact.
 */
package com.sydarel.chinesebon.bean;

import com.google.gson.annotations.SerializedName;

public class ChildCourseCategory {

    /**
     * categoryName and categoryNameEn are two separate text fields; nothing here picks between
     * them by categoryLocale, so that choice is left to the caller.
     */
    @SerializedName("categoryLocale")
    private String categoryLocale;
    @SerializedName("categoryName")
    private String categoryName;
    @SerializedName("categoryNameEn")
    private String categoryNameEn;
    /**
     * The five int fields (id, isOpen, level, parentCategoryId, type) stay 0 when their key is
     * absent, so a 0 read from them cannot be told apart from a missing value.
     */
    @SerializedName("id")
    private int id;
    @SerializedName("isOpen")
    private int isOpen;
    @SerializedName("level")
    private int level;
    @SerializedName("parentCategoryId")
    private int parentCategoryId;
    @SerializedName("type")
    private int type;

    public String getCategoryLocale() {
        return categoryLocale;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public String getCategoryNameEn() {
        return categoryNameEn;
    }

    public int getId() {
        return id;
    }

    public int getIsOpen() {
        return isOpen;
    }

    public int getLevel() {
        return level;
    }

    public int getParentCategoryId() {
        return parentCategoryId;
    }

    public int getType() {
        return type;
    }

    public void setCategoryLocale(String categoryLocale) {
        this.categoryLocale = categoryLocale;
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

    public void setIsOpen(int isOpen) {
        this.isOpen = isOpen;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public void setParentCategoryId(int parentCategoryId) {
        this.parentCategoryId = parentCategoryId;
    }

    public void setType(int type) {
        this.type = type;
    }
}
