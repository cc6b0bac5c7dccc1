/*
 * Holds one page of account records and the total page count. The count is kept as a string and
 * must be parsed before it is compared with a page number.
 */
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

	public List<AccountInformationListEntity> getList() {
		return list;
	}
}
