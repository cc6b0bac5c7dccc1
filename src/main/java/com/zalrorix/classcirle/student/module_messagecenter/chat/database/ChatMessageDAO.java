/*
 * Reads and writes chat rows only through the content resolver, keyed by _Mark so each local user
 * sees only their own history. onSaveMessage inserts a row and, for an unread one, recounts the
 * sender's unread rows and writes that count with the last text to the notification store.
 * setMessageReading undoes both: it marks the rows read and sets the count to 0. Both stores are
 * keyed by the owner and the friend's name, so the two methods must derive these keys the same
 * way.
 */
package com.zalrorix.classcirle.student.module_messagecenter.chat.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.zalrorix.classcirle.student.module_messagecenter.MessageValue;
import com.zalrorix.classcirle.student.module_messagecenter.chat.XmppValuePairs;
import com.zalrorix.classcirle.student.module_messagecenter.chat.bean.HMessage;
import com.zalrorix.classcirle.student.module_utils.xmpp.StringUtils2;

/**
 * The chat store, table UMESSAGE, written through TalkProvider so that observers of
 * URI_CHAT_LOGS see each change. _Mark holds the local user's name, so one device keeps the
 * chats of several users apart; addresses are kept without their resource.
 */
public class ChatMessageDAO implements DAOFactory {
	/**
	 * Matches both directions of a conversation, so the friend's address is bound twice.
	 */
	private static final String FRIEND_OF_USER = "_Mark=? AND (_from=? OR _to=?)";

	public String getCreateSQL() {
		// IF NOT EXISTS lets the statement run again without failing once the table exists.
		return "CREATE TABLE IF NOT EXISTS UMESSAGE (_id INTEGER PRIMARY KEY AUTOINCREMENT, _from TEXT, _to TEXT,"
				+ " _Mark TEXT, _time TEXT, _message TEXT, _mType TEXT, _isread INTEGER)";
	}

	/** The conversation of the user owner with friendJid, oldest first. */
	public static Cursor query(Context context, String owner, String friendJid) {
		String friend = StringUtils2.parseBareAddress(friendJid);
		// Sorting by the autoincrement _id gives insertion order, not _time order.
		return context.getContentResolver().query(XmppValuePairs.URI_CHAT_LOGS, null, FRIEND_OF_USER,
				new String[] { owner, friend, friend }, "_id");
	}

	/**
	 * Saves a message of the user userJid; an unread one (isRead 0) also counts in the message
	 * centre.
	 */
	public static void onSaveMessage(Context context, HMessage msg, String userJid, int isRead) {
		String owner = StringUtils2.parseName(userJid);
		ContentValues values = new ContentValues();
		values.put("_from", StringUtils2.parseBareAddress(msg.getFrom()));
		values.put("_to", StringUtils2.parseBareAddress(msg.getTo()));
		values.put("_Mark", owner);
		values.put("_time", msg.getTime());
		values.put("_message", msg.getMessage());
		values.put("_mType", msg.getType());
		values.put("_isread", isRead);
		context.getContentResolver().insert(XmppValuePairs.URI_CHAT_LOGS, values);
		// The recount runs after the insert, so it includes this message: a third unread message
		// from one friend gives a count of 3.
		if (isRead == 0) {
			String friend = StringUtils2.parseBareAddress(msg.getFrom());
			Cursor unread = context.getContentResolver().query(XmppValuePairs.URI_CHAT_LOGS, null,
					"_Mark=? AND _from=? AND _isread=0", new String[] { owner, friend }, null);
			ContentValues counts = new ContentValues();
			counts.put(MessageValue.ADMIN_TEACHERID, owner);
			counts.put(MessageValue.ADMIN_FROMUSERID_VALUE, StringUtils2.parseName(friend));
			// The count is read while the cursor is still open; it is closed just after.
			counts.put(MessageValue.ADMIN_MESSAGECOUNT, unread.getCount());
			counts.put(MessageValue.ADMIN_MESSAGELASTCONTENT, msg.getMessage());
			unread.close();
			context.getContentResolver().insert(XmppValuePairs.URI_NOTIFY_LOGS, counts);
		}
	}

	/** Marks the user's messages from friendJid read and clears their count. */
	public static void setMessageReading(Context context, String userJid, String friendJid) {
		String owner = StringUtils2.parseName(userJid);
		String friend = StringUtils2.parseBareAddress(friendJid);
		ContentValues read = new ContentValues();
		read.put("_isread", 1);
		// Only rows from the friend change; rows the user sent keep their stored flag.
		context.getContentResolver().update(XmppValuePairs.URI_CHAT_LOGS, read, "_Mark=? AND _from=?",
				new String[] { owner, friend });
		ContentValues counts = new ContentValues();
		counts.put(MessageValue.ADMIN_MESSAGECOUNT, 0);
		context.getContentResolver().update(XmppValuePairs.URI_NOTIFY_LOGS, counts,
				MessageValue.ADMIN_TEACHERID + "=? AND " + MessageValue.ADMIN_FROMUSERID_VALUE + "=?",
				new String[] { owner, StringUtils2.parseName(friend) });
	}

	/** The message at the cursor's row. */
	public static HMessage toHMessage(Cursor cursor) {
		// Looks columns up by name, so the cursor must include _from, _to, _message, _time and
		// _mType, as a query with a null projection does.
		return new HMessage(cursor.getString(cursor.getColumnIndex("_from")),
				cursor.getString(cursor.getColumnIndex("_to")), cursor.getString(cursor.getColumnIndex("_message")),
				cursor.getString(cursor.getColumnIndex("_time")), cursor.getString(cursor.getColumnIndex("_mType")));
	}

	/** Deletes every chat message of the user. */
	public static void onDeleteAsUser(Context context, String userId) {
		// userId is matched as is, so it must be in the same form that onSaveMessage stored in
		// _Mark.
		context.getContentResolver().delete(XmppValuePairs.URI_CHAT_LOGS, "_Mark=?", new String[] { userId });
	}
}
