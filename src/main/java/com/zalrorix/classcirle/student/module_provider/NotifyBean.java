/*
 * Carries one message-centre row to NotifyDAO, which turns its fields into column values.
 * teacherid names the user who owns the row and fromuserid the sender. The three counts hold
 * unread system, homework and question items. The counts are ints that start at 0, while the text
 * fields stay null until set.
 */
package com.zalrorix.classcirle.student.module_provider;

/**
 * A row of the message centre: the counts from one sender to the user teacherid.
 */
public class NotifyBean {
	private String teacherid;
	private String name;
	private String photo;
	private String fromuserid;
	private String lastcontent;
	/**
	 * saveSystem writes only this count and saveWorkOrQues only the other two, so each save leaves
	 * the other counts in the row as they were.
	 */
	private int systemcount;
	private int workcount;
	private int questioncount;

	public String getTeacherid() {
		return teacherid;
	}

	public void setTeacherid(String teacherid) {
		this.teacherid = teacherid;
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

	public String getFromuserid() {
		return fromuserid;
	}

	public void setFromuserid(String fromuserid) {
		this.fromuserid = fromuserid;
	}

	public String getLastcontent() {
		return lastcontent;
	}

	public void setLastcontent(String lastcontent) {
		this.lastcontent = lastcontent;
	}

	public int getSystemcount() {
		return systemcount;
	}

	public void setSystemcount(int systemcount) {
		this.systemcount = systemcount;
	}

	public int getWorkcount() {
		return workcount;
	}

	public void setWorkcount(int workcount) {
		this.workcount = workcount;
	}

	public int getQuestioncount() {
		return questioncount;
	}

	public void setQuestioncount(int questioncount) {
		this.questioncount = questioncount;
	}
}
