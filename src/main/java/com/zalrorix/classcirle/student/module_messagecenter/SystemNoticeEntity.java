/*
 * Mutable holder of one system notice. It has setters as well as getters, so it can be filled from
 * parsed JSON or built by hand, and code can change a field such as isread after parsing.
 */
package com.zalrorix.classcirle.student.module_messagecenter;

/**
 * A system notice.
 */
public class SystemNoticeEntity {
	private String systemnoticeid;
	private String content;
	private String addtime;
	private String isread;

	public String getSystemnoticeid() {
		return systemnoticeid;
	}

	public void setSystemnoticeid(String systemnoticeid) {
		this.systemnoticeid = systemnoticeid;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getAddtime() {
		return addtime;
	}

	public void setAddtime(String addtime) {
		this.addtime = addtime;
	}

	public String getIsread() {
		return isread;
	}

	public void setIsread(String isread) {
		this.isread = isread;
	}
}
