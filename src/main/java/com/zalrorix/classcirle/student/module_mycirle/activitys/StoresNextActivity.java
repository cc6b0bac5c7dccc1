/*
 * Shows a paged list of CircleInfo rows for one partner, filtered by subject, grade and keyword,
 * and opens DetailsActivity for the tapped row. onCreate reads the current user and the partnerID
 * extra; findViews then binds the views, attaches the adapter and requests page 1, and setClick
 * wires the listeners. The subject and grade popups report choices through handler, which reloads
 * page 1. The search button runs requestSearchCircleList on a background thread, and its result
 * reaches the list through searchHandler; scrolling to the bottom fetches the next page with
 * loadMoreData. These loaders share data, pageIndex and totalPages, and each one sends an empty
 * string for a filter whose label reads 全部.
 */
package com.zalrorix.classcirle.student.module_mycirle.activitys;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.analytics.tracking.android.EasyTracker;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.zalrorix.classcirle.student.R;
import com.zalrorix.classcirle.student.module_https.connection.UserForStudentConnection;
import com.zalrorix.classcirle.student.module_https.task.HttpConnectTaskResult;
import com.zalrorix.classcirle.student.module_https.task.PostExecute;
import com.zalrorix.classcirle.student.module_mycirle.adapter.StoreNextCircleAdapter;
import com.zalrorix.classcirle.student.module_mycirle.entity.CircleEntity;
import com.zalrorix.classcirle.student.module_mycirle.entity.CircleInfo;
import com.zalrorix.classcirle.student.module_mycirle.pop.GradePopupWindow;
import com.zalrorix.classcirle.student.module_mycirle.pop.SubjectPupupWindow;
import com.zalrorix.classcirle.student.module_utils.HttpConnectUtil;
import com.zalrorix.classcirle.student.module_utils.SharedPerUtils;
import com.zalrorix.classcirle.student.module_views.RoastView;
import com.zalrorix.classcirle.student.module_views.WaiterView;

import java.io.IOException;
import java.lang.reflect.Type;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

/**
 * Screen that lists the CircleInfo rows for the partnerID passed in the intent, with subject and
 * grade drop-downs, a keyword search and paging on scroll.
 */
@SuppressLint({ "HandlerLeak", "HandlerLeak" })
@SuppressWarnings("deprecation")
public class StoresNextActivity extends Activity {
	private EditText searchEt;// 搜索框
	private TextView searchBtn;// 搜索按钮
	private ListView lv;// 列表
	private LinearLayout subLayout;
	private LinearLayout gradeLayout;
	private String currentUserId;
	SubjectPupupWindow subWindow;
	GradePopupWindow gradeWindow;
	TextView subjectTv;
	TextView grade;
	private StoreNextCircleAdapter adapter;// 适配器
	// Holds the list from the latest reply of any loader; it starts as the empty list given to the
	// adapter in findViews.
	List<CircleInfo> data;
	String keyword;// 搜索关键字
	// Decides the next search button label: true makes the next click show 搜索, false makes it show
	// 取消.
	boolean tag = true;
	ImageView back;
	String partnerID;

	WaiterView waiter;

	// Last page parsed by requestCircleData or loadMoreData; the search thread uses its own local
	// instead.
	CircleEntity bean;
	// Gets the outcome of the requestSearchCircleList thread on the main thread, because it is
	// created with the activity: what 1 means data and totalPages were filled, and what 2 means
	// the reply failed or could not be parsed. Both cases dismiss the waiter shown by
	// requestSearchCircleList, which is the only sender.
	@SuppressLint("HandlerLeak")
	private Handler searchHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == 1) {
				// Only a non-null list clears the adapter's old rows before the new ones are set.
				if (data != null) {
					adapter.removeList();
					adapter.setmList(data);
					adapter.notifyDataSetChanged();
					waiter.dismiss();
				} else {
					adapter.setmList(data);
					adapter.notifyDataSetChanged();
					waiter.dismiss();
				}
			} else if (msg.what == 2) {
				// The offline toast appears only when no network reports CONNECTED; other failures
				// just close the waiter.
				if (!checkInternet()) {
					RoastView.show(StoresNextActivity.this, "连接网络失败");
				}
				waiter.dismiss();
			}
		}
	};

	// Passed to both popups through setHandler. What 1 copies the chosen grade from
	// GradePopupWindow.detail_grade_context, and what 2 copies the subject from
	// SubjectPupupWindow.subject_context. Each case then reloads page 1 with the current keyword
	// and the other filter, sending an empty string for any label that reads 全部. For example,
	// grade 全部 with subject X requests subject X and grade "".
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 1:
				grade.setText(GradePopupWindow.detail_grade_context);
				if (grade.getText().toString().equals("全部")) {
					if (subjectTv.getText().toString().equals("全部")) {
						pageIndex = 1;
						// 请求数据更改
						requestCircleData(currentUserId, partnerID, "", "",
								searchEt.getText().toString());
					} else {
						pageIndex = 1;
						// 请求数据更改
						requestCircleData(currentUserId, partnerID, subjectTv
								.getText().toString(), "", searchEt.getText()
								.toString());
					}
				} else {
					if (subjectTv.getText().toString().equals("全部")) {
						pageIndex = 1;
						// 请求数据更改
						requestCircleData(currentUserId, partnerID, "", grade
								.getText().toString(), searchEt.getText()
								.toString());
					} else {
						pageIndex = 1;
						// 请求数据更改
						requestCircleData(currentUserId, partnerID, subjectTv
								.getText().toString(), grade.getText()
								.toString(), searchEt.getText().toString());
					}
				}

				break;
			case 2:
				subjectTv.setText(SubjectPupupWindow.subject_context);
				if (subjectTv.getText().toString().equals("全部")) {
					if (grade.getText().toString().equals("全部")) {
						pageIndex = 1;
						// 请求数据更改
						requestCircleData(currentUserId, partnerID, "", "",
								searchEt.getText().toString());
					} else {
						pageIndex = 1;
						// 请求数据更改
						requestCircleData(currentUserId, partnerID, "", grade
								.getText().toString(), searchEt.getText()
								.toString());
					}
				} else {
					if (grade.getText().toString().equals("全部")) {
						pageIndex = 1;
						// 请求数据更改
						requestCircleData(currentUserId, partnerID, subjectTv
								.getText().toString(), "", searchEt.getText()
								.toString());
					} else {
						pageIndex = 1;
						// 请求数据更改
						requestCircleData(currentUserId, partnerID, subjectTv
								.getText().toString(), grade.getText()
								.toString(), searchEt.getText().toString());
					}
				}

				break;

			default:
				break;
			}
		};
	};

	// Number of the page most recently asked for; it is reset to 1 by each fresh load and raised
	// by scrolling.
	int pageIndex = 1;
	// Page count from the latest page-1 or search reply; scrolling stops requesting once pageIndex
	// passes it.
	int totalPages;
	// One past the last visible row, kept up to date by onScroll.
	int lastItem;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must come before setContentView, because window features cannot be requested once
		// content is set.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.classcircle_list);

		currentUserId = SharedPerUtils.getInstanse(this).getCurrentUserId();

		// Sent unchanged with every request this screen makes.
		partnerID = getIntent().getStringExtra("partnerID");

		// findViews must run first, because setClick attaches listeners to the views it looks up;
		// it also starts the first page-1 request.
		findViews();
		setClick();

	}

	@Override
	protected void onStart() {
		super.onStart();
		// Paired with activityStop in onStop, so analytics sees the visible span of this screen.
		EasyTracker.getInstance(this).activityStart(this);
	}

	@Override
	protected void onStop() {
		super.onStop();
		EasyTracker.getInstance(this).activityStop(this);
	}

	private void setClick() {

		searchBtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {

				// The label works as a mode switch. 取消 clears the keyword and reloads page 1 with
				// the current filters. Clearing the box also fires the text watcher below, which
				// issues its own reload.
				if (searchBtn.getText().toString().equals("取消")) {
					searchEt.setText("");
					String selectSubject = subjectTv.getText().toString();
					String selectGrad = grade.getText().toString();
					if (subjectTv.getText().equals("全部")) {
						selectSubject = "";
					}
					if (grade.getText().toString().equals("全部")) {
						selectGrad = "";
					}

					// 请求网络数据
					requestCircleData(currentUserId, partnerID, selectSubject,
							selectGrad, searchEt.getText().toString());
				} else if (searchBtn.getText().toString().equals("搜索")) {
					// An empty keyword only shows a toast; the return skips the label toggle, so
					// the button keeps reading 搜索.
					if (searchEt.getText().toString().equals("")) {
						RoastView.show(StoresNextActivity.this, "搜索内容不能为空");

						tag = true;
						return;
					} else {
						keyword = searchEt.getText().toString();
						// URLEncoder inside requestSearchCircleList can throw. If it does, the
						// stack trace is printed and tag stays true, so the toggle below sets the
						// label back to 搜索.
						try {
							String selectSubject = subjectTv.getText()
									.toString();
							String selectGrad = grade.getText().toString();
							if (subjectTv.getText().equals("全部")) {
								selectSubject = "";
							}
							if (grade.getText().toString().equals("全部")) {
								selectGrad = "";
							}
							requestSearchCircleList(currentUserId, partnerID,
									selectSubject, selectGrad, keyword);
							tag = false;
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}

				// After a search succeeds, tag is false, so the label becomes 取消 and tag turns
				// true. After a 取消 click, the text watcher has already set tag true, so the label
				// stays 搜索 and tag turns false.
				if (tag == true) {
					searchBtn.setText("搜索");
					tag = false;
				} else if (tag == false) {
					searchBtn.setText("取消");
					tag = true;
				}

			}
		});

		// Highlights the subject tab, resets the grade tab and opens a new subject popup below it,
		// which reports back through handler.
		subLayout.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				subLayout
						.setBackgroundResource(R.drawable.circle_select_item);
				gradeLayout.setBackgroundResource(R.drawable.circle_select_bg);
				subWindow = new SubjectPupupWindow(StoresNextActivity.this, "2");
				subWindow.setHandler(handler);
				subWindow.showAsDropDown(
						findViewById(R.id.subject_storeslist), 0, 0);
			}
		});

		// Same as the subject tab, with the highlight swapped, using the grade popup.
		gradeLayout.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				gradeLayout
						.setBackgroundResource(R.drawable.circle_select_item);
				subLayout.setBackgroundResource(R.drawable.circle_select_bg);

				gradeWindow = new GradePopupWindow(StoresNextActivity.this, "2");
				gradeWindow.setHandler(handler);
				gradeWindow.showAsDropDown(
						findViewById(R.id.grade_storeslist), 0, 0);
			}
		});

		// item 点击事件跳转
		lv.setOnItemClickListener(new OnItemClickListener() {

			// Opens DetailsActivity with the current user as StudentID and the tapped row's
			// teacherextid as TeacherID.
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				/** 跳转到商家页面 **/

				Intent intent = new Intent(StoresNextActivity.this,
						DetailsActivity.class);
				String StudentID = currentUserId;
				// position is the clicked row and indexes the adapter's own list, not the
				// data field.
				String TeacherID = adapter.mList.get(position).getTeacherextid();
				intent.putExtra("StudentID", StudentID);
				intent.putExtra("TeacherID", TeacherID);
				startActivity(intent);
			}
		});

		// Closes the screen and returns to whatever launched it.
		back.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		// 输入框清空时重新请求数据
		searchEt.addTextChangedListener(new TextWatcher() {
			// Runs on every edit, including searchEt.setText("") from the 取消 click. Only an empty
			// box resets the label, tag and list to the unfiltered page 1.
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				if (searchEt.getText().toString().equals("")) {
					searchBtn.setText("搜索");
					tag = true;
					// 请求网络数据
					String selectSubject = subjectTv.getText().toString();
					String selectGrad = grade.getText().toString();
					if (subjectTv.getText().equals("全部")) {
						selectSubject = "";
					}
					if (grade.getText().toString().equals("全部")) {
						selectGrad = "";
					}
					requestCircleData(currentUserId, partnerID, selectSubject,
							selectGrad, searchEt.getText().toString());
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});

		// lv滑动时动态加载数据
		lv.setOnScrollListener(new OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {

				// Loads more only when scrolling has stopped and the last row of the list is
				// visible.
				if (OnScrollListener.SCROLL_STATE_IDLE == scrollState
						&& view.getLastVisiblePosition() == view.getCount() - 1) {

					// pageIndex is raised before the check, so it keeps rising past totalPages.
					// For example, with totalPages 3, after pages 2 and 3 load, further scrolls
					// move it to 4, 5 and so on with no request. A new filter, search or cleared
					// box resets it, since requestCircleData and requestSearchCircleList do.
					pageIndex++;
					String page = String.valueOf(pageIndex);
					// Pages beyond totalPages are never requested.
					if (pageIndex <= totalPages) {
						String selectSubject = subjectTv.getText().toString();
						String selectGrad = grade.getText().toString();
						if (subjectTv.getText().equals("全部")) {
							selectSubject = "";
						}
						if (grade.getText().toString().equals("全部")) {
							selectGrad = "";
						}
						loadMoreData(currentUserId, partnerID, selectSubject,
								selectGrad, searchEt.getText().toString(), page);
					}
				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
				// For example, first visible row 10 with 5 rows on screen gives 15.
				lastItem = firstVisibleItem + visibleItemCount;
			}
		});
	}

	// Looks up the views, binds data to a new adapter and starts the unfiltered page-1 request.
	private void findViews() {
		searchBtn = (TextView) findViewById(R.id.search_btn_storeslist);
		searchEt = (EditText) findViewById(R.id.search_et_soresslist);
		lv = (ListView) findViewById(R.id.lv_circle_storeslist);
		subLayout = (LinearLayout) findViewById(R.id.subject_storeslist);
		gradeLayout = (LinearLayout) findViewById(R.id.grade_storeslist);
		subjectTv = (TextView) findViewById(R.id.subject_tv);
		grade = (TextView) findViewById(R.id.grade_tv);
		back = (ImageView) findViewById(R.id.back);
		data = new ArrayList<CircleInfo>();
		adapter = new StoreNextCircleAdapter(this, data);
		lv.setAdapter(adapter);
		// The view with id empty is shown whenever the adapter has no rows.
		lv.setEmptyView(findViewById(R.id.empty));

		// 请求网络数据
		requestCircleData(currentUserId, partnerID, "", "",
				searchEt.getText().toString());

	}

	// Always requests page "1" through getStoresNextInfo and resets pageIndex to 1, so the next
	// scroll asks for page 2. The callback replaces the adapter's rows with the reply's list and
	// stores totalPages; no waiter is shown.
	private void requestCircleData(String Userid, String partnerID,
			String subject, String grade, String Keyword) {
		pageIndex = 1;
		PostExecute pe = new PostExecute() {

			@Override
			public void onPostExecute(Object obj) {
				HttpConnectTaskResult result = (HttpConnectTaskResult) obj;
				Gson gson = new Gson();
				Type type = new TypeToken<CircleEntity>() {
				}.getType();
				bean = gson.fromJson(result.s, type);
				// A blank reply parses to null and changes nothing.
				if (bean == null) {
					return;
				}
				// getTotalPages must hold a decimal number, as Integer.parseInt requires.
				totalPages = Integer.parseInt(bean.getTotalPages());
				data = bean.getList();
				
				// A reply without a list keeps the rows already shown.
				if (data != null) {
					adapter.removeList();
					adapter.setmList(data);
					adapter.notifyDataSetChanged();
				}
			}
		};
		UserForStudentConnection conn = new UserForStudentConnection(this);
		conn.getStoresNextInfo(Userid, partnerID, subject, grade, Keyword,
				"1", pe);
	}

	// 动态加载数据
	private void loadMoreData(String Userid, String partnerID, String subject,
			String grade, String Keyword, String page) {
		// Asks for the given page with the same filters. The callback hands that page to setmList
		// without calling removeList, unlike requestCircleData, and leaves totalPages as it was.
		PostExecute pe = new PostExecute() {

			@Override
			public void onPostExecute(Object obj) {
				HttpConnectTaskResult result = (HttpConnectTaskResult) obj;
				Gson gson = new Gson();
				Type type = new TypeToken<CircleEntity>() {
				}.getType();
				bean = gson.fromJson(result.s, type);
				// A blank reply or one without a list adds nothing.
				if (bean == null || bean.getList() == null) {
					return;
				}
				data = bean.getList();
				if (!data.isEmpty()) {
					adapter.setmList(data);
					adapter.notifyDataSetChanged();
					lv.setEmptyView(findViewById(R.id.empty));
				} else {
					adapter.setmList(data);
					adapter.notifyDataSetChanged();
					lv.setEmptyView(findViewById(R.id.empty));
				}
			}
		};
		UserForStudentConnection conn = new UserForStudentConnection(this);
		conn.getStoresNextInfo(Userid, partnerID, subject, grade, Keyword,
				page, pe);
	}

	// Runs the keyword search directly instead of through UserForStudentConnection. It shows a
	// waiter, builds the query URL and fetches it on a new thread with
	// HttpConnectUtil.requestSearchData. The outcome is posted to searchHandler, which alone
	// updates the views and closes the waiter. data and totalPages are written on that thread
	// before the message is sent.
	public void requestSearchCircleList(String Userid, String partnerID,
			String subject, String grade, final String keyword)
			throws IOException {
		pageIndex = 1;
		waiter = new WaiterView(this);
		waiter.setMessage(R.string.executing);
		waiter.show();
		String s1 = "http://api.studyapp.example/TeacherExt/List?Userid=" + Userid
				+ "&partnerID=" + partnerID + "&subject=" + subject + "&grade="
				+ grade + "&Keyword=" + keyword;

		// Subject, grade and keyword are URL-encoded as UTF-8, so spaces and non-ASCII labels stay
		// intact; Userid and partnerID are appended as they are. The buffer is final so the thread
		// below can read it.
		final StringBuffer mbuffer = new StringBuffer();
		mbuffer.append("http://api.studyapp.example/TeacherExt/List?Userid="
				+ Userid);
		mbuffer.append("&partnerID=" + partnerID);
		mbuffer.append("&subject=");
		mbuffer.append(URLEncoder.encode(subject, "utf-8"));
		mbuffer.append("&grade=");
		mbuffer.append(URLEncoder.encode(grade, "utf-8"));
		mbuffer.append("&Keyword=");
		mbuffer.append(URLEncoder.encode(keyword, "utf-8"));
		
		Log.d("login", "请求地址为=" + mbuffer.toString());
		Thread thread = new Thread(new Runnable() {
			@Override
			public void run() {
				String result = HttpConnectUtil.requestSearchData(
						mbuffer.toString(), 5000L);
				Log.d("login", "登录返回结果=" + result);
				Gson gson = new Gson();
				Type type = new TypeToken<CircleEntity>() {
				}.getType();
				CircleEntity bean;
				try {
					// Gson throws JsonSyntaxException on malformed text; it is caught here so the
					// failure still reaches searchHandler as what 2.
					bean = gson.fromJson(result, type);
				} catch (JsonSyntaxException e) {
					bean = null;
				}
				// A reply that is not JSON or has no page count is a failure (what 2) too.
				if (bean != null && bean.getTotalPages() != null) {
					// data is shared with the main thread and is read there only after
					// searchHandler receives what 1.
					data = bean.getList();
					totalPages = Integer.parseInt(bean.getTotalPages());
					Message msg = new Message();
					msg.what = 1;
					searchHandler.sendMessage(msg);
				} else {
					Message msg = new Message();
					msg.what = 2;
					searchHandler.sendMessage(msg);
				}
			}
		});
		thread.start();
	}

	// 检查网络状态
	public boolean checkInternet() {
		// Returns true as soon as any reported network is CONNECTED. A missing ConnectivityManager
		// shows a toast and returns false, and so does a null array or one with nothing connected.
		ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		if (connectivityManager == null) {
			RoastView.show(this, "没有可用网络");
		} else {
			NetworkInfo[] netWorkInfo = connectivityManager
					.getAllNetworkInfo();
			if (netWorkInfo != null) {
				for (int i = 0; i < netWorkInfo.length; i++) {
					if (netWorkInfo[i].getState() == NetworkInfo.State.CONNECTED) {
						return true;
					}
				}
			}
		}
		return false;
	}

}
