package com.zalrorix.classcirle.student.module_messagecenter;

/**
 * One entry of the message list that Gson fills from the server reply. Gson matches field names to
 * JSON keys case-sensitively, so renaming a field such as FromUserID or FAQCount leaves it null
 * without any error.
 */
public class MessageEntity {
	public int _id;  
	public int _id_teacher;  
	public String Content;
	public String Photo;
	public int totalcount;
	public String Name;
	public String newtime;
	/**
	 * Count, TaskCount and FAQCount arrive as strings. MessageParser runs Integer.parseInt on
	 * them, so they must hold digits or a NumberFormatException is thrown.
	 */
	public String Count;
	public String TaskCount;
	public String LastTaskTime;
	public String FAQCount;
	public String LastFAQTime;
	public int systemcount;
	public int questioncount;
	public int workcount;
	public String lastime;
	/**
	 * MessageParser treats the value "0" as a system-message entry.
	 */
	public String FromUserID;

	public String getContent() {
		return Content;
	}

	public void setContent(String content) {
		Content = content;
	}

	public String getPhoto() {
		return Photo;
	}

	public void setPhoto(String photo) {
		Photo = photo;
	}

	public int getTotalcount() {
		return totalcount;
	}

	public void setTotalcount(int totalcount) {
		this.totalcount = totalcount;
	}

	public int get_id() {
		return _id;
	}

	public void set_id(int _id) {
		this._id = _id;
	}

	public int get_id_teacher() {
		return _id_teacher;
	}

	public void set_id_teacher(int _id_teacher) {
		this._id_teacher = _id_teacher;
	}

	public String getName() {
		return Name;
	}

	public void setName(String name) {
		Name = name;
	}

	public String getNewtime() {
		return newtime;
	}

	public void setNewtime(String newtime) {
		this.newtime = newtime;
	}

	public int getSystemcount() {
		return systemcount;
	}

	public void setSystemcount(int systemcount) {
		this.systemcount = systemcount;
	}

	public int getQuestioncount() {
		return questioncount;
	}

	public void setQuestioncount(int questioncount) {
		this.questioncount = questioncount;
	}

	public int getWorkcount() {
		return workcount;
	}

	public void setWorkcount(int workcount) {
		this.workcount = workcount;
	}

	public String getLastime() {
		return lastime;
	}

	public void setLastime(String lastime) {
		this.lastime = lastime;
	}

	public String getCount() {
		return Count;
	}

	public void setCount(String count) {
		Count = count;
	}

	public String getTaskCount() {
		return TaskCount;
	}

	public void setTaskCount(String taskCount) {
		TaskCount = taskCount;
	}

	public String getLastTaskTime() {
		return LastTaskTime;
	}

	public void setLastTaskTime(String lastTaskTime) {
		LastTaskTime = lastTaskTime;
	}

	public String getFAQCount() {
		return FAQCount;
	}

	public void setFAQCount(String fAQCount) {
		FAQCount = fAQCount;
	}

	public String getLastFAQTime() {
		return LastFAQTime;
	}

	public void setLastFAQTime(String lastFAQTime) {
		LastFAQTime = lastFAQTime;
	}

	public String getFromUserID() {
		return FromUserID;
	}

	public void setFromUserID(String fromUserID) {
		FromUserID = fromUserID;
	}

}
