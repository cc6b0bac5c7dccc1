/*
 * Runs the login screen. It refills the name and password fields from saved preferences, posts
 * them to the login service and acts on the numeric code in the reply. On code 1 with role "1", it
 * saves the profile and credentials to shared preferences and UserManager, then asks for the
 * user's class circle list and opens MyClassRingActivity. Creating the screen also prepares user
 * and file state, creates the local message databases, and registers a broadcast receiver that
 * reloads the saved fields. On the first install it reports the install to the server, and a
 * handler message starts the update check once that report returns; otherwise it checks for
 * updates at once.
 */
package com.zalrorix.classcirle.student.module_login.activitys;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.google.analytics.tracking.android.EasyTracker;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.zalrorix.classcirle.student.R;
import com.zalrorix.classcirle.student.module_https.connection.UserForStudentConnection;
import com.zalrorix.classcirle.student.module_https.network.HttpConnectHelper;
import com.zalrorix.classcirle.student.module_https.task.HttpConnectTaskResult;
import com.zalrorix.classcirle.student.module_https.task.PostExecute;
import com.zalrorix.classcirle.student.module_login.connection.LoginBackDataParser;
import com.zalrorix.classcirle.student.module_login.connection.UserLoginConnection;
import com.zalrorix.classcirle.student.module_login.entity.LoginBackDataEntity;
import com.zalrorix.classcirle.student.module_login.manager.UserManager;
import com.zalrorix.classcirle.student.module_messagecenter.database.MessagelDataBaseImpl;
import com.zalrorix.classcirle.student.module_messagecenter.database.SystemMessageDatabaseHelper;
import com.zalrorix.classcirle.student.module_mycirle.activitys.MyClassRingActivity;
import com.zalrorix.classcirle.student.module_mycirle.entity.ClassCircleEntity;
import com.zalrorix.classcirle.student.module_mycirle.entity.ClassCircleInfo;
import com.zalrorix.classcirle.student.module_personalcenter.update.AppUpdate;
import com.zalrorix.classcirle.student.module_personalcenter.update.AppUpdateConnection;
import com.zalrorix.classcirle.student.module_utils.AppUtils;
import com.zalrorix.classcirle.student.module_utils.FileConfig;
import com.zalrorix.classcirle.student.module_utils.SharedPerUtils;
import com.zalrorix.classcirle.student.module_views.RoastView;
import com.umeng.analytics.MobclickAgent;

import java.lang.reflect.Type;
import java.util.List;

import org.json.JSONException;

public class LoginActivity extends Activity {
	private Button forgetpass;
	/**
	 * Holds the most recently parsed login reply; each reply overwrites it.
	 */
	private LoginBackDataEntity entity_backdata = null;
	/**用户名**/
	EditText userName,password;
	ClassCircleEntity bean;
	List<ClassCircleInfo> data;
	int count;
	Intent intent;
	String getUserName,getPassword;
	/**登录**/
	Button loginBtn;
	Button registBtn;
	/**
	 * Set to "activation" only inside login(), where it also becomes the intent extra value.
	 */
	String tag="";
	/**
	 * Captured at click time in getUserInfo; checkBackData stores and forwards these, so they
	 * reflect what was submitted, not what the fields hold when the reply arrives.
	 */
	private String str_username,str_userpwd;
	//数据库帮助对象
	SystemMessageDatabaseHelper systemMessageDatabaseHelper;
	SQLiteDatabase systemDB;
	
	AppUpdate update ;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
			requestWindowFeature(Window.FEATURE_NO_TITLE);
			setContentView(R.layout.loginactivity);
			// Runs before findViews, so user and file state exist before the saved credentials are
			// read into the fields.
			UserManager.init();
			FileConfig.initFiles();
			findViews();
			//注册广播
			IntentFilter intentFilter = new IntentFilter(); 
			// This action's broadcast reaches editTagListReceiver; the receiver is unregistered in
			// onDestroy, pairing one registration with each created instance.
			intentFilter.addAction("com.tsingda.classcirleforteacher.logininfo.change"); 
			registerReceiver(editTagListReceiver, intentFilter); 
			setClick();
			// A true first-install flag sends the install report, and that callback later posts
			// message 1 to start the update check; a false flag checks right away.
			if (SharedPerUtils.getInstanse(this).getIsFirstIstallInfo()) {
				checkIsFirstInstall();
			}else {
				//自动更新
				update = new AppUpdate(this);
				AppUpdate.checkAppUpdate(LoginActivity.this);
			}
			
			//创建数据库
			MessagelDataBaseImpl db_impl = MessagelDataBaseImpl.getSingleLocalDataBaseImpl(LoginActivity.this);
			db_impl.creatDtaBase();
			db_impl.closeDataBase();		
			systemMessageDatabaseHelper = new SystemMessageDatabaseHelper(this);
			systemDB = systemMessageDatabaseHelper.getWritableDatabase();
			systemDB.close();
			//获取手机MAC地址
			String mac = AppUtils.getMac(LoginActivity.this);		

			Log.d("macaddress", "MAC地址:" + mac + "  型号:" + android.os.Build.MODEL+ "  品牌:" + android.os.Build.MANUFACTURER);

	}

	@SuppressLint("NewApi")
	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
		//自动更新
		update = new AppUpdate(this);
		// Runs on every resume, so the update check also fires right after onCreate on each
		// launch.
		AppUpdate.checkAppUpdate(LoginActivity.this);
	}
	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
	
	@Override
	protected void onStart() {
		super.onStart();
		EasyTracker.getInstance(this).activityStart(this);
	}
	@Override
	protected void onStop() {
		super.onStop();
		EasyTracker.getInstance(this).activityStop(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The receiver registered in onCreate goes with the screen.
		unregisterReceiver(editTagListReceiver);
	}
	
	/**
	 * Message 1 comes only from the requestinstallApk callback and runs the update check in
	 * handleMessage; other message codes are ignored.
	 */
	public Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 1:
				update = new AppUpdate(LoginActivity.this);
				AppUpdate.checkAppUpdate(LoginActivity.this);
				break;

			default:
				break;
			}
		};
	};

	private void setClick() {
		loginBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				getUserInfo();
			}
		});
		registBtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				intentRegistActivity();
			}
		});
		forgetpass.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				Intent intent = new Intent(LoginActivity.this,
						ForgetPassWebActivity.class);
				startActivity(intent);
			}
		});
	}
	

	/**
	 * Also copies the saved login name and password into the fields; the broadcast receiver calls
	 * it again to refresh them.
	 */
	private void findViews() {
		loginBtn = (Button) findViewById(R.id.login_btn);
		registBtn = (Button) findViewById(R.id.login_btn_zhuce);
		userName = (EditText) findViewById(R.id.username);
		password = (EditText) findViewById(R.id.password);
		forgetpass = (Button) findViewById(R.id.login_btn_forgetpasswd);

		userName.setText(SharedPerUtils.getInstanse(this).getLoginName());
		password.setText(SharedPerUtils.getInstanse(this).getLoginPwd());
	}

	/**
	 * 验证登录信息不能为空
	 * @return
	 */
	@SuppressLint("NewApi") 
	protected boolean validate() {
		boolean valid = false;
		if (userName.getText().toString().isEmpty()) {
			Toast.makeText(this, "用户名不能为空", Toast.LENGTH_LONG).show();
		} else if (password.getText().toString().isEmpty()) {
			Toast.makeText(this, "密码不能为空", Toast.LENGTH_LONG).show();
		} else{

			valid = true;

		}

		return valid;
	}

	/**
	 * Fields are read without trimming, so a name of one space is not equal to "" and still passes
	 * checkUsername.
	 */
	public void getUserInfo(){
		str_username = userName.getText().toString();
		str_userpwd	= password.getText().toString();
		if (checkUsername(str_username) && checkUserpwd(str_userpwd)) {
			requestLoginData();
		} else{
			RoastView.show(LoginActivity.this, R.string.login_userorpwd_no);
		}
	}

	/**
	 * 输入1 进入激活页面，其他进入首页
	 */
	private void login() {
		// Trimmed before the test, so " 1 " also counts as "1" and opens the activation screen
		// with extra "activation".
		String name = userName.getText().toString().trim();
		String pwd = password.getText().toString();
		if (name.equals("1")) {

			tag = "activation";
			intent = new Intent(LoginActivity.this, RegistOrActivationActivity.class);
			intent.putExtra("activation", tag);
			startActivity(intent);

		}else{
			intent = new Intent(LoginActivity.this, MyClassRingActivity.class);
			startActivity(intent);
		}


	}

	/**
	 * 进入注册界面
	 */
	public void intentRegistActivity() {
		Intent intent = new Intent();
		intent.setClass(LoginActivity.this, GetPhoneCodeActivity.class);
		startActivity(intent);
	}

	public void intentActivationctivity() {
	}

	/**
	 * Returns false only for the exact empty string; whitespace-only input counts as present.
	 */
	public Boolean checkUsername(String username){
		boolean ischeck = true;
		if (username.equals("")){
			ischeck = false;
		}
		return ischeck;
	}
	public Boolean checkUserpwd(String userpwd){
		boolean ischeck =true;
		if (userpwd.equals("")){
			ischeck = false;
		}
		return ischeck;
	}
	
	private void requestLoginData() {
		// The connectivity check runs before any request; offline, only the "check network" toast
		// appears.
		if (HttpConnectHelper.isNetWorkAvailable(this)) {
		PostExecute pe = new PostExecute() {

			@Override
			public void onPostExecute(Object obj) {
				HttpConnectTaskResult result = (HttpConnectTaskResult) obj;
				LoginBackDataParser json = new LoginBackDataParser(LoginActivity.this);
				try {
					Log.d("json", "用户登录后返回数据="+result.s);
					entity_backdata = json.getUserBackInfo(result.s);
					checkBackData(entity_backdata);
					
				} catch (JSONException e) {
					e.printStackTrace();
				}

			}
		};
		UserLoginConnection pubConn = new UserLoginConnection(this);
		pubConn.requestTeacherUserLogin(str_username,str_userpwd, pe);
		}else {
			RoastView.show(this, "请检查网络");
		}
	}

	/**
	 * 检测服务器端返回的数据
	 * @param entity_backdata
	 */
	public void checkBackData(LoginBackDataEntity entity_backdata) {
		Log.d("logininfo", "用户返回数据 :登录状态Code="+entity_backdata.getCode()+
				"老师申请未通过的ID applyID="+entity_backdata.getApplyID()+"用户角色 roletype = "+entity_backdata.getRoletype()+
				"用户id UserID="+entity_backdata.getUserID()+"用户名称 ="+entity_backdata.getName()+"用户头像="+entity_backdata.getPhoto());
		// A missing or empty code ends handling silently; a non-numeric code would make
		// Integer.valueOf throw NumberFormatException.
		if (entity_backdata.getCode() == null || entity_backdata.getCode().equals("")) {
			return;
		}
		int code = Integer.valueOf(entity_backdata.getCode());
		// Codes outside 0 to 4 match no case and do nothing; for example, code "1" with roletype
		// "1" is the only path that logs in and moves on.
		switch (code) {
			case 0:
				RoastView.show(LoginActivity.this, R.string.login_user_no);
				break;
			case 1:
				if (entity_backdata.getRoletype().equals("0")) {
					RoastView.show(LoginActivity.this, "家长用户");
					
				}else if (entity_backdata.getRoletype().equals("2")) {
					RoastView.show(LoginActivity.this, "教师用户");
				}else if (entity_backdata.getRoletype().equals("1")) {
					RoastView.show(LoginActivity.this, R.string.login_user_susess);
					
					//判断用户是否有班级
					requestIsData(entity_backdata.getUserID(), entity_backdata.getUserID(),"0");
					//存储用户 名 和头像
					SharedPreferences sp = getSharedPreferences("details", Context.MODE_PRIVATE);
			    	Editor editor = sp.edit();
			    	editor.putString("username", entity_backdata.getName());
			    	editor.putString("isTag", entity_backdata.getIshasvalidclass());
			    	editor.putString("photo", entity_backdata.getPhoto());
			    	editor.commit();
					//保存用户信息
					SharedPerUtils.getInstanse(LoginActivity.this).storageLoginBackInfo(entity_backdata.getCode(),
							entity_backdata.getApplyID(), entity_backdata.getRoletype(),
							entity_backdata.getUserID());
					// Saving the submitted pair here is what findViews later reads back into the
					// fields.
					SharedPerUtils.getInstanse(LoginActivity.this).storageLoginInfo(str_username, str_userpwd);
					UserManager.setCurrentData(entity_backdata.getUserID(), entity_backdata.getRoletype(),
												entity_backdata.getName(), entity_backdata.getPhoto(), 
												str_userpwd);
					SharedPerUtils.getInstanse(LoginActivity.this).setCurrentUserId(entity_backdata.getUserID());
				}
				break;
			case 2:
				RoastView.show(LoginActivity.this, R.string.login_user_pwd_wrong);
				break;
			case 3:
				// Code 3 forwards the submitted name as "vipcard" plus the password to
				// ActivationActivity instead of showing a toast.
				Intent activation = new Intent(this,ActivationActivity.class);
				activation.putExtra("vipcard", str_username);
				activation.putExtra("password", str_userpwd);
				startActivity(activation);
				break;
			case 4:
				RoastView.show(LoginActivity.this, R.string.login_user_nopass);
				break;
		}
	}
	//广播&接受者
	private BroadcastReceiver editTagListReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			// getInt returns 0 when the key is absent, which falls to the default branch; only
			// value 1 refreshes the fields.
			int upDateLoginInfo = intent.getExtras().getInt("UpDateLoginInfo");
			switch (upDateLoginInfo) {
			case 1:
				findViews();
				break;

			default:
				break;
			}
		}
	};
	
	
	//判断用户是否有班级
		private void requestIsData(String Userid,String StudentID,String tag) {
			// The reply is parsed by Gson into ClassCircleEntity, and both size branches open
			// MyClassRingActivity and finish this screen, so any list, empty or not, leads to the
			// same place and removes login from the back stack.
			PostExecute pe = new PostExecute() {

				@SuppressWarnings("serial")
				@Override
				public void onPostExecute(Object obj) {
					HttpConnectTaskResult result = (HttpConnectTaskResult) obj;
					Gson gson = new Gson();
					Type type = new TypeToken<ClassCircleEntity>() {
					}.getType();					
					bean = gson.fromJson(result.s,type);
					data = bean.getList();
					count = data.size();
					if (data.size() > 0) {
						intent = new Intent(LoginActivity.this, MyClassRingActivity.class);
						startActivity(intent);
						finish();
					}else if (data.size()  == 0) {
						intent = new Intent(LoginActivity.this, MyClassRingActivity.class);

						startActivity(intent);
						finish();
					}
				}
			};
			UserForStudentConnection conn = new UserForStudentConnection(this);
			conn.getClassCircleInfo(Userid,StudentID,tag,"1" ,pe);
		}
		
		/**
		 * 检测该程序是否是当前用户首次安装
		 */
		public void  checkIsFirstInstall() {
			
			// Sends app type "1", source "2", device model, MAC, version name and manufacturer as
			// the install report.
			requestinstallApk("1", "2", android.os.Build.MODEL, AppUtils.getMac(LoginActivity.this), String.valueOf(AppUtils.getVersionName(LoginActivity.this)), android.os.Build.MANUFACTURER);
		}
		
		
		private void requestinstallApk(String AppType, String downFrom,
				String mobileModle, String phoneMac, String appVersion,
				String moblieBulid) {
			PostExecute pe = new PostExecute() {
				@SuppressWarnings("serial")
				@Override
				public void onPostExecute(Object obj) {
					HttpConnectTaskResult result = (HttpConnectTaskResult) obj;
					Gson gson = new Gson();
					Type type = new TypeToken<Resoult>() {
					}.getType();					
					Resoult re = gson.fromJson(result.s,type);
					// Reply code "0" clears the first-install flag, so the next onCreate goes
					// straight to the update check; any other code keeps it set, and the report is
					// sent again next launch.
					if (re.code.equals("0")) {
						//准备弹出自动更新 
						SharedPerUtils.getInstanse(LoginActivity.this).setIsFirstInstallInfo(false);
					}else {
						SharedPerUtils.getInstanse(LoginActivity.this).setIsFirstInstallInfo(true);
					}
					// Posted whichever code came back, so the update check always follows the
					// install report.
					Message msg = new Message();
					msg.what = 1;
					handler.sendMessage(msg);
				}
			};
			AppUpdateConnection conn = new AppUpdateConnection(this);
			conn.sendAppLuncher(AppType, 
								downFrom, 
								mobileModle, 
								phoneMac, 
								appVersion, 
								moblieBulid,
								pe);
		}
		
		
		/**
		 * Gson target for the install reply; only code is read, and other JSON fields are ignored
		 * during parsing.
		 */
		public class Resoult{
			String code;
		}
}
