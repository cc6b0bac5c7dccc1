/*
 * Wraps one page of FavoriteEntity items with a total page count that is a string and must be
 * parsed before use as a number.
 */
package com.zalrorix.classcirle.student.module_personalcenter.entity;

import java.util.List;

/**
 * One page of the student's favourite circles.
 */
public class FavoriteListInfo {
	private String totalPages;
	private List<FavoriteEntity> list;

	public String getTotalPages() {
		return totalPages;
	}

	public List<FavoriteEntity> getList() {
		return list;
	}
}
