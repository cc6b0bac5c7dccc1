/*
 * Read-only Gson target for one notice. Gson matches fields by exact name, so the reply's key must
 * be spelled FAQStatus, capitals included, to fill that field. All values stay text.
 */
package com.zalrorix.classcirle.student.module_mycirle.entity;

/**
 * A notice: type "1" homework, "2" question; isread "0" read, "1" unread.
 */
public class NoticeInfo {
	private String noticeid;
	private String type;
	private String title;
	private String content;
	private String relatedID;
	private String FAQStatus;
	private String isread;

	public String getNoticeid() {
		return noticeid;
	}

	public String getType() {
		return type;
	}

	public String getTitle() {
		return title;
	}

	public String getContent() {
		return content;
	}

	public String getRelatedID() {
		return relatedID;
	}

	public String getFAQStatus() {
		return FAQStatus;
	}

	public String getIsread() {
		return isread;
	}
}
