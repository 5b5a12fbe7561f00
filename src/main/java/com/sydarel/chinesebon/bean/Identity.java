/*
 * Holds an audit record that links a user id, an item id and a teacher id, with an integer
 * auditState whose values are not interpreted here.
 */
package com.sydarel.chinesebon.bean;

import com.google.gson.annotations.SerializedName;

public class Identity {

    @SerializedName("auditState")
    private int auditState;

    @SerializedName("itemId")
    private int itemId;

    private int teacherid;

    @SerializedName("userId")
    private int userId;

    public int getAuditState() {
        return auditState;
    }

    public int getItemId() {
        return itemId;
    }

    public int getTeacherid() {
        return teacherid;
    }

    public int getUserId() {
        return userId;
    }

    public void setAuditState(int auditState) {
        this.auditState = auditState;
    }

    public void setItemId(int itemId) {
        this.itemId = itemId;
    }

    public void setTeacherid(int teacherid) {
        this.teacherid = teacherid;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }
}
