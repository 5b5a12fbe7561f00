/*
 * Groups the three count objects that Gson builds from nested JSON objects under the keys
 * liveCount, oneCount and videoCount.
 */
package com.sydarel.chinesebon.user.courses.bean;

import com.google.gson.annotations.SerializedName;

public class MyCourseTypeList {

    /**
     * Each nested field is null when its key is missing or null in the JSON, so callers must check
     * before reading counts through it.
     */
    @SerializedName("liveCount")
    private LiveCount liveCount;
    @SerializedName("oneCount")
    private OneCount oneCount;
    @SerializedName("videoCount")
    private VideoCount videoCount;

    public LiveCount getLiveCount() {
        return liveCount;
    }

    public OneCount getOneCount() {
        return oneCount;
    }

    public VideoCount getVideoCount() {
        return videoCount;
    }

    public void setLiveCount(LiveCount liveCount) {
        this.liveCount = liveCount;
    }

    public void setOneCount(OneCount oneCount) {
        this.oneCount = oneCount;
    }

    public void setVideoCount(VideoCount videoCount) {
        this.videoCount = videoCount;
    }
}
