/*
 * Read-only Gson target. Its content items are NotificationBean, whose userid Gson fills from the
 * reply even though there is no setter.
 */
package com.zalrorix.classcirle.student.module_messagecenter.database;

import com.zalrorix.classcirle.student.module_https.beans.NotificationBean;
import java.util.List;

/**
 * An incoming XMPP message body: type "0" chat, "1" notice.
 */
public class MessageBaseEntity {
	private String type;
	private List<NotificationBean> content;

	public String getType() {
		return type;
	}

	public List<NotificationBean> getContent() {
		return content;
	}
}
