/*
 * Holds one store's details as text: its partner id, name, province, city and district, a photo,
 * and two counts. With private fields and only getters, the values can only be set by reflection,
 * as a JSON parser does.
 */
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
	/**
	 * The counts are strings, so they must be parsed before any arithmetic or numeric comparison.
	 */
	private String studentCount;
	private String photo;

	public String getPartnerid() {
		return partnerid;
	}

	public String getName() {
		return name;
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

	public String getPassTeacherInfoExtCount() {
		return passTeacherInfoExtCount;
	}

	public String getStudentCount() {
		return studentCount;
	}

	public String getPhoto() {
		return photo;
	}
}
