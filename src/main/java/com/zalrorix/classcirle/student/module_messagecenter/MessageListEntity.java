/*
 * Gson target wrapping the reply's list array; list stays null when the key is absent.
 */
package com.zalrorix.classcirle.student.module_messagecenter;

import java.util.List;

/**
 * Notice counts per sender from /User/NoticeCountList.
 */
public class MessageListEntity {
	private List<MessageEntity> list;

	public List<MessageEntity> getList() {
		return list;
	}
}
