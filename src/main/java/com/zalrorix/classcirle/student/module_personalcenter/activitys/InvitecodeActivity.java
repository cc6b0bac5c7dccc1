/*
 * Lets a student enter an invitation code and submit it, with the stored current user id, through
 * UserForStudentConnection, then shows the server's verdict as a RoastView popup. Pressing commit
 * with an empty field only shows a prompt. Otherwise requestProcessCodeData registers a
 * PostExecute callback that parses the reply with Gson into an Invitecode and maps its status
 * string to a message. The back image just finishes the activity.
 */
package com.zalrorix.classcirle.student.module_personalcenter.activitys;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.zalrorix.classcirle.student.R;
import com.zalrorix.classcirle.student.module_https.connection.UserForStudentConnection;
import com.zalrorix.classcirle.student.module_https.task.HttpConnectTaskResult;
import com.zalrorix.classcirle.student.module_https.task.PostExecute;
import com.zalrorix.classcirle.student.module_personalcenter.entity.Invitecode;
import com.zalrorix.classcirle.student.module_utils.SharedPerUtils;
import com.zalrorix.classcirle.student.module_views.RoastView;

import java.lang.reflect.Type;

public class InvitecodeActivity extends Activity{
	ImageView back;
	EditText invitecode_et;
	ImageView commit;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The no-title feature is requested before setContentView, because Android accepts window
		// features only before content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.invitecode);
		back=(ImageView) this.findViewById(R.id.back_invitecode);
		commit=(ImageView) this.findViewById(R.id.commit);
		invitecode_et=(EditText) this.findViewById(R.id.invitecode_et);
		commit.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Only a completely empty field is rejected here; text made only of whitespace is
				// still sent to the server.
				if(invitecode_et.getText().toString().equals("")){
					RoastView.show(InvitecodeActivity.this, "请输入邀请码!");
				}else {
					String currentUserId =SharedPerUtils.getInstanse(InvitecodeActivity.this).getCurrentUserId();
					requestProcessCodeData(currentUserId, invitecode_et.getText().toString());
				}
			}
		});
		back.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				InvitecodeActivity.this.finish();
			}
		});
	}
	/**
	 * 验证邀请码
	 * @param StudentID
	 * @param Code
	 */
	private void requestProcessCodeData(String StudentID,String Code){
		// Runs when the connection finishes. Status strings "0" through "4" each pick one popup
		// text, and any other status shows nothing.
		PostExecute pe=new PostExecute() {
			@Override
			public void onPostExecute(Object obj) {
				HttpConnectTaskResult result=(HttpConnectTaskResult) obj;
				Gson gson=new Gson();
				Type type=new TypeToken<Invitecode>(){}.getType();
				Invitecode bean=gson.fromJson(result.s, type);
				bean.getStatus();
				if (bean.getStatus().equals("0")) {
					RoastView.show(InvitecodeActivity.this, "ID错误");
				} else if (bean.getStatus().equals("1")) {
					RoastView.show(InvitecodeActivity.this, "加入成功");
				} else if (bean.getStatus().equals("2")) {
					RoastView.show(InvitecodeActivity.this, "邀请码不存在");
				} else if (bean.getStatus().equals("3")) {
					RoastView.show(InvitecodeActivity.this, "班级圈人数已满");
				} else if (bean.getStatus().equals("4")) {
					RoastView.show(InvitecodeActivity.this, "已经在班级圈内");
				}
			}
		};
		UserForStudentConnection conn=new UserForStudentConnection(this);
		conn.setProcesscode(StudentID, Code, pe);
	}

}
