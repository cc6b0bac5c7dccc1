/*
 * Gson target. totalPages comes as text, so paging code must parse it before comparing page
 * numbers.
 */
package com.zalrorix.classcirle.student.module_mycirle.entity;

import java.util.List;

/**
 * One page of class circles from /TeacherExt/List.
 */
public class CircleEntity {
	private String totalPages;
	private List<CircleInfo> list;

	public String getTotalPages() {
		return totalPages;
	}

	public List<CircleInfo> getList() {
		return list;
	}
}
