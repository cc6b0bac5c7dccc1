/*
 * Implements the MessageDataBase contract for system messages with empty bodies throughout. Every
 * lifecycle, clean, insert, update and delete call returns without touching storage, and fetching
 * returns null whatever id is given.
 */
package com.zalrorix.classcirle.student.module_messagecenter.database;

import android.database.sqlite.SQLiteDatabase;

import com.zalrorix.classcirle.student.module_messagecenter.MessageEntity;

import java.util.ArrayList;

public class SystemMessageDataBaseImpl implements MessageDataBase{
	private MessageDatabaseHelper dbhelper;
	private SQLiteDatabase db;
	
	
	public SystemMessageDataBaseImpl(){
		
	}

	@Override
	public void creatDtaBase() {
		
	}

	@Override
	public void closeDataBase() {
		
	}

	@Override
	public void CleanLocalMessageAllData() {
		
	}

	@Override
	public ArrayList<MessageEntity> fetchMessageAllData(String Id) {
		
		// Callers get null rather than an empty list, so they must check the result before
		// iterating.
		return null;
	}

	@Override
	public void insertMessageData(String _id, String _id_teacher, String name,
			String newtime, String systemcount, String workcount,
			String questioncount, String lasttime, String content) {
		
	}

	@Override
	public void updateMessageDataByTvId(String _id, String _id_teacher,
			String name, String newtime, String systemcount, String workcount,
			String questioncount, String lasttime, String content) {
		
	}

	@Override
	public void deleteMessageByRowId(String rowId) {
		
	}


}
