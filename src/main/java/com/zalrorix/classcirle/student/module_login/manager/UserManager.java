/*
 * Holds the signed-in student as one static record shared across the app. init must run before
 * setCurrentData, which writes into that record and throws NullPointerException while it is still
 * null.
 */
package com.zalrorix.classcirle.student.module_login.manager;

import com.zalrorix.classcirle.student.module_login.entity.UserForStudentEntity;

public class UserManager {

	private static UserForStudentEntity currUser = null;

	public static UserForStudentEntity getCurrentUser() {
		return currUser;
	}
	
	public static void init () {
		currUser = new UserForStudentEntity();
	}

	public static void setCurrentData(String userId,String roletype,String realName,String photo,String password) {
		currUser.setUserID(userId);
		currUser.setRoletype(roletype);
		currUser.setRealName(realName);
		currUser.setPhoto(photo);
		currUser.setPwd(password);
	}
}
