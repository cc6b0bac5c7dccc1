/*
 * Gson target wrapping the notices; list stays null when the key is missing.
 */
package com.zalrorix.classcirle.student.module_mycirle.entity;

import java.util.List;

/**
 * Notices of one circle's teacher to the student.
 */
public class NoticeEntity {
	private List<NoticeInfo> list;

	public List<NoticeInfo> getList() {
		return list;
	}
}
