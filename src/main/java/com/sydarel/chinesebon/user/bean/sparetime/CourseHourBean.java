/*
 * Plain data holder for one entry of the "data" list inside HourData. It carries list, teacher,
 * time and zone ids, a teacher date string, a version and a state, and each one is read and
 * written through its own getter and setter.
 */
package com.sydarel.chinesebon.user.bean.sparetime;

/**
 * 每天小时的数据
 */
public class CourseHourBean {

	private int listId;
	/**
	 * state starts at 2. The class has only the implicit no-arg constructor, so Gson runs this
	 * initializer, and 2 stays when the parsed JSON has no "state" key.
	 */
	private int state = 2;

	private String teacherDate;
	private int teacherId;
	private int timeId;
	private int version;
	private int zoneId;

	public int getListId() {
		return listId;
	}

	public int getState() {
		return state;
	}

	public String getTeacherDate() {
		return teacherDate;
	}

	public int getTeacherId() {
		return teacherId;
	}

	public int getTimeId() {
		return timeId;
	}

	public int getVersion() {
		return version;
	}

	public int getZoneId() {
		return zoneId;
	}

	public void setListId(int listId) {
		this.listId = listId;
	}

	public void setState(int state) {
		this.state = state;
	}

	public void setTeacherDate(String teacherDate) {
		this.teacherDate = teacherDate;
	}

	public void setTeacherId(int teacherId) {
		this.teacherId = teacherId;
	}

	public void setTimeId(int timeId) {
		this.timeId = timeId;
	}

	public void setVersion(int version) {
		this.version = version;
	}

	public void setZoneId(int zoneId) {
		this.zoneId = zoneId;
	}
}
