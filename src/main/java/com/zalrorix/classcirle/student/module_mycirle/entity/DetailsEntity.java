/*
 * Read-only Gson target for a circle's detail screen. Every field, including the flag isamid, is
 * plain text filled by name, so a JSON key that differs from a field name only in case leaves that
 * field null.
 */
package com.zalrorix.classcirle.student.module_mycirle.entity;

/**
 * Details of one class circle; isamid "1" means the student has joined it.
 */
public class DetailsEntity {
	private String title;
	private String province;
	private String city;
	private String district;
	private String partner;
	private String teacherName;
	private String gradeStage;
	private String subject;
	private String isamid;
	private String photo;

	public String getTitle() {
		return title;
	}

	public String getProvince() {
		return province;
	}

	public String getCity() {
		return city;
	}

	public String getDistrict() {
		return district;
	}

	public String getPartner() {
		return partner;
	}

	public String getTeacherName() {
		return teacherName;
	}

	public String getGradeStage() {
		return gradeStage;
	}

	public String getSubject() {
		return subject;
	}

	public String getIsamid() {
		return isamid;
	}

	public String getPhoto() {
		return photo;
	}
}
