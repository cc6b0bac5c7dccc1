/*
 * Keeps the student app's login, session, notice-switch, chat and identity-check values in one
 * private SharedPreferences file named by USER_INFO, reached through one shared instance.
 * createInstanse or getInstanse builds that instance once from an application context, and every
 * later call returns the same object. The constructor binds the static sharedPreferences field, so
 * no getter or setter works before an instance exists. Each setter opens an editor, puts one or
 * more keys and commits synchronously, so the value is on disk when the call returns. Each getter
 * reads one key with a fixed default for when the key was never written.
 */
package com.zalrorix.classcirle.student.module_utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.zalrorix.classcirle.student.ClassCirleApplication;

/** 数据本地化存储参数设置 */
public class SharedPerUtils {
	/**
	 * Static, so every instance reads and writes the same preferences object, and each new
	 * SharedPerUtils rebinds it to the same file.
	 */
	private static SharedPreferences sharedPreferences;
	/**
	 * Set by whichever of createInstanse or getInstanse runs first, then reused for the life of
	 * the process.
	 */
	private static SharedPerUtils instance;

	// 存储参数名
	private static final String USER_INFO = "user_stu_info";
	private static final String USER_NAME = "user_name";
	private static final String USER_PWD = "user_pwd";
	private static final String SESSIONKEY = "sessionKey";// sessionKey
	private static final String SCREEN_INFO = "screen_info";// 屏幕信息
	private static final String ISFIRST_INSTALL = "user_first_install";// 是否是第一次打开数据
	private static final String ISFIRST_ENTER_BASEINFO = "isfirst_enter_baseinfo";
	/**
	 * These four keys are written together by storageLoginBackInfo, and of them only USER_USERID
	 * is read back here, through getUserId.
	 */
	private static final String USER_APPLYID = "user_applyID";
	private static final String USER_CODE = "user_code";
	private static final String USER_ROLETYPE = "user_roletype";
	private static final String USER_USERID = "user_id";
	private static final String ISSHOW_WELCOME = "user_welcome";// 是否需要显示欢迎页
	private static final String CK_STATE_MAIN = "ck_main"; // 主界面的消息提醒设置
	private static final String CK_STATE_WORK = "ck_work"; // 设置页面的作业提醒状态
	private static final String CK_STATE_QUESTION = "ck_question";
	private static final String CK_STATE_INFO = "ck_info";
	// 设置辅助功能状态
	private static final String SETTING_ASSISFUCTION = "setting_assisfuction";
	// 私聊UserJid
	private static final String MESS_USERJID_URL = "mess_userjid_url";
	private static final String MESS_FRIEND_ID = "mess_friend_id";
	private static final String TEACHER_NAME = "teacher_name";
	/**
	 * Holds the current user id for multi-party chat, kept apart from USER_USERID, which comes
	 * from the login response.
	 */
	private static final String CURRENT_USER_ID="current_user_id";
	// 私聊ChatState（当前聊天好友状态）
	private static final String MESS_STATE_URL = "mess_state_url";
	private Context mContext;

	/**
	 * The constructor is public, so callers can build extra instances; each one reassigns the
	 * static preferences field, which still points at the same file.
	 */
	public SharedPerUtils(Context context) {
		this.mContext = context;
		sharedPreferences = mContext.getSharedPreferences(USER_INFO,
				Context.MODE_PRIVATE);
	}

	/**
	 * The application context is used so the singleton holds no Activity; the argument matters
	 * only on the first call and is ignored once an instance exists.
	 */
	public static SharedPerUtils createInstanse(Context context) {
		if (instance == null) {
			instance = new SharedPerUtils(context.getApplicationContext());
		}
		return instance;
	}

	/**
	 * Ignores its argument and takes the context from ClassCirleApplication.getBaseApplication(),
	 * so the application must already be created before this is called.
	 */
	public static synchronized SharedPerUtils getInstanse(Context context) {
		if (instance == null) {
			instance = new SharedPerUtils(ClassCirleApplication
					.getBaseApplication().getApplicationContext());
		}
		return instance;
	}

	/*
	 * 设置当前登录授权的sessionKey
	 */
	public void setSessionKey(String sessionKey) {
		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.putString(SESSIONKEY, sessionKey);
		// commit writes to disk before returning, and its boolean result is not checked, here or
		// in any setter below.
		editor.commit();
	}

	/*
	 * 获取当前登录授权的sessionKey
	 */
	public String getSessionKey() {
		// Returns an empty string when no session key has been stored.
		return sharedPreferences.getString(SESSIONKEY, "");
	}

	/*
	 * 设置是否第一次进入基本信息
	 */
	public void setIsFirstEnterBaseInfo(boolean isFirst) {
		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.putBoolean(ISFIRST_ENTER_BASEINFO, isFirst);
		editor.commit();
	}

	/*
	 * 获取是否第一次进入基本信息
	 */
	public boolean getIsFirstEnterBaseInfo() {
		// Defaults to true, so a fresh install counts as a first entry until it is set to false.
		return sharedPreferences.getBoolean(ISFIRST_ENTER_BASEINFO, true);
	}

	/*
	 * 设置是否是第一次安装
	 */
	public void setIsFirstInstallInfo(boolean isFirst) {
		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.putBoolean(ISFIRST_INSTALL, isFirst);
		editor.commit();
	}

	/*
	 * 获取是否是第一次安装
	 */
	public boolean getIsFirstIstallInfo() {
		// Reads ISFIRST_INSTALL, the key that setIsFirstInstallInfo writes, and also defaults to
		// true.
		return sharedPreferences.getBoolean(ISFIRST_INSTALL, true);
	}

	/*
	 * 设置屏幕分辨率
	 */
	public void setScreenInfo(int screen) {
		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.putInt(SCREEN_INFO, screen);
		editor.commit();
	}

	/*
	 * 获取屏幕分辨率
	 */
	public int getScreenInfo() {
		// This default is returned whenever no screen value has been saved through setScreenInfo.
		int screen = 921600;
		screen = sharedPreferences.getInt(SCREEN_INFO, screen);
		return screen;
	}

	/**
	 * Name and password go in one commit, so both are written together.
	 */
	public void storageLoginInfo(String username, String userpwd) {
		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.putString(USER_NAME, username);
		editor.putString(USER_PWD, userpwd);
		editor.commit();
	}

	public String getLoginName() {
		return sharedPreferences.getString(USER_NAME, "");
	}

	public String getLoginPwd() {
		return sharedPreferences.getString(USER_PWD, "");
	}

	/**
	 * All four login-response values are stored in a single commit.
	 */
	public void storageLoginBackInfo(String user_code, String user_applyID,
			String user_roletype, String user_id) {
		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.putString(USER_CODE, user_code);
		editor.putString(USER_APPLYID, user_applyID);
		editor.putString(USER_ROLETYPE, user_roletype);
		editor.putString(USER_USERID, user_id);
		editor.commit();
	}

	public boolean getShowWelcome() {
		// Defaults to true, so the welcome page counts as due until setshowWelcome(false) is
		// called.
		return sharedPreferences.getBoolean(ISSHOW_WELCOME, true);
	}

	public void setshowWelcome(boolean isshow) {
		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.putBoolean(ISSHOW_WELCOME, isshow);
		editor.commit();
	}
  
	/**
	 * Sets all four notice switches in one commit; the sava* methods below each change a single
	 * switch and leave the other three as they are.
	 */
	public void saveNoticeCheckState(boolean ck_state_main,boolean ck_state_work,boolean ck_state_question,boolean ck_state_info){
		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.putBoolean(CK_STATE_MAIN, ck_state_main);
		editor.putBoolean(CK_STATE_WORK, ck_state_work);
		editor.putBoolean(CK_STATE_QUESTION, ck_state_question);
		editor.putBoolean(CK_STATE_INFO, ck_state_info);
		editor.commit();
	}
	public boolean getNoticeCheckMain() {
		// All four notice switches default to false, so they read as off until they are saved.
		return sharedPreferences.getBoolean(CK_STATE_MAIN, false);
	}
	public boolean getNoticeCheckWork() {
		return sharedPreferences.getBoolean(CK_STATE_WORK, false);
	}
	public boolean getNoticeCheckQuestion() {
		return sharedPreferences.getBoolean(CK_STATE_QUESTION, false);
	}
	public boolean getNoticeCheckInfo() {
		return sharedPreferences.getBoolean(CK_STATE_INFO, false);
	}
	public void savaNoticeCheckWork(boolean isopen){
		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.putBoolean(CK_STATE_WORK, isopen);
		editor.commit();
	}
	public void savaNoticeCheckQuestion(boolean isopen){
		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.putBoolean(CK_STATE_QUESTION, isopen);
		editor.commit();
	}
	public void savaNoticeCheckInfo(boolean isopen){
		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.putBoolean(CK_STATE_INFO, isopen);
		editor.commit();
	}
	public void savaNoticeCheckMain(boolean isopen){
		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.putBoolean(CK_STATE_MAIN, isopen);
		editor.commit();
	}
	
	public void savaAssisFouction(boolean isopen){
		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.putBoolean(SETTING_ASSISFUCTION, isopen);
		editor.commit();
	}
	
	public boolean getAssisFouction(){
		// Defaults to true, unlike the notice switches.
		return sharedPreferences.getBoolean(SETTING_ASSISFUCTION, true);
	}
	
	public String getUserJid(){
		return sharedPreferences.getString(MESS_USERJID_URL, "");
	}
	public void setUserJid(String userJid){
		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.putString(MESS_USERJID_URL, userJid);
		editor.commit();
	}
	
	public int getMessState(){
		// Returns 0 when no chat state has been stored.
		return sharedPreferences.getInt(MESS_STATE_URL,0);
	}
	public void setMessState(int messState){
		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.putInt(MESS_STATE_URL, messState);
		editor.commit();
	}
	
	public String getFriendId(){
		return sharedPreferences.getString(MESS_FRIEND_ID, "");
	}
	public void setFriendId(String friendId){
		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.putString(MESS_FRIEND_ID, friendId);
		editor.commit();
	}
	//获取多方聊天当前用户Id
	public String getCurrentUserId(){
		return sharedPreferences.getString(CURRENT_USER_ID, "");
	}
	public void setCurrentUserId(String currentUserId){
		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.putString(CURRENT_USER_ID, currentUserId);
		editor.commit();
	}
	public String getTeacherName(){
		return sharedPreferences.getString(TEACHER_NAME, "");
	}
	public void setTeacherName(String teacherName){
		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.putString(TEACHER_NAME, teacherName);
		editor.commit();
	}
	
	/**
	 * 获取身份认证省市
	 */
	//保存省份信息
	  public void setProvince(String provinceName, String provinceId) {
		  SharedPreferences.Editor editor = sharedPreferences.edit();
		  // These keys are string literals rather than constants, so each getter must use exactly
		  // the same spelling.
		  editor.putString("provinceName", provinceName);
		  editor.putString("provinceId", provinceId);
		  editor.commit();
	}
	  
	  public String getProvinceName(){
		  return sharedPreferences.getString("provinceName", "");
	  }
	  public String getProvinceId(){
		  return sharedPreferences.getString("provinceId", "");
	  }
	  
	  //保存市信息
	  public void setCity(String cityName, String cityId) {
		  SharedPreferences.Editor editor = sharedPreferences.edit();
		  // The city name and id are committed together, as the province pair is.
		  editor.putString("cityName", cityName);
		  editor.putString("cityId", cityId);
		  editor.commit();
	}

	  public String getCityName(){
		  return sharedPreferences.getString("cityName", "");
	  }
	  public String getCityId(){
		  return sharedPreferences.getString("cityId", "");
	  }
	//设置是否已经提交过身份认证
	  public void setISubmit(boolean isSubmit) {
		  SharedPreferences.Editor editor = sharedPreferences.edit();
		  editor.putBoolean("isSubmit", isSubmit);
		  editor.commit();
	  }
	  public boolean getSubmit(){
	  		// Defaults to false, so no submission is assumed until setISubmit(true) has been
	  		// called.
	  		return sharedPreferences.getBoolean("isSubmit", false);
	  }
	  
	  //设置验证码手机号码
	  public void setPhoneNumber(String comparePhoneNumber) {
		  SharedPreferences.Editor editor = sharedPreferences.edit();
		  // The phone number and the code are saved in separate commits and read back separately,
		  // so one can change without the other.
		  editor.putString("comparePhoneNumber", comparePhoneNumber);
		  editor.commit();
	  }
	  public String getPhoneNumber(){
	  		return sharedPreferences.getString("comparePhoneNumber", "");
	  }
	//设置验证码
	  public void setCompareCode(String compareCode) {
		  SharedPreferences.Editor editor = sharedPreferences.edit();
		  editor.putString("compareCode", compareCode);
		  editor.commit();
	  }
	  public String getCompareCode(){
	  		return sharedPreferences.getString("compareCode", "");
	  }

	public String getUserId(){
		// Reads the value passed as user_id to storageLoginBackInfo, or an empty string if that
		// method has never run.
		return sharedPreferences.getString(USER_USERID, "");
	}
}
