/*
 * Holds three authentication status codes that Gson reads from the JSON object MyLiveCourseDetail
 * stores under teacherIdentity. The codes are plain ints with no constants or checks here, so any
 * value the server sends is kept as is, and a missing key reads as 0.
 */
package com.sydarel.chinesebon.user.courses.bean;

import com.google.gson.annotations.SerializedName;

public class TeacherIdentity {

    @SerializedName("educationAuthStatus")
    private int educationAuthStatus;
    @SerializedName("identityAuthStatus")
    private int identityAuthStatus;
    @SerializedName("teacherAuthStatus")
    private int teacherAuthStatus;

    public int getEducationAuthStatus() {
        return educationAuthStatus;
    }

    public int getIdentityAuthStatus() {
        return identityAuthStatus;
    }

    public int getTeacherAuthStatus() {
        return teacherAuthStatus;
    }

    public void setEducationAuthStatus(int educationAuthStatus) {
        this.educationAuthStatus = educationAuthStatus;
    }

    public void setIdentityAuthStatus(int identityAuthStatus) {
        this.identityAuthStatus = identityAuthStatus;
    }

    public void setTeacherAuthStatus(int teacherAuthStatus) {
        this.teacherAuthStatus = teacherAuthStatus;
    }
}
