/*
 * Holds one course category read through Gson, with snake_case JSON keys that match the field
 * names exactly, and plain accessors with no validation.
 */
package com.sydarel.chinesebon.bean;

import com.google.gson.annotations.SerializedName;

public class CourseCategory {
    @SerializedName(value = "category_locale")
    private String category_locale;
    @SerializedName(value = "category_name")
    private String category_name;
    /**
     * The int fields id, level, parent_category_id and type read 0 when their key is absent, so a
     * stored 0 cannot be told apart from a missing value.
     */
    @SerializedName(value = "id")
    private int id;
    @SerializedName(value = "level")
    private int level;
    @SerializedName(value = "parent_category_id")
    private int parent_category_id;
    @SerializedName(value = "type")
    private int type;

    public String getCategory_locale() {
        return category_locale;
    }

    public String getCategory_name() {
        return category_name;
    }

    public int getId() {
        return id;
    }

    public int getLevel() {
        return level;
    }

    /**
     * The getter and setter keep the field's underscore name, unlike the camelCase accessors
     * elsewhere.
     */
    public int getParent_category_id() {
        return parent_category_id;
    }

    public int getType() {
        return type;
    }

    public void setCategory_locale(String category_locale) {
        this.category_locale = category_locale;
    }

    public void setCategory_name(String category_name) {
        this.category_name = category_name;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public void setParent_category_id(int parent_category_id) {
        this.parent_category_id = parent_category_id;
    }

    public void setType(int type) {
        this.type = type;
    }
}
