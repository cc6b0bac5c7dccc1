/*
 * Collects a question title and body and submits them to the teacher stored in shared preferences.
 * initInfo reads the "source" extra to decide which teacher, classroom and related item the
 * question belongs to, and it sets a relatedType code. The submit button validates the two fields,
 * and submitQuestion sends them over the network. A success result closes the screen with result
 * 21.
 */
package com.zalrorix.classcirle.student.module_question.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.google.analytics.tracking.android.EasyTracker;
import com.zalrorix.classcirle.student.R;
import com.zalrorix.classcirle.student.module_https.JsonParser;
import com.zalrorix.classcirle.student.module_https.beans.UploadInfosBean;
import com.zalrorix.classcirle.student.module_https.connection.UserForStudentConnection;
import com.zalrorix.classcirle.student.module_https.network.HttpConnectHelper;
import com.zalrorix.classcirle.student.module_https.task.HttpConnectTaskResult;
import com.zalrorix.classcirle.student.module_https.task.PostExecute;
import com.zalrorix.classcirle.student.module_utils.SharedPerUtils;
import com.zalrorix.classcirle.student.module_views.RoastView;

/**
 * 提交问题的界面
 * 
 */
public class QuestionSubmitActivity extends Activity implements View.OnClickListener {

	private Context context;
	private TextView nameTeacher, titleName;
	private EditText titleTv, contentTv;
	// 用来传递信息的参数
	private String title, content, teacherId, studentId, classroomId,
			relatedId, relatedType;
	private Intent intent;
	private ImageButton submitButton;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.quessubmitactivity);
		context = this;
		initView();
		initInfo();
		initData();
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
	 * 发送问题的界面的UI
	 */
	private void initView() {
		nameTeacher = (TextView) findViewById(R.id.name_source_tv);
		titleTv = (EditText) findViewById(R.id.title_et);
		contentTv = (EditText) findViewById(R.id.content_et);
		titleName = (TextView) findViewById(R.id.title_name_textview);
		titleName.setText(getResources().getString(R.string.ask));
		submitButton = ((ImageButton) findViewById(R.id.right_button));
		submitButton.setBackgroundResource(R.drawable.commit_selector);

	}

	/**
	 * 获取这个界面的数据数据,数据主要和前一个界面传过来的信息有关
	 */
	private void initInfo() {
		String teacherName = SharedPerUtils.getInstanse(context)
				.getTeacherName();
		// The prompt naming the teacher is set only when a non-empty name is stored.
		if (teacherName != null && !teacherName.equals("")) {
			nameTeacher.setText("您正在向" + teacherName + "老师提问");
		}
		// 默认信息
		classroomId = "0";
		// Defaults of "0" are sent unless a source branch below replaces them.
		relatedId = "0";

		studentId = SharedPerUtils.getInstanse(context).getCurrentUserId();
		intent = getIntent();
		Bundle b = intent.getExtras();
		// With no extras, teacherId and relatedType stay null. For example, source "video" with no
		// ClassroomID sends classroomId "0", relatedType "1" and the given RelatedID.
		if (b != null && b.getString("source").equals("WorkList")) {
			// 作业
			teacherId = b.getString("TeacherID");
			// Homework source: relatedType "2", and relatedId is replaced only when a RelatedID
			// extra exists.
			relatedType = "2";
			if (b.getString("RelatedID") != null) {
				relatedId = b.getString("RelatedID");
			}

		} else if (b != null && b.getString("source").equals("video")) {
			// 视频
			teacherId = b.getString("TeacherID");
			classroomId = b.getString("ClassroomID");
			if (classroomId == null) {
				classroomId = "0";
			}
			relatedType = "1";
			relatedId = b.getString("RelatedID");
			if (relatedId == null) {
				relatedId = "0";
			}
		} else if (b != null && b.getString("source").equals("QuesList")) {
			// 上一个界面为提问列表
			teacherId = b.getString("TeacherID");
			// From the question list, relatedType is "0", and classroomId and relatedId keep their
			// default of "0".
			relatedType = "0";
		}
	}

	private void initData() {

	}

	/**
	 * 提交一个问题
	 */
	private void submitQuestion() {
		if (!HttpConnectHelper.isNetWorkAvailable(context)) {
			RoastView.show(this, "请检查网络");
		} else {
			PostExecute pe = new PostExecute() {
				@Override
				public void onPostExecute(Object obj) {
					HttpConnectTaskResult result = (HttpConnectTaskResult) obj;
					System.out.println("提问" + (result.s));
					JsonParser json = new JsonParser(context);
					UploadInfosBean code = json.getUploadInfo(result.s);
					// Code "0" returns result 21 and closes; "1" shows a retry message; other
					// codes show nothing.
					if (code.getCode().equals("0")) {
						RoastView.show(context, "提交成功！");
						QuestionSubmitActivity.this.setResult(21);
						finish();
					} else if (code.getCode().equals("1")) {
						RoastView.show(context, "发送失败，请重试！");
					}
				}
			};
			UserForStudentConnection pubConn = new UserForStudentConnection(
					context);
			// title and content are read and trimmed in onClick just before this method runs.
			pubConn.submitQuestion(studentId, teacherId, title, content,
					classroomId, relatedType, relatedId, pe);
		}

	}

	/**
	 * 提交的事件监听器
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back_button:
			finish();
			break;
		case R.id.right_button:
			// Both fields are trimmed, and the title is checked before the content, so only one
			// hint shows per tap.
			title = titleTv.getText().toString().trim();
			content = contentTv.getText().toString().trim();
			if (title.equals("")) {
				RoastView.show(context, "提问标题不能为空！");
			} else if (content.equals("")) {
				RoastView.show(context, "提问内容不能为空！");
			} else {
				submitQuestion();
			}
		default:
			break;
		}

	}
}
