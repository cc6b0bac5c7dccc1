/*
 * Shows one question's replies and lets the student add a reply or mark the question solved.
 * onCreate runs initView, initInfo and initData in order. The Intent extras fill the question id,
 * title and solved flag, and the list adapter shares beanList and mHandler with the activity.
 * Every network result arrives in a PostExecute callback that parses JSON, changes beanList or the
 * controls, and posts to mHandler so the list redraws. A successful reply or a returned comment
 * screen clears and reloads the list. A solved state changed here goes back to the caller as
 * result code 20.
 */
package com.zalrorix.classcirle.student.module_question.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.google.analytics.tracking.android.EasyTracker;
import com.zalrorix.classcirle.student.R;
import com.zalrorix.classcirle.student.module_https.JsonParser;
import com.zalrorix.classcirle.student.module_https.beans.UploadInfosBean;
import com.zalrorix.classcirle.student.module_https.connection.UserForStudentConnection;
import com.zalrorix.classcirle.student.module_https.network.HttpConnectHelper;
import com.zalrorix.classcirle.student.module_https.task.HttpConnectTaskResult;
import com.zalrorix.classcirle.student.module_https.task.PostExecute;
import com.zalrorix.classcirle.student.module_question.adapter.QuestionReplyAdapter;
import com.zalrorix.classcirle.student.module_question.bean.QuestionReplyBean;
import com.zalrorix.classcirle.student.module_utils.SharedPerUtils;
import com.zalrorix.classcirle.student.module_views.RoastView;

import java.util.ArrayList;
import java.util.List;

/**
 * 问题回复的circle topic界面
 * 
 */
public class QuestionReplyActivity extends Activity implements
		AdapterView.OnItemClickListener, View.OnClickListener {
	private ListView mListView;
	private EditText sendmessage;
	private LayoutInflater flater;
	private Context context;
	private Intent intent;
	/**
	 * Shared with the adapter: loadData appends to it, refreshData clears it, and intentMethod
	 * reads an entry by index.
	 */
	private List<QuestionReplyBean.QuestionReplyBeanList> beanList;// 数据
	private TextView titleTextView, titleName;
	private QuestionReplyAdapter quesInfosAdapter;// 数据适配器
	// 下载数据时使用的参数
	private int pageIndex, pageSize;// 页的下标和页的大小
	private String title;// 问题的标题，是从上一个activity中传入的

	private String studentID, teacherID;// 学生的编号，老师的编号

	private static final int WHAT_DID_LOAD_DATA = 0;// 用来区分不同消息，放在此类中，以便回调
	// 跳转的是否回复，根据标记跳转到回复界面，或者
	private static final int WHAT_MINE_NOT = 0x00;// 跳转到别人的回复
	private static final int WHAT_MINE_IS = 0x01;// 跳转到自己的回复
	private static final int WHAT_DID_MORE = 0x02;
	private static final String SER_KEY = "QUESTION";
	/**
	 * Set to true only after markResolve succeeds; the back button and back key then return result
	 * 20 so the caller knows the state changed.
	 */
	private boolean isSolve_change = false;
	/**
	 * Comes from the "isSolve" extra, defaulting to false; when true, initInfo disables the input
	 * controls.
	 */
	private boolean isSolve;
	/**
	 * The "id" extra, sent with every load, reply and resolve request.
	 */
	private String faqinfoId;
	private ImageButton solveButton;
	/**
	 * Runs on the main thread, so list updates and loadData are started from here rather than from
	 * worker threads.
	 */
	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// what 20 carries an Integer list index in obj; the adapter holds this handler and can
			// post it, which opens the comment screen for that entry.
			case 20:
				int index = (Integer) msg.obj;
				intentMethod(index);
				break;
			case WHAT_DID_LOAD_DATA:
				quesInfosAdapter.notifyDataSetChanged();

				break;
			case WHAT_DID_MORE:
				loadData();
				break;
			default:
				break;
			}
		}

	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Android requires this call before setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.quesreplyactivity);
		context = this;
		// Order matters: initInfo writes into views found by initView, and initData needs
		// mListView.
		initView();
		initInfo();
		initData();
	}

	/**
	 * 提问回复界面的UI
	 */
	private void initView() {
		
		sendmessage = (EditText) findViewById(R.id.sendmessage_et);
		mListView = (ListView) findViewById(R.id.work_lv);
		mListView.setOnItemClickListener(this);
		flater = LayoutInflater.from(context);
		// The title header is added as a list header, so it scrolls with the replies.
		View headerView = flater.inflate(R.layout.questioninfos_list_header,
				null);
		titleTextView = (TextView) headerView.findViewById(R.id.title_textview);
		mListView.addHeaderView(headerView);
		titleName = (TextView) findViewById(R.id.title_name_textview);
		titleName.setText(getResources().getString(R.string.answequestion));
		solveButton = (ImageButton) findViewById(R.id.right_button);
		solveButton.setBackgroundResource(R.drawable.markend_selector);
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
	 * 提问回复页面的数据
	 */
	private void initInfo() {
		// Requests ask for page 1 with up to 100 entries, sent as "1" and "100"; only refreshData
		// sets pageIndex, and only back to 1.
		pageIndex = 1;
		pageSize = 100;
		intent = getIntent();
		faqinfoId = intent.getStringExtra("id");
		title = intent.getStringExtra("title");
		isSolve = intent.getBooleanExtra("isSolve", false);
		teacherID = intent.getStringExtra("teacherID");
		titleTextView.setText(title);
		studentID = SharedPerUtils.getInstanse(context).getCurrentUserId();
		// For an already solved question, sending is disabled and the mark-solved button is
		// hidden.
		if (isSolve) {
			findViewById(R.id.send_button).setEnabled(false);
			sendmessage.setEnabled(false);
			solveButton.setVisibility(View.GONE);
		}
	}

	/**
	 * 数据
	 */
	private void initData() {
		beanList = new ArrayList<QuestionReplyBean.QuestionReplyBeanList>();
		quesInfosAdapter = new QuestionReplyAdapter(context, beanList, mHandler);
		mListView.setAdapter(quesInfosAdapter);
		// 每次进入activity，就开始下载数据
		new Thread(new Runnable() {

			@Override
			public void run() {
				Message msg = mHandler.obtainMessage(WHAT_DID_MORE);
				msg.sendToTarget();
			}
		}).start();

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
	}

	/**
	 * 跳转到评论界面
	 */
	protected void intentMethod(int index) {
		Intent intent = new Intent(context, QuestionCommentActivity.class);
		intent.putExtra("title", title);
		intent.putExtra("isSolve", isSolve);
		Bundle bundle = new Bundle();
		// index must be a valid position in beanList; the selected entry goes to the comment
		// screen serialized under SER_KEY.
		bundle.putSerializable(SER_KEY, beanList.get(index));
		intent.putExtras(bundle);
		// Request code 1; the comment screen's result is handled in onActivityResult.
		startActivityForResult(intent, 1);
	}

	/**
	 * 下载数据
	 */
	protected void loadData() {
		// Without a network, only a toast is shown and no request is made.
		if (!HttpConnectHelper.isNetWorkAvailable(context)) {
			RoastView.show(this, "请检查网络");
		} else {
			PostExecute pe = new PostExecute() {
				@Override
				public void onPostExecute(Object obj) {
					HttpConnectTaskResult result = (HttpConnectTaskResult) obj;
					JsonParser json = new JsonParser(context);
					QuestionReplyBean data = json
							.getQuestionReplyList(result.s);
					// Ismain "0" means the question isn't the student's, so send and mark-solved
					// are disabled; null or any other value leaves them as they are.
					if (data.getIsmain()!=null) {
						if (data.getIsmain().equals("0")) {
							// 该问题不属于你
							findViewById(R.id.send_button).setEnabled(false);
							sendmessage.setEnabled(false);
							solveButton.setEnabled(false);
						}
					}
					List<QuestionReplyBean.QuestionReplyBeanList> beanListTemp = data.getData();
					// An empty or missing list only shows a hint, and the rows already shown are
					// kept.
					if (beanListTemp == null || beanListTemp.size() == 0) {
						// 完全没有下载到数据，不改变UI
						RoastView.show(context,
								getResources().getString(R.string.hint_nodata));
					} else {
						// New rows are appended, which is why refreshData clears the list before
						// reloading.
						beanList.addAll(beanListTemp);
						Message msg = mHandler.obtainMessage();
						msg.what = WHAT_DID_LOAD_DATA;
						mHandler.sendMessage(msg);
					}
				}
			};
			UserForStudentConnection pubConn = new UserForStudentConnection(
					context);
			pubConn.getQuestionReply(faqinfoId, studentID,
					new StringBuilder(String.valueOf(pageIndex)).toString(),
					new StringBuilder(String.valueOf(pageSize)).toString(), pe);
		}
	}

	/**
	 * 控件监听器
	 */
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.send_button:
			String content = sendmessage.getText().toString();
			// Text that is only whitespace is rejected with a hint.
			if (content.trim().equals("")) {
				RoastView.show(context, R.string.hint_correct);
			} else {
				this.submitQuestion(content);
			}
			break;
		case R.id.back_button:
			// Result 20 tells the caller the solved state changed; otherwise the activity closes
			// with no result set.
			if (isSolve_change) {
				setResult(20, null);
				finish();
			} else {
				finish();
			}
			break;
		case R.id.right_button:
			markResolve();
			break;
		default:
			break;
		}
	}

	/**
	 * 标记已解决
	 */
	private void markResolve() {
		if (!HttpConnectHelper.isNetWorkAvailable(context)) {
			RoastView.show(this, "请检查网络");
		} else {
			PostExecute pe = new PostExecute() {
				@Override
				public void onPostExecute(Object obj) {
					HttpConnectTaskResult result = (HttpConnectTaskResult) obj;
					JsonParser json = new JsonParser(context);
					UploadInfosBean code = json.getUploadInfo(result.s);
					// Code "0" means success and "1" shows a retry message; any other code shows
					// nothing.
					if (code.getCode().equals("0")) {
						RoastView.show(context, "提交成功！");
						isSolve_change = true;
						isSolve = true;
						if (isSolve) {
							findViewById(R.id.send_button).setEnabled(false);
							sendmessage.setEnabled(false);
							solveButton.setEnabled(false);
						}
						// The caller receives result 20, and this screen closes right after a
						// successful mark.
						setResult(20, null);
						finish();
					} else if (code.getCode().equals("1")) {
						RoastView.show(context, "发送失败，请重试！");
					}
				}
			};
			UserForStudentConnection pubConn = new UserForStudentConnection(
					context);
			pubConn.submitResolve(faqinfoId, studentID, pe);
		}
	}

	/**
	 * 数据恢复到没有评论之前
	 */
	protected void refreshData() {
		// Clears the input and the rows first, so reloading doesn't duplicate replies already
		// shown.
		sendmessage.setText("");
		beanList.clear();
		quesInfosAdapter.notifyDataSetChanged();
		pageIndex = 1;
		// 重新获取数据
		loadData();
	}

	/**
	 * 提交回复
	 */
	private void submitQuestion(String correct) {
		if (!HttpConnectHelper.isNetWorkAvailable(context)) {
			RoastView.show(this, "请检查网络");
		} else {
			PostExecute pe = new PostExecute() {
				@Override
				public void onPostExecute(Object obj) {
					HttpConnectTaskResult result = (HttpConnectTaskResult) obj;
					System.out.println((result.s));
					JsonParser json = new JsonParser(context);
					UploadInfosBean code = json.getUploadInfo(result.s);
					if (code.getCode().equals("0")) {
						RoastView.show(context, "提交成功");
						// Reloading makes the newly submitted reply appear in the list.
						refreshData();
					} else if (code.getCode().equals("1")) {
						RoastView.show(context, "发送失败，请重试！");
					}
				}
			};
			UserForStudentConnection pubConn = new UserForStudentConnection(
					context);
			pubConn.uploadQuestion(faqinfoId, studentID, correct, pe);
		}
	}

	/**
	 * 评论页面返回是否需要刷新
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only result 20 from the comment screen is handled; it reads the returned Intent's
		// "isSubmit" flag and reloads only when that flag is true.
		switch (resultCode) {
		case 20:
			boolean b = data.getBooleanExtra("isSubmit", false);
			if (b) {
				refreshData();
			}
			break;

		}
	}

	/**
	 * 按下back键时的处理逻辑
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Acts like the back button on the first press, ignoring repeats, so both exits return
		// result 20 after a change.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			if (isSolve_change) {
				setResult(20, null);
				finish();
			} else {
				finish();
			}
		}
		return super.onKeyDown(keyCode, event);
	}

}
