/*
 * Holds the login reply as Gson fills it. It has only getters, so values come only from parsing,
 * and every field, flags included, stays text that callers compare as strings.
 */
package com.zalrorix.classcirle.student.module_login.entity;

/**
 * Reply of /Home/LoginOn; the field names are the JSON keys.
 */
public class LoginBackDataEntity {
	private String code;
	private String applyID;
	private String roletype;
	private String userID;
	private String name;
	private String photo;
	private String ishasvalidclass;

	public String getCode() {
		return code;
	}

	public String getApplyID() {
		return applyID;
	}

	public String getRoletype() {
		return roletype;
	}

	public String getUserID() {
		return userID;
	}

	public String getName() {
		return name;
	}

	public String getPhoto() {
		return photo;
	}

	public String getIshasvalidclass() {
		return ishasvalidclass;
	}
}
