package com.sydarel.chinesebon.bean;

/**
 * A course card on the home and course-type lists. price and unitPrice are in cents;
 * type and the two type names say which course type row it belongs to.
 */
public class HomeCourse {

    private int courseId;
    private String courseName;
    private String imgUrl;
    private String language;
    private int level;
    private int price;
    private int unitPrice;
    private int classNum;
    private int type;
    private String typeNameZH;
    private String typeNameUS;

    public int getCourseId() {
        return courseId;
    }

    public String getCourseName() {
        return courseName;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public String getLanguage() {
        return language;
    }

    public int getLevel() {
        return level;
    }

    public int getPrice() {
        return price;
    }

    public int getUnitPrice() {
        return unitPrice;
    }

    public int getClassNum() {
        return classNum;
    }

    public int getType() {
        return type;
    }

    public String getTypeNameZH() {
        return typeNameZH;
    }

    public String getTypeNameUS() {
        return typeNameUS;
    }
}
