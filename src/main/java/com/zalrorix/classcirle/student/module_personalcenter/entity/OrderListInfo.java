/*
 * Wraps one page of OrderEntity rows with a total page count that arrives as a string.
 */
package com.zalrorix.classcirle.student.module_personalcenter.entity;

import java.util.List;

/**
 * One page of orders.
 */
public class OrderListInfo {
	private String totalPages;
	private List<OrderEntity> list;

	public String getTotalPages() {
		return totalPages;
	}

	public List<OrderEntity> getList() {
		return list;
	}
}
