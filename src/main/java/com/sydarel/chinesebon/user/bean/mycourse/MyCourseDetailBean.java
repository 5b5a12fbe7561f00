/*
 * Describes one course entry as mutable state. It holds ids tying it to a class, course, order,
 * product, provider, exercise and time slot, start and end times as strings, teacher data, a score
 * and status codes, and two nested lists of video URLs and evaluations. Every getter and setter
 * reads or writes its field directly, with no checks or conversion, so any range or format rule on
 * these values has to be kept by whoever fills or reads the bean. Instances appear both in
 * CourseDetailBaseBean's list and as CourseDetailBaseBean1's single selfOrderExe entry.
 */
package com.sydarel.chinesebon.user.bean.mycourse;

import com.sydarel.chinesebon.user.bean.UrlBean;

import java.io.Serializable;
import java.util.List;

public class MyCourseDetailBean implements Serializable {

    private int classId;
    /**
     * courseId, orderId and providerId are long here, while OrderExe keeps orderId and providerId
     * as int; copying from this bean into OrderExe needs a narrowing cast that drops the high bits
     * of values above Integer.MAX_VALUE.
     */
    private long courseId;
    /**
     * Times are kept as raw strings and never parsed in this bean, so callers must parse them and
     * handle null when the key is missing.
     */
    private String endTime;
    /**
     * evaluated, exeStatus, exeType and state are plain int codes; no meaning or range is enforced
     * here, and an absent key yields 0.
     */
    private int evaluated;
    private int exeId;
    private int exeOrderId;
    private int exeStatus;
    private int exeType;
    private int listId;
    private int listIndex;//课程占位
    private long orderId;
    private int productId;
    private long providerId;
    private int score;
    private String startTime;
    private int state;
    private String teacherDate;
    private String teacherName;
    private int timeId;
    private int times;
    private int singleHour;//每节课时间分钟

    /**
     * canSchedul is false until set; its accessor is named isCanSchedul, following the boolean
     * getter pattern rather than getCanSchedul.
     */
    private boolean canSchedul;

    /**
     * Both lists stay null, not empty, until set, so iteration must guard against null; the
     * getters return the stored list itself, not a copy.
     */
    private List<UrlBean> videoUrls;
    private List<EveluationBean> exeEveluationList;

    public int getClassId() {
        return classId;
    }

    public long getCourseId() {
        return courseId;
    }

    public String getEndTime() {
        return endTime;
    }

    public int getEvaluated() {
        return evaluated;
    }

    public List<EveluationBean> getExeEveluationList() {
        return exeEveluationList;
    }

    public int getExeId() {
        return exeId;
    }

    public int getExeOrderId() {
        return exeOrderId;
    }

    public int getExeStatus() {
        return exeStatus;
    }

    public int getExeType() {
        return exeType;
    }

    public int getListId() {
        return listId;
    }

    public int getListIndex() {
        return listIndex;
    }

    public long getOrderId() {
        return orderId;
    }

    public int getProductId() {
        return productId;
    }

    public long getProviderId() {
        return providerId;
    }

    public int getScore() {
        return score;
    }

    public int getSingleHour() {
        return singleHour;
    }

    public String getStartTime() {
        return startTime;
    }

    public int getState() {
        return state;
    }

    public String getTeacherDate() {
        return teacherDate;
    }

    public String getTeacherName() {
        return teacherName;
    }

    public int getTimeId() {
        return timeId;
    }

    public int getTimes() {
        return times;
    }

    public List<UrlBean> getVideoUrls() {
        return videoUrls;
    }

    public boolean isCanSchedul() {
        return canSchedul;
    }

    public void setCanSchedul(boolean canSchedul) {
        this.canSchedul = canSchedul;
    }

    public void setClassId(int classId) {
        this.classId = classId;
    }

    public void setCourseId(long courseId) {
        this.courseId = courseId;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public void setEvaluated(int evaluated) {
        this.evaluated = evaluated;
    }

    public void setExeEveluationList(List<EveluationBean> exeEveluationList) {
        this.exeEveluationList = exeEveluationList;
    }

    public void setExeId(int exeId) {
        this.exeId = exeId;
    }

    public void setExeOrderId(int exeOrderId) {
        this.exeOrderId = exeOrderId;
    }

    public void setExeStatus(int exeStatus) {
        this.exeStatus = exeStatus;
    }

    public void setExeType(int exeType) {
        this.exeType = exeType;
    }

    public void setListId(int listId) {
        this.listId = listId;
    }

    public void setListIndex(int listIndex) {
        this.listIndex = listIndex;
    }

    public void setOrderId(long orderId) {
        this.orderId = orderId;
    }

    public void setProductId(int productId) {
        this.productId = productId;
    }

    public void setProviderId(long providerId) {
        this.providerId = providerId;
    }

    public void setScore(int score) {
        this.score = score;
    }

    public void setSingleHour(int singleHour) {
        this.singleHour = singleHour;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public void setState(int state) {
        this.state = state;
    }

    public void setTeacherDate(String teacherDate) {
        this.teacherDate = teacherDate;
    }

    public void setTeacherName(String teacherName) {
        this.teacherName = teacherName;
    }

    public void setTimeId(int timeId) {
        this.timeId = timeId;
    }

    public void setTimes(int times) {
        this.times = times;
    }

    public void setVideoUrls(List<UrlBean> videoUrls) {
        this.videoUrls = videoUrls;
    }
}
