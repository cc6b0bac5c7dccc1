/*
 * Read-only Gson target. code is an int, so a non-numeric code in the reply makes parsing fail.
 */
package com.zalrorix.classcirle.student.module_login.entity;

/**
 * Reply of /User/SendCode: the result code and the code sent to the phone.
 */
public class VerificationEntity {
	private int code;
	private String number;

	public int getCode() {
		return code;
	}

	public String getNumber() {
		return number;
	}
}
