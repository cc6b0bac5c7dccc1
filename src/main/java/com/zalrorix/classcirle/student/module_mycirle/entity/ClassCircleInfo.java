/*
 * Read-only Gson target for a joined circle. Like the other circle beans, every field, validDate
 * included, is text, so any date arithmetic must parse it first.
 */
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

	public String getName() {
		return name;
	}

	public String getTitle() {
		return title;
	}

	public String getGrade() {
		return grade;
	}

	public String getSubject() {
		return subject;
	}

	public String getValidDate() {
		return validDate;
	}

	public String getPhoto() {
		return photo;
	}
}
