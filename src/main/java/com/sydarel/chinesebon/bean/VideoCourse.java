/*
 * Extends BaseCourse with three int fields, classNum, classType and num, each 0 until set or
 * parsed, with no checks on their values.
 */
package com.sydarel.chinesebon.bean;

public class VideoCourse  extends BaseCourse {

    private int classNum;
    private int classType;
    private int num;

    public int getClassNum() {
        return classNum;
    }

    public int getClassType() {
        return classType;
    }

    public int getNum() {
        return num;
    }

    public void setClassNum(int classNum) {
        this.classNum = classNum;
    }

    public void setClassType(int classType) {
        this.classType = classType;
    }

    public void setNum(int num) {
        this.num = num;
    }
}
