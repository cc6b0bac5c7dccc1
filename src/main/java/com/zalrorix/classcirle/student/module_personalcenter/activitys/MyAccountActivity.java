/*
 * Shows the wallet screen. findViews binds the four controls from my_account, and setClick then
 * wires them, so findViews must run first or the listeners would be set on null fields. The order
 * and account rows open OrderActivity and AccountInformationActivity, the top-up image opens
 * PayWebViewActivity, and back finishes. onStart and onStop report each visible span to
 * EasyTracker.
 */
package com.zalrorix.classcirle.student.module_personalcenter.activitys;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.google.analytics.tracking.android.EasyTracker;
import com.zalrorix.classcirle.student.R;
import com.zalrorix.classcirle.student.module_mycirle.activitys.PayWebViewActivity;

/**
 * 我的钱包
 *
 */
public class MyAccountActivity extends Activity{
	ImageView back;//返回按钮
	/**
	 * Shared by every listener; each click overwrites it with a fresh Intent, so it holds only the
	 * last one started.
	 */
	private Intent intent;
	private LinearLayout orderInfo,orderAccount;//订单详情,帐户明细
	ImageView chongzhi;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// This comes after super.onCreate but still before setContentView, which is the point
		// after which window features can no longer be requested.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.my_account);
		findViews();
		setClick();
	}
	
	/**
	 * Paired with onStop so that each period in which the screen is visible is tracked once.
	 */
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
	 * 设置触发事件
	 */
	private void setClick() {
		orderInfo.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				intent=new Intent(MyAccountActivity.this, OrderActivity.class);
				startActivity(intent);
			}
		});
		
		orderAccount.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				intent=new Intent(MyAccountActivity.this, AccountInformationActivity.class);
				startActivity(intent);
			}
		});
		
		back.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				MyAccountActivity.this.finish();
			}
		});
		chongzhi.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				intent=new Intent(MyAccountActivity.this, PayWebViewActivity.class);
				startActivity(intent);
			}
		});
		
	}
	/**
	 * 找控件
	 */
	private void findViews() {
		orderInfo=(LinearLayout) this.findViewById(R.id.order_linear);
		orderAccount=(LinearLayout) this.findViewById(R.id.account_linear);
		back=(ImageView) this.findViewById(R.id.back);
		chongzhi=(ImageView) this.findViewById(R.id.chongzhi);
	}
	
	
}
