/*
 * Shows one homework assignment's questions and lets a student either answer and submit it or
 * review it, depending on the extras it was started with. onCreate runs initView, initInfo and
 * initData in that order: initInfo sets visibility on views found by initView, and initData builds
 * the adapter from the isCheck and isCorrect flags that initInfo decides. The loader then appends
 * parsed questions to beanList, the list the adapter shows, and posts a refresh through mHandler.
 * The handler also finishes the screen after a successful submit and opens WorkDoActivity for a
 * tapped question; returning from it with result 20 reloads the questions in answer mode.
 */
package com.zalrorix.classcirle.student.module_work.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalrorix.classcirle.student.BaseActivity;
import com.zalrorix.classcirle.student.R;
import com.zalrorix.classcirle.student.module_https.JsonParser;
import com.zalrorix.classcirle.student.module_https.beans.UploadInfosBean;
import com.zalrorix.classcirle.student.module_https.beans.WorkInfosBean;
import com.zalrorix.classcirle.student.module_https.connection.UserForStudentConnection;
import com.zalrorix.classcirle.student.module_https.network.HttpConnectHelper;
import com.zalrorix.classcirle.student.module_https.task.HttpConnectTaskResult;
import com.zalrorix.classcirle.student.module_https.task.PostExecute;
import com.zalrorix.classcirle.student.module_utils.SharedPerUtils;
import com.zalrorix.classcirle.student.module_utils.formatUtil.Log4Tsingda;
import com.zalrorix.classcirle.student.module_views.RoastView;
import com.zalrorix.classcirle.student.module_views.TsingdaDialogView;
import com.zalrorix.classcirle.student.module_work.adapter.WorkInfosAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 这是作业信息列表界面（包含完成和未完成批改作业）
 *
 */
public class WorkInfosActivity extends BaseActivity implements AdapterView.OnItemClickListener, View.OnClickListener {

	private Context context;

	/** 作业提交按钮 */
	private ImageButton submitButton;
	private TextView titleName;

	/** 标题 */
	private TextView work_tv_title;
	/** 内容 */
	private TextView work_tv_content;
	/** 描述 */
    private TextView work_tv_describe;
	/** 评语 */
	private RelativeLayout rl_comment;

	private ListView mListView;
	private WorkInfosAdapter workListAdapter;
	/**
	 * Owned by this activity and shared with the adapter, so the loaders must add to this same
	 * instance rather than replace it.
	 */
	private List<WorkInfosBean.WorkInfosBeanList> beanList;

	/**
	 * Last parsed response; intentMethod passes it whole to WorkDoActivity, so it is null until a
	 * load has completed.
	 */
	private WorkInfosBean workInfosBean;

	/** 当前用户的ID */
	private String studentId;
	/** 学生全部作业信息索引 */
	private int pageIndex;
	/** 学生全部作业信息条数 */
	private int pageSize;

	/** 是否未完成列表传过来isCheck=false,否则true */
	private boolean isCheck;
	/** 是否完成批改 */
	private boolean isCorrect;
	/** 是否提交 */
	private boolean isSubmit = false;

	/** 是否提交成功 */
	private boolean submitSucceed;

	private TsingdaDialogView dialogSubmit;
	private TsingdaDialogView dialogBack;

	/** 作业ID */
	private String taskId;
	/** 作业状态 */
	private String status;
	/** 学生传过来的老师ID */
	private String userId;

	/** 老师ID */
	private String teacherId;

	private Intent intent;

	/** 提交通知要传得参数 */
	private String planTaskID;
	/** 作业题目 */
	private String work_title;

	/**
	 * Message codes for mHandler; the submit code and the WHAT_CORRECT codes reuse the same values
	 * as the two load/submit codes.
	 */
	private static final int WHAT_DID_LOAD_DATA = 0x0000;
	private static final int WHAT_DID_SUBMIT_SUCCEED = 0x0001;
	private static final int WHAT_CORRECT_YET = 0x0001;
	private static final int WHAT_CORRECT_NO = 0x0000;
	/**
	 * Callbacks post here instead of touching the adapter or finishing directly; what 20 expects
	 * an Integer question index in obj.
	 */
	private Handler mHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case WHAT_DID_LOAD_DATA:
				workListAdapter.notifyDataSetChanged();
				break;
			case WHAT_DID_SUBMIT_SUCCEED:
				// Result 20 is the code the caller receives to learn the homework was submitted.
				setResult(20);
				finish();
				break;
			case 20:
				int index = (Integer) msg.obj;
				intentMethod(index);
				break;
			default:
				break;
			}
		};
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.workinfosactivity);
		context = WorkInfosActivity.this;
		initView();
		initInfo();
		initData();
	}

	private void initView() {

		// 评语
		rl_comment = (RelativeLayout) findViewById(R.id.rl_comment);

		// 内容
		work_tv_content = (TextView) findViewById(R.id.work_tv_content);
		// 标题
		work_tv_title = (TextView) findViewById(R.id.work_tv_title);
		// 描述
        work_tv_describe = (TextView) findViewById(R.id.work_tv_describe);

		// 列表
		mListView = (ListView) findViewById(R.id.work_lv);
		mListView.setOnItemClickListener(this);

		// 标题栏
		titleName = (TextView) findViewById(R.id.title_name_textview);
		titleName.setText(getResources().getString(R.string.work_title));
		// 提交按钮
		submitButton = (ImageButton) findViewById(R.id.right_button);
		submitButton.setBackgroundResource(R.drawable.commit_selector);
	}

	private void initInfo() {
		// 当前用户id
		studentId = SharedPerUtils.getInstanse(context).getCurrentUserId();
		// 请求页数
		pageIndex = 1;
		pageSize = 100;

		// The "source" extra selects one of three modes: "WorkList" and "notify" are read-only
		// review, and "WorkDo" is review or answering depending on its "isCheck" flag.
		intent = getIntent();
		Bundle bundle = intent.getExtras();

		if (bundle != null && bundle.getString("source").equals("WorkList")) {
			// 获取参数
			taskId = bundle.getString("TaskID");
			userId = bundle.getString("TeacherID");
			status = bundle.getString("status");
			isCheck = true;
			work_title = bundle.getString("title");
			// 隐藏提交按钮
			submitButton.setVisibility(View.GONE);
			// 是否有评语
			if (status.equals("0")) {
				rl_comment.setVisibility(View.GONE);
				isCorrect = false;
			} else if (status.equals("1")) {
				rl_comment.setVisibility(View.VISIBLE);
				isCorrect = true;
			}

		} else if (bundle != null && bundle.getString("source").equals("WorkDo")) {
			// 获取参数
			isCheck = bundle.getBoolean("isCheck");
			taskId = bundle.getString("TaskID");
			planTaskID = bundle.getString("PlanTaskID");
			teacherId = bundle.getString("TeacherID");
			work_title = bundle.getString("title");
			// 评语栏是否显示
			if (isCheck) {// 个人作业列表
				// In review mode the teacher ID is kept in userId, the field intentMethod later
				// copies back into teacherId.
				userId = teacherId;
				// Review of one's own work must not be resubmitted, so the submit button stays
				// visible but disabled.
				submitButton.setEnabled(false);
				if (bundle.getBoolean("isCorrect")) {
					isCorrect = true;
					rl_comment.setVisibility(View.VISIBLE);
				} else {
					isCorrect = false;
					rl_comment.setVisibility(View.GONE);
				}
			} else {// 做作业
				isCorrect = false;
				rl_comment.setVisibility(View.GONE);
			}

		} else if (bundle != null && bundle.getString("source").equals("notify")) {
			// 获取参数
			taskId = bundle.getString("TaskID");
			userId = bundle.getString("TeacherID");
			isCheck = true;
			work_title = bundle.getString("title");
			// 隐藏提交按钮
			submitButton.setVisibility(View.GONE);
			// Opened from a notification, the work is treated as already corrected, so the comment
			// area is always shown.
			rl_comment.setVisibility(View.VISIBLE);
			isCorrect = true;
		}
	}

	private void initData() {

		beanList = new ArrayList<WorkInfosBean.WorkInfosBeanList>();
		// The adapter receives isCheck and isCorrect once, at construction, so initInfo must have
		// set them before this runs.
		workListAdapter = new WorkInfosAdapter(context, beanList, isCheck, mHandler, isCorrect);
		mListView.setAdapter(workListAdapter);

		if (isCheck) {// 个人作业列表
			loadDataCheck();
		} else {// 做作业
			loadDataDo();
		}
	}

	private void loadDataCheck() {

		// Without a network the request is skipped and the list stays empty.
		if (!HttpConnectHelper.isNetWorkAvailable(context)) {
			RoastView.show(WorkInfosActivity.this, "请检查网络");
		} else {

			PostExecute pe = new PostExecute() {

				@Override
				public void onPostExecute(Object obj) {
					HttpConnectTaskResult result = (HttpConnectTaskResult) obj;
					JsonParser json = new JsonParser(context);
					// Parses result.s into workInfosBean, which feeds the header and is later
					// forwarded whole to WorkDoActivity.
					workInfosBean = json.getWorkInfos(result.s);
					work_tv_title.setText(workInfosBean.getTitle());
					work_title = workInfosBean.getTitle();
					work_tv_content.setText(workInfosBean.getTaskinfocomment());
                    // Review mode reports getTotalCount, while answer mode reports getCount.
                    work_tv_describe.setText("单项选择题：一共" + workInfosBean.getTotalCount() + "道试题");
					List<WorkInfosBean.WorkInfosBeanList> beanListTemp = workInfosBean.getList();

					// An empty or missing question list only shows a hint, so beanList stays as it
					// was.
					if (beanListTemp == null || beanListTemp.size() == 0) {
						RoastView.show(context, getResources().getString(R.string.hint_nodata));
					} else {
						beanList.addAll(beanListTemp);
						Message msg = mHandler.obtainMessage();
						msg.what = WHAT_DID_LOAD_DATA;
						mHandler.sendMessage(msg);
					}
				}
			};

			UserForStudentConnection pubConn = new UserForStudentConnection(context);
			// studentId is sent twice; the page index 1 and size 100 set in initInfo are sent as
			// strings.
			pubConn.getWorkInfos(studentId, taskId, studentId, pageIndex + "", pageSize + "", pe);

		}

	}

	private void loadDataDo() {

		if (!HttpConnectHelper.isNetWorkAvailable(context)) {
			RoastView.show(WorkInfosActivity.this, "请检查网络");
		} else {

			PostExecute pe = new PostExecute() {

				@Override
				public void onPostExecute(Object obj) {
					HttpConnectTaskResult result = (HttpConnectTaskResult) obj;
					Log.d("json", "做作业信息返回数据=" + result.s);
					JsonParser json = new JsonParser(context);
					workInfosBean = json.getWorkInfos(result.s);
					work_tv_title.setText(workInfosBean.getTitle());
					work_title = workInfosBean.getTitle();
					work_tv_describe.setText("单项选择题：一共" + workInfosBean.getCount() + "道试题");
					List<WorkInfosBean.WorkInfosBeanList> beanListTemp = workInfosBean.getList();

					if (beanListTemp == null || beanListTemp.size() == 0) {
						RoastView.show(context, getResources().getString(R.string.hint_nodata));
					} else {
						beanList.addAll(beanListTemp);
						Message msg = mHandler.obtainMessage();
						msg.what = WHAT_DID_LOAD_DATA;
						mHandler.sendMessage(msg);
					}

				}
			};

			UserForStudentConnection pubConn = new UserForStudentConnection(context);
			// Answer mode requests by student and task only, with no paging values.
			pubConn.getWorkInfosDo(studentId, taskId, pe);

		}

	}

	/**
	 * 作业信息提交的方法，支持通知老师
	 */
	private void submitHomework() {

		if (!HttpConnectHelper.isNetWorkAvailable(context)) {
			RoastView.show(WorkInfosActivity.this, "请检查网络");
		} else {

			// 执行成功后处理网络返回结果
			PostExecute p = new PostExecute() {

				@Override
				public void onPostExecute(Object obj) {
					HttpConnectTaskResult result = (HttpConnectTaskResult) obj;
					System.out.println("作业提交 " + result.s);
					JsonParser json = new JsonParser(context);
					UploadInfosBean code = json.getUploadInfo(result.s);
					// Codes "0", "4" and "5" all count as submitted and close the screen with
					// result 20; "1" and "2" only show a message, and any other code does nothing.
					if (code.getCode().equals("0")) {
						RoastView.show(context, "提交成功！");
						Log4Tsingda.i("IA", "作业提交成功，通知成功");
						submitButton.setEnabled(false);
						// Only code "0" records submitSucceed, which lets setBack return result 20
						// without a prompt.
						submitSucceed = true;
						Message msg = mHandler.obtainMessage();
						msg.what = WHAT_DID_SUBMIT_SUCCEED;
						mHandler.sendMessage(msg);
					} else if (code.getCode().equals("1")) {
						RoastView.show(context, "发送失败，请重试！");
					} else if (code.getCode().equals("2")) {
						RoastView.show(context, "该作业还未完成！");
					} else if (code.getCode().equals("4")) {
						RoastView.show(context, "提交成功！");
						Log4Tsingda.i("IA", "作业提交成功，通知失败");
						Message msg = mHandler.obtainMessage();
						msg.what = WHAT_DID_SUBMIT_SUCCEED;
						mHandler.sendMessage(msg);
					} else if (code.getCode().equals("5")) {
						RoastView.show(context, "提交成功！");
						Log4Tsingda.i("IA", "该作业已经提交过了");
						Message msg = mHandler.obtainMessage();
						msg.what = WHAT_DID_SUBMIT_SUCCEED;
						mHandler.sendMessage(msg);
					}
				}
			};

			UserForStudentConnection pubConn = new UserForStudentConnection(context);
			pubConn.submitHomework(studentId, teacherId, taskId, planTaskID, p);

		}

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
	}

	/**
	 * Opens the answer screen at the given question index with request code 1; onActivityResult
	 * handles its reply.
	 */
	protected void intentMethod(int index) {
		Intent intent = new Intent(context, WorkDoActivity.class);
		Bundle bundle = new Bundle();
		bundle.putInt("index", index);
		bundle.putBoolean("isCheck", isCheck);
		bundle.putBoolean("isCorrect", isCorrect);
		bundle.putSerializable("intentbean", workInfosBean);
		// In review mode the teacher ID arrived in userId, so it is copied over before being
		// passed on.
		if (isCheck) {
			teacherId = userId;
		}
		bundle.putSerializable("TeacherID", teacherId);
		bundle.putSerializable("planTaskID",planTaskID);
		bundle.putSerializable("title", work_title);
		intent.putExtras(bundle);
		startActivityForResult(intent, 1);

	}

	@Override
	public void initTitleBar() {

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.right_button:
			// Submission is offered only once every question has an answer; otherwise the student
			// is told the work is unfinished.
			if (isFinish()) {
				dialogSubmit = new TsingdaDialogView.Builder(context).setCancelable(false).setTsingTitle("提交后不能修改，是否提交？").setPositiveButton(
						"提交", new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								RoastView.show(context, "提交");
								submitHomework();
							}
						}).setNegativeButton("取消", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// 取消按钮
					}
				}).create();
				dialogSubmit.setCanceledOnTouchOutside(true);
				dialogSubmit.show();
			} else {
				RoastView.show(context, "你的作业还未全部完成！");
			}
			break;

		case R.id.back_button:
			setBack();
			break;

		default:
			break;
		}
	}

	private boolean isFinish() {
        boolean result = true;
        // Returns false at the first question whose answer trims to empty: with answers "A", " ",
        // "C" it stops at index 1. An empty list passes and returns true.
        for (int i = 0;i < beanList.size();i++) {
            if (beanList.get(i).getStudentanser().trim().equals(""))
            {
                result = false;
                break;
            }
        }
        return result;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only result 20 is handled, and only in answer mode.
		switch (resultCode) {
		case 20:
			if (!isCheck) {
				// The list is cleared before reloading because loadDataDo appends, which would
				// otherwise duplicate every question.
				beanList.clear();
				workListAdapter.notifyDataSetChanged();
				loadDataDo();
			}
			break;
		}
	}

	@Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
		// A repeat count of 0 limits this to the first back key event, so holding the key does not
		// stack confirm dialogs.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			setBack();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Shared by the back key and the back button: after a submit it reports result 20, in review
	 * mode it just closes, and in answer mode it asks before leaving unsubmitted.
	 */
	private void setBack() {
		if (submitSucceed) {
			setResult(20);
			finish();
		} else if (isCheck) {
			finish();
		} else {
			dialogBack = new TsingdaDialogView.Builder(context).setCancelable(false).setTsingTitle("确定不提交吗 ？").setPositiveButton("确定",
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							finish();
						}
					}).setNegativeButton("取消", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					// 取消按钮
				}
			}).create();
			dialogBack.setCanceledOnTouchOutside(true);
			dialogBack.show();
		}

	}

}
