package com.zalrorix.classcirle.student.module_personalcenter.entity;

import java.util.List;

/**
 * One page of account records.
 */
public class AccountInformationInfo {
	private String totalPages;
	private List<AccountInformationListEntity> list;

	public String getTotalPages() {
		return totalPages;
	}

	public void setTotalPages(String totalPages) {
		this.totalPages = totalPages;
	}

	public List<AccountInformationListEntity> getList() {
		return list;
	}

	public void setList(List<AccountInformationListEntity> list) {
		this.list = list;
	}
}
