/*
 * Gson target for one message item. type, msg and date have setters so the app can build items to
 * send, while userid has only a getter and is filled only by parsing.
 */
package com.zalrorix.classcirle.student.module_https.beans;

/**
 * One item of a chat or notice message.
 */
public class NotificationBean {
	private String type;
	private String msg;
	private String date;
	private String userid;

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getMsg() {
		return msg;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}

	public String getDate() {
		return date;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public String getUserid() {
		return userid;
	}
}
