/*
 * Gson target. totalPages is text, so it is parsed before paging compares numbers.
 */
package com.zalrorix.classcirle.student.module_mycirle.entity;

import java.util.List;

/**
 * One page of stores from /Partner/List.
 */
public class StoresEntity {
	private String totalPages;
	private List<StoresInfo> list;

	public String getTotalPages() {
		return totalPages;
	}

	public List<StoresInfo> getList() {
		return list;
	}
}
