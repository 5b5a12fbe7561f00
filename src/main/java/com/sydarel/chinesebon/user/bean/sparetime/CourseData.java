/*
 * Gson-mapped holder pairing a course's CourseInfo, read from the JSON key "bsCourse", with the
 * list of HourData entries read from "courseTableList". Callers reach both through plain getters
 * and setters.
 */
package com.sydarel.chinesebon.user.bean.sparetime;

import com.google.gson.annotations.SerializedName;
import com.sydarel.chinesebon.bean.CourseInfo;

import java.util.List;

public class CourseData{

	@SerializedName("bsCourse")
	private CourseInfo courseInfo;
	/**
	 * Each element of "courseTableList" becomes one HourData, whose own "data" array holds the
	 * CourseHourBean entries.
	 */
	@SerializedName("courseTableList")
	private List<HourData> dayList;

	public CourseInfo getCourseInfo() {
		return courseInfo;
	}

	public List<HourData> getDayList() {
		return dayList;
	}

	public void setCourseInfo(CourseInfo courseInfo) {
		this.courseInfo = courseInfo;
	}

	public void setDayList(List<HourData> dayList) {
		this.dayList = dayList;
	}


}
