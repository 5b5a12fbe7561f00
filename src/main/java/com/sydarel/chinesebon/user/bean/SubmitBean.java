/*
 * Holds one submitted choice: a state code, time and list ids as ints, and a teacher date kept as
 * a raw string, each with a plain getter and setter.
 */
package com.sydarel.chinesebon.user.bean;

public class SubmitBean {

    private int state;
    private int timeId;
    private int listId;
    /**
     * The date is stored as text with no parsing or format check.
     */
    private String teacherDate;

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public int getTimeId() {
        return timeId;
    }

    public void setTimeId(int timeId) {
        this.timeId = timeId;
    }

    public int getListId() {
        return listId;
    }

    public void setListId(int listId) {
        this.listId = listId;
    }

    public String getTeacherDate() {
        return teacherDate;
    }

    public void setTeacherDate(String teacherDate) {
        this.teacherDate = teacherDate;
    }
}
