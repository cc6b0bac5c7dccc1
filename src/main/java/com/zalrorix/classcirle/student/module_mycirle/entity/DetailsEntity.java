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

	public void setTitle(String title) {
		this.title = title;
	}

	public String getProvince() {
		return province;
	}

	public void setProvince(String province) {
		this.province = province;
	}

	public String getCity() {
		return city;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public String getDistrict() {
		return district;
	}

	public void setDistrict(String district) {
		this.district = district;
	}

	public String getPartner() {
		return partner;
	}

	public void setPartner(String partner) {
		this.partner = partner;
	}

	public String getTeacherName() {
		return teacherName;
	}

	public void setTeacherName(String teacherName) {
		this.teacherName = teacherName;
	}

	public String getGradeStage() {
		return gradeStage;
	}

	public void setGradeStage(String gradeStage) {
		this.gradeStage = gradeStage;
	}

	public String getSubject() {
		return subject;
	}

	public void setSubject(String subject) {
		this.subject = subject;
	}

	public String getIsamid() {
		return isamid;
	}

	public void setIsamid(String isamid) {
		this.isamid = isamid;
	}

	public String getPhoto() {
		return photo;
	}

	public void setPhoto(String photo) {
		this.photo = photo;
	}
}
