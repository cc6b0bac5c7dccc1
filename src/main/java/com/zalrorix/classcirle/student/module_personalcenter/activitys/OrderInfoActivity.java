/*
 * Shows the details of one order. onCreate reads the OrderID and OrderDetailID extras, binds the
 * views, then asks UserForStudentConnection for the order and hands it a callback. The callback
 * parses the reply into an OrderInfoEntity, keeps it in bean and fills the text views from its
 * fields. Analytics tracking starts and stops with the activity's visible lifetime.
 */
package com.zalrorix.classcirle.student.module_personalcenter.activitys;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.analytics.tracking.android.EasyTracker;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.zalrorix.classcirle.student.R;
import com.zalrorix.classcirle.student.module_https.connection.UserForStudentConnection;
import com.zalrorix.classcirle.student.module_https.task.HttpConnectTaskResult;
import com.zalrorix.classcirle.student.module_https.task.PostExecute;
import com.zalrorix.classcirle.student.module_personalcenter.entity.OrderInfoEntity;

import java.lang.reflect.Type;

public class OrderInfoActivity extends Activity {
	TextView money;
	TextView number;
	TextView addTime;
	TextView status;
	TextView closeTime;
	TextView endTime;
	ImageView back;
	/**
	 * Holds the last parsed reply. It stays null until the callback runs, and it is null again if
	 * the reply parses to nothing.
	 */
	OrderInfoEntity bean;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.order_info);
		String OrderID=this.getIntent().getStringExtra("OrderID");
		String OrderDetailID=this.getIntent().getStringExtra("OrderDetailID");
		// Views are looked up before the request is made, because the callback writes into them.
		findViews();
		requestOrderInfoData(OrderID, OrderDetailID);
		back.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				OrderInfoActivity.this.finish();		
			}
		});	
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
	private void findViews() {
		money =(TextView) findViewById(R.id.money_orderinfo);
		number =(TextView) findViewById(R.id.order_dingdanhao_orderinfo);
		addTime =(TextView) findViewById(R.id.addTime);
		status =(TextView) findViewById(R.id.status_orderinfo);
		closeTime =(TextView) findViewById(R.id.closetime_orderinfo);
		endTime =(TextView) findViewById(R.id.endtime_orderinfo);
		back =(ImageView) findViewById(R.id.back);
	}
	
	private void requestOrderInfoData(String OrderID,String OrderDetailID) {
		PostExecute pe = new PostExecute() {
			@SuppressLint("NewApi")
			public void onPostExecute(Object obj) {
				HttpConnectTaskResult result = (HttpConnectTaskResult) obj;
				Gson gson=new Gson();
				Type type=new TypeToken<OrderInfoEntity>(){}.getType();
				// The text in result.s is parsed by Gson onto OrderInfoEntity. An empty reply
				// gives null, which skips every update below.
				bean=gson.fromJson(result.s, type);
				if (bean!=null) {
					money.setText(""+bean.getMoney());
					number.setText("本次交易的订单号:"+bean.getNumber());
					addTime.setText("订单生成时间:"+bean.getAddtime());
					// The status number is compared as text, so a status of 101 becomes "101" and
					// shows the trade-succeeded label. Any value outside 100 to 103 leaves the
					// status view unchanged.
					String order_status=String.valueOf(bean.getStatus());
					if(order_status.equals("100")){
						status.setText("订单状态:未付款");
					}else if(order_status.equals("101")){
						status.setText("订单状态:交易成功");
					}else if(order_status.equals("102")){
						status.setText("订单状态:付款失败");
					}else if(order_status.equals("103")){
						status.setText("订单状态:订单已关闭");
					}
					closeTime.setText("订单关闭时间:"+bean.getClosetime());
					String end_time=bean.getEndtime();
					// An empty end time shows the label alone. Otherwise only the first ten
					// characters of the value are shown after it.
					if(end_time.isEmpty()){
						endTime.setText("有效期至:");
					}else{
						String f_time=end_time.substring(0, 10);
						endTime.setText("有效期至:"+f_time);
					}
				}
			}
		};
		// The connection is built with this activity as its context, and the result comes back
		// through pe.
		UserForStudentConnection conn=new UserForStudentConnection(this);
		conn.getOrderInfo(OrderID, OrderDetailID, pe);
	}
}
