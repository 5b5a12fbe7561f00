/*
 * Contact entry with an id, an avatar and a nickname; Gson reads the avatar from "imageUrl" and
 * the nickname from "nickname", while userId uses its own field name.
 */
package com.sydarel.chinesebon.bean;

import com.google.gson.annotations.SerializedName;

public class Contact {
    @SerializedName("imageUrl")
    private String avatar;
    private String userId;
    @SerializedName("nickname")
    private String nick;

    public Contact() {
    }

    /**
     * Arguments come in the order userId, avatar, nick, which differs from the order the fields
     * are declared in, so positional calls must follow this signature.
     */
    public Contact(String userId, String avatar, String nick) {
        this.userId = userId;
        this.avatar = avatar;
        this.nick = nick;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getNick() {
        return nick;
    }

    public String getUserId() {
        return userId;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setNick(String nick) {
        this.nick = nick;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    /**
     * Prints all three fields inside quotes; a null field shows as the text null between the
     * quotes.
     */
    @Override
    public String toString() {
        return "Contact{" +
                "avatar='" + avatar + '\'' +
                ", userId='" + userId + '\'' +
                ", nick='" + nick + '\'' +
                '}';
    }
}
