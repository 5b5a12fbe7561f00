/*
 * Holds one exercise entry as delivered under CourseDetailBaseBean1's endOrderExe key. It carries
 * ids for the exercise, its order and provider, and the service user, along with the teacher's
 * nickname, image URL and zone, a score, a lesson length, a start time string, a text context and
 * video URLs. Accessors only copy values in and out, with no validation or derived values.
 */
package com.sydarel.chinesebon.user.bean.mycourse;

import com.sydarel.chinesebon.user.bean.UrlBean;

import java.util.List;

public class OrderExe {

    private String context;
    /**
     * exeOrderId, exeid, orderId and providerId are int, while MyCourseDetailBean holds orderId
     * and providerId as long, so values moving between the two classes need care with conversion.
     */
    private int exeOrderId;
    private int exeid;
    private int orderId;
    private String productName;
    private int providerId;
    /**
     * score and singleHour default to 0 when absent, which cannot be told apart from a real 0.
     */
    private int score;
    private int serviceUserId;
    private int singleHour;
    /**
     * startTime is a string here, whereas OrderExeBean keeps its startTime as a long, so the two
     * classes cannot share time-handling code without a conversion.
     */
    private String startTime;
    private String teacherImageUrl;
    private String teacherNickName;
    private int teacherZoneId;

    /**
     * videoUrls is null until set, and the getter returns that same list reference.
     */
    private List<UrlBean> videoUrls;

    public String getContext() {
        return context;
    }

    public int getExeOrderId() {
        return exeOrderId;
    }

    public int getExeid() {
        return exeid;
    }

    public int getOrderId() {
        return orderId;
    }

    public String getProductName() {
        return productName;
    }

    public int getProviderId() {
        return providerId;
    }

    public int getScore() {
        return score;
    }

    public int getServiceUserId() {
        return serviceUserId;
    }

    public int getSingleHour() {
        return singleHour;
    }

    public String getStartTime() {
        return startTime;
    }

    public String getTeacherImageUrl() {
        return teacherImageUrl;
    }

    public String getTeacherNickName() {
        return teacherNickName;
    }

    public int getTeacherZoneId() {
        return teacherZoneId;
    }

    public List<UrlBean> getVideoUrls() {
        return videoUrls;
    }

    public void setContext(String context) {
        this.context = context;
    }

    public void setExeOrderId(int exeOrderId) {
        this.exeOrderId = exeOrderId;
    }

    public void setExeid(int exeid) {
        this.exeid = exeid;
    }

    public void setOrderId(int orderId) {
        this.orderId = orderId;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public void setProviderId(int providerId) {
        this.providerId = providerId;
    }

    public void setScore(int score) {
        this.score = score;
    }

    public void setServiceUserId(int serviceUserId) {
        this.serviceUserId = serviceUserId;
    }

    public void setSingleHour(int singleHour) {
        this.singleHour = singleHour;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public void setTeacherImageUrl(String teacherImageUrl) {
        this.teacherImageUrl = teacherImageUrl;
    }

    public void setTeacherNickName(String teacherNickName) {
        this.teacherNickName = teacherNickName;
    }

    public void setTeacherZoneId(int teacherZoneId) {
        this.teacherZoneId = teacherZoneId;
    }

    public void setVideoUrls(List<UrlBean> videoUrls) {
        this.videoUrls = videoUrls;
    }
}
