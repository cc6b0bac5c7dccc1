/*
 * Read-only Gson target for one found circle. Every field is text, so isamid is tested by string
 * comparison. There are no setters, so a change in joined state shows only in a fresh reply.
 */
package com.zalrorix.classcirle.student.module_mycirle.entity;

/**
 * A class circle in the find list; isamid "0" means the student is already in it.
 */
public class CircleInfo {
	private String teacherextid;
	private String name;
	private String title;
	private String grade;
	private String subject;
	private String partner;
	private String isamid;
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

	public String getPartner() {
		return partner;
	}

	public String getIsamid() {
		return isamid;
	}

	public String getPhoto() {
		return photo;
	}
}
