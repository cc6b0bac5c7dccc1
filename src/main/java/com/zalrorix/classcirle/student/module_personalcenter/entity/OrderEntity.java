/*
 * Holds one order row as text: title, subject, amount, and two separate identifiers, orderid and
 * orderdetailid, which must not be swapped when either is passed on.
 */
package com.zalrorix.classcirle.student.module_personalcenter.entity;

/**
 * An order in the list.
 */
public class OrderEntity {
	private String title;
	private String subject;
	private String money;
	private String orderid;
	private String orderdetailid;

	public String getTitle() {
		return title;
	}

	public String getSubject() {
		return subject;
	}

	public String getMoney() {
		return money;
	}

	public String getOrderid() {
		return orderid;
	}

	public String getOrderdetailid() {
		return orderdetailid;
	}
}
