/*
 * Lists the student's orders page by page and offers a keyword search over them. The full list
 * comes through UserForStudentConnection.getOrderListInfo: requestOrderListData asks for page 1
 * and loadMoreData for later pages, and both callbacks parse an OrderListInfo into the shared
 * OrderAdapter. Search instead runs a blocking HTTP call on its own thread and hands the result to
 * searchHandler on the main thread. The fields data, bean, pageIndex and totalPages are shared by
 * all three paths, so the reply that arrives last decides them.
 */
package com.zalrorix.classcirle.student.module_personalcenter.activitys;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.analytics.tracking.android.EasyTracker;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.zalrorix.classcirle.student.R;
import com.zalrorix.classcirle.student.module_https.connection.UserForStudentConnection;
import com.zalrorix.classcirle.student.module_https.task.HttpConnectTaskResult;
import com.zalrorix.classcirle.student.module_https.task.PostExecute;
import com.zalrorix.classcirle.student.module_personalcenter.adapter.OrderAdapter;
import com.zalrorix.classcirle.student.module_personalcenter.entity.OrderEntity;
import com.zalrorix.classcirle.student.module_personalcenter.entity.OrderListInfo;
import com.zalrorix.classcirle.student.module_utils.HttpConnectUtil;
import com.zalrorix.classcirle.student.module_utils.SharedPerUtils;
import com.zalrorix.classcirle.student.module_views.RoastView;
import com.zalrorix.classcirle.student.module_views.WaiterView;

import java.io.IOException;
import java.lang.reflect.Type;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

public class OrderActivity extends Activity {
	ImageView back;
	EditText searchEt;
	TextView searchTv;
	private ListView lv;
	/**
	 * Chooses the search label that the end of the click handler sets. A search sets it false, so
	 * the label becomes 取消 (cancel) and tag is reset to true. Cancel empties the box, and the
	 * watcher sets tag true, so the label returns to 搜索 (search).
	 */
	boolean tag = true;
	WaiterView waiter;
	/**
	 * Created on the main thread during construction, so messages from the search thread run their
	 * list updates there. Only what == 1 is handled; the list changes only when data is non-null.
	 */
	private Handler searchHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			if (msg.what == 1) {
				if (data != null) {
					adapter.removeList();
					adapter.setmList(data);
					adapter.notifyDataSetChanged();
				}
				// a search that failed or found no list changes nothing; the waiter closes either way
				waiter.dismiss();

			}
		};
	};
	List<OrderEntity> data;
	private OrderAdapter adapter;
	/**
	 * The 1-based page of the full list last requested. It is reset to 1 by each fresh load or
	 * search and advanced by the scroll listener.
	 */
	int pageIndex = 1;
	OrderListInfo bean;
	/**
	 * Page count from the latest reply, and paging stops once pageIndex passes it. It is 0 before
	 * any reply arrives, so no extra page loads then.
	 */
	int totalPages;
	int lastItem;
	private Handler proHandler = new Handler();
	private ProgressDialog progressDialog = null;
	private String currentUserId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.order);
		// Read once here and reused by every request this screen sends.
		currentUserId = SharedPerUtils.getInstanse(OrderActivity.this)
				.getCurrentUserId();
		searchEt = (EditText) this.findViewById(R.id.search_order);
		searchTv = (TextView) this.findViewById(R.id.searchtv_order);
		lv = (ListView) this.findViewById(R.id.order_lv);
		back = (ImageView) this.findViewById(R.id.back);
		data = new ArrayList<OrderEntity>();
		adapter = new OrderAdapter(OrderActivity.this, data);
		lv.setAdapter(adapter);
		// The empty view appears whenever the adapter has no rows, including before the first
		// reply arrives.
		lv.setEmptyView(findViewById(R.id.empty_order));
		requestOrderListData(currentUserId);
		setClick();
	}

	private void setClick() {
		searchEt.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// Any edit that leaves the box empty, whether typed or caused by cancel, restores
				// the search label and reloads page 1 of the full list.
				if (searchEt.getText().toString().equals("")) {
					searchTv.setText("搜索");
					tag = true;
					requestOrderListData(currentUserId);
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
		back.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				OrderActivity.this.finish();
			}
		});
		searchTv.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// The label doubles as state. Cancel empties the box, which already triggers the
				// watcher's reload, and then requests the full list again here.
				if (searchTv.getText().toString().equals("取消")) {
					searchEt.setText("");
					InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
					imm.hideSoftInputFromWindow(searchEt.getWindowToken(), 0);
					requestOrderListData(currentUserId);
				} else if (searchTv.getText().toString().equals("搜索")) {
					// An empty keyword returns early, so the label toggle at the end of the
					// handler is skipped.
					if (searchEt.getText().toString().equals("")) {
						RoastView.show(OrderActivity.this, "搜索内容不能为空");
						tag = true;
						return;
					} else {
						String Keyword = searchEt.getText().toString();
						// URLEncoder.encode with a named charset can throw an IOException subtype.
						// If it does, the error is only printed and tag keeps its previous value.
						try {
							InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
							imm.hideSoftInputFromWindow(
									searchEt.getWindowToken(), 0);
							requestSearchCircleList(currentUserId, Keyword);
							tag = false;
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}
				if (tag) {
					searchTv.setText("搜索");
					tag = false;
				} else if (tag == false) {
					searchTv.setText("取消");
					tag = true;
				}
			}
		});
		lv.setOnScrollListener(new OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				// Fires on every scroll-state change while the last row is visible, so pageIndex
				// rises even when nothing is fetched. For example, with totalPages 3, pages 2 and
				// 3 are requested, and later visits to the end only raise pageIndex to 4, 5 and so
				// on.
				if (view.getLastVisiblePosition() == (view.getCount() - 1)) {
					pageIndex++;
					String page = String.valueOf(pageIndex);
					if (pageIndex <= totalPages) {
						loadMoreData(currentUserId, page);
					}
				}

			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
				lastItem = firstVisibleItem + visibleItemCount;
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

	private void requestOrderListData(String StudentID) {
		// Restarts paging; the request itself always asks for page "1".
		pageIndex = 1;
		PostExecute pe = new PostExecute() {

			@Override
			public void onPostExecute(Object obj) {
				HttpConnectTaskResult result = (HttpConnectTaskResult) obj;
				Gson gson = new Gson();
				Type type = new TypeToken<OrderListInfo>() {
				}.getType();
				bean = gson.fromJson(result.s, type);
				// A blank reply changes nothing.
				if (bean == null) {
					return;
				}
				data = bean.getList();
				// The reply must carry a numeric page count, because parseInt throws
				// NumberFormatException on null or non-digit text.
				totalPages = Integer.parseInt(bean.getTotalPages());
				if (data != null) {
					adapter.removeList();
					adapter.setmList(data);
					adapter.notifyDataSetChanged();
				}
			}
		};
		UserForStudentConnection conn = new UserForStudentConnection(
				OrderActivity.this);
		conn.getOrderListInfo(StudentID, "1", pe);
	}

	public void requestSearchCircleList(String StudentID, String Keyword)
			throws IOException {
		pageIndex = 1;
		// A new WaiterView is made for each search; the handler dismisses whichever one this field
		// holds when the message arrives.
		waiter = new WaiterView(OrderActivity.this);
		waiter.setMessage(R.string.executing);
		waiter.show();
		// The keyword is appended URL-encoded as UTF-8, so spaces and non-ASCII text survive in
		// the query string.
		String requestUrl = "http://api.classapp.example/User/OrderList?StudentID="
				+ StudentID + "&Keyword=";

		final StringBuffer mbuffer = new StringBuffer(requestUrl);
		mbuffer.append(URLEncoder.encode(Keyword, "utf-8"));
		Log.d("login", "请求地址为=" + mbuffer.toString());
		Thread thread = new Thread(new Runnable() {
			@Override
			public void run() {
				// The blocking request runs here, off the main thread, which is why results reach
				// the views only through searchHandler.
				String result = HttpConnectUtil.requestSearchData(
						mbuffer.toString(), 5000L);
				Log.d("login", "登录返回结果=" + result);
				Gson gson = new Gson();
				Type type = new TypeToken<OrderListInfo>() {
				}.getType();
				OrderListInfo bean = gson.fromJson(result, type);
				// A failed request gives a null bean and null data, which the handler reports. The
				// hits' own page count bounds paging, which loads only the full list.
				data = bean == null ? null : bean.getList();
				if (bean != null && bean.getTotalPages() != null) {
					totalPages = Integer.parseInt(bean.getTotalPages());
				}
				Message msg = new Message();
				msg.what = 1;
				searchHandler.sendMessage(msg);
			}
		});
		thread.start();
	}

	/**
	 * Fetches one later page of the full list. It is called only from the scroll listener, after
	 * pageIndex has already been advanced.
	 */
	private void loadMoreData(String UserID, String Page) {
		PostExecute pe = new PostExecute() {
			@Override
			public void onPostExecute(Object obj) {
				HttpConnectTaskResult result = (HttpConnectTaskResult) obj;
				Gson gson = new Gson();
				Type type = new TypeToken<OrderListInfo>() {
				}.getType();
				bean = gson.fromJson(result.s, type);
				// A blank reply or one without a list adds nothing.
				if (bean == null || bean.getList() == null) {
					return;
				}
				// data is replaced by this page's rows alone, and only those rows are passed to
				// setmList.
				data = bean.getList();
				totalPages = Integer.parseInt(bean.getTotalPages());
				if (!data.isEmpty()) {
					adapter.setmList(data);
					adapter.notifyDataSetChanged();
					lv.setEmptyView(findViewById(R.id.empty_order));
				} else {
					adapter.setmList(data);
					adapter.notifyDataSetChanged();
					lv.setEmptyView(findViewById(R.id.empty_order));
				}
			}
		};
		UserForStudentConnection conn = new UserForStudentConnection(
				OrderActivity.this);
		conn.getOrderListInfo(UserID, Page, pe);
	}
}
