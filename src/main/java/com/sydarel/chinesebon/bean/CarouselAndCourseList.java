/*
 * Gson target for a response holding a carousel list and a nested list of course groups, mapped by
 * the @SerializedName keys rather than the field names.
 */
package com.sydarel.chinesebon.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class CarouselAndCourseList {

    @SerializedName("carousel")
    private List<Carousel> carouselList;

    /**
     * The JSON array of arrays becomes a list of lists, each inner list being one group of
     * HomeCourse items in array order.
     */
    @SerializedName("courseList")
    private List<List<HomeCourse>> homeCourseListList;

    public List<Carousel> getCarouselList() {
        return carouselList;
    }

    public List<List<HomeCourse>> getHomeCourseListList() {
        return homeCourseListList;
    }

    public void setCarouselList(List<Carousel> carouselList) {
        this.carouselList = carouselList;
    }

    public void setHomeCourseListList(List<List<HomeCourse>> homeCourseListList) {
        this.homeCourseListList = homeCourseListList;
    }
}
