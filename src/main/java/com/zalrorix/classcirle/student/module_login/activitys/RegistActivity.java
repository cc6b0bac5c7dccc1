/*
 * Runs a registration screen that collects an email, username, password and a
 * province/city/district region, checks them, and posts them through UserLoginConnection. Each
 * region picker popup is given registHandler, which receives the chosen name and id. The handler
 * stores them in the region fields and on screen, and clears any lower level that no longer fits.
 * Submit sends only after validate_register passes, and takes the region from the text views. The
 * JSON reply is parsed into ResgitEntity, and its code picks which toast is shown and whether the
 * screen closes.
 */
package com.zalrorix.classcirle.student.module_login.activitys;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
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
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class RegistActivity extends BaseActivity{
	
	private Button submit;
	private EditText ed_email;
	private EditText ed_username;
	private EditText ed_password;
	private TextView tv_province;
	private CheckBox cb_agree;
	private TextView tv_city;
	private TextView tv_district;
	private Regist_ProvincePopupWindow provincePopupWindow;
	private Regist_CityPopuWindow cityPopuWindow;
    private Regist_AreaPopuWindow areaPopuWindow;
	
	/**
	 * These defaults stand until registHandler receives a selection. Until then the city and area
	 * popups get these names, and provinceId and cityId stay null.
	 */
	private String province = "北京";
	private String city = "北京";
	private String district = "石景山";
	private String email,phone;
	private String username;
	private String password;
	/**
	 * Only registHandler sets these ids. Each one is handed to the popup for the next level down,
	 * so a city list depends on the last province chosen.
	 */
	private String cityId, districtId, provinceId;
    private ImageView back;
    private TextView readAgreement;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.registactivity);
		init();
	}

    @Override
    protected void onStart() {
        super.onStart();
        // Pairs with activityStop in onStop, so analytics records exactly the time this screen is
        // visible.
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
		ed_password = (EditText) findViewById(R.id.et_userpassword);
		cb_agree = (CheckBox) findViewById(R.id.cb_agree);
		tv_province = (TextView) findViewById(R.id.province);
		tv_city = (TextView) findViewById(R.id.city);
		tv_district = (TextView) findViewById(R.id.area);
		submit = (Button) findViewById(R.id.bt_submit);
        back = (ImageView) findViewById(R.id.back_activation);
        readAgreement = (TextView) findViewById(R.id.read_xieyi);
        // setFlags replaces the paint's existing flags with the underline flag alone, rather than
        // adding underline to them.
        readAgreement.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        readAgreement.setTextColor(Color.BLACK);
        readAgreement.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(RegistActivity.this,ReUserAgreementActivity.class);
                RegistActivity.this.startActivity(intent);
            }
        });

        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });



        // The region sent is whatever the three text views show, not the province/city/district
        // fields. The phone argument is always an empty string.
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(validate_register()){
                    requestRegistData(ed_email.getText().toString(), ed_username.getText().toString(),
                            ed_password.getText().toString(), "", tv_province.getText().toString(),
                            tv_city.getText().toString(), tv_district.getText().toString());
                }
            }
        });
		tv_province.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// A new popup is built on every click, and the handler is attached before it is
				// shown, so a pick made there reaches registHandler.
				provincePopupWindow = new Regist_ProvincePopupWindow(RegistActivity.this, "1");
				provincePopupWindow.setHandler(registHandler);
				provincePopupWindow.showAtLocation(tv_province, Gravity.BOTTOM, 10, 10);
			}
		});
		tv_city.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// City choice needs only a non-empty province label. The popup gets the province
				// field and provinceId from the last message, or the defaults if none has arrived.
				if (tv_province.getText().toString().equals("")){
					RoastView.show(RegistActivity.this, "请选择省");
				}else {
					cityPopuWindow = new Regist_CityPopuWindow(RegistActivity.this, province,provinceId);
					cityPopuWindow.setHandler(registHandler);
					cityPopuWindow.showAtLocation(tv_city, Gravity.BOTTOM,0, 0);
				}
			}
		});

		tv_district.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
                if (tv_province.getText().toString().equals("北京市") || tv_province.getText().toString().equals("上海市") || tv_province.getText().toString().equals("天津市") || tv_province.getText().toString().equals("重庆市")){
                    // municipalities: no district selection
                }else if (tv_province.getText().toString().equals("")){
                    RoastView.show(RegistActivity.this, "请选择省");
                }else if(tv_city.getText().toString().equals("")){
                    RoastView.show(RegistActivity.this, "请选择市");
                }else {
                    // The area list is keyed by the city field and cityId that registHandler
                    // stored last.
                    areaPopuWindow = new Regist_AreaPopuWindow(RegistActivity.this, city,cityId);
                    areaPopuWindow.setHandler(registHandler);
                    areaPopuWindow.showAtLocation(tv_district, Gravity.END| Gravity.BOTTOM,0, 0);
                }
			}
		});

	}
    /**
     * Checks run in a fixed order: email, email format, username, password, province, city, then
     * the agreement box. The first failure shows one toast and returns false, so only one message
     * appears per tap. The district is never required. Lengths count Java chars. For example, a
     * username of "abc" (3) fails, and a 17-character password fails the 6 to 16 check.
     */
    protected boolean validate_register() {
        boolean flag = false;
        String email = ed_email.getText().toString();
        if (email.equals("")) {
            RoastView.show(this,"邮箱不能为空");
        }else{
            // Example: "a.b_c@mail-x.com" matches. The part before @ starts and ends in a letter
            // or digit, with single separators between, each domain label may hold single
            // hyphens, and the last label needs at least two letters. Each separator is followed
            // by a letter or digit, so a long run that fails is rejected without backtracking.
            Pattern p = Pattern.compile("^[a-z0-9A-Z]([_|\\.]?[a-z0-9A-Z])*@([a-z0-9A-Z]+(-[a-z0-9A-Z]+)?\\.)+[a-zA-Z]{2,}$");
            Matcher m = p.matcher(email);
            if(!email.equals("") && !m.matches()){
                RoastView.show(this,"邮箱格式不正确");
            }else{
                String username = ed_username.getText().toString();
                if (username.equals("")) {
                    RoastView.show(this,"用户名不能为空");
                }else if (username.length() < 4 || username.length() > 20) {
                    RoastView.show(this,"用户名为4-20个字符(中文/英文/数字)");
                }else{
                    String pwd = ed_password.getText().toString();
                    if (pwd.equals("")) {
                        RoastView.show(this,"密码不能为空");
                    }else if (pwd.length() < 6 || pwd.length() > 16) {
                        RoastView.show(this,"密码为6-16个字符(英文/数字/符号)");
                    }else{
                        if (tv_province.getText().toString().equals("")){
                            RoastView.show(this,"请完善地区");
                        }else if(tv_city.getText().toString().equals("")){
                            RoastView.show(this,"请选择市");
                        }else if(!cb_agree.isChecked()){
                            RoastView.show(this,"请阅读服务协议，并勾选");
                        }else{
                            flag=true;
                        }
                    }
                }
            }
        }
        return flag;
    }

	@Override
	public void initTitleBar() {}

	public void checkSubmitInfo(){
		email = ed_email.getText().toString();
		username = ed_username.getText().toString();
		password = ed_password.getText().toString();
		if (!email.equals("")){
			if(email.matches("\\w+@\\w+\\.\\w+")){
                if (!username.equals("")){
                    if (!password.equals("")){
                        requestRegistData(email,username,password,"",province,city,district);
                    }else{
                        RoastView.show(this,"密码不能为空");
                    }
                }else{
                    RoastView.show(this,"用户名不能为空");
                }
			}else{
				RoastView.show(this,"邮箱格式不正确");
			}
		}else{
			RoastView.show(this,"邮箱不能为空");
		}
	}
	/**
	 * With no network available only a toast is shown and no request is made. Otherwise pe runs
	 * with the reply once the connection finishes.
	 */
	private void requestRegistData(String email, String username, String password, String phone, String province, String city, String district){
		if (HttpConnectHelper.isNetWorkAvailable(this)){
			PostExecute pe = new PostExecute() {
				@Override
				public void onPostExecute(Object obj) {
					HttpConnectTaskResult result = (HttpConnectTaskResult) obj;
					// result.s holds the raw reply text, and it is logged before parsing.
					Log.d("requestRegistData", result.s);
					Gson gson = new Gson();
					Type type = new TypeToken<ResgitEntity>() {}.getType();
					ResgitEntity root = null;
					int code;
					// The code arrives as a string and is parsed to an int. -1 shows the server's
					// own message, 0 means success and closes the screen, and 1 is a plain
					// failure, as is a reply that is not JSON or has no numeric code.
					try {
						root = gson.fromJson(result.s, type);
						code = Integer.valueOf(root.getCode());
					} catch (RuntimeException e) {
						// This catch also covers a null root, for example from an empty reply, and
						// a missing code that Integer.valueOf cannot parse. Both count as a plain
						// failure.
						code = 1;
					}
					switch (code){
						case -1:
                            // root is non-null here, because reaching this case required
                            // root.getCode() to parse without throwing.
                            RoastView.show(RegistActivity.this, root.getMsg());
							break;
						case 0:
                            RoastView.show(RegistActivity.this, "注册成功");
                            finish();
							break;
						case 1:
                            RoastView.show(RegistActivity.this, "注册失败");
							break;
                        // Any other parsed code, such as 2, shows nothing and leaves the screen
                        // open.
                        default:
                            break;
					}
				}
			};
			// A new connection is created for each request, and the callback pe is handed to it
			// with the fields.
			UserLoginConnection pubConn = new UserLoginConnection(this);
			pubConn.requestStudentRegist(email, username, password, phone, province, city, district, pe);
		}else{
            RoastView.show(this, "请检查网络");
		}
	}

	/**
	 * Gson fills code and msg by matching JSON keys to these field names. Code stays a String, so
	 * "0" and 0 in the reply both parse in the callback.
	 */
	public class ResgitEntity{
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

    /**
     * msg.what selects the level: 2 is province, 1 is city and 0 is district. Each message carries
     * "areaname" and "id" in its data bundle. The Handler is created with the activity on the main
     * thread, so these updates run on the UI thread.
     */
    public Handler registHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    Bundle b3  = msg.getData();
                    // The district is set without a comparison, since no level lies below it to
                    // clear.
                    district = b3.getString("areaname");
                    districtId = b3.getString("id");
                    tv_district.setText(district);
                    break;
                case 1:
                    Bundle b2  = msg.getData();
                    city = b2.getString("areaname");
                    cityId = b2.getString("id");
                    // Lower levels are cleared only when the name actually changes. For example,
                    // choosing the city already shown keeps the chosen district, while a new city
                    // empties it. The city and cityId fields are updated either way.
                    if(!tv_city.getText().toString().equals(city)){
                        tv_city.setText(city);
                        tv_district.setText("");
                    }
                    break;
                case 2:
                    Bundle b1  = msg.getData();
                    province = b1.getString("areaname");
                    provinceId = b1.getString("id");
                    // A new province empties both city and district, so validate_register then
                    // asks for a city again before submitting.
                    if(!tv_province.getText().toString().equals(province)){
                        tv_province.setText(province);
                        tv_city.setText("");
                        tv_district.setText("");
                    }
                    break;
            }
        }
    };
	
}
