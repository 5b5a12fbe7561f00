/*
 * Pairs a list of course categories with a list of partner categories, each filled from its named
 * JSON key through Gson annotations and exposed by plain getters and setters.
 */
package com.sydarel.chinesebon.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class CourseAndPartnersList {

    @SerializedName(value = "courseCategoryList")
    private List<CourseCategory> courseCategoryList;
    @SerializedName(value = "partnersCategoryList")
    private List<PartnersCategory> partnersCategoryList;

    /**
     * Returns null, not an empty list, when the key was absent.
     */
    public List<CourseCategory> getCourseCategoryList() {
        return courseCategoryList;
    }

    public List<PartnersCategory> getPartnersCategoryList() {
        return partnersCategoryList;
    }

    public void setCourseCategoryList(List<CourseCategory> courseCategoryList) {
        this.courseCategoryList = courseCategoryList;
    }

    public void setPartnersCategoryList(List<PartnersCategory> partnersCategoryList) {
        this.partnersCategoryList = partnersCategoryList;
    }


}
