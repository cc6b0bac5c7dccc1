/*
 * A RelativeLayout that lists circle entries with area, subject and grade filters, a keyword
 * search and paging on scroll. It uses two request paths. requestCircleData and loadMoreData go
 * through UserForStudentConnection and a PostExecute callback. requestSearchCircleList builds an
 * encoded URL, fetches it on a new thread and reports to searchHandler. The shared fields data,
 * totalPages, pageIndex and listMode decide what a scroll to the bottom requests. Construction
 * inflates the layout and asks for page 1 at once.
 */
package com.zalrorix.classcirle.student.module_mycirle.views;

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
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.zalrorix.classcirle.student.R;
import com.zalrorix.classcirle.student.module_https.connection.UserForStudentConnection;
import com.zalrorix.classcirle.student.module_https.task.HttpConnectTaskResult;
import com.zalrorix.classcirle.student.module_https.task.PostExecute;
import com.zalrorix.classcirle.student.module_mycirle.activitys.DetailsActivity;
import com.zalrorix.classcirle.student.module_mycirle.adapter.CircleAdapter;
import com.zalrorix.classcirle.student.module_mycirle.entity.CircleEntity;
import com.zalrorix.classcirle.student.module_mycirle.entity.CircleInfo;
import com.zalrorix.classcirle.student.module_utils.HttpConnectUtil;
import com.zalrorix.classcirle.student.module_utils.SharedPerUtils;
import com.zalrorix.classcirle.student.module_views.RoastView;
import com.zalrorix.classcirle.student.module_views.WaiterView;

import java.io.IOException;
import java.lang.reflect.Type;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

public class Circle extends RelativeLayout {
	private static final int WHAT_DID_LOAD_DATA = 0;
	/**
	 * Sent after a search reply that parsed: page 1 replaces the list, later pages extend it.
	 */
	private static final int WHAT_DID_REFRESH = 1;
	/**
	 * Sent when a search reply does not parse to an entity; the handler then checks the network
	 * and closes the waiter.
	 */
	private static final int WHAT_DID_MORE = 2;
	/**
	 * Read from SharedPerUtils in initView; sent as Userid on every request and as the StudentID
	 * extra on item taps.
	 */
	private String currentUserId;
	TextView subjectTv;
	TextView areaTv;
	TextView grade;
	TextView searchBtn;
	EditText searchEt;
	LinearLayout subjectLayout;
	LinearLayout areaBtnLayout;
	LinearLayout gradeLayout;
	/**
	 * Empty means no filter; the placeholders 全国 and 全部 are turned into "" before any request is
	 * sent.
	 */
	private String selectArea = "";
	private String selectGrad = "";
	private String selectSubject = "";
	/**
	 * Picks the branch in updateCircleAccordingGrade: 1, 2 or 3; any other value requests nothing.
	 */
	private int handlerTransCount;
	WaiterView waiter;
	/**
	 * Drives the button label toggle at the end of the search click; reset to true when the search
	 * box is cleared.
	 */
	boolean tag = true;
	/**
	 * Starts at 1 and is incremented before each next-page request; each new search, filter or
	 * reload of page 1 sets it back to 1.
	 */
	int pageIndex = 1;
	/**
	 * Either "normal" or "search"; decides whether paging calls loadMoreData or
	 * requestSearchCircleList.
	 */
	String listMode = "normal";
	/**
	 * Set from each parsed page-1 or search reply. It starts at 0, so no paging happens before the
	 * first reply.
	 */
	int totalPages;
	/**
	 * Captured when 搜索 is pressed and reused for later search pages, even if the box text changes.
	 */
	String keyword;
	private ListView lv;
	private CircleAdapter adapter;
	/**
	 * Holds only the most recent page from a reply, not the whole list. The search path assigns it
	 * on the fetch thread, and the handler reads it after the message arrives.
	 */
	List<CircleInfo> data;
	private String area;
	CircleEntity bean;
	/**
	 * One past the last visible row: firstVisibleItem plus visibleItemCount.
	 */
	int lastItem;
	private Context mContext;
	/**
	 * A no-argument Handler is bound to the looper of the thread that creates it, so these adapter
	 * and waiter updates run there and not on the fetch thread.
	 */
	private Handler searchHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			if (msg.what == WHAT_DID_REFRESH) {
				if (data != null) {
					if (pageIndex == 1) {
						adapter.removeList();
					}
					adapter.setmList(data);
					adapter.notifyDataSetChanged();
				}
				// a reply without a list found nothing; the waiter closes either way
				waiter.dismiss();
			} else if (msg.what == WHAT_DID_MORE) {
				// checkInternet shows its own toast when there is no connectivity manager. With
				// the network up, an unparsed reply only closes the waiter.
				if (!checkInternet()) {
					RoastView.show(mContext, "连接网络失败");
				}
				waiter.dismiss();
			}
		}
	};
	private Handler proHandler = new Handler();
	private ProgressDialog progressDialog = null;

	/**
	 * All three constructors store the context and call initView, so page 1 is requested as soon
	 * as the view is built.
	 */
	public Circle(Context context) {
		super(context);
		this.mContext = context;
		initView(mContext);
	}

	public Circle(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.mContext = context;
		initView(mContext);
	}

	public Circle(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.mContext = context;
		initView(mContext);
	}

	/**
	 * Arguments must be non-null. Because the placeholders become "" before they are stored, every
	 * branch of updateCircleAccordingGrade reached from here sends all three stored values.
	 */
	public void setSelectGradAndAreaAndSubject(String selectGrad,
			String selectArea, String selectSubject, int handlerTransCount) {
		if (selectGrad.equals("全部")) {
			selectGrad = "";
		}
		if (selectArea.equals("全国")) {
			selectArea = "";
		}
		if (selectSubject.equals("全部")) {
			selectSubject = "";
		}
		this.selectGrad = selectGrad;
		this.selectArea = selectArea;
		this.selectSubject = selectSubject;
		this.handlerTransCount = handlerTransCount;
		updateCircleAccordingGrade(this.handlerTransCount);
	}

	/**
	 * Reloads page 1 with all three filters empty and the box text as keyword.
	 */
	public void setSelectArea(String area) {
		this.area = area;
		updateCircleData();
	}

	private void updateCircleData() {
		requestCircleData(currentUserId, "", "", "", searchEt.getText()
				.toString());

	}

	/**
	 * The user id is read first because the initial request at the end sends it. The request is
	 * asynchronous, so the listeners are in place before its reply lands.
	 */
	private void initView(Context mContext) {
		this.currentUserId = SharedPerUtils.getInstanse(mContext)
				.getCurrentUserId();
		inflate(mContext, R.layout.circle, this);
		areaBtnLayout = (LinearLayout) findViewById(R.id.province);
		subjectLayout = (LinearLayout) findViewById(R.id.subject);
		gradeLayout = (LinearLayout) findViewById(R.id.grade);
		lv = (ListView) findViewById(R.id.lv_circle);
		grade = (TextView) findViewById(R.id.grade_tv);
		subjectTv = (TextView) findViewById(R.id.subject_tv);
		areaTv = (TextView) findViewById(R.id.area_tv);
		searchBtn = (TextView) findViewById(R.id.search_btn);
		searchEt = (EditText) findViewById(R.id.search_et);

		data = new ArrayList<CircleInfo>();
		adapter = new CircleAdapter(mContext, data);
		lv.setAdapter(adapter);
		// Shown whenever the adapter holds no rows.
		lv.setEmptyView(findViewById(R.id.empty));
		setClick();
		requestCircleData(currentUserId, "", "", "", searchEt.getText()
				.toString());
	}

	private void setClick() {

		// 输入框清空时重新加载普通列表
		searchEt.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// Only clearing the box returns paging to the normal list; an edited keyword keeps
				// paging the search shown until 搜索 is pressed again.
				if (searchEt.getText().toString().equals("")) {
					listMode = "normal";
					searchBtn.setText("搜索");
					tag = true;
					if (selectArea.equals("全国")) {
						selectArea = "";
					}
					if (selectSubject.equals("全部")) {
						selectSubject = "";
					}
					if (selectGrad.equals("全部")) {
						selectGrad = "";
					}
					// The box is empty at this point, so the keyword sent is "".
					requestCircleData(currentUserId, selectArea, selectSubject,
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

		/**
		 * 搜索按钮的点击事件
		 */
		searchBtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				listMode = "search";
				if (searchBtn.getText().toString().equals("取消")) {
					searchEt.setText("");
					InputMethodManager imm = (InputMethodManager) mContext
							.getSystemService(Context.INPUT_METHOD_SERVICE);
					imm.hideSoftInputFromWindow(searchEt.getWindowToken(), 0);
					if (selectArea.equals("全国")) {
						selectArea = "";
					}
					if (selectSubject.equals("全部")) {
						selectSubject = "";
					}
					if (selectGrad.equals("全部")) {
						selectGrad = "";
					}

					// Asks for page 1 a second time, after the watcher's request.
					requestCircleData(currentUserId, selectArea, selectSubject,
							selectGrad, searchEt.getText().toString());

				} else if (searchBtn.getText().toString().equals("搜索")) {
					// Returning here skips the label toggle below, so the button still reads 搜索, and
					// paging stays on the normal list.
					if (searchEt.getText().toString().equals("")) {
						RoastView.show(mContext, "搜索内容不能为空");
						tag = true;
						listMode = "normal";
						return;
					}
					keyword = searchEt.getText().toString();
					// Page 1 is sent below, so the next scroll to the bottom asks for page 2.
					pageIndex = 1;
					try {
						InputMethodManager imm = (InputMethodManager) mContext
								.getSystemService(Context.INPUT_METHOD_SERVICE);
						imm.hideSoftInputFromWindow(searchEt.getWindowToken(),
								0);
						if (selectArea.equals("全国")) {
							selectArea = "";
						}
						if (selectSubject.equals("全部")) {
							selectSubject = "";
						}
						if (selectGrad.equals("全部")) {
							selectGrad = "";
						}
						requestSearchCircleList(currentUserId, selectArea,
								selectSubject, selectGrad, "1", keyword);
						// With tag false, the toggle below shows 取消 and sets tag back to true. If
						// building the request throws, tag keeps its earlier value.
						tag = false;
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				// Trace: a search leaves tag false, so the label becomes 取消 and tag true. A 取消
				// click comes back from the watcher with tag true, so the label becomes 搜索 and tag
				// false.
				if (tag) {
					searchBtn.setText("搜索");
					tag = false;
				} else if (!tag) {
					searchBtn.setText("取消");
					tag = true;
				}
			}
		});

		// 点击列表项进入详情
		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// position indexes the adapter's list, so the extras describe the tapped row. The
				// teacher name is also saved in SharedPerUtils before the activity starts.
				Intent intent = new Intent(mContext, DetailsActivity.class);
				String StudentID = currentUserId;
				String TeacherID = adapter.mList.get(position)
						.getTeacherextid();
				String TeacherName = adapter.mList.get(position).getName();

				String partner = adapter.mList.get(position).getPartner();
				intent.putExtra("StudentID", StudentID);
				intent.putExtra("TeacherID", TeacherID);
				intent.putExtra("TeacherName", TeacherName);
				intent.putExtra("partner", partner);
				SharedPerUtils.getInstanse(mContext).setTeacherName(TeacherName);
				mContext.startActivity(intent);
			}
		});

		// 实现滚动监听
		lv.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				// Paging fires only when scrolling stops with the last row visible.
				if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
					if (view.getLastVisiblePosition() == (view.getCount() - 1)) {
						// 实现分页加载数据
						pageIndex++;
						String page = String.valueOf(pageIndex);
						if (pageIndex <= totalPages) {
							if (listMode.equals("search")) {
								try {
									// Paging sends the normalised filters that page 1 used.
									requestSearchCircleList(currentUserId,
											selectArea,
											selectSubject,
											selectGrad, page,
											keyword);
								} catch (Exception e) {
									e.printStackTrace();
								}
							} else if (listMode.equals("normal")) {
								// The current user id fills both id parameters; the keyword is
								// whatever the box holds now.
								loadMoreData(currentUserId, currentUserId,
										selectArea, selectSubject, selectGrad,
										searchEt.getText().toString(), page);
							}
						}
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

	/**
	 * Each case tests the three stored filters against 全部 and 全国 in its own order, sending "" in
	 * place of a placeholder. Every branch ends in requestCircleData with the box text as the
	 * keyword.
	 */
	private void updateCircleAccordingGrade(int handlerTrandsCount) {
		switch (handlerTrandsCount) {
		case 1:// 说明是grad有值
			if (selectGrad.equals("全部")) {
				if (selectArea.equals("全国")) {
					if (selectSubject.equals("全部")) {
						requestCircleData(currentUserId, "", "", "",
								searchEt.getText().toString());
					} else {
						requestCircleData(currentUserId, "", selectSubject, "",
								searchEt.getText().toString());
					}
				} else {
					requestCircleData(currentUserId, selectArea, selectSubject,
							"", searchEt.getText().toString());
				}
			} else {
				if (selectArea.equals("全国")) {
					if (selectSubject.equals("全部")) {
						requestCircleData(currentUserId, "", "", selectGrad,
								searchEt.getText().toString());
					} else {
						requestCircleData(currentUserId, "", selectSubject,
								selectGrad, searchEt.getText().toString());
					}
				} else {
					requestCircleData(currentUserId, selectArea, selectSubject,
							selectGrad, searchEt.getText().toString());
				}
			}
			break;
		case 2:
			if (selectSubject.equals("全部")) {
				if (selectArea.equals("全国")) {
					if (selectGrad.equals("全部")) {
						requestCircleData(currentUserId, "", "", "",
								searchEt.getText().toString());
					} else {
						requestCircleData(currentUserId, "", "", selectGrad,
								searchEt.getText().toString());
					}

				} else {
					requestCircleData(currentUserId, selectArea, "",
							selectGrad, searchEt.getText().toString());
				}
			} else {
				if (selectArea.equals("全国")) {
					if (selectGrad.equals("全部")) {
						requestCircleData(currentUserId, "", selectSubject, "",
								searchEt.getText().toString());
					} else {
						requestCircleData(currentUserId, "", selectSubject,
								selectGrad, searchEt.getText().toString());
					}

				} else {
					requestCircleData(currentUserId, selectArea, selectSubject,
							selectGrad, searchEt.getText().toString());
				}
			}
			break;
		case 3:
			if (selectArea.equals("全国")) {
				if (selectSubject.equals("全部")) {
					if (selectGrad.equals("全部")) {
						requestCircleData(currentUserId, "", "", "",
								searchEt.getText().toString());
					} else {
						requestCircleData(currentUserId, "", "", selectGrad,
								searchEt.getText().toString());
					}
				} else {
					requestCircleData(currentUserId, "", selectSubject,
							selectGrad, searchEt.getText().toString());
				}
			} else {
				if (selectSubject.equals("全部")) {
					if (selectGrad.equals("全部")) {
						requestCircleData(currentUserId, selectArea, "", "",
								searchEt.getText().toString());
					} else {
						requestCircleData(currentUserId, selectArea, "",
								selectGrad, searchEt.getText().toString());
					}
				} else {
					requestCircleData(currentUserId, selectArea, selectSubject,
							selectGrad, searchEt.getText().toString());
				}
			}
			break;

		default:
			break;
		}

	}

	/**
	 * After refreshing the rows, selects lastItem - 1, the last row that was visible.
	 */
	public void onScreenStateChanged(int screenState) {
		adapter.notifyDataSetChanged();
		adapter.setSelectedPosition(lastItem - 1);
	}

	/**
	 * Shows a new waiter before building the request, and the searchHandler dismisses it when the
	 * reply arrives. The filters and page are URL-encoded as UTF-8, so a keyword such as "a b" is
	 * sent as "a+b", while Userid is appended as is.
	 */
	public void requestSearchCircleList(String Userid, String area,
			String subject, String grade, String page, String keyword)
			throws IOException {
		waiter = new WaiterView(mContext);
		waiter.setMessage(R.string.executing);
		waiter.show();

		String url = new StringBuilder("http://api.example/TeacherExt/List?Userid=").append(
				Userid).append("&area=").append(area).append("&subject=")
				.append(subject).append("&grade=").append(grade)
				.append("&page=").append(page).append("&Keyword=").append(keyword)
				.toString();

		StringBuffer mbuffer = new StringBuffer();

		// Only this encoded buffer is fetched; the thread below reads it.
		mbuffer.append("http://api.example/TeacherExt/List?Userid=").append(
				Userid);
		mbuffer.append("&area=");
		mbuffer.append(URLEncoder.encode(area, "utf-8"));
		mbuffer.append("&subject=");
		mbuffer.append(URLEncoder.encode(subject, "utf-8"));
		mbuffer.append("&grade=");
		mbuffer.append(URLEncoder.encode(grade, "utf-8"));
		mbuffer.append("&page=");
		mbuffer.append(URLEncoder.encode(page, "utf-8"));
		mbuffer.append("&Keyword=");
		mbuffer.append(URLEncoder.encode(keyword, "utf-8"));
		Log.d("login", "请求地址为=" + mbuffer.toString());
		Thread thread = new Thread(new Runnable() {
			@Override
			public void run() {
				String result = HttpConnectUtil.requestSearchData(
						mbuffer.toString(), 5000);
				Log.d("login", "登录返回结果=" + result);
				Gson gson = new Gson();
				Type type = new TypeToken<CircleEntity>() {
				}.getType();
				// Gson returns null for a null or empty reply, which leads to WHAT_DID_MORE.
				CircleEntity bean = gson.fromJson(result, type);
				if (bean != null) {
					// These fields are written on the fetch thread before the message is sent, so
					// the handler reads the new values.
					data = bean.getList();
					totalPages = Integer.parseInt(bean.getTotalPages());
					Message msg = new Message();
					msg.what = WHAT_DID_REFRESH;
					searchHandler.sendMessage(msg);
				} else {
					Message msg = new Message();
					msg.what = WHAT_DID_MORE;
					searchHandler.sendMessage(msg);
				}

			}
		});
		thread.start();
	}

	/**
	 * Sets pageIndex to 1 and always asks for page "1". A reply with a list replaces the adapter's
	 * contents; this path shows no waiter.
	 */
	public void requestCircleData(String Userid, String area, String subject,
			String grade, String Keyword) {
		pageIndex = 1;
		PostExecute pe = new PostExecute() {
			public void onPostExecute(Object obj) {
				HttpConnectTaskResult result = (HttpConnectTaskResult) obj;
				Gson gson = new Gson();
				Log.d("result", result.s);
				Type type = new TypeToken<CircleEntity>() {
				}.getType();
				bean = gson.fromJson(result.s, type);
				// A reply that parses to null changes nothing.
				if (bean == null) {
					return;
				}
				data = bean.getList();
				// totalPages updates even when the reply has no list.
				totalPages = Integer.parseInt(bean.getTotalPages());
				if (data != null) {
					adapter.removeList();
					adapter.setmList(data);
					adapter.notifyDataSetChanged();
				}
			}
		};
		UserForStudentConnection conn = new UserForStudentConnection(mContext);
		conn.getSelectInfo(Userid, area, subject, grade, Keyword, "1", pe);
	}

	/**
	 * Sends only Userid and the page; totalPages is left unchanged. Each non-null list, empty or
	 * not, goes to setmList.
	 */
	private void loadMoreData(String Userid, String StudentID, String area,
			String subject, String grade, String Keyword, String page) {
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
		UserForStudentConnection conn = new UserForStudentConnection(mContext);
		conn.getSelectInfo(Userid, area, subject, grade, Keyword, page, pe);

	}

	/**
	 * 作用：查验网络
	 * 
	 * @return
	 */
	public boolean checkInternet() {
		// 1.获取连接管理器
		ConnectivityManager manager = (ConnectivityManager) mContext
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (null == manager) {// 表示没有可用的网路

			RoastView.show(mContext, "没有可用网络");
		} else {// 3.检查所有的网络

			NetworkInfo[] info = manager.getAllNetworkInfo();
			// 4.判断网络是否连接

			if (null != info) {
				for (int x = 0; x < info.length; x++) {
					if (info[x].getState() == NetworkInfo.State.CONNECTED) {
						return true;
					}
				}
			}
		}
		return false;
	}

}
