/*
 * Holds the profile fields as strings: photo, real name, email, sex, province, city, district and
 * birthday. A date pattern of y-M-d reads the birthday whether months and days have one digit or
 * two.
 */
package com.zalrorix.classcirle.student.module_personalcenter.entity;

/**
 * Profile from /User/UserInfo; sex "0" male, "1" female; birthday y-M-d.
 */
public class UserInfoEntity {
	private String photo;
	private String realName;
	private String email;
	private String sex;
	private String province;
	private String city;
	private String district;
	private String birthday;

	public String getPhoto() {
		return photo;
	}

	public String getRealName() {
		return realName;
	}

	public String getEmail() {
		return email;
	}

	public String getSex() {
		return sex;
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

	public String getBirthday() {
		return birthday;
	}
}
