/*
 * Carries one course record with ids, text, pricing, timing, media links and a checked flag. Since
 * no keys are annotated, it is filled by field name. The class only stores values and derives none
 * of them: totalPrice is not computed here from unitPrice, count or classNum, and status and type
 * codes are not interpreted. Every number is primitive, so a missing key reads as 0 and cannot be
 * told apart from a real zero.
 */
package com.sydarel.chinesebon.bean;

public class ForumPostCourse {

    private int categoriesId;

    private int classNum;

    private int count;

    private String courseDesc;

    private int courseId;

    private String courseName;

    /**
     * createTime and updateTime are long, and nothing here requires updateTime to be no earlier
     * than createTime.
     */
    private long createTime;

    /**
     * The one boolean, which starts false, is changed through setIsChecked and read through
     * isChecked(). Under default Gson naming it also binds to a JSON key isChecked, so a response
     * carrying that key sets it on load.
     */
    private boolean isChecked;

    private String imgUrl;

    private String keyword;

    private String language;

    /**
     * price, unitPrice and totalPrice are int, so a sum over many courses can overflow past
     * 2147483647. Their unit is not fixed by this class.
     */
    private int price;

    private int productId;

    private String serviceMode;

    private int singleHour;

    private int status;

    private String teachObject;

    private String teachTarget;

    private int teacherId;

    private int totalPrice;

    private int type;

    private int unitPrice;

    private long updateTime;

    /**
     * A relative path and a full URL are stored for the video and set separately, so either can be
     * present without the other.
     */
    private String videoRelativePath;

    private String videoUrl;


    public int getCategoriesId() {
        return categoriesId;
    }

    public int getClassNum() {
        return classNum;
    }

    public int getCount() {
        return count;
    }

    public String getCourseDesc() {
        return courseDesc;
    }

    public int getCourseId() {
        return courseId;
    }

    public String getCourseName() {
        return courseName;
    }

    public long getCreateTime() {
        return createTime;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public String getKeyword() {
        return keyword;
    }

    public String getLanguage() {
        return language;
    }

    public int getPrice() {
        return price;
    }

    public int getProductId() {
        return productId;
    }

    public String getServiceMode() {
        return serviceMode;
    }

    public int getSingleHour() {
        return singleHour;
    }

    public int getStatus() {
        return status;
    }

    public String getTeachObject() {
        return teachObject;
    }

    public String getTeachTarget() {
        return teachTarget;
    }

    public int getTeacherId() {
        return teacherId;
    }

    public int getTotalPrice() {
        return totalPrice;
    }

    public int getType() {
        return type;
    }

    public int getUnitPrice() {
        return unitPrice;
    }

    public long getUpdateTime() {
        return updateTime;
    }

    public String getVideoRelativePath() {
        return videoRelativePath;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public boolean isChecked() {
        return isChecked;
    }

    public void setCategoriesId(int categoriesId) {
        this.categoriesId = categoriesId;
    }

    public void setClassNum(int classNum) {
        this.classNum = classNum;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setCourseDesc(String courseDesc) {
        this.courseDesc = courseDesc;
    }

    public void setCourseId(int courseId) {
        this.courseId = courseId;
    }

    public void setCourseName(String courseName) {
        this.courseName = courseName;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    /**
     * The parameter is named checked, so the assignment needs no this prefix. Renaming the
     * parameter to isChecked would make this line assign the parameter to itself.
     */
    public void setIsChecked(boolean checked) {
        isChecked = checked;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public void setPrice(int price) {
        this.price = price;
    }

    public void setProductId(int productId) {
        this.productId = productId;
    }

    public void setServiceMode(String serviceMode) {
        this.serviceMode = serviceMode;
    }

    public void setSingleHour(int singleHour) {
        this.singleHour = singleHour;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setTeachObject(String teachObject) {
        this.teachObject = teachObject;
    }

    public void setTeachTarget(String teachTarget) {
        this.teachTarget = teachTarget;
    }

    public void setTeacherId(int teacherId) {
        this.teacherId = teacherId;
    }

    public void setTotalPrice(int totalPrice) {
        this.totalPrice = totalPrice;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setUnitPrice(int unitPrice) {
        this.unitPrice = unitPrice;
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }

    public void setVideoRelativePath(String videoRelativePath) {
        this.videoRelativePath = videoRelativePath;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }
}
