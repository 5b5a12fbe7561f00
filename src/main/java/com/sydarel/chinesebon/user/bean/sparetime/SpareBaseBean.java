/*
 * Top-level response envelope with a code string, a message string and the "data" object parsed
 * into CourseData, which in turn reaches CourseHourBean lists through HourData.
 */
package com.sydarel.chinesebon.user.bean.sparetime;

import com.google.gson.annotations.SerializedName;

public class SpareBaseBean {

	private String code;
	private String message;
	@SerializedName("data")
	private CourseData courseData;

	public String getCode() {
		return code;
	}

	public CourseData getCourseData() {
		return courseData;
	}

	public String getMessage() {
		return message;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public void setCourseData(CourseData courseData) {
		this.courseData = courseData;
	}

	public void setMessage(String message) {
		this.message = message;
	}

}
