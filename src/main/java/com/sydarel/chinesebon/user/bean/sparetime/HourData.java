/*
 * Gson wrapper that maps the JSON key "data" to a list of CourseHourBean entries; CourseData holds
 * a list of these wrappers.
 */
package com.sydarel.chinesebon.user.bean.sparetime;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class HourData {

	@SerializedName("data")
	private List<CourseHourBean> hourBeans;

	public List<CourseHourBean> getHourBeans() {
		return hourBeans;
	}

	public void setHourBeans(List<CourseHourBean> hourBeans) {
		this.hourBeans = hourBeans;
	}
}
