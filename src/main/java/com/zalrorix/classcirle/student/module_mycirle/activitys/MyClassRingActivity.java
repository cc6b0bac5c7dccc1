/*
 * Hosts the student's main tabbed screen. Four sub-views are stacked in the layout, and Function
 * keeps exactly one visible, sets currentView to 0–3 and swaps the bottom buttons between pressed
 * and normal backgrounds. onCreate records this screen in the "activity" preferences, saves a
 * system NotifyBean, wires the views, starts ReceiveMessageService with the stored credentials,
 * and builds the exit dialog. The back key returns any other tab to the class ring; on the class
 * ring it opens the exit confirmation. mHandler is passed to the message center so it can show or
 * hide the new-message mark, and resume and destroy are forwarded to the sub-views.
 */
package com.zalrorix.classcirle.student.module_mycirle.activitys;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.analytics.tracking.android.EasyTracker;
import com.zalrorix.classcirle.student.BaseActivity;
import com.zalrorix.classcirle.student.ClassCirleApplication;
import com.zalrorix.classcirle.student.R;
import com.zalrorix.classcirle.student.module_messagecenter.activity.MessageCenter;
import com.zalrorix.classcirle.student.module_mycirle.utils.RotationHelper;
import com.zalrorix.classcirle.student.module_mycirle.views.CircleAndStores;
import com.zalrorix.classcirle.student.module_mycirle.views.MyClassRing;
import com.zalrorix.classcirle.student.module_mycirle.views.PersonalCenter;
import com.zalrorix.classcirle.student.module_provider.NotifyBean;
import com.zalrorix.classcirle.student.module_provider.NotifyDAO;
import com.zalrorix.classcirle.student.module_service.ReceiveMessageService;
import com.zalrorix.classcirle.student.module_utils.SharedPerUtils;
import com.zalrorix.classcirle.student.module_views.TsingdaDialogView;

import java.util.Iterator;

import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smack.XMPPException;
import org.jivesoftware.smackx.OfflineMessageManager;

public class MyClassRingActivity extends BaseActivity{
	/**
	 * Static connection read by getFileManager. It must be set before that method is called.
	 */
	public static XMPPConnection conn;
	private SharedPreferences.Editor editor;
	TsingdaDialogView submit_dialog;
	Intent intent;
	/**
	 * Defaults to an empty string, so showView can call equals when the Intent has no extras.
	 */
	String tag = "";
	/** 旋转帮助器 */
	RotationHelper rotateHelper;

	/** 旋转第2层的父RelativeLayout */
	public RelativeLayout layout_second;
	/** 我的圈子按钮 */
	private Button myRingBtn;
	/** 消息中心按钮 */
	private Button messageBtn;
	/** 点击跳转个人 */
	private Button perCenterBtn;
	
	private TextView tv_find;
	
	private ImageView newMessMark;
	/** 圈子首页界面 */
	MyClassRing classRing;
	/** 消息中心界面 */
	MessageCenter messageCenter;
	/** 个人中心界面 */
	PersonalCenter perCenter;
	/**
	 * The fourth tab, shown by tv_find.
	 */
	CircleAndStores views_circleandstores;
	
	protected void onCreate(Bundle savedInstanceState) {
		// requestWindowFeature has to run before setContentView, or Android rejects the feature
		// request.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.my_class_ring);
		
		SharedPreferences mySharedPreferences = getSharedPreferences("activity", MODE_PRIVATE);
		editor = mySharedPreferences.edit();
		// commit writes synchronously, so the "thisactivity" value is stored before setup
		// continues.
		editor.putString("thisactivity", "ClassCircleForStudent");
		editor.commit();
		
		String userId=SharedPerUtils.getInstanse(this).getCurrentUserId();
		NotifyBean notifyBean = new NotifyBean();
		notifyBean.setTeacherid(userId);
		notifyBean.setFromuserid("0");
		NotifyDAO.saveSystem(this, notifyBean);
		// findViews must run before setClick, which attaches listeners to the buttons it finds.
		// initDialog runs before the first back press can reach submit_dialog.
		findViews();
		setClick();
		loginXmpp();
		initDialog();
	}
	@Override
	protected void onStart() {
		super.onStart();
		EasyTracker.getInstance(this).activityStart(this);
	}
	/**
	 * Every key event goes to classRing first, even while it is hidden. Normal dispatch follows,
	 * so onKeyDown still runs.
	 */
	public boolean dispatchKeyEvent(KeyEvent event) {
		classRing.dispatchKeyEvent(event);
		return super.dispatchKeyEvent(event);
	}

	@Override
	protected void onStop() {
		super.onStop();
		EasyTracker.getInstance(this).activityStop(this);
	}
	/**
	 * Only a "front" extra equal to "First" triggers the rotation. The RotationHelper then turns
	 * layout_second from 90 to 0 degrees.
	 */
	private void showView(){
		Bundle bundle = getIntent().getExtras();
		
		if (bundle != null) {
			tag = bundle.getString("front"); // 注意名要相同
		}
		if (tag.equals("First")) {
			rotateHelper = new RotationHelper(this, 3);
			rotateHelper.applyLastRotation(layout_second, 90f, 0f);
		} 
	}

	private void setClick() {
		// All four buttons share Function's switch on the view id.
		myRingBtn.setOnClickListener(new Function());
		messageBtn.setOnClickListener(new Function());
		perCenterBtn.setOnClickListener(new Function());
		tv_find.setOnClickListener(new Function());
	}

	private void findViews() {
		layout_second = (RelativeLayout) findViewById(R.id.layout_second);
		// 第二层的按钮事件
		myRingBtn = (Button) findViewById(R.id.my_ring);
		perCenterBtn = (Button) findViewById(R.id.my_person);
		messageBtn = (Button) findViewById(R.id.my_message);
		// The ring button starts pressed to match the initial currentView of 0.
		myRingBtn.setBackgroundResource(R.drawable.bottom_one_press);
		// 我的圈子
		classRing = (MyClassRing)this.findViewById(R.id.views_myclassring);
		messageCenter =(MessageCenter) this.findViewById(R.id.views_messagecenter);
	    // 将handler传给messageCenter
		messageCenter.setHandler(mHandler);
		perCenter =(PersonalCenter) this.findViewById(R.id.views_personalcenter);
		views_circleandstores = (CircleAndStores) this.findViewById(R.id.views_circleandstores);
		
		newMessMark = (ImageView)findViewById(R.id.img_question_newmessage);
		
		tv_find = (TextView) findViewById(R.id.tv_find);
	}

	/**
	 * Opens StoresOrCircleActivity with "second" set to "Second", then finishes this screen.
	 */
	public void jumpToFirst() {
		Intent intent = new Intent();
		intent.setClass(this, StoresOrCircleActivity.class);
		Bundle bundle = new Bundle();
		bundle.putString("second", "Second");
		intent.putExtras(bundle);
		startActivity(intent);
		finish();// 销毁当前Activity
	}

	class Function implements View.OnClickListener {
		@Override
		public void onClick(View v) {

			// Each case sets currentView (0 ring, 1 message, 2 person, 3 find), shows one view,
			// hides the other three, and gives only the chosen button its pressed background.
			switch (v.getId()) {
			case R.id.my_ring:
				currentView = 0;
				classRing.setVisibility(View.VISIBLE);
				messageCenter.setVisibility(View.GONE);
				perCenter.setVisibility(View.GONE);
				views_circleandstores.setVisibility(View.GONE);
				myRingBtn.setBackgroundResource(R.drawable.bottom_one_press);
				messageBtn.setBackgroundResource(R.drawable.bottom_two_normal);
				perCenterBtn
						.setBackgroundResource(R.drawable.bottom_three_normal);
				tv_find.setBackgroundResource(R.drawable.bottom_four_normal);
				String userId=SharedPerUtils.getInstanse(MyClassRingActivity.this).getCurrentUserId();
				// Each tap on the ring tab reloads its data, passing the current user id twice and
				// "0".
				classRing.setTag(Integer.valueOf(0));
				classRing.requestIsData(userId,userId,"0");
				break;
			case R.id.my_person:
				currentView = 2;
				perCenter.setVisibility(View.VISIBLE);
				classRing.setVisibility(View.GONE);
				messageCenter.setVisibility(View.GONE);		
				views_circleandstores.setVisibility(View.GONE);
				myRingBtn.setBackgroundResource(R.drawable.bottom_one_normal);
				messageBtn.setBackgroundResource(R.drawable.bottom_two_normal);
				perCenterBtn
						.setBackgroundResource(R.drawable.bottom_three_press);
				tv_find.setBackgroundResource(R.drawable.bottom_four_normal);
				String uid=SharedPerUtils.getInstanse(MyClassRingActivity.this).getCurrentUserId();
				// The personal center reloads each time its tab is tapped.
				perCenter.requestCircleData(uid, "1");
				break;
			case R.id.my_message:
				currentView = 1;
				messageCenter.setVisibility(View.VISIBLE);
				classRing.setVisibility(View.GONE);
				perCenter.setVisibility(View.GONE);
				views_circleandstores.setVisibility(View.GONE);
				myRingBtn.setBackgroundResource(R.drawable.bottom_one_normal);
				messageBtn.setBackgroundResource(R.drawable.bottom_two_press);
				perCenterBtn
						.setBackgroundResource(R.drawable.bottom_three_normal);
				tv_find.setBackgroundResource(R.drawable.bottom_four_normal);
				break;
			case R.id.tv_find:
				currentView = 3;
				views_circleandstores.setVisibility(View.VISIBLE);
				perCenter.setVisibility(View.GONE);
				classRing.setVisibility(View.GONE);
				messageCenter.setVisibility(View.GONE);
				tv_find.setBackgroundResource(R.drawable.bottom_four_press);
				myRingBtn.setBackgroundResource(R.drawable.bottom_one_normal);
				messageBtn.setBackgroundResource(R.drawable.bottom_two_normal);
				perCenterBtn.setBackgroundResource(R.drawable.bottom_three_normal);
			default:
				break;
			}
		}

	}
	/** xmpp服务器地址 */
	final String address = "192.168.2.17";
	/** 登录xmpp */
	private void loginXmpp() {
		// The id and password from SharedPerUtils are put on the application object before
		// ReceiveMessageService is started.
		ClassCirleApplication myapp = (ClassCirleApplication) getApplicationContext();
		String tId = SharedPerUtils.getInstanse(this).getCurrentUserId();
		String tPassword = SharedPerUtils.getInstanse(this).getLoginPwd();
		((ClassCirleApplication) getApplicationContext()).setUserName(tId);
		((ClassCirleApplication) getApplicationContext())
				.setUserPassword(tPassword);
		startService(new Intent(this, ReceiveMessageService.class));
	}
	/** 获取离线消息 */
	public void getFileManager() {
		// Offline messages are fetched through conn, iterated, and then deleted from the server.
		// If getMessages throws, the iterator stays null, the loop is skipped, and deletion is
		// still attempted.
		OfflineMessageManager offlineManager = new OfflineMessageManager(conn);
		Iterator<org.jivesoftware.smack.packet.Message> it = null;
		try {
			it = offlineManager.getMessages();
		} catch (XMPPException e1) {
			e1.printStackTrace();
		}

		while (it != null && it.hasNext()) {
			org.jivesoftware.smack.packet.Message message = it.next();
		}

		try {
			offlineManager.deleteMessages();
		} catch (XMPPException e1) {
			e1.printStackTrace();
		}
	}
	/**
	 * Index of the visible tab. Function sets it and onKeyDown reads it.
	 */
	int currentView = 0;

	/**
	 * 弹出框退出程序
	 */
	public void initDialog() {
		// The dialog can't be cancelled and ignores outside touches, so only its two buttons close
		// it.
		submit_dialog = new TsingdaDialogView.Builder(this)
				.setCancelable(false)
				.setTsingTitle("确定要退出吗?")
				.setPositiveButton("确定",
						new android.content.DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {
								// Confirming finishes the activity, deletes the webview.db and
								// webviewCache.db databases, and stops ReceiveMessageService.
								finish();
								submit_dialog.dismiss();
								deleteDatabase("webview.db");
								deleteDatabase("webviewCache.db");
								stopService(new Intent(MyClassRingActivity.this, ReceiveMessageService.class));
							}

							
						})
				.setNegativeButton("取消",
						new android.content.DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {
							}
						}).create();
		submit_dialog.setCanceledOnTouchOutside(false);
	}

	/**
	 * The back key never reaches super.onKeyDown. On tab 0 it opens the exit dialog. On tabs 1–3
	 * it restores the ring tab and button backgrounds without reloading its data. Every key
	 * returns false.
	 */
	public boolean onKeyDown(int keyCode, android.view.KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			switch (currentView) {
			case 0:
				submit_dialog.show();
				break;
			case 1:
				classRing.setVisibility(View.VISIBLE);
				messageCenter.setVisibility(View.GONE);
				perCenter.setVisibility(View.GONE);
				views_circleandstores.setVisibility(View.GONE);
				myRingBtn.setBackgroundResource(R.drawable.bottom_one_press);
				messageBtn.setBackgroundResource(R.drawable.bottom_two_normal);
				perCenterBtn.setBackgroundResource(R.drawable.bottom_three_normal);
				tv_find.setBackgroundResource(R.drawable.bottom_four_normal);
				currentView = 0;
				break;
			case 2:
				classRing.setVisibility(View.VISIBLE);
				messageCenter.setVisibility(View.GONE);
				perCenter.setVisibility(View.GONE);
				views_circleandstores.setVisibility(View.GONE);
				myRingBtn.setBackgroundResource(R.drawable.bottom_one_press);
				messageBtn.setBackgroundResource(R.drawable.bottom_two_normal);
				perCenterBtn.setBackgroundResource(R.drawable.bottom_three_normal);
				tv_find.setBackgroundResource(R.drawable.bottom_four_normal);
				currentView = 0;
				break;
			case 3:
				classRing.setVisibility(View.VISIBLE);
				messageCenter.setVisibility(View.GONE);
				perCenter.setVisibility(View.GONE);
				views_circleandstores.setVisibility(View.GONE);
				myRingBtn.setBackgroundResource(R.drawable.bottom_one_press);
				messageBtn.setBackgroundResource(R.drawable.bottom_two_normal);
				perCenterBtn.setBackgroundResource(R.drawable.bottom_three_normal);
				tv_find.setBackgroundResource(R.drawable.bottom_four_normal);
				currentView=0;
			default:
				break;
			}
		}
		return false;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The message center's onDestroy is called after the activity's own.
		messageCenter.onDestroy();
	}
	@Override
	protected void onResume() {
		super.onResume();
		// Resume is forwarded to three of the sub-views; views_circleandstores gets no call.
		messageCenter.onResume();
		classRing.onResume();
		perCenter.onResume();
	}

	@Override
	public void initTitleBar() {
		
	}
	/** 接收新消息handler */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// what 0 shows the new-message mark and 8 hides it. Other values are ignored.
			switch (msg.what) {
			case 0:
				newMessMark.setVisibility(View.VISIBLE);//消息中心红色标记
				break;
			case 8:
				newMessMark.setVisibility(View.GONE);//消息中心红色标记
				break;
			}
		}
	};
}
