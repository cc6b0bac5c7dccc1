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

	public void setNoticeid(String noticeid) {
		this.noticeid = noticeid;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getRelatedID() {
		return relatedID;
	}

	public void setRelatedID(String relatedID) {
		this.relatedID = relatedID;
	}

	public String getFAQStatus() {
		return FAQStatus;
	}

	public void setFAQStatus(String FAQStatus) {
		this.FAQStatus = FAQStatus;
	}

	public String getIsread() {
		return isread;
	}

	public void setIsread(String isread) {
		this.isread = isread;
	}
}
