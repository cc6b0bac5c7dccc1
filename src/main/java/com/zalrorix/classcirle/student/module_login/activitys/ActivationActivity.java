/*
 * Collects email, username, phone and a province/city/district choice, then submits them for
 * student account activation. The password and vipcard values passed in the launching Intent go
 * along with that request. Region choices come from three popup windows that post back to
 * registHandler, which stores the chosen name and id and shows the name in the matching TextView.
 * The submit button runs validate_register and, only when it returns true, requestActivationData,
 * which checks connectivity, sends the request through UserLoginConnection and reacts to the
 * parsed code in its callback. The city popup takes provinceId and the district popup takes
 * cityId, so picks are meant to go province, then city, then district.
 */
package com.zalrorix.classcirle.student.module_login.activitys;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.analytics.tracking.android.EasyTracker;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.zalrorix.classcirle.student.BaseActivity;
import com.zalrorix.classcirle.student.R;
import com.zalrorix.classcirle.student.module_https.network.HttpConnectHelper;
import com.zalrorix.classcirle.student.module_https.task.HttpConnectTaskResult;
import com.zalrorix.classcirle.student.module_https.task.PostExecute;
import com.zalrorix.classcirle.student.module_login.connection.UserLoginConnection;
import com.zalrorix.classcirle.student.module_login.pop.Regist_AreaPopuWindow;
import com.zalrorix.classcirle.student.module_login.pop.Regist_CityPopuWindow;
import com.zalrorix.classcirle.student.module_login.pop.Regist_ProvincePopupWindow;
import com.zalrorix.classcirle.student.module_views.RoastView;

import java.lang.reflect.Type;

public class ActivationActivity extends BaseActivity{
	private EditText ed_email, ed_username, phoneNum;
	private CheckBox cb_agree;
	private Button submit;
	private String email, username, password, phone, vipcardnumber;
	/**
	 * Starting region names. registHandler overwrites them on each pick, and only checkSubmitInfo
	 * reads them directly, while the submit button reads the TextViews instead.
	 */
	private String province = "北京", city="北京", district="石景山"; // 地区
	/**
	 * Ids of the picked regions, set only by registHandler; they stay null until the matching
	 * popup reports a choice.
	 */
	private String provinceId, cityId, districtId;
	private Regist_AreaPopuWindow areaPopuWindow;
	private Regist_CityPopuWindow cityPopuWindow;
	private Regist_ProvincePopupWindow provincePopupWindow;
	private TextView tv_province, tv_city, tv_district;
	ImageView back;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activation);
		init();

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
	public void init(){
		ed_email = (EditText) findViewById(R.id.et_email);
		ed_username = (EditText) findViewById(R.id.et_username);
		phoneNum = (EditText) findViewById(R.id.phoneNumber);
		cb_agree = (CheckBox) findViewById(R.id.cb_agree);
		tv_province = (TextView) findViewById(R.id.province);
		tv_city = (TextView) findViewById(R.id.city);
		tv_district = (TextView) findViewById(R.id.area);
		// Both extras come from the Intent that opened this screen and are forwarded unchanged
		// with the activation request; a missing extra leaves the field null.
		vipcardnumber = getIntent().getStringExtra("vipcard");
		
		password = getIntent().getStringExtra("password");
		submit = (Button) findViewById(R.id.ok);
		
		back = (ImageView) findViewById(R.id.back_activation);
		back.setOnClickListener(
				new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						ActivationActivity.this.finish();
					}
				}
				);
		submit.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(ActivationActivity.this.validate_register())
				{
					requestActivationData(ed_email.getText().toString(), ed_username.getText().toString(),
							password, phoneNum.getText().toString(), tv_province.getText().toString(),tv_city.getText().toString(), tv_district.getText().toString()
							, vipcardnumber);
				}
				
			}
		});
		
		tv_province.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// A new popup is built on every tap, and its handler is registHandler, which
				// receives the pick as message what 2.
				provincePopupWindow = new Regist_ProvincePopupWindow(
						ActivationActivity.this, "1");
				provincePopupWindow.setHandler(registHandler);
				provincePopupWindow.showAtLocation(tv_province,
						Gravity.BOTTOM, 10, 10);

			}
		});
		
		tv_city.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
			
				// The guard looks only at the province text, not at provinceId, so the city popup
				// is given whatever province and provinceId the handler last stored.
				if(tv_province.getText().toString().equals(""))
				{
					RoastView.show(ActivationActivity.this, "请选择省");
				}else{
					cityPopuWindow = new Regist_CityPopuWindow(ActivationActivity.this,
							province, provinceId);
					cityPopuWindow.setHandler(registHandler);
					cityPopuWindow.showAtLocation(tv_city, Gravity.BOTTOM, 0, 0);
				}
				
			}
		});

		tv_district.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				
				// 直辖市不弹出区选择
				if(tv_province.getText().toString().equals("北京市")
						||tv_province.getText().toString().equals("上海市")
						||tv_province.getText().toString().equals("天津市")
						||tv_province.getText().toString().equals("重庆市")
						)
				{
					 
				}else{
					
					// For other provinces the district popup opens only after both province and
					// city text are filled, and it lists districts for the stored city and cityId.
					if(tv_province.getText().toString().equals(""))
					{
						RoastView.show(ActivationActivity.this, "请选择省");
					}else
					if(tv_city.getText().toString().equals(""))
					{
						RoastView.show(ActivationActivity.this, "请选择市");
					}else{
						areaPopuWindow = new Regist_AreaPopuWindow(
								ActivationActivity.this, city, cityId);
						areaPopuWindow.setHandler(registHandler);
						areaPopuWindow.showAtLocation(tv_district, Gravity.END
								| Gravity.BOTTOM, 0, 0);
					}
				}
				
					
			}
		});
	}
	
	/**
	 * Checks fields in a fixed order and shows a toast for the first one that fails, returning
	 * false; true is returned only when every check passes. The email is only checked for being
	 * empty here, and the district is never checked, so an empty district still passes.
	 */
	protected boolean validate_register() {
		boolean  flag = false;
		if(ed_email.getText().toString().equals(""))
		{
			RoastView.show(this, "邮箱不能为空");
		}else{
		
			// Length counts UTF-16 chars, so a 3-character name is rejected while a name of 4 to
			// 20 characters, Chinese or Latin, passes this step.
			String name = ed_username.getText().toString();
			 if(name.equals(""))
				{
					RoastView.show(this, "用户名不能为空");
				}
			 else 
				if(name.length()<4||name.length()>20)
				{
					RoastView.show(this, "用户名为4-20个字符(中文/英文/数字)");
				}else
				if(phoneNum.getText().toString().equals(""))
					{
						RoastView.show(this, "手机号码不能为空");
					}
				else if(tv_province.getText().toString().equals(""))
				{
					RoastView.show(this, "请完善地区");
				}else if(tv_city.getText().toString().equals(""))
				{
					RoastView.show(this, "请选择市");
				}else{
					flag = true;
				}
		}
		return flag;
	}
	
	@Override
	public void initTitleBar() {
	}
	private void requestActivationData(String email, String username, String password, String phone,
			String province, String city, String area ,String vipcardnumber) {
		// Without a network connection the request is never sent and only a toast is shown.
		if (HttpConnectHelper.isNetWorkAvailable(ActivationActivity.this)) {

			PostExecute pe = new PostExecute() {
				
				@Override
				public void onPostExecute(Object obj) {
					// 获得结果
					HttpConnectTaskResult result = (HttpConnectTaskResult) obj;
					Gson gson = new Gson();

					Type type = new TypeToken<ResgitEntity>() {
					}.getType();

					// The response body is mapped onto ResgitEntity; only its code and msg fields
					// are read.
					ResgitEntity root = gson.fromJson(result.s, type);
					System.out.println(result.s);

					// The code string is parsed to an int: -1 shows the server's own msg, 0
					// reports success and closes the screen, 1 reports failure, and any other
					// value falls through with no feedback.
					switch (Integer.valueOf(root.getCode())) {
					case -1:
						RoastView.show(ActivationActivity.this, root.getMsg());
						break;

					case 0:
						RoastView.show(ActivationActivity.this, "激活成功");
						ActivationActivity.this.finish();
						break;

					case 1:
						RoastView.show(ActivationActivity.this, "激活失败");
						break;
					}
				}
				
			};

			// The request is handed to UserLoginConnection with the callback above, which runs
			// when that connection delivers its HttpConnectTaskResult.
			UserLoginConnection pubConn = new UserLoginConnection(
					ActivationActivity.this);

			pubConn.requestStudentActivation(email, username, password, phone, province, city, area, vipcardnumber, pe);
		} else {
			RoastView.show(ActivationActivity.this, "请检查网络");
		}
	}
	
	 /**
	  * Receives region picks from the three popups: what 0 is a district, 1 a city, 2 a province.
	  * Each message carries the name under areaname and the id under id; both are stored and the
	  * name is shown, which is what later popups and the submit button read.
	  */
	 public Handler registHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				switch (msg.what) {
				// 区
				case 0: {
					Bundle bundle = msg.getData();
					district = bundle.getString("areaname");
					districtId = bundle.getString("id");
					tv_district
							.setText(ActivationActivity.this.district);
					break;
				}
				// 市
				case 1: {
					Bundle bundle = msg.getData();
					city = bundle.getString("areaname");
					cityId = bundle.getString("id");
					tv_city.setText(ActivationActivity.this.city);
					break;
				}
				// 省
				case 2: {
					Bundle bundle = msg.getData();
					// Picking a new province does not clear city or district, so earlier choices
					// stay shown until they are picked again.
					province = bundle.getString("areaname");
					provinceId = bundle.getString("id");
					tv_province
							.setText(ActivationActivity.this.province);
					break;
				}

				default:
					break;

				}
			}
		};
	public void checkSubmitInfo() {
		email = ed_email.getText().toString();
		username = ed_username.getText().toString();
		phone = phoneNum.getText().toString();
		// 验证输入是否合法
		if (email.equals("")) {
			RoastView.show(ActivationActivity.this, "邮箱不能为空");
		} else if (!email.matches("\\w+@\\w+\\.\\w+")) {
			RoastView.show(ActivationActivity.this, "邮箱格式不正确");
		} else if (username.equals("")) {
			RoastView.show(ActivationActivity.this, "用户名不能为空");
		} else if (password.equals("")) {
			RoastView.show(ActivationActivity.this, "密码不能为空");
		} else {
			requestActivationData(email, username, password, phone,
					province, city, district, vipcardnumber);
		}
	}
	/**
	 * Shape of the activation response: code arrives as a string and is parsed to an int by the
	 * callback, and msg is shown for code -1.
	 */
	public class ResgitEntity {
		String code;
		String msg;

		public String getCode() {
			return code;
		}

		public void setCode(String code) {
			this.code = code;
		}

		public String getMsg() {
			return msg;
		}

		public void setMsg(String msg) {
			this.msg = msg;
		}

	}
}
