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

	public void setCode(String code) {
		this.code = code;
	}

	public String getApplyID() {
		return applyID;
	}

	public void setApplyID(String applyID) {
		this.applyID = applyID;
	}

	public String getRoletype() {
		return roletype;
	}

	public void setRoletype(String roletype) {
		this.roletype = roletype;
	}

	public String getUserID() {
		return userID;
	}

	public void setUserID(String userID) {
		this.userID = userID;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getPhoto() {
		return photo;
	}

	public void setPhoto(String photo) {
		this.photo = photo;
	}

	public String getIshasvalidclass() {
		return ishasvalidclass;
	}

	public void setIshasvalidclass(String ishasvalidclass) {
		this.ishasvalidclass = ishasvalidclass;
	}
}
