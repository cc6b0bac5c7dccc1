/*
 * Holds an account's money figures as six strings (totalmoney, lockmoney, cachmoney,
 * withdrawmoney, buymoney, paymoney), each with a plain getter and setter. Values are kept exactly
 * as given, so any number parsing or formatting is left to callers, and a field stays null until
 * it is set.
 */
package com.zalrorix.classcirle.student.module_personalcenter.entity;

public class AccountEntity {

	 /**
	  * The fields are package-private, so classes in this package can also read them directly
	  * without the accessors.
	  */
	 String totalmoney;

	 String lockmoney;

	 String cachmoney;

	 String withdrawmoney;

	 String buymoney;

	 String paymoney;

	public String getPaymoney() {
		return paymoney;
	}

	public void setPaymoney(String paymoney) {
		this.paymoney = paymoney;
	}

	public String getBuymoney() {
		return buymoney;
	}

	public void setBuymoney(String buymoney) {
		this.buymoney = buymoney;
	}

	public String getWithdrawmoney() {
		return withdrawmoney;
	}

	public void setWithdrawmoney(String withdrawmoney) {
		this.withdrawmoney = withdrawmoney;
	}

	public String getCachmoney() {
		return cachmoney;
	}

	public void setCachmoney(String cachmoney) {
		this.cachmoney = cachmoney;
	}

	public String getLockmoney() {
		return lockmoney;
	}

	public void setLockmoney(String lockmoney) {
		this.lockmoney = lockmoney;
	}

	public String getTotalmoney() {
		return totalmoney;
	}

	public void setTotalmoney(String totalmoney) {
		this.totalmoney = totalmoney;
	}

}
