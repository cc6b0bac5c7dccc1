/*
 * Holds one account record as text: id, added and end times, amount, detail and related types,
 * trading name, card number, status and order id. Every value, the amount included, is a string,
 * so sums and comparisons need parsing first.
 */
package com.zalrorix.classcirle.student.module_personalcenter.entity;

/**
 * An account record: a recharge or a payment.
 */
public class AccountInformationListEntity {
	private String id;
	private String addtime;
	private String money;
	private String detailType;
	private String tradingName;
	private String cardnumber;
	private String relatedType;
	private String status;
	private String endtime;
	private String orderid;

	public String getId() {
		return id;
	}

	public String getAddtime() {
		return addtime;
	}

	public String getMoney() {
		return money;
	}

	public String getDetailType() {
		return detailType;
	}

	public String getTradingName() {
		return tradingName;
	}

	public String getCardnumber() {
		return cardnumber;
	}

	public String getRelatedType() {
		return relatedType;
	}

	public String getStatus() {
		return status;
	}

	public String getEndtime() {
		return endtime;
	}

	public String getOrderid() {
		return orderid;
	}
}
