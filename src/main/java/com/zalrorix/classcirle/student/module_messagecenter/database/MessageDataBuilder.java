/*
 * Converts between rows with the columns of admin_message_table and MessageEntity objects. build
 * reads the cursor's current row into an entity. getInsertStruct packs a full row into
 * ContentValues. Each Update method packs a single counter column for a partial update. The key
 * constants are the column names shared by all three.
 */
package com.zalrorix.classcirle.student.module_messagecenter.database;

import android.content.ContentValues;
import android.database.Cursor;

import com.zalrorix.classcirle.student.module_messagecenter.MessageEntity;

/**
 * @note 消息表数据构建类
 */

public class MessageDataBuilder extends LocalDatabaseBuilder<MessageEntity> {
    private static final String key_id = "_id";
    private static final String key_id_teacher = "_teacherid";
    private static final String key_name = "name";
    private static final String key_systemcount = "systemcount";
    private static final String key_questioncount = "questioncount";
    private static final String key_workcount = "workcount";
    /**
     * Only UpdateMessageCount uses this column; build does not read it.
     */
    private static final String key_messagecount = "messagecount";
    private static final String key_lasttime = "lasttime";
    private static final String key_messagecontent = "lastcontent";


    /**
     * 从游标当前行读取一条消息数据
     */
    @Override
    public MessageEntity build(Cursor mCursor) {
        MessageEntity message = new MessageEntity();
        // The cursor must already be on a row and include every column read here, because
        // getColumnIndex returns -1 for a missing column. Numeric columns are read as text and
        // parsed, so "3" becomes 3, but a NULL value makes Integer.valueOf throw
        // NumberFormatException.
        message.set_id(Integer.valueOf(mCursor.getString(mCursor.getColumnIndex(key_id))));
        message.set_id_teacher(Integer.valueOf(mCursor.getString(mCursor.getColumnIndex(key_id_teacher))));
        message.setName(mCursor.getString(mCursor.getColumnIndex(key_name)));
        message.setSystemcount(Integer.valueOf(mCursor.getString(mCursor.getColumnIndex(key_systemcount))));
        message.setQuestioncount(Integer.valueOf(mCursor.getString(mCursor.getColumnIndex(key_questioncount))));
        message.setWorkcount(Integer.valueOf(mCursor.getString(mCursor.getColumnIndex(key_workcount))));
        message.setContent(mCursor.getString(mCursor.getColumnIndex(key_messagecontent)));
        return message;
    }

    /**
     * Every value is put as a string. SQLite's INTEGER column affinity stores numeric text such as
     * "5" as the integer 5. A non-null _id sets the primary key explicitly.
     */
    public ContentValues getInsertStruct(String _id, String _id_teacher, String name, String newtime, String systemcount, String workcount, String questioncount, String lasttime, String content) {
        ContentValues values = new ContentValues();
        values.put(key_id, _id);
        values.put(key_id_teacher, _id_teacher);
        values.put(key_name, name);
        values.put(key_systemcount, systemcount);
        values.put(key_workcount, workcount);
        values.put(key_questioncount, questioncount);
        values.put(key_lasttime, lasttime);
        values.put(key_messagecontent, content);
        return values;
    }

    /**
     * Each Update method builds a one-column ContentValues, so an update with it changes only that
     * counter and leaves the rest of the row alone.
     */
    public ContentValues UpdateSystemCount(String systemcount) {
        ContentValues values = new ContentValues();
        values.put(key_systemcount, systemcount);
        return values;
    }

    public ContentValues UpdateWorkCount(String workcount) {
        ContentValues values = new ContentValues();
        values.put(key_workcount, workcount);
        return values;
    }

    public ContentValues UpdateQuestionCount(String questioncount) {
        ContentValues values = new ContentValues();
        values.put(key_questioncount, questioncount);
        return values;
    }

    public ContentValues UpdateMessageCount(String messagecount) {
        ContentValues values = new ContentValues();
        values.put(key_messagecount, messagecount);
        return values;
    }
}
