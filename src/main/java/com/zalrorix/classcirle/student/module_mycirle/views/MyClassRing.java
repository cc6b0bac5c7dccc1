/*
 * A two-tab list of the student's class circles (tag "0" for the learning tab, tag "1" for the
 * expired tab) that pages more rows in as the user scrolls to the bottom. Tab lists load through
 * UserForStudentConnection callbacks. Keyword searches, offered only on the expired tab, run on a
 * worker thread and report to searchHandler with what=1 (parsed) or what=2 (no result). listMode
 * records whether scrolling should page the tab list or the last search. pageIndex, totalPages,
 * bean and data are shared by every loader, so each new load resets pageIndex to 1 before
 * requesting page 1.
 */
package com.zalrorix.classcirle.student.module_mycirle.views;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.analytics.tracking.android.Log;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.zalrorix.classcirle.student.R;
import com.zalrorix.classcirle.student.module_https.connection.UserForStudentConnection;
import com.zalrorix.classcirle.student.module_https.task.HttpConnectTaskResult;
import com.zalrorix.classcirle.student.module_https.task.PostExecute;
import com.zalrorix.classcirle.student.module_mycirle.activitys.StoresOrCircleActivity;
import com.zalrorix.classcirle.student.module_mycirle.adapter.ClassCirleAdapter;
import com.zalrorix.classcirle.student.module_mycirle.entity.ClassCircleEntity;
import com.zalrorix.classcirle.student.module_mycirle.entity.ClassCircleInfo;
import com.zalrorix.classcirle.student.module_utils.HttpConnectUtil;
import com.zalrorix.classcirle.student.module_utils.SharedPerUtils;
import com.zalrorix.classcirle.student.module_views.RoastView;
import com.zalrorix.classcirle.student.module_views.TsingdaDialogView;
import com.zalrorix.classcirle.student.module_views.WaiterView;

import java.io.IOException;
import java.lang.reflect.Type;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

public class MyClassRing extends RelativeLayout {

	private Context mContext;
	/**
	 * Status value sent with every request: "0" on the learning tab and "1" on the expired tab, as
	 * set by the tab buttons.
	 */
	private String tag = "0";
	private ImageView addBtn;
	// 表示当前拉倒的位置
	int lastItem;
	private Button learning, expired;
	private EditText search;
	private TextView searchBtn;
	private Handler proHandler = new Handler();
	private ProgressDialog progressDialog = null;
	private ListView lv;
	TextView clues;
	private ImageView view;
	ClassCircleEntity bean;
	/**
	 * Holds the most recent page parsed from a reply, not the whole list shown by the adapter.
	 */
	List<ClassCircleInfo> data;
	ClassCirleAdapter adapter;
	TsingdaDialogView submit_dialog;
	private String currentUserId;
	String keyword;
	/**
	 * Tracks the 搜索/取消 toggle at the end of the search button handler; the handler reads it to
	 * pick the next button text, then flips it.
	 */
	boolean isTag = true;
	WaiterView waiter;
	/**
	 * 1-based page number of the last page requested; the scroll listener raises it before asking
	 * for the next page.
	 */
	int pageIndex = 1;
	/**
	 * Taken from the latest reply and used as the upper bound for scroll paging.
	 */
	int totalPages;
	/**
	 * Either "normal" (scroll pages the tab list) or "search" (scroll pages the last keyword
	 * search).
	 */
	String listMode = "normal";

	public MyClassRing(Context context) {
		super(context);
		mContext = context;
		initView(mContext);
	}

	public MyClassRing(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		mContext = context;
		initView(mContext);
	}

	public MyClassRing(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
		initView(mContext);
	}

	@SuppressWarnings("deprecation")
	private void initView(Context context) {
		currentUserId = SharedPerUtils.getInstanse(mContext).getCurrentUserId();
		inflate(mContext, R.layout.classcirle, this);
		learning = (Button) findViewById(R.id.now_study);
		expired = (Button) findViewById(R.id.overdue_lesson);
		search = (EditText) findViewById(R.id.search_et);
		addBtn = (ImageView) findViewById(R.id.add_btn);
		view = (ImageView) findViewById(R.id.view);
		searchBtn = (TextView) findViewById(R.id.search_btn);
		lv = (ListView) findViewById(R.id.lv_classcirle);
		clues = (TextView) findViewById(R.id.empty_ing);

		data = new ArrayList<ClassCircleInfo>();
		adapter = new ClassCirleAdapter(mContext, data);
		lv.setAdapter(adapter);
		clues.setText("赶快加入圈子学习吧");
		lv.setEmptyView(clues);
		setClick();
		pageIndex = 1;
		try {
			// The reply arrives later through the PostExecute callback, so this only catches
			// failures raised while starting the request.
			requestIsData(currentUserId, currentUserId, tag);
		} catch (Exception e) {
			Log.e(e);
		}
	}

	/**
	 * Reloads page 1 of the current tab. The hosting screen has to call it, because a View gets no
	 * lifecycle callbacks of its own.
	 */
	public void onResume() {
         pageIndex = 1;
		requestIsData(currentUserId, currentUserId, tag);
	}

	private void setClick() {
		search.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// Only clearing the box returns paging to the tab list; an edited keyword keeps
				// paging the search shown until 搜索 is pressed again.
				if (search.getText().toString().equals("")) {
					listMode = "normal";
					searchBtn.setText("搜索");
					isTag = true;
					pageIndex = 1;
					requestIsData(currentUserId, currentUserId, tag);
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
		learning.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				listMode = "normal";
				tag = "0";
				search.setVisibility(View.GONE);
				view.setVisibility(View.GONE);
				searchBtn.setVisibility(View.GONE);
				learning.setBackgroundResource(R.drawable.stores_left_press);
				expired.setBackgroundResource(R.drawable.stores_right_normal);
				learning.setTextColor(mContext.getResources().getColor(
						R.color.white));
				expired.setTextColor(mContext.getResources().getColor(
						R.color.blue_color));
				clues.setText("赶快加入圈子学习吧");
				lv.setEmptyView(clues);
				pageIndex = 1;
				requestIsData(currentUserId, currentUserId, tag);
			}
		});
		expired.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				listMode = "normal";
				tag = "1";
				search.setVisibility(View.VISIBLE);
				view.setVisibility(View.VISIBLE);
				searchBtn.setVisibility(View.VISIBLE);
				learning.setBackgroundResource(R.drawable.stores_left_normal);
				expired.setBackgroundResource(R.drawable.stores_right_press);
				learning.setTextColor(mContext.getResources().getColor(
						R.color.blue_color));
				expired.setTextColor(mContext.getResources().getColor(
						R.color.white));
				clues.setText("没有过期的圈子");
				lv.setEmptyView(clues);
				pageIndex = 1;
				requestIsData(currentUserId, currentUserId, tag);
			}
		});
		addBtn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(mContext,
						StoresOrCircleActivity.class);
				// The cast requires mContext to be an Activity; the host screen finishes after the
				// circle store opens.
				mContext.startActivity(intent);
				((Activity) mContext).finish();
			}
		});
		searchBtn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Set before the text check. On the 取消 path, clearing the field runs the
				// TextWatcher synchronously, which turns this back to "normal".
				listMode = "search";
				if (searchBtn.getText().toString().equals("取消")) {
					// Clearing the field fires the TextWatcher, which sets listMode back to "normal",
					// reloads page 1 of the current tab and resets the button text.
					search.setText("");
					InputMethodManager imm = (InputMethodManager) mContext
							.getSystemService(Context.INPUT_METHOD_SERVICE);
					imm.hideSoftInputFromWindow(search.getWindowToken(), 0);
					pageIndex = 1;
				} else if (searchBtn.getText().toString().equals("搜索")) {
					// An empty keyword shows a toast and returns early, so the button text and the
					// toggle stay as they were.
					if (search.getText().toString().equals("")) {
						RoastView.show(mContext, "搜索内容不能为空");
						isTag = true;
						listMode = "normal";
						return;
					}
					keyword = search.getText().toString();
					pageIndex = 1;
					try {
						InputMethodManager imm = (InputMethodManager) mContext
								.getSystemService(Context.INPUT_METHOD_SERVICE);
						imm.hideSoftInputFromWindow(search.getWindowToken(), 0);
						// With isTag false, the block below switches the button to 取消 and sets
						// isTag true. On the 取消 path the watcher has already set isTag true, so
						// the block below sets 搜索 and leaves isTag false.
						isTag = false;
						requestSearchCircleList(currentUserId, currentUserId,
								"1", tag, keyword);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				if (isTag) {
					searchBtn.setText("搜索");
					isTag = false;
				} else if (!isTag) {
					searchBtn.setText("取消");
					isTag = true;
				}
			}
		});
		lv.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				// Fires only once scrolling stops with the last row visible. pageIndex rises each
				// time, even past totalPages. For example, with totalPages 2, the first bottom hit
				// loads page 2 and the second raises pageIndex to 3 without sending a request.
				if (scrollState == SCROLL_STATE_IDLE
						&& view.getLastVisiblePosition() == view.getCount() - 1) {
					pageIndex++;
					String page = String.valueOf(pageIndex);
					if (pageIndex <= totalPages) {
						// listMode picks the source for the next page: the plain tab list or the last
						// keyword search.
						if (listMode.equals("normal")) {
							loadMoreData(currentUserId, currentUserId, tag, page);
						} else if (listMode.equals("search")) {
							try {
								requestSearchCircleList(currentUserId,
										currentUserId, page, tag, keyword);
								RoastView.show(mContext, "" + page);
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
					}
				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
				// Only written here and not read elsewhere in this class.
				lastItem = firstVisibleItem + visibleItemCount;
			}
		});
	}

	/**
	 * Always asks for page "1", whatever pageIndex holds. When the reply has a list, the adapter
	 * is emptied and then refilled from it. A reply with no list sends what=2 to searchHandler,
	 * which checks connectivity.
	 */
	public void requestIsData(String Userid, String StudentID, String tag) {
		PostExecute pe = new PostExecute() {
			@Override
			public void onPostExecute(Object obj) {
				HttpConnectTaskResult result = (HttpConnectTaskResult) obj;
				Gson gson = new Gson();
				Type type = new TypeToken<ClassCircleEntity>() {
				}.getType();
				bean = gson.fromJson(result.s, type);
				if (bean != null) {
					// totalPages must be numeric text for parseInt to succeed.
					totalPages = Integer.parseInt(bean.getTotalPages());
					data = bean.getList();
					if (data != null) {
						adapter.removeList();
						adapter.setmList(data);
						adapter.notifyDataSetChanged();
					} else {
						Message msg = new Message();
						msg.what = 2;
						searchHandler.sendMessage(msg);
					}
				}
			}
		};
		UserForStudentConnection conn = new UserForStudentConnection(mContext);
		// The last argument is the PostExecute callback that receives the reply built above.
		conn.getClassCircleInfo(Userid, StudentID, tag, "1", pe);
	}

	/**
	 * Requests one later page of the tab list. The rows are handed to the adapter without
	 * removeList, so earlier rows are not cleared first.
	 */
	private void loadMoreData(String Userid, String StudentID, String tag,
			String page) {
		PostExecute pe = new PostExecute() {
			@Override
			public void onPostExecute(Object obj) {
				HttpConnectTaskResult result = (HttpConnectTaskResult) obj;
				Gson gson = new Gson();
				Type type = new TypeToken<ClassCircleEntity>() {
				}.getType();
				bean = gson.fromJson(result.s, type);
				// A blank reply or one without a list adds nothing.
				if (bean == null || bean.getList() == null) {
					return;
				}
				data = bean.getList();
				if (!(data.isEmpty())) {
					adapter.setmList(data);
					adapter.notifyDataSetChanged();
				} else {
					adapter.setmList(data);
					adapter.notifyDataSetChanged();
				}
			}
		};
		UserForStudentConnection conn = new UserForStudentConnection(mContext);
		conn.getClassCircleInfo(Userid, StudentID, tag, page, pe);
	}

	/**
	 * Shows a waiter, builds the query with the keyword URL-encoded as UTF-8, and fetches it off
	 * the UI thread. A missing or unparsable reply posts what=2, and a parsed one posts what=1
	 * after setting data and totalPages.
	 */
	public void requestSearchCircleList(String Userid, String StudentID,
			String page, String Status, String keyword) throws IOException {
		waiter = new WaiterView(mContext);
		waiter.setMessage(R.string.executing);
		waiter.show();
		final String requestUrl = "http://api.service.example/TeacherExt/List?Userid="
				+ Userid
				+ "&StudentID="
				+ StudentID
				+ "&page="
				+ page
				+ "&Status=" + Status + "&Keyword=";
		final StringBuffer mbuffer = new StringBuffer(requestUrl);
		mbuffer
				.append(URLEncoder.encode(keyword, "utf-8"));
		android.util.Log.d("login", "请求地址为=" + mbuffer.toString());

		Thread thread = new Thread(new Runnable() {
			@Override
			public void run() {
				// Blocking network call, so it must stay on the worker thread rather than the UI
				// thread.
				String result = HttpConnectUtil.requestSearchData(
						mbuffer.toString(), 5000L);
				android.util.Log.d("login", "登录返回结果=" + result);
				Gson gson = new Gson();
				Type type = new TypeToken<ClassCircleEntity>() {
				}.getType();
				bean = gson.fromJson(result, type);
				if (bean != null) {
					data = bean.getList();
					totalPages = Integer.parseInt(bean.getTotalPages());
					Message msg = new Message();
					msg.what = 1;
					// Widget updates have to happen on the UI thread, so the worker only stores
					// bean and data and signals the handler.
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

	/**
	 * Built during construction, normally on the UI thread, so handleMessage runs there and may
	 * touch the adapter and the waiter.
	 */
	private Handler searchHandler = new Handler() {
		public void handleMessage(Message msg) {
			if (msg.what == 1) {
				if (data != null) {
					// Page 1 replaces the current rows, while later pages are passed to the
					// adapter without clearing.
					if (pageIndex == 1) {
						adapter.removeList();
						adapter.setmList(data);
						adapter.notifyDataSetChanged();
						waiter.dismiss();
					} else {
						adapter.setmList(data);
						adapter.notifyDataSetChanged();
						waiter.dismiss();
					}
				} else {
					// A parsed reply whose list is null is treated as no search results.
					RoastView.show(mContext, "未搜索到相关信息");
					waiter.dismiss();
				}
			} else if (msg.what == 2) {
				// The toast appears only when no network reports CONNECTED. Otherwise what=2 just
				// closes the waiter without a message.
				if (!checkInternet()) {
					RoastView.show(mContext, "连接网络失败");
				}
				// requestIsData can report here before any search created the waiter
				if (waiter != null) {
					waiter.dismiss();
				}
			}
		};
	};

	/**
	 * Only 0 has an effect. It restores the learning-tab look and resets listMode and tag, but
	 * sends no request.
	 */
	public void setTag(int changeButton) {
		if (changeButton == 0) {
			listMode = "normal";
			tag = "0";
			search.setVisibility(View.GONE);
			view.setVisibility(View.GONE);
			searchBtn.setVisibility(View.GONE);
			learning.setBackgroundResource(R.drawable.stores_left_press);
			expired.setBackgroundResource(R.drawable.stores_right_normal);
			learning.setTextColor(mContext.getResources().getColor(
					R.color.white));
			expired.setTextColor(mContext.getResources().getColor(
					R.color.blue_color));
			clues.setText("赶快加入圈子学习吧");
			lv.setEmptyView(clues);
		}
	}

	/*
	 * 检查网络
	 */
	public boolean checkInternet() {
		// Returns true as soon as any network reports CONNECTED. A null ConnectivityManager shows
		// a toast and returns false, and so does an empty or null network array.
		ConnectivityManager connectivityManager = (ConnectivityManager) mContext
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (connectivityManager == null) {
			RoastView.show(mContext, "没有可用网络");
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
