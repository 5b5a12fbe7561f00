/*
 * Maps a response with two arrays through Gson. The "carousel" key fills carouselList and the
 * "recommend" key fills recommendList, and each list stays null when its key is absent.
 */
package com.sydarel.chinesebon.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class RecommendAndCarousel {
    @SerializedName("carousel")
    private List<Carousel> carouselList;
    @SerializedName("recommend")
    private List<Recommend> recommendList;

    public List<Carousel> getCarouselList() {
        return this.carouselList;
    }

    public List<Recommend> getRecommendList() {
        return this.recommendList;
    }

    public void setCarouselList(List<Carousel> carouselList) {
        this.carouselList = carouselList;
    }

    public void setRecommendList(List<Recommend> recommendList) {
        this.recommendList = recommendList;
    }
}
