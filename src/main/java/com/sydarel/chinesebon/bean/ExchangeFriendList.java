/*
 * Holds a total friendNum with a list of ExchangeFriendListItem entries, each mapped by Gson from
 * its JSON key.
 */
package com.sydarel.chinesebon.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ExchangeFriendList {

    @SerializedName(value = "friendNum")
    private Integer friendNum;
    @SerializedName(value = "list")
    private List<ExchangeFriendListItem> list;

    public Integer getFriendNum() {
        return friendNum;
    }

    /**
     * Returns the stored list, or null when the list key was absent.
     */
    public List<ExchangeFriendListItem> getList() {
        return list;
    }

    public void setFriendNum(Integer friendNum) {
        this.friendNum = friendNum;
    }


    public void setList(List<ExchangeFriendListItem> list) {
        this.list = list;
    }
}
