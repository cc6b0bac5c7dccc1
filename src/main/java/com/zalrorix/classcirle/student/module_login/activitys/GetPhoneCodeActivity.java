/*
 * Drives the first registration step: the user enters a phone number, requests an SMS code and
 * moves on only when the typed code matches the one the server returned. A successful send (code
 * 1) stores the code and number both in this activity and in SharedPerUtils. It also starts a
 * 120-second countdown on the send button through mhandler and runnable. The Next button compares
 * the input with verificationData and with the stored pair, then opens RegistCountActivity with
 * the trimmed phone number and closes this screen.
 */
package com.zalrorix.classcirle.student.module_login.activitys;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.zalrorix.classcirle.student.R;
import com.zalrorix.classcirle.student.module_https.connection.UserForStudentConnection;
import com.zalrorix.classcirle.student.module_https.network.HttpConnectHelper;
import com.zalrorix.classcirle.student.module_https.task.HttpConnectTaskResult;
import com.zalrorix.classcirle.student.module_https.task.PostExecute;
import com.zalrorix.classcirle.student.module_login.entity.VerificationEntity;
import com.zalrorix.classcirle.student.module_utils.SharedPerUtils;
import com.zalrorix.classcirle.student.module_views.RoastView;

import java.lang.reflect.Type;

public class GetPhoneCodeActivity extends Activity {
	// 发送验证码建
	private Button btnVerifyNumber;
	// 注册下一个界面
	private Button btnNext;
	// 电话号码
	private EditText etPhoneNumber;
	// 验证码
	private EditText etVerifyNumber;
	// 返回
	private TextView tvBack;
	// 验证码实体类
	private VerificationEntity verificationData;
	// 发送验证码时候存储电话号码
	private String number;
	private SharedPerUtils sharedPerUtils;

	/**
	 * Seconds left in the resend countdown; runnable lowers it once per second and the send button
	 * resets it to 120.
	 */
	private int recLen = 120;
	/* 临时储存 */
	private String comparePhoneNumber = "";
	/**
	 * Copies of the last accepted code and number; they are also written to SharedPerUtils, which
	 * is what the Next check reads.
	 */
	private String compareCode = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_getphonecode);
		sharedPerUtils = SharedPerUtils.getInstanse(GetPhoneCodeActivity.this);
		findViews();
		setClick();
	}

	private void findViews() {
		btnVerifyNumber = (Button) findViewById(R.id.btn_getVerifyNumber);
		btnNext = (Button) findViewById(R.id.btn_next);
		etPhoneNumber = (EditText) findViewById(R.id.et_phonenumber);
		etVerifyNumber = (EditText) findViewById(R.id.et_verifynumber);
		tvBack = (TextView) findViewById(R.id.tv_back);
	}

	private void setClick() {
		btnVerifyNumber.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				number = etPhoneNumber.getText().toString();
				if (("").equals(number)) {
					RoastView.show(GetPhoneCodeActivity.this, "手机号码不能为空");
				} else {
					// Sends right away unless the button shows the resend text and the countdown
					// has reached zero; in that case recLen is first reset to 120 so the next
					// countdown starts full.
					if (!(btnVerifyNumber.getText().toString()
							.equals("重新发送")) || !(recLen <= 0)) {
						getPhoneVerification(number);
					} else {
						recLen = 120;
						getPhoneVerification(number);
					}
				}
			}
		});

		btnNext.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (("").equals(etPhoneNumber.getText().toString())) {
					RoastView.show(GetPhoneCodeActivity.this, "手机号码不能为空");
				} else {
					// When no successful response has arrived yet, verificationData is null and
					// the trailing else shows the wrong-code toast.
					if(verificationData!=null)
					if (!(etVerifyNumber.getText().toString()
							.equals(verificationData.getNumber()))) {
						RoastView.show(GetPhoneCodeActivity.this, "验证码不正确");
					} else if (!(sharedPerUtils.getPhoneNumber()
							.equals(etPhoneNumber.getText().toString()))
							|| !(sharedPerUtils.getCompareCode()
									.equals(etVerifyNumber.getText().toString()))) {
						RoastView.show(GetPhoneCodeActivity.this, "手机号码，验证码不匹配");
					} else {// 验证码无误就跳转注册页面过去
						Intent intent = new Intent();
						intent.setClass(GetPhoneCodeActivity.this,
								RegistCountActivity.class);
						intent.putExtra("phoneNumber",
								etPhoneNumber.getText().toString().trim());
						startActivity(intent);
						finish();
					}
					else{
						RoastView.show(GetPhoneCodeActivity.this, "验证码不正确");
					}
				}
			}
		});

		tvBack.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	/**
	 * 注册之前获取验证码
	 * 
	 * @param phone
	 *            手机号码
	 */
	private void getPhoneVerification(String phone) {
		if (HttpConnectHelper.isNetWorkAvailable(GetPhoneCodeActivity.this)) {

			PostExecute pe = new PostExecute() {

				@Override
				public void onPostExecute(Object obj) {
					// 获得结果
					HttpConnectTaskResult result = (HttpConnectTaskResult) obj;

					Gson gson = new Gson();
					Log.d("result", result.s);
					Type type = new TypeToken<VerificationEntity>() {
					}.getType();

					// 返回数据
					verificationData = gson.fromJson(result.s, type);

					// Negative codes are server-side failures, each with its own toast; 1 means
					// the code was sent; any other value is ignored.
					int code = verificationData.getCode();
					switch (code) {
					case -1:
						RoastView.show(GetPhoneCodeActivity.this, "超过群发限制数");
						break;
					case -2:
						RoastView.show(GetPhoneCodeActivity.this, "系统出错,请稍后再发");
						break;
					case -3:
						RoastView.show(GetPhoneCodeActivity.this, "手机号码不正确");
						break;
					case -4:
						RoastView.show(GetPhoneCodeActivity.this, "本批次重复发送");
						break;
					case -5:
						RoastView.show(GetPhoneCodeActivity.this, "签名错误");
						break;
					case -6:
						RoastView.show(GetPhoneCodeActivity.this, "参数错误");
						break;
					case -7:
						RoastView.show(GetPhoneCodeActivity.this, "手机号已被注册");
						break;
					case 1:
						/* 要一个临时的保存 */
						compareCode = verificationData.getNumber();
						comparePhoneNumber = etPhoneNumber.getText()
								.toString();
						sharedPerUtils.setPhoneNumber(comparePhoneNumber);
						sharedPerUtils.setCompareCode(compareCode);
						// The countdown starts one second later, and since runnable decrements
						// before showing, the first label reads 119.
						mhandler.postDelayed(runnable, 1000);
						break;
					default:
						break;
					}
				}
			};

			UserForStudentConnection pubConn = new UserForStudentConnection(
					GetPhoneCodeActivity.this);

			pubConn.requestVerification(phone, pe);
		} else {
			RoastView.show(GetPhoneCodeActivity.this, "请检查网络");

		}
	}

	/**
	 * Created on the UI thread, so runnable runs on the main thread and can update the button
	 * directly.
	 */
	Handler mhandler = new Handler();

	/**
	 * Each run lowers recLen by one. Above zero it shows the remaining seconds, keeps the button
	 * unclickable and schedules itself again. At zero it shows the resend text, makes the button
	 * clickable again and stops.
	 */
	Runnable runnable = new Runnable() {
		@Override
		public void run() {
			--recLen;
			System.out.println("recLen=" + recLen);
			if (recLen <= 0) {
				btnVerifyNumber.setText("重新发送");
				btnVerifyNumber.setClickable(true);
				mhandler.removeCallbacks(runnable);
			} else {// 单位为秒
				btnVerifyNumber.setText(recLen + "秒后重新发送");
				btnVerifyNumber.setClickable(false);
				/* 每秒执行一次run */
				mhandler.postDelayed(this, 1000);
			}
		}
	};
}
