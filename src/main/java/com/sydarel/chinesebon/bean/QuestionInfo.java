package com.sydarel.chinesebon.bean;

import com.google.gson.a.c;

import java.util.List;

/**
 * hasChildren and isFirst are ints, not booleans, so callers test their numbers. level and orderId
 * are likewise stored without range checks.
 */
public class QuestionInfo {
    /**
     * choices stays null until set, so check for null before iterating. A missing list and an
     * empty one are different states.
     */
    @c(a = "choices")
    private List<Choice> choices;
    @c(a = "hasChildren")
    private int hasChildren;
    @c(a = "isFirst")
    private int isFirst;
    @c(a = "level")
    private int level;
    @c(a = "orderId")
    private int orderId;
    @c(a = "questionId")
    private int questionId;
    @c(a = "title")
    private String title;
    @c(a = "type")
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
