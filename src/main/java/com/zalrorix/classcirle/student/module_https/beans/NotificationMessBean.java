/*
 * Wraps a list of items under one type for Gson to write or read. content starts null, so code
 * that builds a message must set a list before it adds items taken from getSendMess.
 * SendMessageBean adds no members of its own.
 */
package com.zalrorix.classcirle.student.module_https.beans;

import java.util.List;

/**
 * The JSON body of a chat message: {"type":"0","content":[{"type":"0","msg":"..","date":".."}]}.
 */
public class NotificationMessBean {
	private String type;
	private List<SendMessageBean> content;

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public List<SendMessageBean> getContent() {
		return content;
	}

	public void setContent(List<SendMessageBean> content) {
		this.content = content;
	}

	/**
	 * Returns a new, empty item; the caller adds it to the content list.
	 */
	public SendMessageBean getSendMess() {
		return new SendMessageBean();
	}

	/** An item as the app sends it: the same fields as a received one, without a userid. */
	public static class SendMessageBean extends NotificationBean {
	}
}
