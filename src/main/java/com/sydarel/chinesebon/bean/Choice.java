/*
 * Gson data holder for one choice record, with each field tied to its JSON key through
 * @SerializedName and a plain getter and setter per field.
 */
package com.sydarel.chinesebon.bean;

import com.google.gson.annotations.SerializedName;

public class Choice {

    /**
     * categories is a single String, not a list, so several values would arrive as one piece of
     * text, and it is left unparsed here.
     */
    @SerializedName("categories")
    private String categories;
    @SerializedName("choiceId")
    private int choiceId;
    @SerializedName("content")
    private String content;
    /**
     * nextNode, nextQuestionId, orderId, questionId, choiceId and type are ints that read as 0
     * when the JSON omits them, which looks the same as an explicit 0.
     */
    @SerializedName("nextNode")
    private int nextNode;
    @SerializedName("nextQuestionId")
    private int nextQuestionId;
    @SerializedName("orderId")
    private int orderId;
    @SerializedName("questionId")
    private int questionId;
    @SerializedName("type")
    private int type;

    public String getCategories() {
        return categories;
    }

    public int getChoiceId() {
        return choiceId;
    }

    public String getContent() {
        return content;
    }

    public int getNextNode() {
        return nextNode;
    }

    public int getNextQuestionId() {
        return nextQuestionId;
    }

    public int getOrderId() {
        return orderId;
    }

    public int getQuestionId() {
        return questionId;
    }

    public int getType() {
        return type;
    }

    public void setCategories(String categories) {
        this.categories = categories;
    }

    public void setChoiceId(int choiceId) {
        this.choiceId = choiceId;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setNextNode(int nextNode) {
        this.nextNode = nextNode;
    }

    public void setNextQuestionId(int nextQuestionId) {
        this.nextQuestionId = nextQuestionId;
    }

    public void setOrderId(int orderId) {
        this.orderId = orderId;
    }

    public void setQuestionId(int questionId) {
        this.questionId = questionId;
    }

    public void setType(int type) {
        this.type = type;
    }
}
