/*
 * Opens the local message database file and creates its tables when the file is first made. These
 * are admin_message_table from DB_CREATE_ADMIN and a table whose SQL comes from ChatMessageDAO. A
 * shared instance built from the application context is also kept.
 */
package com.zalrorix.classcirle.student.module_messagecenter.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.zalrorix.classcirle.student.ClassCirleApplication;
import com.zalrorix.classcirle.student.module_messagecenter.chat.database.ChatMessageDAO;

public class MessageDatabaseHelper extends SQLiteOpenHelper {
	private static final String DB_NAME = "classcirleforstudent_messageinfo.db";    //数据库名
	private static final int DB_VERSION = 1;     //数据库版本

	//建表的SQL语句

	private static final String DB_CREATE_ADMIN = "CREATE TABLE IF NOT EXISTS admin_message_table (" +
			"_id INTEGER primary key autoincrement," +
			"_teacherid TEXT," +
			"name TEXT," +
			"photo TEXT," +
			"fromuserid TEXT," +
			"systemcount INTEGER," +
			"workcount INTEGER," +
			"questioncount INTEGER," +
			"messagecount INTEGER," +
			"lasttime TEXT," +
			"lastcontent TEXT)";   //管理员消息表

	/**
	 * Built when the class is first loaded, which also happens for callers that use the public
	 * constructor, so getBaseApplication is called at that moment.
	 */
	private static MessageDatabaseHelper mDatabaseHelper = new MessageDatabaseHelper(ClassCirleApplication.getBaseApplication());

	public static MessageDatabaseHelper getInstance() {
		return mDatabaseHelper;
	}

	public MessageDatabaseHelper(Context context) {
		super(context, DB_NAME, null, DB_VERSION);
	}


	@Override
	public void onCreate(SQLiteDatabase db) {
		// onCreate runs only when the database file does not yet exist, and both statements run in
		// it.
		db.execSQL(DB_CREATE_ADMIN);

		ChatMessageDAO factory=new ChatMessageDAO();
		db.execSQL(factory.getCreateSQL());

		Log.d("dbcreat", "创建表");
	}

	/**
	 * Raising DB_VERSION makes SQLiteOpenHelper call this, and it leaves the existing tables
	 * unchanged.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}
}
