/*
 * Collects free-text feedback and posts it, with the current user id, through
 * UserForStudentConnection.getFeedBack. Submitting an empty field only shows a prompt. Otherwise
 * requestFeedBack registers a callback that parses the reply into the CollectionEntity field and
 * reads its code. Code "0" thanks the user and closes the screen, while "1" reports failure and
 * keeps the text for another try. Back finishes, and onStart and onStop report visibility to
 * EasyTracker.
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

import com.google.analytics.tracking.android.EasyTracker;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.zalrorix.classcirle.student.R;
import com.zalrorix.classcirle.student.module_https.connection.UserForStudentConnection;
import com.zalrorix.classcirle.student.module_https.task.HttpConnectTaskResult;
import com.zalrorix.classcirle.student.module_https.task.PostExecute;
import com.zalrorix.classcirle.student.module_personalcenter.entity.CollectionEntity;
import com.zalrorix.classcirle.student.module_utils.SharedPerUtils;
import com.zalrorix.classcirle.student.module_views.RoastView;

import java.lang.reflect.Type;

public class OpinionActivity extends Activity {
	EditText feedBackContent;//反馈内容
	ImageView commit;
	ImageView back;
	/**
	 * Holds the last parsed feedback reply; only the request callback writes it.
	 */
	CollectionEntity bean;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);			
		setContentView(R.layout.opinion);
		feedBackContent=(EditText) this.findViewById(R.id.setting_feedback_editext);
		commit=(ImageView) this.findViewById(R.id.save);
		back=(ImageView) this.findViewById(R.id.back);
		commit.setOnClickListener(new OnClickListener() {
			
			// The annotation silences the lint warning for String.isEmpty, which the oldest
			// Android API levels lack.
			@SuppressLint("NewApi")
			@Override
			public void onClick(View v) {
				if(feedBackContent.getText().toString().isEmpty()){
					RoastView.show(OpinionActivity.this, "内容不能为空！");
				}else {
					String currentUserId =SharedPerUtils.getInstanse(OpinionActivity.this).getCurrentUserId();
					requestFeedBack(currentUserId, feedBackContent.getText().toString());
				}
			}
		});
		back.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				OpinionActivity.this.finish();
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
	private void requestFeedBack(String userid,String content){
		PostExecute pe=new PostExecute() {
			@Override
			public void onPostExecute(Object obj) {
				HttpConnectTaskResult result=(HttpConnectTaskResult) obj;
				Gson gson=new Gson();
				Type type=new TypeToken<CollectionEntity>(){}.getType();
				// Here "0" means the feedback was accepted and "1" means it failed. Any other code
				// shows nothing and leaves the screen open.
				bean=gson.fromJson(result.s, type);
				String code=bean.getCode();
				if (code.equals("1")) {
					RoastView.show(OpinionActivity.this, "提交失败");
				} else if(code.equals("0")){
					RoastView.show(OpinionActivity.this, "提交成功，感谢您的反馈");
					OpinionActivity.this.finish();
				}
			}
		};
		// A new connection is made for each submission, so every tap that passes the empty check
		// sends its own request.
		UserForStudentConnection  conn=new UserForStudentConnection(this);
		conn.getFeedBack(userid, content, pe);
	}
}
