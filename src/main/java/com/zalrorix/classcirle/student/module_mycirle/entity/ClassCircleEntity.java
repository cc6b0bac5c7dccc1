/*
 * Gson target. totalPages is text and must be parsed before it is compared with a page number.
 */
package com.zalrorix.classcirle.student.module_mycirle.entity;

import java.util.List;

/**
 * One page of the student's own class circles.
 */
public class ClassCircleEntity {
	private String totalPages;
	private List<ClassCircleInfo> list;

	public String getTotalPages() {
		return totalPages;
	}

	public List<ClassCircleInfo> getList() {
		return list;
	}
}
