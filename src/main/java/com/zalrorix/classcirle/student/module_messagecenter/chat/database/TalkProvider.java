/*
 * Exposes chat log rows of the UMESSAGE table through a ContentProvider, sending each content URI
 * either to the whole table or to one row picked by numeric id. onCreate opens a writable database
 * from MessageDatabaseHelper and keeps it in sqliteDB, and each read or write reaches it through
 * getDatabase. For a row URI, whereWithId turns the id into a filter and joins it with the
 * caller's selection. Each change notifies observers, and query registers its cursor for those
 * notifications.
 */
package com.zalrorix.classcirle.student.module_messagecenter.chat.database;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

import com.zalrorix.classcirle.student.module_messagecenter.chat.XmppValuePairs;
import com.zalrorix.classcirle.student.module_messagecenter.database.MessageDatabaseHelper;

import java.util.ArrayList;
import java.util.List;

public class TalkProvider extends ContentProvider {

	protected final static int CHAT_MESSAGE = 1;
	protected final static int CHAT_MESSAGE_ID = 2;
	
	protected final static UriMatcher mUriMatcher;
	
	/**
	 * Set once in onCreate; while it is null, getDatabase throws instead of returning it.
	 */
	private SQLiteDatabase sqliteDB;
	
	public final static String DB_NAME = "classcirle_messageinfo.db";
	public final static int DB_VERSION = 1;
	
	private List<DAOFactory> factorys=new ArrayList<DAOFactory>();
	
	static {
		// Both patterns use the authority and last path segment of XmppValuePairs.URI_CHAT_LOGS.
		// The segment alone maps to CHAT_MESSAGE. The segment followed by a numeric segment ("#")
		// maps to CHAT_MESSAGE_ID. Any other URI gives NO_MATCH, which every operation rejects.
		mUriMatcher = new UriMatcher(UriMatcher.NO_MATCH);
		mUriMatcher.addURI(XmppValuePairs.URI_CHAT_LOGS.getAuthority(), 
				XmppValuePairs.URI_CHAT_LOGS.getLastPathSegment(), CHAT_MESSAGE);
		mUriMatcher.addURI(XmppValuePairs.URI_CHAT_LOGS.getAuthority(), 
				XmppValuePairs.URI_CHAT_LOGS.getLastPathSegment() + "/#", CHAT_MESSAGE_ID);
	}
	
	@Override
	public boolean onCreate() {
		Context c = this.getContext();
		MessageDatabaseHelper hp = new MessageDatabaseHelper(c);
		sqliteDB=hp.getWritableDatabase();
		// Returning false tells the framework that the provider failed to start.
		return sqliteDB != null;
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		int count = 0;
		switch (mUriMatcher.match(uri)) {
		case CHAT_MESSAGE:
			count = getDatabase().delete("UMESSAGE",
					selection,
					selectionArgs);
			break;
		case CHAT_MESSAGE_ID:
			// A row URI's path is the base segment followed by the id, so index 1 is the id: a
			// path ending "<segment>/42" gives "42".
			String messageId = uri.getPathSegments().get(1);

			count = getDatabase().delete("UMESSAGE",
					whereWithId(messageId, selection),
					selectionArgs);
			break;
		default:
			throw new IllegalArgumentException(
					"\u672a\u77e5\u7684URI:" + uri);
		}
		// Observers are notified even when count is 0.
		getContext().getContentResolver().notifyChange(uri, null);
		return count;
	}

	/**
	 * Example: id "42" with selection "a=1 OR b=2" gives "_id=42 AND (a=1 OR b=2)", and with a
	 * null selection just "_id=42". The parentheses keep an OR in the caller's selection from
	 * matching rows other than the id.
	 */
	protected final String whereWithId(String id, String selection) {
		StringBuilder sb = new StringBuilder();
		sb.append("_id=");
		sb.append(id);
		if (selection != null) {
			sb.append(" AND (");
			sb.append(selection);
			sb.append(')');
		}
		return sb.toString();
	}

	/**
	 * Throws rather than returning null, so a failed onCreate shows up at the first read or write.
	 */
	protected final SQLiteDatabase getDatabase() {
		if (sqliteDB == null) {
			throw new NullPointerException("SQLiteDatabase is NULL");
		}
		return sqliteDB;
	}
	
	@Override
	public String getType(Uri uri) {
		String contentType;
		// The table URI gets a directory MIME type and a row URI gets an item type; any other URI
		// throws.
		switch (mUriMatcher.match(uri)) {
		case CHAT_MESSAGE:
			contentType = "vnd.android.cursor.dir/UMESSAGE";
			break;
		case CHAT_MESSAGE_ID:
			contentType = "vnd.android.cursor.item/UMESSAGE";
			break;
		default:
			throw new IllegalArgumentException("\u4e0d\u652f\u6301\u7684URI: " + uri); 
		}
		return contentType;
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		long rowID = -1;
		// Only the table URI accepts inserts. A row URI, or an insert that fails and returns -1,
		// falls through to the SQLException below.
		if (mUriMatcher.match(uri) == CHAT_MESSAGE) {
			rowID = getDatabase().insert("UMESSAGE",
					"", 
					values);
			if (rowID > 0) {
				// The new row's URI is the base chat log URI with the row id appended, and only
				// that URI is notified.
				Uri insertedBookUri = ContentUris.withAppendedId(XmppValuePairs.URI_CHAT_LOGS, rowID);
				getContext().getContentResolver().notifyChange(insertedBookUri, null);
				return insertedBookUri;
			}
		}
		throw new SQLException("Failed to insert row into " + uri);
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection,
			String[] selectionArgs, String sortOrder) {
		Cursor cursor = null;
		switch (mUriMatcher.match(uri)) {
		case CHAT_MESSAGE:
			cursor = getDatabase().query("UMESSAGE", 
					projection, 
					selection, 
					selectionArgs, 
					null, 
					null, 
					sortOrder);
			break;
		case CHAT_MESSAGE_ID:
			String messageID = uri.getPathSegments().get(1);

			cursor = getDatabase().query("UMESSAGE", 
					projection, 
					whereWithId(messageID, selection),
					selectionArgs, 
					null, 
					null, 
					sortOrder);
			break;
		default:
			throw new IllegalArgumentException(
					"\u672a\u77e5\u7684URI:" + uri);
		}

		// Only matched URIs reach this line, so cursor is assigned here. Later notifyChange calls
		// for this URI reach the cursor's observers.
		cursor.setNotificationUri(getContext().getContentResolver(), uri);
		return cursor;
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection,
			String[] selectionArgs) {
		int count = 0;
		switch (mUriMatcher.match(uri)) {
		case CHAT_MESSAGE:
			count = getDatabase().update("UMESSAGE", 
					values, 
					selection, 
					selectionArgs);
			break;
		case CHAT_MESSAGE_ID:
			String messageId = uri.getPathSegments().get(1);
			count = getDatabase().update("UMESSAGE",
					values, 
					whereWithId(messageId, selection), 
					selectionArgs);
			break;
		default:
			throw new IllegalArgumentException("\u672a\u77e5\u7684URI:" + uri);
		}
		// As in delete, observers are notified whatever the count.
		getContext().getContentResolver().notifyChange(uri, null);
		return count;
	}
}
