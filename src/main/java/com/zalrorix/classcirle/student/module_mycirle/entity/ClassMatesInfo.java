/*
 * Read-only Gson target for one classmate row. The province, city and district parts stay separate
 * text fields, for the list adapter to join or show as it needs.
 */
package com.zalrorix.classcirle.student.module_mycirle.entity;

/**
 * A student of a class circle.
 */
public class ClassMatesInfo {
	private String realName;
	private String userName;
	private String endTime;
	private String province;
	private String city;
	private String district;
	private String photo;

	public String getRealName() {
		return realName;
	}

	public String getUserName() {
		return userName;
	}

	public String getEndTime() {
		return endTime;
	}

	public String getProvince() {
		return province;
	}

	public String getCity() {
		return city;
	}

	public String getDistrict() {
		return district;
	}

	public String getPhoto() {
		return photo;
	}
}
