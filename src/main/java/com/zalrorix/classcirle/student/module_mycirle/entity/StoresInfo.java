package com.zalrorix.classcirle.student.module_mycirle.entity;

/**
 * A store (partner) with its counts.
 */
public class StoresInfo {
	private String partnerid;
	private String name;
	private String province;
	private String city;
	private String district;
	private String passTeacherInfoExtCount;
	private String studentCount;
	private String photo;

	public String getPartnerid() {
		return partnerid;
	}

	public void setPartnerid(String partnerid) {
		this.partnerid = partnerid;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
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

	public String getPassTeacherInfoExtCount() {
		return passTeacherInfoExtCount;
	}

	public void setPassTeacherInfoExtCount(String passTeacherInfoExtCount) {
		this.passTeacherInfoExtCount = passTeacherInfoExtCount;
	}

	public String getStudentCount() {
		return studentCount;
	}

	public void setStudentCount(String studentCount) {
		this.studentCount = studentCount;
	}

	public String getPhoto() {
		return photo;
	}

	public void setPhoto(String photo) {
		this.photo = photo;
	}
}
