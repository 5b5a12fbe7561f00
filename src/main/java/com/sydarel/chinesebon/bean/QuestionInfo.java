/*
 * Maps one question and its list of Choice objects from JSON through Gson, annotating each field
 * with its key.
 */
package com.sydarel.chinesebon.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class QuestionInfo {
    /**
     * choices has no initializer, so it stays null when the JSON has no "choices" key; check for
     * null before iterating.
     */
    @SerializedName("choices")
    private List<Choice> choices;
    /**
     * hasChildren and isFirst are int flags, not booleans. Gson reads JSON numbers into them, but
     * a JSON true or false for these keys fails to parse into an int.
     */
    @SerializedName("hasChildren")
    private int hasChildren;
    @SerializedName("isFirst")
    private int isFirst;
    @SerializedName("level")
    private int level;
    @SerializedName("orderId")
    private int orderId;
    @SerializedName("questionId")
    private int questionId;
    @SerializedName("title")
    private String title;
    @SerializedName("type")
    private int type;

    public List<Choice> getChoices() {
        return this.choices;
    }

    public int getHasChildren() {
        return this.hasChildren;
    }

    public int getIsFirst() {
        return this.isFirst;
    }

    public int getLevel() {
        return this.level;
    }

    public int getOrderId() {
        return this.orderId;
    }

    public int getQuestionId() {
        return this.questionId;
    }

    public String getTitle() {
        return this.title;
    }

    public int getType() {
        return this.type;
    }

    public void setChoices(List<Choice> choices) {
        this.choices = choices;
    }

    public void setHasChildren(int hasChildren) {
        this.hasChildren = hasChildren;
    }

    public void setIsFirst(int isFirst) {
        this.isFirst = isFirst;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public void setOrderId(int orderId) {
        this.orderId = orderId;
    }

    public void setQuestionId(int questionId) {
        this.questionId = questionId;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setType(int type) {
        this.type = type;
    }
}
