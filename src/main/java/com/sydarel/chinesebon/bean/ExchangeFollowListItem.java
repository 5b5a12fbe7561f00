/*
 * Holds an image URL, a nickname and an int uid, each mapped by Gson from the JSON key of the same
 * name, with plain getters and setters.
 */
package com.sydarel.chinesebon.bean;

import com.google.gson.annotations.SerializedName;

public class ExchangeFollowListItem {

    @SerializedName(value = "imgUrl")
    private String imgUrl;
    @SerializedName(value = "nickname")
    private String nickname;
    /**
     * A primitive int, so it is 0 when uid is absent.
     */
    @SerializedName(value = "uid")
    private int uid;

    public String getImgUrl() {
        return imgUrl;
    }

    public String getNickname() {
        return nickname;
    }

    public int getUid() {
        return uid;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setUid(int uid) {
        this.uid = uid;
    }

}
