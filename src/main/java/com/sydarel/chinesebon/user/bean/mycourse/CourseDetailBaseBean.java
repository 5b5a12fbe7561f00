/*
 * Holds the list of course detail entries read from the JSON key myCourseInfoList; the getter
 * hands back the stored list itself, so changes made through it alter this bean.
 */
package com.sydarel.chinesebon.user.bean.mycourse;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class CourseDetailBaseBean implements Serializable {

    @SerializedName("myCourseInfoList")
    private List<MyCourseDetailBean> myCourseInfoList;

    public List<MyCourseDetailBean> getMyCourseInfoList() {
        return myCourseInfoList;
    }

    public void setMyCourseInfoList(List<MyCourseDetailBean> myCourseInfoList) {
        this.myCourseInfoList = myCourseInfoList;
    }
}
