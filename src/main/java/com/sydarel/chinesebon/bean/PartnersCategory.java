/*
 * Maps one category record from JSON through Gson, with each field annotated by the snake_case key
 * it reads.
 */
package com.sydarel.chinesebon.bean;

import com.google.gson.annotations.SerializedName;

public class PartnersCategory {
    /**
     * The annotation values match the field names, so renaming a field in Java leaves the JSON key
     * it reads unchanged.
     */
    @SerializedName("category_locale")
    private String category_locale;
    @SerializedName("category_name")
    private String category_name;
    /**
     * id, level and parent_category_id are all Strings, so they compare with equals rather than
     * numerically; for instance "2" and "02" count as different values.
     */
    @SerializedName("id")
    private String id;
    @SerializedName("level")
    private String level;
    @SerializedName("parent_category_id")
    private String parent_category_id;
    @SerializedName("type")
    private String type;

    public String getCategory_locale() {
        return this.category_locale;
    }

    public String getCategory_name() {
        return this.category_name;
    }

    public String getId() {
        return this.id;
    }

    public String getLevel() {
        return this.level;
    }

    public String getParent_category_id() {
        return this.parent_category_id;
    }

    public String getType() {
        return this.type;
    }

    public void setCategory_locale(String category_locale) {
        this.category_locale = category_locale;
    }

    public void setCategory_name(String category_name) {
        this.category_name = category_name;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setLevel(String level) {
        this.level = level;
    }

    public void setParent_category_id(String parent_category_id) {
        this.parent_category_id = parent_category_id;
    }

    public void setType(String type) {
        this.type = type;
    }
}
