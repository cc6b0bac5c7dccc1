/*
 * Hosts two stacked custom views, a Stores view and a Circle view, and lets two segment buttons
 * toggle which one is visible. Picking the circle side also asks the Circle view to reload its
 * data for the current user id. onCreate binds the widgets, wires the click handlers, then copies
 * the stored login name and password onto the application object and starts ReceiveMessageService.
 * The right-hand icon, the back key and jumpToSecond each open MyClassRingActivity and finish this
 * screen. onStart and onStop report the activity's visibility to EasyTracker analytics.
 */
package com.zalrorix.classcirle.student.module_mycirle.activitys;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.google.analytics.tracking.android.EasyTracker;
import com.zalrorix.classcirle.student.ClassCirleApplication;
import com.zalrorix.classcirle.student.R;
import com.zalrorix.classcirle.student.module_login.manager.UserManager;
import com.zalrorix.classcirle.student.module_mycirle.entity.CircleEntity;
import com.zalrorix.classcirle.student.module_mycirle.entity.CircleInfo;
import com.zalrorix.classcirle.student.module_mycirle.utils.RotationHelper;
import com.zalrorix.classcirle.student.module_mycirle.views.Circle;
import com.zalrorix.classcirle.student.module_mycirle.views.Stores;
import com.zalrorix.classcirle.student.module_service.ReceiveMessageService;
import com.zalrorix.classcirle.student.module_utils.SharedPerUtils;
import com.zalrorix.classcirle.student.module_views.TsingdaDialogView;

import java.util.Iterator;
import java.util.List;

import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smack.XMPPException;
import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smackx.OfflineMessageManager;

/**
 * 店铺/圈子
 */

public class StoresOrCircleActivity extends Activity {
	/**
	 * Public, and the target of the rotation that showView applies.
	 */
	public RelativeLayout layout_first;
	
	TsingdaDialogView submit_dialog;
	private Stores stores ;
	private Circle circle ;
	private CircleEntity bean ;
	private List<CircleInfo> data;
	
	private Button storesBtn ;
	private Button circleBtn ;
	private ImageView right_study;
	
	/**
	 * Static, so every instance of this activity shares one connection; getFileManager reads it,
	 * so it has to be set before that call.
	 */
	public static XMPPConnection conn;
	RotationHelper rotateHelper;
	String tag;
	
	/**
	 * These initializers run when the activity object is constructed, before onCreate, so they
	 * capture whichever user UserManager reports at that moment.
	 */
	final String userName = UserManager.getCurrentUser().getUserID();
	final String address = "192.168.2.17";
	final String password = UserManager.getCurrentUser().getPwd(); //获得用户登录密码

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Android requires window features to be requested before setContentView, otherwise the
		// call throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);  
		setContentView(R.layout.stores_study_activity);
		// Must run before setClick, because the listeners are attached to the button and icon
		// fields that findViews assigns.
		findViews();
		
		setClick();
		loginXmpp();
		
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

	/**
	 * Reads the saved user id and password from SharedPerUtils and puts them on the application
	 * object before ReceiveMessageService is started, so the values are already set when the
	 * service begins.
	 */
	private void loginXmpp() {
		ClassCirleApplication classCirleApplication = (ClassCirleApplication)getApplicationContext();
		String name =	SharedPerUtils
				.getInstanse(StoresOrCircleActivity.this).getCurrentUserId();
		String pwd = SharedPerUtils
				.getInstanse(StoresOrCircleActivity.this).getLoginPwd();
		
		((ClassCirleApplication) getApplicationContext()).setUserName(name);
		((ClassCirleApplication) getApplicationContext()).setUserPassword(pwd);
		
		startService(new Intent(StoresOrCircleActivity.this,ReceiveMessageService.class));
	}
	
	/**
	 * Fetches this account's offline messages over conn and walks through them without using them,
	 * then asks the server to delete them. If fetching fails, the iterator stays null and the loop
	 * is skipped.
	 */
	public void getFileManager() {

			OfflineMessageManager offlineMessageManager = new OfflineMessageManager(
					conn);
			Iterator<Message> it = null;
			try {
				it = offlineMessageManager.getMessages();

			} catch (XMPPException e1) {

				e1.printStackTrace();
			}

			while (it != null && it.hasNext()) {
				Message message = it.next();
			}
			// This delete is attempted even when the fetch above threw.
			try {
				offlineMessageManager.deleteMessages();
			} catch (XMPPException e1) {

				e1.printStackTrace();
			}
	}
	
	private void setClick() {
		
		storesBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Showing stores and hiding circle, together with the swapped pressed/normal
				// backgrounds and text colours, keeps exactly one segment highlighted; this side
				// does not reload any data.
				stores.setVisibility(View.VISIBLE);
				circle.setVisibility(View.GONE);
				storesBtn.setBackgroundResource(R.drawable.stores_left_press);
				circleBtn.setBackgroundResource(R.drawable.stores_right_normal);
				storesBtn.setTextColor(getResources().getColor(R.color.white));
				circleBtn.setTextColor(getResources().getColor(R.color.blue_color));

				
			}
		});
		circleBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				stores.setVisibility(View.GONE);
				circle.setVisibility(View.VISIBLE);
				storesBtn.setBackgroundResource(R.drawable.stores_left_normal);
				circleBtn.setBackgroundResource(R.drawable.stores_right_press);
				storesBtn.setTextColor(getResources().getColor(R.color.blue_color));
				circleBtn.setTextColor(getResources().getColor(R.color.white));
				
				// Each switch to the circle side sends a fresh request, passing the saved user id
				// and four empty strings.
				String teacherID = SharedPerUtils.getInstanse(StoresOrCircleActivity.this).getCurrentUserId();
				circle.requestCircleData(teacherID, "", "", "", "");
			}
		});
		
		right_study.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Finishing after starting the ring activity removes this screen from the back
				// stack.
				Intent intent = new Intent(StoresOrCircleActivity.this,MyClassRingActivity.class);
				startActivity(intent);
				finish();
			}
		});
		
	}

	private void findViews() {
		layout_first = (RelativeLayout) findViewById(R.id.first_layout);
		storesBtn = (Button) findViewById(R.id.stores_btn);
		circleBtn = (Button) findViewById(R.id.circle_btn);
		right_study = (ImageView) findViewById(R.id.right_study);
		circle = (Circle) findViewById(R.id.views_circle);
		stores = (Stores) findViewById(R.id.views_stores);
		
	}
	/**
	 * Only when the launching intent carries "second" equal to "Second" does it build a
	 * RotationHelper with 2 and apply a rotation from -90 to 0 to layout_first.
	 */
	private void showView(){
		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			tag = bundle.getString("second");
			if (tag.equals("Second")) {
				rotateHelper = new RotationHelper(StoresOrCircleActivity.this,
						2);
				rotateHelper.applyLastRotation(layout_first, -90, 0);
			}
		}
	}

	/**
	 * Passes "front" set to "First" in the extras so the ring activity can tell it was opened from
	 * here, then finishes this screen.
	 */
	public void jumpToSecond() {

			Intent intent = new Intent();

			intent.setClass(StoresOrCircleActivity.this, MyClassRingActivity.class);
			Bundle bundle = new Bundle();
			bundle.putString("front", "First");
			intent.putExtras(bundle);
			startActivity(intent);

	
			finish();

	}

	
	/**
	 * Builds a confirm-exit dialog ("确定要退出吗?", asking whether to quit) that cannot be cancelled
	 * with back or by touching outside. Confirming finishes the activity, dismisses the dialog and
	 * stops ReceiveMessageService; cancelling does nothing.
	 */
	public void initDialog() {
		submit_dialog = new TsingdaDialogView.Builder(this)
				.setCancelable(false)
				.setTsingTitle("确定要退出吗?")
				.setPositiveButton(
						"确定",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {

								StoresOrCircleActivity.this.finish();
								submit_dialog.dismiss();
								stopService(new Intent(StoresOrCircleActivity.this,ReceiveMessageService.class));
							}
						})
				.setNegativeButton(
						"取消",
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
							}
						}).create();
		submit_dialog.setCanceledOnTouchOutside(false);
	}


	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back opens the ring activity and finishes this one. For every key, back included, the
		// method returns false and does not call super.onKeyDown.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			Intent intent = new Intent(StoresOrCircleActivity.this,MyClassRingActivity.class);
			startActivity(intent);
			finish();
		}
		return false;
	}

}
