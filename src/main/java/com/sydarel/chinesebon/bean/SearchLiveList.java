/*
 * Maps the "liveList" key into a field named videoList, which the getLiveList and setLiveList
 * accessors expose.
 */
package com.sydarel.chinesebon.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class SearchLiveList {
    @SerializedName("liveList")
    private List<SearchLive> videoList;

    public List<SearchLive> getLiveList() {
        return this.videoList;
    }

    public void setLiveList(List<SearchLive> videoList) {
        this.videoList = videoList;
    }
}
