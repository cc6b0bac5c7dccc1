package com.zalrorix.classcirle.student.module_mycirle.entity;

/**
 * A class circle the student studies in.
 */
public class ClassCircleInfo {
	private String teacherextid;
	private String name;
	private String title;
	private String grade;
	private String subject;
	private String validDate;
	private String photo;

	public String getTeacherextid() {
		return teacherextid;
	}

	public void setTeacherextid(String teacherextid) {
		this.teacherextid = teacherextid;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getGrade() {
		return grade;
	}

	public void setGrade(String grade) {
		this.grade = grade;
	}

	public String getSubject() {
		return subject;
	}

	public void setSubject(String subject) {
		this.subject = subject;
	}

	public String getValidDate() {
		return validDate;
	}

	public void setValidDate(String validDate) {
		this.validDate = validDate;
	}

	public String getPhoto() {
		return photo;
	}

	public void setPhoto(String photo) {
		this.photo = photo;
	}
}
