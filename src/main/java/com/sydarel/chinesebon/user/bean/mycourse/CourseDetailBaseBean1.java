/*
 * Carries two parts of one response: a list of OrderExe entries read from key endOrderExe and a
 * single MyCourseDetailBean read from key selfOrderExe.
 */
package com.sydarel.chinesebon.user.bean.mycourse;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class CourseDetailBaseBean1 implements Serializable {

    /**
     * Gson matches on the annotation value rather than the field name, so renaming the field is
     * harmless but changing the value leaves it unfilled.
     */
    @SerializedName("endOrderExe")
    private List<OrderExe> myCourseInfoList;
    @SerializedName("selfOrderExe")
    private MyCourseDetailBean myCourseDetailBean;

    public MyCourseDetailBean getMyCourseDetailBean() {
        return myCourseDetailBean;
    }

    public List<OrderExe> getMyCourseInfoList() {
        return myCourseInfoList;
    }


    public void setMyCourseDetailBean(MyCourseDetailBean myCourseDetailBean) {
        this.myCourseDetailBean = myCourseDetailBean;
    }

    public void setMyCourseInfoList(List<OrderExe> myCourseInfoList) {
        this.myCourseInfoList = myCourseInfoList;
    }
}
