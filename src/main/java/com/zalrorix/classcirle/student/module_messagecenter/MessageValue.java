package com.zalrorix.classcirle.student.module_messagecenter;

import com.zalrorix.classcirle.student.module_login.manager.UserManager;

/**
 * Column and table names for the locally stored admin message list.
 */
public class MessageValue {
	// 所有管理员消息表
	public static final String ADMIN_ID_VALUE = "_id";
	public static final String ADMIN_TEACHERID = "_teacherid";
	public static final String ADMIN_NAME_VALUE = "name";
	public static final String ADMIN_PHOTO_VALUE = "photo";
	public static final String ADMIN_MESSAGECOUNT = "messagecount";

	public static final String ADMIN_WORKCOUNT_VALUE = "workcount";
	public static final String ADMIN_QUESTIONCOUNT_VALUE = "questioncount";
	public static final String ADMIN_SYSTEMCOUNT_VALUE = "systemcount";
	public static final String ADMIN_LASTTIME_VALUE = "lasttime";
	// 在请求管理员消息列表时的"fromuserid"
	public static final String ADMIN_FROMUSERID_VALUE = "fromuserid";
	// 最新消息内容
	public static final String ADMIN_MESSAGELASTCONTENT = "lastcontent";

	public static final String KEY_ADMINMESSAGE_TABLE = "admin_message_table";
	// 系统详情表
	public static final String KEY_SYSTEMMESSAGE_TABLE = "system_message_table";

	/**
	 * Read at each call, so it always names the user logged in now.
	 */
	public static String getTeacherid() {
		return UserManager.getCurrentUser().getUserID();
	}

}
