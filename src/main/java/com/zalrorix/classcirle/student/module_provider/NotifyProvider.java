/*
 * Serves the message-centre table of the MessageDatabaseHelper database to NotifyDAO. It ignores
 * the URI passed in and runs the caller's selection, arguments and sort order as given. Query
 * cursors are registered for change notices, so they learn of every insert, update and delete made
 * here.
 */
package com.zalrorix.classcirle.student.module_provider;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

import com.zalrorix.classcirle.student.module_messagecenter.MessageValue;
import com.zalrorix.classcirle.student.module_messagecenter.chat.XmppValuePairs;
import com.zalrorix.classcirle.student.module_messagecenter.database.MessageDatabaseHelper;

/**
 * The message centre's rows (admin_message_table), one per user and sender, at URI_NOTIFY_LOGS.
 * An insert updates the user's row from that sender if there is one; a new row is named after
 * its sender ("系统" for the system, "0") until the server names it. Every change notifies
 * URI_NOTIFY_LOGS.
 */
public class NotifyProvider extends ContentProvider {
	private static final String TABLE = MessageValue.KEY_ADMINMESSAGE_TABLE;
	private static final String ROW = MessageValue.ADMIN_TEACHERID + "=? AND " + MessageValue.ADMIN_FROMUSERID_VALUE + "=?";
	private SQLiteDatabase db;

	@Override
	public boolean onCreate() {
		// One writable database is opened when the provider starts and is kept for every later
		// call.
		db = new MessageDatabaseHelper(getContext()).getWritableDatabase();
		return true;
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
		Cursor cursor = db.query(TABLE, projection, selection, selectionArgs, null, null, sortOrder);
		// Registering on URI_NOTIFY_LOGS ties the cursor to notifyChange below, so a list built on
		// it is told to reload after any change.
		cursor.setNotificationUri(getContext().getContentResolver(), XmppValuePairs.URI_NOTIFY_LOGS);
		return cursor;
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		String from = values.getAsString(MessageValue.ADMIN_FROMUSERID_VALUE);
		String[] row = { values.getAsString(MessageValue.ADMIN_TEACHERID), from };
		// The insert first tries to update the user's row from this sender and inserts only when
		// no row matched. For example, saving counts twice for the same user and sender "0" leaves
		// a single row.
		if (db.update(TABLE, values, ROW, row) == 0) {
			if (!values.containsKey(MessageValue.ADMIN_NAME_VALUE)) {
				// These defaults apply only to new rows. On an update, a missing name or photo
				// keeps the stored value.
				values.put(MessageValue.ADMIN_NAME_VALUE, "0".equals(from) ? "系统" : from);
			}
			if (!values.containsKey(MessageValue.ADMIN_PHOTO_VALUE)) {
				// New rows always get a non-null photo value, an empty string, when none was
				// given.
				values.put(MessageValue.ADMIN_PHOTO_VALUE, "");
			}
			db.insert(TABLE, null, values);
		}
		notifyChange();
		// Returns the URI it was given rather than one naming the new row.
		return uri;
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
		int count = db.update(TABLE, values, selection, selectionArgs);
		notifyChange();
		return count;
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		int count = db.delete(TABLE, selection, selectionArgs);
		notifyChange();
		return count;
	}

	@Override
	public String getType(Uri uri) {
		// Reports a directory MIME type for every URI, since the provider serves only this one
		// table.
		return "vnd.android.cursor.dir/" + TABLE;
	}

	private void notifyChange() {
		getContext().getContentResolver().notifyChange(XmppValuePairs.URI_NOTIFY_LOGS, null);
	}
}
