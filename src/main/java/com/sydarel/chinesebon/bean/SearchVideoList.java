/*
 * Gson binds the "videoList" JSON array to a list of SearchVideo items, which stays null when the
 * key was absent.
 */
package com.sydarel.chinesebon.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class SearchVideoList {

    @SerializedName(value = "videoList")
    private List<SearchVideo> videoList;

    public List<SearchVideo> getVideoList() {
        return videoList;
    }

    public void setVideoList(List<SearchVideo> videoList) {
        this.videoList = videoList;
    }
}
