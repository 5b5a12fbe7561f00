/*
 * Holds a user search result as Gson reads it: a count from "userCount" next to the "userList"
 * array of SearchUser entries.
 */
package com.sydarel.chinesebon.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class SearchUserList {

    /**
     * The count and the list are read separately, so nothing here keeps userCount equal to the
     * list's size, and a missing key leaves 0.
     */
    @SerializedName(value = "userCount")
    private int userCount;

    @SerializedName(value = "userList")
    private List<SearchUser> userList;

    public int getUserCount() {
        return userCount;
    }

    public List<SearchUser> getUserList() {
        return userList;
    }

    public void setUserCount(int userCount) {
        this.userCount = userCount;
    }

    public void setUserList(List<SearchUser> userList) {
        this.userList = userList;
    }
}
