/*
 * Carries a single string field, code, through a getter and setter.
 */
package com.zalrorix.classcirle.student.module_https.beans;

public class UploadInfosBean {
	String code;

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}
	

}
