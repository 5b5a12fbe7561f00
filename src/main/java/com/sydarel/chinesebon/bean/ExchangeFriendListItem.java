/*
 * Holds a country id, a country name and a friendNum count, each mapped by Gson from the JSON key
 * of the same name, with plain getters and setters.
 */
package com.sydarel.chinesebon.bean;

import com.google.gson.annotations.SerializedName;

public class ExchangeFriendListItem {

    /**
     * Both Integer fields are null when their key is absent, so unbox them with care.
     */
    @SerializedName(value = "countryId")
    private Integer countryId;
    @SerializedName(value = "countryName")
    private String countryName;
    @SerializedName(value = "friendNum")
    private Integer friendNum;

    public Integer getCountryId() {
        return countryId;
    }

    public String getCountryName() {
        return countryName;
    }

    public Integer getFriendNum() {
        return friendNum;
    }

    public void setCountryId(Integer countryId) {
        this.countryId = countryId;
    }

    public void setCountryName(String countryName) {
        this.countryName = countryName;
    }

    public void setFriendNum(Integer friendNum) {
        this.friendNum = friendNum;
    }
}
