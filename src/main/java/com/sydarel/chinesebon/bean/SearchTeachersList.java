/*
 * Gson binds the "teachersList" JSON array to this wrapper's SearchTeacher list, which stays null
 * when the key is absent.
 */
package com.sydarel.chinesebon.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class SearchTeachersList {

    @SerializedName(value = "teachersList")
    private List<SearchTeacher> teachersList;

    public List<SearchTeacher> getTeachersList() {
        return teachersList;
    }

    public void setTeachersList(List<SearchTeacher> teachersList) {
        this.teachersList = teachersList;
    }
}
