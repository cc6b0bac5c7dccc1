/*
 * Interface fields are implicitly public static final, so both URIs are parsed once, when the
 * interface loads, and shared by every class that uses them.
 */
package com.zalrorix.classcirle.student.module_messagecenter.chat;

import android.net.Uri;

/**
 * Content URIs of the chat store (TalkProvider's table UMESSAGE) and the message centre's counts
 * (NotifyProvider).
 */
public interface XmppValuePairs {
	Uri URI_CHAT_LOGS = Uri.parse("content://com.zalrorix.classcirle.student.chat/UMESSAGE");
	Uri URI_NOTIFY_LOGS = Uri.parse("content://com.zalrorix.classcirle.student.notify/admin_message_table");
}
