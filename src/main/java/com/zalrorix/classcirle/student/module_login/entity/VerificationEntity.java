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

	public void setCode(int code) {
		this.code = code;
	}

	public String getNumber() {
		return number;
	}

	public void setNumber(String number) {
		this.number = number;
	}
}
