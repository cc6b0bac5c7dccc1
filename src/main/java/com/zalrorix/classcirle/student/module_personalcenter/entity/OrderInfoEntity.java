/*
 * Holds one order's details as strings: amount, number, status, and the added, closed and end
 * times. Status stays text, so its codes are compared as strings, not numbers.
 */
package com.zalrorix.classcirle.student.module_personalcenter.entity;

/**
 * Details of one order; status 100 to 103.
 */
public class OrderInfoEntity {
	private String money;
	private String number;
	private String addtime;
	private String status;
	private String closetime;
	private String endtime;

	public String getMoney() {
		return money;
	}

	public String getNumber() {
		return number;
	}

	public String getAddtime() {
		return addtime;
	}

	public String getStatus() {
		return status;
	}

	public String getClosetime() {
		return closetime;
	}

	public String getEndtime() {
		return endtime;
	}
}
