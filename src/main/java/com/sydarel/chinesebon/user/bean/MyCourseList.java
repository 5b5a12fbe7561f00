/*
 * Splits the user's courses into a current and a past list, each read by Gson from the JSON key of
 * the same name.
 */
package com.sydarel.chinesebon.user.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class MyCourseList {

    /**
     * Either list is null when its key is missing from the JSON, not empty.
     */
    @SerializedName("currentCourseList")
    private List<MyCourse> currentCourseList;
    @SerializedName("pastCourseList")
    private List<MyCourse> pastCourseList;

    public List<MyCourse> getCurrentCourseList() {
        return currentCourseList;
    }

    public void setCurrentCourseList(List<MyCourse> currentCourseList) {
        this.currentCourseList = currentCourseList;
    }

    public List<MyCourse> getPastCourseList() {
        return pastCourseList;
    }

    public void setPastCourseList(List<MyCourse> pastCourseList) {
        this.pastCourseList = pastCourseList;
    }

}
