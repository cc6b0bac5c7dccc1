/*
 * Creates and opens the SQLite file that holds system notices, building its single
 * system_message_table the first time the file is opened on a device.
 */
package com.zalrorix.classcirle.student.module_messagecenter.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

public class SystemMessageDatabaseHelper extends SQLiteOpenHelper{
	private static final String DB_NAME = "systeminfo.db";
	private static final int DB_VERSION = 1;
	public String SystemNoticeID;
	public String content;
	public String addtime;
	public String isread;

	/**
	 * The table has an autoincrement _id plus four TEXT columns, and IF NOT EXISTS keeps onCreate
	 * harmless if the table is already present.
	 */
	private static final String DB_CREATE_SYSTEM = "CREATE TABLE IF NOT EXISTS"
			+ " system_message_table( _id  INTEGER primary key autoincrement, systemnoticeid TEXT, content "
			+ " TEXT, addtime " + " TEXT, isread " + " TEXT)";
	
	public SystemMessageDatabaseHelper(Context context){
		// Version 1 with the default cursor factory; onCreate runs on the first database open, not
		// in this constructor.
		super(context,DB_NAME,null,DB_VERSION);
	}
	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL(DB_CREATE_SYSTEM);
		Log.i("SystemMessageDatabase","创建系统数据集库成功");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		
	}

}
