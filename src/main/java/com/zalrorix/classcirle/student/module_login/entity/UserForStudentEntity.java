/*
 * Plain mutable holder of the signed-in student. Each field has a setter, so code can build the
 * object field by field rather than only through parsing, and can change a single field such as
 * photo later.
 */
package com.zalrorix.classcirle.student.module_login.entity;

/**
 * The signed-in student that UserManager holds.
 */
public class UserForStudentEntity {
	private String userID;
	private String roletype;
	private String realName;
	private String photo;
	private String pwd;

	public String getUserID() {
		return userID;
	}

	public void setUserID(String userID) {
		this.userID = userID;
	}

	public String getRoletype() {
		return roletype;
	}

	public void setRoletype(String roletype) {
		this.roletype = roletype;
	}

	public String getRealName() {
		return realName;
	}

	public void setRealName(String realName) {
		this.realName = realName;
	}

	public String getPhoto() {
		return photo;
	}

	public void setPhoto(String photo) {
		this.photo = photo;
	}

	public String getPwd() {
		return pwd;
	}

	public void setPwd(String pwd) {
		this.pwd = pwd;
	}
}
