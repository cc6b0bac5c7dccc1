/*
 * Shows the signed-in student's profile and balance, and links rows of the inflated layout to
 * settings and account screens. Every constructor runs initView, which reads the stored user id,
 * binds the views, sends a profile request and an account request with role "1", and attaches the
 * click listeners. Both requests answer through PostExecute callbacks that parse JSON with Gson
 * into userData and bean and then fill the photo, name and money views. onResume only repeats the
 * profile request, and the owner must call it. The exit icon asks for confirmation, then opens
 * LoginActivity and finishes the hosting Activity.
 */
package com.zalrorix.classcirle.student.module_mycirle.views;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.zalrorix.classcirle.student.R;
import com.zalrorix.classcirle.student.module_https.connection.UserForStudentConnection;
import com.zalrorix.classcirle.student.module_https.network.AsyncImageLoader;
import com.zalrorix.classcirle.student.module_https.task.HttpConnectTaskResult;
import com.zalrorix.classcirle.student.module_https.task.PostExecute;
import com.zalrorix.classcirle.student.module_login.activitys.LoginActivity;
import com.zalrorix.classcirle.student.module_personalcenter.activitys.MyAccountActivity;
import com.zalrorix.classcirle.student.module_personalcenter.activitys.CollectionActivity;
import com.zalrorix.classcirle.student.module_personalcenter.activitys.EditDataActivity;
import com.zalrorix.classcirle.student.module_personalcenter.activitys.InvitecodeActivity;
import com.zalrorix.classcirle.student.module_personalcenter.activitys.SecuritySettingsActivity;
import com.zalrorix.classcirle.student.module_personalcenter.activitys.SystemSettingsActivity;
import com.zalrorix.classcirle.student.module_personalcenter.entity.AccountEntity;
import com.zalrorix.classcirle.student.module_personalcenter.entity.UserInfoEntity;
import com.zalrorix.classcirle.student.module_utils.SharedPerUtils;
import com.zalrorix.classcirle.student.module_views.CircularImage;

import java.lang.reflect.Type;

public class PersonalCenter extends RelativeLayout {

	private  Context mContext;
	private ImageView iv_exit;
	private LinearLayout securityLayout,systemLayout,editLayout,collectionLayout,
	                     myacountLayout,invitecodeLinear;
	private Button myaccountBtn,securitysettingsBtn,systemsettingsBtn,collectionBtn;
	TextView totalMoney,studentName;
	CircularImage headPortrait;
	/**
	 * Shared by most click listeners: each click overwrites it with a new Intent before starting
	 * it, so it only holds the last one launched. The account-row listener uses its own local
	 * instead.
	 */
	Intent intent;
	AsyncImageLoader loader = new AsyncImageLoader(mContext);
	UserInfoEntity userData;
	AccountEntity bean;
	/**
	 * Read once in initView from SharedPerUtils. onResume reuses this value, so the view keeps
	 * asking for the same user for as long as it exists.
	 */
	private String currentUserId;
	
	public PersonalCenter(Context context) {
		super(context);
		mContext = context;
		initView(mContext);
	}
	
	public PersonalCenter(Context context, AttributeSet attrs) {
		super(context, attrs); 
		mContext = context;
		initView(mContext);
	}
	
	public PersonalCenter(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		mContext = context;
		initView(mContext);
	}
	
	/**
	 * The context parameter is the same object as mContext in all three constructors, so either
	 * works. Inflating must come before the findViewById calls, and the views must be bound before
	 * the requests go out, because the callbacks write straight into headPortrait, studentName and
	 * totalMoney.
	 */
	private void initView(Context context) {
		currentUserId = SharedPerUtils.getInstanse(mContext).getCurrentUserId();
		inflate(mContext, R.layout.personalcenter, this);
		totalMoney=(TextView)findViewById(R.id.money_tv);
		securityLayout=(LinearLayout)findViewById(R.id.security_linear);
		systemLayout=(LinearLayout)findViewById(R.id.system_linear);
		editLayout=(LinearLayout)findViewById(R.id.edit_linear);
		collectionLayout=(LinearLayout)findViewById(R.id.collection_linear);
		myacountLayout=(LinearLayout)findViewById(R.id.myacount_linear);
		headPortrait=(CircularImage)findViewById(R.id.image_touxiang);
		studentName=(TextView)findViewById(R.id.student_name);
		invitecodeLinear=(LinearLayout)findViewById(R.id.invitecode_linear);
		iv_exit=(ImageView)findViewById(R.id.iv_exit);
		requestUserInfo(currentUserId);
		setClick();
		requestCircleData(currentUserId,"1");
		
	}
	/**
	 * Not an Android lifecycle callback of View, so the owner has to call it. Only the name and
	 * photo are refreshed; the balance stays as first loaded.
	 */
	public void onResume(){
		requestUserInfo(currentUserId);
	}
	
	public void requestUserInfo(String userId){
		PostExecute pe = new PostExecute(){
			@Override
			public void onPostExecute(Object obj) {
				// result.s carries the response body as JSON, and each reply replaces userData.
				HttpConnectTaskResult result = (HttpConnectTaskResult)obj;
				Gson gson=new Gson();        
				Log.d("result", result.s);
				Type type = new TypeToken<UserInfoEntity>(){}.getType();
				userData = gson.fromJson(result.s, type);
				String url = userData.getPhoto();
				// An empty photo string shows the bundled user_student image. Any other value is
				// handed to showImage and loaded asynchronously.
				if (!url.equals("")) {
					showImage(url, headPortrait);
				}else{
					headPortrait.setImageResource(R.drawable.user_student);
				}
				// With an empty real name, the login name saved in SharedPerUtils is shown
				// instead, so the name view is not left blank.
				if (userData.getRealName().equals("")) {
					String userName = SharedPerUtils.getInstanse(mContext).getLoginName();
					studentName.setText(userName);
				}else{
					studentName.setText(userData.getRealName());
				}
			}
		};
		UserForStudentConnection conn = new UserForStudentConnection(mContext);
		conn.getUserInfo(userId, pe);
	}
	
	//设置监听事件
	private void setClick() {
		securityLayout.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// 安全设置
				intent = new Intent(mContext,SecuritySettingsActivity.class);
				mContext.startActivity(intent);
			}
		});
		
		systemLayout.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// 系统设置
				intent = new Intent(mContext,SystemSettingsActivity.class);
				mContext.startActivity(intent);
			}
		});
		
		editLayout.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// 编辑资料
				intent = new Intent(mContext,EditDataActivity.class);
				mContext.startActivity(intent);
			}
		});
		
		collectionLayout.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// 我的收藏
				intent = new Intent(mContext,CollectionActivity.class);
				mContext.startActivity(intent);
			}
		});
		
		myacountLayout.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// 我的账号
				Intent intent=new Intent(mContext,MyAccountActivity.class);
				mContext.startActivity(intent);
			}
		});
		
		invitecodeLinear.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// 邀请码
				intent = new Intent(mContext,InvitecodeActivity.class);
				mContext.startActivity(intent);
			}
		});
		iv_exit.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The negative button has no listener, so tapping it only dismisses the dialog.
				new AlertDialog.Builder(mContext).setMessage("确定退出吗？")
				.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						Intent intent = new Intent();
						intent.setClass(mContext,LoginActivity.class);
						// FLAG_ACTIVITY_CLEAR_TOP drops any activities above an existing
						// LoginActivity in the task, and finishing the current activity afterwards
						// also removes this screen. The cast below needs mContext to be an
						// Activity, otherwise it throws ClassCastException.
						intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						mContext.startActivity(intent);
						((Activity)mContext).finish();
					}
				}).setNegativeButton("取消", null).show();
				
			}
		});
	}
	
	
	/*
	 * 
	 * 请求账户信息的数据
	 * */
	public void requestCircleData(String Userid,String roletype) {
        // Asks for the user's account under the given role, keeps the parsed entity in bean, and
        // shows totalmoney with 学习币 appended: a totalmoney of 25 displays as "25学习币".
        PostExecute pe = new PostExecute(){
			@Override
			public void onPostExecute(Object obj) {
				HttpConnectTaskResult result = (HttpConnectTaskResult)obj;
				Gson gson=new Gson();        
				Type type = new TypeToken<AccountEntity>(){}.getType();
				bean = gson.fromJson(result.s, type);
				totalMoney.setText(bean.getTotalmoney()+"学习币");
			}
        
        };
        UserForStudentConnection conn = new UserForStudentConnection(mContext);
        conn.getUserAccountInfo(Userid, roletype, pe);
    }
	
	/**
	 * A bitmap returned directly by loadDrawable is shown at once. imageLoaded sets whatever
	 * bitmap the loader later delivers through the callback.
	 */
	private void showImage(String url,final CircularImage image) {
		Bitmap bitmap = loader.loadDrawable(url,new AsyncImageLoader.ImageCallBack() {
			
			@Override
			public void imageLoaded(Bitmap imageDrawable, String imageUrl) {
				image.setImageBitmap(imageDrawable);
			}
		} );
		if (bitmap!=null) {
			image.setImageBitmap(bitmap);
		}
	}
}
