/*
 * Carries out the message table operations on admin_message_table through a SQLiteDatabase kept in
 * the field db. getSingleLocalDataBaseImpl hands out one shared instance, and creatDtaBase opens
 * the database through MessageDatabaseHelper. Every read or write uses db, so creatDtaBase must
 * run first and closeDataBase last. MessageDataBuilder turns rows into MessageEntity objects and
 * builds the ContentValues for inserts and updates by _id, both whole-row and single-counter.
 */
package com.zalrorix.classcirle.student.module_messagecenter.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.zalrorix.classcirle.student.module_messagecenter.MessageEntity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * @note 此类用于通过调用接口实现详细数据库操作的具体实现
 */
public class MessagelDataBaseImpl implements MessageDataBase {

	private Context mcontext;

	private SQLiteDatabase db;
	private MessageDatabaseHelper dbhelper;
	private static final String TAG = "MessageImpl";
	/**
	 * Holds the shared instance and stays null until the first getSingleLocalDataBaseImpl call.
	 */
	public static MessagelDataBaseImpl db_impl;

	public MessagelDataBaseImpl() {
		super();
	}

	public MessagelDataBaseImpl(Context context) {
		super();
		this.mcontext = context;
	}

	/**
	 * @warning 工厂方法模式，用于使外部能获得本类对象(单例模式)
	 */
	public static MessagelDataBaseImpl getSingleLocalDataBaseImpl(Context context) {
		// Only the first call's context is kept; later calls return the same instance and ignore
		// their argument. The database is not opened here.
		if (null == db_impl) {
			db_impl = new MessagelDataBaseImpl(
					context);
		}
		return db_impl;
	}

	@Override
	public void creatDtaBase() {
		// Until this runs, db is null and each operation below throws NullPointerException. A
		// second call replaces the earlier helper and handle.
		dbhelper = new MessageDatabaseHelper(mcontext);
		db = dbhelper.getWritableDatabase();
	}

	@Override
	public void closeDataBase() {
		// db still refers to the closed database afterwards, so later operations fail until
		// creatDtaBase opens a new one.
		db.close();
	}

	@Override
	public void CleanLocalMessageAllData() {
	}

	/**
	 * 根据教师ID删除对应教师的所有未读消息
	 *
	 * @param Id 教师ID
	 */
	public void CleanAllMessageByID(String Id) {
		// Removes every row whose _teacherid equals Id, whatever counters it holds.
		db.delete("admin_message_table", "_teacherid" + "=?", new
				String[]{Id});
		Log.d(TAG, "您已删除未读消息表中教师ID为=" + Id + "的所有数据");
	}

	@Override
	public ArrayList<MessageEntity> fetchMessageAllData(String Id) {
		ArrayList<MessageEntity> list = new ArrayList<MessageEntity>();
		LocalDatabaseBuilder<MessageEntity> builder = new MessageDataBuilder();
		// The projection must list every column MessageDataBuilder.build reads, or build cannot
		// find its index.
		String[] columns = new String[]
				{
						"_id",
						"_teacherid",
						"name",
						"systemcount",
						"questioncount",
						"workcount",
						"lastcontent"};
		Cursor cursor = db.query(
				"admin_message_table"
				, columns,
				"_teacherid" + "=?",
				new String[]{Id},
				null, null, null);

		// Each row with a matching teacher id becomes one entity; no match gives an empty list.
		while (cursor.moveToNext()) {
			list.add(builder.build(cursor));
		}
		cursor.close();
		return list;
	}

	@Override
	public void deleteMessageByRowId(String rowId) {
	}

	@Override
	public void insertMessageData(String _id, String _id_teacher, String name,
								  String newtime, String systemcount, String workcount,
								  String questioncount, String lasttime, String content) {
		// "_id" is the null-column name SQLite uses only when the values are empty;
		// getInsertStruct always fills eight keys. A duplicate _id makes insert return -1 instead
		// of throwing.
		db.insert(
				"admin_message_table",
				"_id",
				new MessageDataBuilder()
						.getInsertStruct(_id, _id_teacher, name, newtime, systemcount, workcount, questioncount, lasttime, content));
		Log.d("dbinsert", "向管理员表中添加一条数据");
	}

	/**
	 * Returns a map with the key "workcount" for the row with this _id, or an empty map if there
	 * is none. _id is the primary key, so at most one row matches. Counts come back as Integer
	 * here but as String in the two methods below.
	 */
	public HashMap<String, Integer> getWorkMessageCount(String _id) {
		String sql = "SELECT " + "workcount" + " FROM " + "admin_message_table" +
				" WHERE " +
				"_id" + "=?";
		Cursor cursor = db.rawQuery(sql, new String[]{
				_id
		});
		HashMap<String, Integer> data = new HashMap<String, Integer>();
		while (cursor.moveToNext()) {
			data.put("workcount", cursor.getInt(0));
		}
		cursor.close();
		return data;
	}

	public Map<String, String> getQuestionMessageCount(String _id) {
		String sql = "SELECT " + "questioncount" + " FROM " + "admin_message_table" +
				" WHERE " +
				"_id" + "=?";
		Cursor cursor = db.rawQuery(sql, new String[]{
				_id
		});
		HashMap<String, String> data = new HashMap<String, String>();
		while (cursor.moveToNext()) {
			data.put("questioncount", cursor.getString(0));
		}
		cursor.close();
		return data;
	}

	public Map<String, String> getMessageCount(String _id) {
		String sql = "SELECT " + "messagecount" + " FROM " + "admin_message_table" +
				" WHERE " +
				"_id" + "=?";
		Cursor cursor = db.rawQuery(sql, new String[]{
				_id
		});
		HashMap<String, String> data = new HashMap<String, String>();
		while (cursor.moveToNext()) {
			data.put("messagecount", cursor.getString(0));
		}
		cursor.close();
		return data;
	}


	@Override
	public void updateMessageDataByTvId(String _id, String _id_teacher,
										String name, String newtime, String systemcount,
										String workcount, String questioncount, String lasttime,
										String content) {

		// Writes every column, including _id with its own value. If no row has this _id, nothing
		// changes and no row is added.
		ContentValues values = new MessageDataBuilder()
				.getInsertStruct(_id, _id_teacher, name, newtime, systemcount, workcount, questioncount, lasttime, content);
		db.update(
				"admin_message_table",
				values, "_id" + "=?",
				new String[]{_id});
	}

	/**
	 * This method and the three below each set one counter on the row with this _id;
	 * updateMessageSixinCountById writes messagecount.
	 */
	public void updateMessageSystemCountById(String _id, String systemcount) {
		ContentValues values = new MessageDataBuilder()
				.UpdateSystemCount(systemcount);
		db.update(
				"admin_message_table",
				values, "_id" + "=?",
				new String[]{_id});
	}

	public void updateMessageWorkCountById(String _id, String workcount) {
		ContentValues values = new MessageDataBuilder()
				.UpdateWorkCount(workcount);
		db.update(
				"admin_message_table",
				values, "_id" + "=?",
				new String[]{_id});
	}

	public void updateMessageQuestionCountById(String _id, String questioncount) {
		ContentValues values = new MessageDataBuilder()
				.UpdateQuestionCount(questioncount);
		db.update(
				"admin_message_table",
				values, "_id" + "=?",
				new String[]{_id});
	}

	public void updateMessageSixinCountById(String _id, String messagecount) {
		ContentValues values = new MessageDataBuilder()
				.UpdateMessageCount(messagecount);
		db.update(
				"admin_message_table",
				values, "_id" + "=?",
				new String[]{_id});
	}

	public boolean isExistMessageData(String id) {
		boolean result = false;
		Cursor cursor = db.query(
				"admin_message_table", new String[]{"_id"},
				"_id" + "=?", new String[]{id}, null,
				null, null);
		// 当返回是一条数据时，将result改为真
		if (cursor != null) {
			// moveToFirst is false on an empty cursor, so a missing _id gives false.
			result = cursor.moveToFirst();
			cursor.close();
		}
		return result;
	}
}
