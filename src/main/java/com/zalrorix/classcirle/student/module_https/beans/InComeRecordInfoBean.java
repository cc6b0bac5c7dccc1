/*
 * Holds six string fields named buymoney, paymoney, cachmoney, withdrawmoney, lockmoney and
 * totalmoney, each with a getter and setter, and prints all six in toString. Nothing here parses
 * or checks the text, so callers doing arithmetic must convert it and handle null or non-numeric
 * values.
 */
package com.zalrorix.classcirle.student.module_https.beans;

public class InComeRecordInfoBean {
	String buymoney;
	String paymoney;
	String cachmoney;
	String withdrawmoney;
	String lockmoney;
	String totalmoney;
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
	@Override
	public String toString() {
		// Unset fields print as null, and paymoney comes first here, not buymoney.
		return "InComeRecordInfoBean [paymoney=" + paymoney + ", buymoney="
				+ buymoney + ", withdrawmoney=" + withdrawmoney + ", cachmoney="
				+ cachmoney + ", lockmoney=" + lockmoney + ", totalmoney="
				+ totalmoney + "]";
	}
	
	
}
