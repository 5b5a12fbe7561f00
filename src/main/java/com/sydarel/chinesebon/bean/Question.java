/*
 * Holds one question row as nine plain fields with getters and setters and no logic. Unlike
 * QuestionInfo, it carries no Gson annotations of its own.
 */
package com.sydarel.chinesebon.bean;

public class Question {
    /**
     * categories is a single String, not a list, and this class does no splitting of it.
     */
    private String categories;
    /**
     * Every int field, including choiceId, nextNode and nextQuestionId, reads 0 until its setter
     * runs, so 0 cannot be told apart from a value never set.
     */
    private int choiceId;
    private String content;
    private int naireId;
    private int nextNode;
    private int nextQuestionId;
    private int orderId;
    private int questionId;
    private int type;

    public String getCategories() {
        return this.categories;
    }

    public int getChoiceId() {
        return this.choiceId;
    }

    public String getContent() {
        return this.content;
    }

    public int getNaireId() {
        return this.naireId;
    }

    public int getNextNode() {
        return this.nextNode;
    }

    public int getNextQuestionId() {
        return this.nextQuestionId;
    }

    public int getOrderId() {
        return this.orderId;
    }

    public int getQuestionId() {
        return this.questionId;
    }

    public int getType() {
        return this.type;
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

    public void setNaireId(int naireId) {
        this.naireId = naireId;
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
