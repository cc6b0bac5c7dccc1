/*
 * Lets the signed-in student change their password. A tap on the save image first checks the new
 * password against a pattern, then validate_security checks that all three fields are filled and
 * that the confirmation matches. Only when both checks pass does changePwd read the fields and the
 * current user id and call requestPassword. requestPassword sends the change through
 * UserForStudentConnection, and its callback turns the server's code into a message, closing the
 * screen on success.
 */
package com.zalrorix.classcirle.student.module_personalcenter.activitys;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.google.analytics.tracking.android.EasyTracker;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.zalrorix.classcirle.student.R;
import com.zalrorix.classcirle.student.module_https.connection.UserForStudentConnection;
import com.zalrorix.classcirle.student.module_https.task.HttpConnectTaskResult;
import com.zalrorix.classcirle.student.module_https.task.PostExecute;
import com.zalrorix.classcirle.student.module_personalcenter.entity.ChangePwdEntity;
import com.zalrorix.classcirle.student.module_utils.SharedPerUtils;
import com.zalrorix.classcirle.student.module_views.RoastView;

import java.lang.reflect.Type;

public class SecuritySettingsActivity extends Activity {
	private EditText oldPwd;
	private EditText newPwd;
	private EditText rePwd;
	/**
	 * Holds the last parsed reply to a password change. It is null until a reply arrives.
	 */
	ChangePwdEntity bean;
	ImageView savePwd;
	ImageView back;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.security_settings);
		findViews();
		setClick();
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
	
	private void setClick() {
		savePwd.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				String newpass=newPwd.getText().toString();
				// matches() needs the whole input to fit: 6 to 16 characters of any kind, with at
				// least one ASCII letter and at least one digit. "abc123" passes, "123456" fails
				// because it has no letter, and a 17-character mix fails on length. This check
				// runs first, so an empty new password gets this message rather than the
				// empty-field toast.
				boolean isValidatePassword=newpass.matches("(?=.*[a-zA-Z])(?=.*[\\d])[\\w\\W]{6,16}");
				if(isValidatePassword){
					boolean isValidate=validate_security();
					if(isValidate== true){
						changePwd();
					}
				}else{
					RoastView.show(SecuritySettingsActivity.this,"输入新密码不符合要求");
				}
					
			}
		});
		back.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				SecuritySettingsActivity.this.finish();		
			}
		});	
	}

	private void changePwd() {
		String oldPassword=oldPwd.getText().toString();
		String newPassword=newPwd.getText().toString();
		// The user id comes from stored preferences, not from the form.
		String currentUserId=SharedPerUtils.getInstanse(this).getCurrentUserId();
		requestPassword(currentUserId, oldPassword, newPassword);
	}

	
	private void findViews() {
		oldPwd=(EditText)findViewById(R.id.oldpassTV);
		newPwd=(EditText)findViewById(R.id.newpassTV);
		rePwd=(EditText)findViewById(R.id.renewpassTV);
		savePwd=(ImageView)findViewById(R.id.save);
		back =(ImageView) findViewById(R.id.back);
	}
	/**
	 * 判断是否存在  输入信息是否合法
	 */
	@SuppressLint("NewApi")
	protected boolean validate_security() {
		// The checks run in order and stop at the first failure, so only one toast shows per tap.
		// The result stays false unless every check passes.
		boolean isTrue=false;
		if(this.oldPwd.getText().toString().isEmpty()){
			Toast.makeText(this,"旧密码不能为空",Toast.LENGTH_LONG).show();
		}else if(this.newPwd.getText().toString().isEmpty()){
			Toast.makeText(this,"新密码不能为空",Toast.LENGTH_LONG).show();
		}else if(this.rePwd.getText().toString().isEmpty()){
			Toast.makeText(this,"确认密码不能为空",Toast.LENGTH_LONG).show();
		}else if(!this.rePwd.getText().toString().equals(this.newPwd.getText().toString())){
			Toast.makeText(this,"确认密码与新密码不一致",Toast.LENGTH_LONG).show();
		}else{
			isTrue = true;
		}
		return isTrue;
	}
	
	private void requestPassword(String StudentID,String Oldpassword,String Newpassword) {
		PostExecute pe = new PostExecute() {
			public void onPostExecute(Object obj) {
				HttpConnectTaskResult result = (HttpConnectTaskResult) obj;
				Gson gson=new Gson();
				Type type=new TypeToken<ChangePwdEntity>(){}.getType();
				// fromJson gives null for an empty reply, and the next step treats that as a
				// failure.
				bean=gson.fromJson(result.s, type);
				// The server code decides the outcome: "-1" means a wrong old password, "1" means
				// failure, as does a blank reply or one without a code, and "0" means success. Any
				// other code shows nothing and keeps the screen open.
				String code=bean==null||bean.getCode()==null?"1":bean.getCode();
					if(code.equals("-1")){
						RoastView.show(SecuritySettingsActivity.this,"旧密码错误");
					}else if(code.equals("1")){
						RoastView.show(SecuritySettingsActivity.this,"修改失败");
					}else if(code.equals("0")){
						RoastView.show(SecuritySettingsActivity.this,"修改成功");
						finish();
					}
			}
		};
		UserForStudentConnection conn=new UserForStudentConnection(this);
		conn.getPassword(StudentID, Oldpassword,Newpassword, pe);
	}
}
