/*
 * Shows a teacher's assignment list for the current student and opens an assignment's details when
 * a row is tapped. Launch extras choose the mode. A joined student queries by their own ID with a
 * corrected or uncorrected filter. A non-member queries with an empty student ID and status, sees
 * no filter row, and gets only a hint on tap. Each query clears and refills the shared beanList in
 * the network callback and then posts to mHandler so WorkListAdapter redraws. Opening an unread
 * item clears isRead, which lets onResume refetch the list on return.
 */
package com.zalrorix.classcirle.student.module_work.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.zalrorix.classcirle.student.BaseActivity;
import com.zalrorix.classcirle.student.R;
import com.zalrorix.classcirle.student.module_https.JsonParser;
import com.zalrorix.classcirle.student.module_https.connection.UserForStudentConnection;
import com.zalrorix.classcirle.student.module_https.network.HttpConnectHelper;
import com.zalrorix.classcirle.student.module_https.task.HttpConnectTaskResult;
import com.zalrorix.classcirle.student.module_https.task.PostExecute;
import com.zalrorix.classcirle.student.module_mycirle.activitys.ApplyWebViewActivity;
import com.zalrorix.classcirle.student.module_provider.NotifyDAO;
import com.zalrorix.classcirle.student.module_utils.SharedPerUtils;
import com.zalrorix.classcirle.student.module_views.RoastView;
import com.zalrorix.classcirle.student.module_work.adapter.WorkListAdapter;
import com.zalrorix.classcirle.student.module_work.bean.WorkListBean;

import java.util.ArrayList;
import java.util.List;

public class WorkListActivity extends BaseActivity implements
		AdapterView.OnItemClickListener, View.OnClickListener {

	private Intent intent;
	private String studentID;
	/**
	 * Sent as the search keyword; it is only ever set to an empty string.
	 */
	private String Keyword;
	/**
	 * Paging values are set once in initInfo to page 1 with size 100 and never advanced, so only
	 * that first page is requested.
	 */
	private int pageIndex;
	private int pageSize;
	/**
	 * Goes false when an unread assignment is opened; onResume resets it and may refetch so the
	 * unread marker can update.
	 */
	private boolean isRead = true;
	private boolean isJoin;
	/**
	 * Filter sent with each request: "0" for the uncorrected tab, "1" for the corrected tab, empty
	 * for non-members.
	 */
	private String status;
	private String teacherID;

	/** 控件 **/
	private LinearLayout choose_mime;
	private Button nocorrectButton;
	private Button yetcorrectButton;
	private ListView mListView;
	private ImageButton joinButton;
	private TextView titleName;

	private WorkListAdapter workListAdapter;
	private List<WorkListBean.WorkListBeanList> beanList;

	private Context context;

	private static final int WHAT_DID_LOAD_DATA = 0;
	private static final int WHAT_DID_RELOAD_DATA = 1;

	private static final int WHAT_CORRECT_NO = 0;
	private static final int WHAT_CORRECT_YET = 1;

	/**
	 * Network callbacks post here to refresh the adapter. A full load (what 0) also scrolls back
	 * to the first row, while a reload (what 1) keeps the current scroll position.
	 */
	private Handler mHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case WHAT_DID_LOAD_DATA:
				workListAdapter.notifyDataSetChanged();
				mListView.setSelection(0);
				break;
			case WHAT_DID_RELOAD_DATA:
				workListAdapter.notifyDataSetChanged();
				break;
			}
		};
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		/** 无标题的Layout **/
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.worklistactivity);
		context = this;
		// Order matters: initInfo hides views that initView looks up, and the first request in
		// initData needs the teacher ID and status set by initInfo.
		initView();
		initInfo();
		initData();
	}

	@Override
	public void initTitleBar() {

	}

	private void initView() {
		nocorrectButton = (Button) findViewById(R.id.nocorrect_button);
		yetcorrectButton = (Button) findViewById(R.id.yetcorrect_button);

		mListView = (ListView) findViewById(R.id.work_lv);
		mListView.setOnItemClickListener(this);
		choose_mime = (LinearLayout) findViewById(R.id.ll_choose);

		joinButton = (ImageButton) findViewById(R.id.right_button);

		titleName = (TextView) findViewById(R.id.title_name_textview);
		titleName.setText(getResources().getString(R.string.work_title));

		// 按钮样式
		joinButton.setBackgroundResource(R.drawable.bm_selector);
	}

	private void initInfo() {
		intent = getIntent();
		teacherID = intent.getStringExtra("TeacherID");
		// isJOIN defaults to false, which selects the non-member mode below.
		isJoin = intent.getBooleanExtra("isJOIN", false);

		studentID = SharedPerUtils.getInstanse(context).getCurrentUserId();
		pageIndex = 1;
		pageSize = 100;
		Keyword = "";
		status = "0";
		// Members keep the filter row but lose the join button. Non-members lose the filter row
		// and query with empty student ID and status, e.g. getWorkList("T1", "", "", "", "1",
		// "100", pe).
		if (isJoin) {
			joinButton.setVisibility(View.GONE);
		} else {
			choose_mime.setVisibility(View.GONE);
			studentID = "";
			status="";
		}
	}

	private void initData() {
		// This one list object is shared with the adapter and later cleared and refilled in place;
		// replacing it would leave the adapter showing the old list.
		beanList = new ArrayList<WorkListBean.WorkListBeanList>();
		workListAdapter = new WorkListAdapter(context, beanList);
		mListView.setAdapter(workListAdapter);
		loadData();
	}

	private void loadData() {
		// Without a network the request is skipped and only a toast is shown, so the current rows
		// stay.
		if (!HttpConnectHelper.isNetWorkAvailable(context)) {
			RoastView.show(this, "请检查网络");
		} else {
			PostExecute pe = new PostExecute() {
				@Override
				public void onPostExecute(Object obj) {
					HttpConnectTaskResult result = (HttpConnectTaskResult) obj;
					JsonParser json = new JsonParser(context);
					WorkListBean data = json.getWorkList(result.s);
					List<WorkListBean.WorkListBeanList> beanListTemp = data.getList();
					// An empty or missing list still clears the old rows below, so switching to a
					// tab with no items shows an empty list together with the no-data toast.
					if (beanListTemp == null || beanListTemp.size() == 0) {
						RoastView.show(context,
								getResources().getString(R.string.hint_nodata));
					}
					beanList.clear();
					if (beanListTemp != null) {
						beanList.addAll(beanListTemp);
					}
					Message msg = mHandler.obtainMessage();
					msg.what = WHAT_DID_LOAD_DATA;
					mHandler.sendMessage(msg);
				}
			};

			UserForStudentConnection pubConn = new UserForStudentConnection(
					context);
			// Paging values go out as strings, e.g. "1" and "100".
			pubConn.getWorkList(teacherID, Keyword, studentID, status,
					pageIndex + "", pageSize + "", pe);
		}

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Only members may open details; others get the join hint instead.
		if (isJoin) {
			Intent intent = new Intent(context, WorkInfosActivity.class);
			Bundle bundle = new Bundle();
			bundle.putString("source", "WorkList");
			bundle.putString("title", beanList.get(position).getTitle());
			bundle.putString("TaskID", beanList.get(position).getTaskinfoid());
			bundle.putString("TeacherID", teacherID);
			bundle.putString("status", status);
			
			// The check is case-insensitive, so "False" also counts as unread. The notification
			// record is updated and isRead cleared so onResume can refetch.
			if (beanList.get(position).getIsread().toLowerCase().equals("false")) {
				isRead = false;
				NotifyDAO.updateOfWork(context, studentID, teacherID);
			}
			intent.putExtras(bundle);
			WorkListActivity.this.startActivity(intent);
		} else {
			RoastView.show(context, getResources().getString(R.string.hint_join));
		}
	}

	@Override
	public void onClick(View v) {
		// Dispatches on view id. A status tab reloads only when it is not already selected. From
		// status "0", tapping the corrected tab highlights it, sets "1" and reloads; tapping the
		// uncorrected tab again does nothing.
		switch (v.getId()) {
		case R.id.back_button:
			finish();
			break;
		case R.id.right_button:
			Intent intent = new Intent(context, ApplyWebViewActivity.class);
			intent.putExtra("TeacherID", teacherID);
			startActivity(intent);
			break;
		case R.id.nocorrect_button:
			if (!status.equals("0")) {
				nocorrectButton.setBackgroundColor(getResources().getColor(
						R.color.blue_light_color));
				yetcorrectButton.setBackgroundColor(Color.TRANSPARENT);
				status = "0";
				loadData();
			}
			break;
		case R.id.yetcorrect_button:
			if (!status.equals("1")) {
				nocorrectButton.setBackgroundColor(Color.TRANSPARENT);
				yetcorrectButton.setBackgroundColor(getResources().getColor(
						R.color.blue_light_color));
				status = "1";
				loadData();
			}
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (resultCode) {
		case RESULT_OK:
			break;
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Runs once after an unread item was opened. It refetches only while the corrected tab
		// ("1") is selected; on the uncorrected tab the rows are left as they are.
		if (!isRead) {
			isRead = true;
			if (status.equals("1")) {
				if (!HttpConnectHelper.isNetWorkAvailable(context)) {
					RoastView.show(this, "请检查网络");
				} else {
					PostExecute pe = new PostExecute() {
						@Override
						public void onPostExecute(Object obj) {
							HttpConnectTaskResult result = (HttpConnectTaskResult) obj;
							JsonParser json = new JsonParser(context);
							WorkListBean data = json.getWorkList(result.s);
							List<WorkListBean.WorkListBeanList> beanListTemp = data.getList();
							if (beanListTemp == null || beanListTemp.size() == 0) {
								RoastView.show(context, getResources().getString(
										R.string.hint_nodata));
							}
							beanList.clear();
							if (beanListTemp != null) {
								beanList.addAll(beanListTemp);
							}
							Message msg = mHandler.obtainMessage();
							// Unlike loadData, this posts the reload message, so the list keeps
							// its scroll position.
							msg.what = WHAT_DID_RELOAD_DATA;
							mHandler.sendMessage(msg);
						}
					};

					UserForStudentConnection pubConn = new UserForStudentConnection(
							context);
					pubConn.getWorkList(teacherID, Keyword, studentID, status,
							pageIndex + "", pageSize + "", pe);
				}
			}
		}
	}
}
