/*
 * Reads and writes message-centre counts through the content resolver at URI_NOTIFY_LOGS, so every
 * change goes through NotifyProvider and its change notice. Saves build a row keyed by user and
 * sender and rely on the provider's insert to update that row or create it. Marking an item as
 * read queries the row, then writes the count less one. deleteNoMessage removes sender rows whose
 * counts have all reached zero.
 */
package com.zalrorix.classcirle.student.module_provider;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.zalrorix.classcirle.student.module_messagecenter.MessageValue;
import com.zalrorix.classcirle.student.module_messagecenter.chat.XmppValuePairs;

/**
 * The message centre's counts through NotifyProvider: for each user (column _teacherid) one row
 * per sender, the system's sender being "0".
 */
public class NotifyDAO {
	private static final String USER = MessageValue.ADMIN_TEACHERID + "=?";
	/**
	 * ROW narrows USER to one sender. Both use ? placeholders, so ids are bound as arguments and
	 * never spliced into the SQL.
	 */
	private static final String ROW = USER + " AND " + MessageValue.ADMIN_FROMUSERID_VALUE + "=?";

	/** The user's rows, the system's first. */
	public static Cursor query(Context context, String userId) {
		// The term fromuserid='0' is 1 for the system row and 0 for others, so DESC puts the
		// system first. Ties follow ADMIN_ID_VALUE in ascending order.
		return context.getContentResolver().query(XmppValuePairs.URI_NOTIFY_LOGS, null, USER,
				new String[] { userId }, MessageValue.ADMIN_FROMUSERID_VALUE + "='0' DESC, " + MessageValue.ADMIN_ID_VALUE);
	}

	/** The user's row from one teacher. */
	public static Cursor queryItem(Context context, String userId, String teacherId) {
		return context.getContentResolver().query(XmppValuePairs.URI_NOTIFY_LOGS, null, ROW,
				new String[] { userId, teacherId }, null);
	}

	public static void saveSystem(Context context, NotifyBean bean) {
		ContentValues values = row(bean);
		// Only the system count is added, so saving a system row never overwrites homework or
		// question counts stored for that sender.
		values.put(MessageValue.ADMIN_SYSTEMCOUNT_VALUE, bean.getSystemcount());
		context.getContentResolver().insert(XmppValuePairs.URI_NOTIFY_LOGS, values);
	}

	public static void saveWorkOrQues(Context context, NotifyBean bean) {
		ContentValues values = row(bean);
		values.put(MessageValue.ADMIN_WORKCOUNT_VALUE, bean.getWorkcount());
		// Both counts are always written together. The bean must therefore carry the current value
		// of the count not being changed, or that count is replaced by the bean's value, 0 if
		// unset.
		values.put(MessageValue.ADMIN_QUESTIONCOUNT_VALUE, bean.getQuestioncount());
		context.getContentResolver().insert(XmppValuePairs.URI_NOTIFY_LOGS, values);
	}

	/** Drops the user's teacher rows that have nothing left to show. */
	public static void deleteNoMessage(Context context, String userId) {
		// Rows from sender "0" are always kept. IFNULL treats a missing count as 0, so a teacher
		// row whose homework, question and message counts are all null or 0 is deleted.
		context.getContentResolver().delete(XmppValuePairs.URI_NOTIFY_LOGS, USER + " AND "
				+ MessageValue.ADMIN_FROMUSERID_VALUE + "<>'0' AND IFNULL(" + MessageValue.ADMIN_WORKCOUNT_VALUE
				+ ",0)=0 AND IFNULL(" + MessageValue.ADMIN_QUESTIONCOUNT_VALUE + ",0)=0 AND IFNULL("
				+ MessageValue.ADMIN_MESSAGECOUNT + ",0)=0", new String[] { userId });
	}

	/** One unread question from the teacher has been read. */
	public static void updateOfQuestion(Context context, String studentId, String teacherId) {
		decrement(context, studentId, teacherId, MessageValue.ADMIN_QUESTIONCOUNT_VALUE);
	}

	/** One unread homework from the teacher has been read. */
	public static void updateOfWork(Context context, String studentId, String teacherId) {
		decrement(context, studentId, teacherId, MessageValue.ADMIN_WORKCOUNT_VALUE);
	}

	private static void decrement(Context context, String userId, String teacherId, String column) {
		Cursor cursor = queryItem(context, userId, teacherId);
		// A missing row reads as 0, so a decrement for an unknown teacher changes nothing.
		int count = cursor.moveToFirst() ? cursor.getInt(cursor.getColumnIndex(column)) : 0;
		cursor.close();
		// The count never drops below 0: 1 becomes 0, and at 0 no update is sent.
		if (count > 0) {
			ContentValues values = new ContentValues();
			values.put(column, count - 1);
			context.getContentResolver().update(XmppValuePairs.URI_NOTIFY_LOGS, values, ROW,
					new String[] { userId, teacherId });
		}
	}

	/**
	 * Builds the key columns that every save needs. Name, photo and last content are added only
	 * when set, so a null leaves the stored value in place on update and lets NotifyProvider fill
	 * its defaults on insert.
	 */
	private static ContentValues row(NotifyBean bean) {
		ContentValues values = new ContentValues();
		values.put(MessageValue.ADMIN_TEACHERID, bean.getTeacherid());
		values.put(MessageValue.ADMIN_FROMUSERID_VALUE, bean.getFromuserid());
		if (bean.getName() != null) {
			values.put(MessageValue.ADMIN_NAME_VALUE, bean.getName());
		}
		if (bean.getPhoto() != null) {
			values.put(MessageValue.ADMIN_PHOTO_VALUE, bean.getPhoto());
		}
		if (bean.getLastcontent() != null) {
			values.put(MessageValue.ADMIN_MESSAGELASTCONTENT, bean.getLastcontent());
		}
		return values;
	}
}
