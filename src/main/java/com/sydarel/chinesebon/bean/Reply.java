/*
 * Maps one reply through Gson. createTime, id and replyContext carry explicit key names, while
 * evaluationId, replyUserId and user have none, so under Gson's default naming they match keys
 * spelled exactly as the fields.
 */
package com.sydarel.chinesebon.bean;

import com.google.gson.annotations.SerializedName;

public class Reply {
    @SerializedName("createTime")
    private long createTime;
    private int evaluationId;
    @SerializedName("id")
    private int id;
    @SerializedName("replyContext")
    private String replyContext;
    private int replyUserId;
    /**
     * user holds a nested User object and is null when the JSON has no "user" key.
     */
    private User user;

    public long getCreateTime() {
        return this.createTime;
    }

    public int getEvaluationId() {
        return this.evaluationId;
    }

    public int getId() {
        return this.id;
    }

    public String getReplyContext() {
        return this.replyContext;
    }

    public int getReplyUserId() {
        return this.replyUserId;
    }

    public User getUser() {
        return this.user;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public void setEvaluationId(int evaluationId) {
        this.evaluationId = evaluationId;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setReplyContext(String replyContext) {
        this.replyContext = replyContext;
    }

    public void setReplyUserId(int replyUserId) {
        this.replyUserId = replyUserId;
    }

    public void setUser(User user) {
        this.user = user;
    }
}
