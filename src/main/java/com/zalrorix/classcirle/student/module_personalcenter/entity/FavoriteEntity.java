/*
 * Holds one favourite circle as strings: id, name, grade, subject, status and photo. Status is
 * compared as text, so the "0" case must match the string exactly.
 */
package com.zalrorix.classcirle.student.module_personalcenter.entity;

/**
 * A favourite circle; id is its teacher id, status "0" studying.
 */
public class FavoriteEntity {
	private String id;
	private String name;
	private String grade;
	private String subject;
	private String status;
	private String photo;

	public String getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public String getGrade() {
		return grade;
	}

	public String getSubject() {
		return subject;
	}

	public String getStatus() {
		return status;
	}

	public String getPhoto() {
		return photo;
	}
}
