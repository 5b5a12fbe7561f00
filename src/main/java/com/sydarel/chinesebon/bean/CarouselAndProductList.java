/*
 * Gson target pairing the "carousel" list with a flat "productList" of NewHomeCourseBean entries;
 * either list stays null when its key is missing from the JSON.
 */
package com.sydarel.chinesebon.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class CarouselAndProductList {
    @SerializedName("carousel")
    private List<Carousel> carouselList;

    /**
     * Unlike the course list in CarouselAndCourseList, products arrive here as one flat array.
     */
    @SerializedName("productList")
    private List<NewHomeCourseBean> productList;

    public List<Carousel> getCarouselList() {
        return carouselList;
    }

    public List<NewHomeCourseBean> getProductList() {
        return productList;
    }

    public void setCarouselList(List<Carousel> carouselList) {
        this.carouselList = carouselList;
    }

    public void setProductList(List<NewHomeCourseBean> productList) {
        this.productList = productList;
    }
}
