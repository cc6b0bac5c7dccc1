/*
 * Lists partner stores in a paged ListView with a search box and an area filter. initView wires
 * StoresAdapter to storesList, installs the scroll, item-click and search listeners, and loads
 * page 1 through requestStoresData. requestStoresData resets pageIndex, replaces the adapter's
 * contents and records totalPages. Scrolling to the bottom raises pageIndex and fetches the next
 * page in one of two ways: through loadMoreData with UserForStudentConnection, or, when listMode
 * is "search", through requestStoresDataAddpage, which runs on its own thread and hands its result
 * to searchHandler. listMode and tag are shared by the text watcher and the search button:
 * listMode picks the paging path and tag decides the button's next label. setSelectArea changes
 * the area and reloads from page 1.
 */
package com.zalrorix.classcirle.student.module_mycirle.views;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.zalrorix.classcirle.student.R;
import com.zalrorix.classcirle.student.module_https.connection.UserForStudentConnection;
import com.zalrorix.classcirle.student.module_https.task.HttpConnectTaskResult;
import com.zalrorix.classcirle.student.module_https.task.PostExecute;
import com.zalrorix.classcirle.student.module_mycirle.activitys.StoresNextActivity;
import com.zalrorix.classcirle.student.module_mycirle.adapter.StoresAdapter;
import com.zalrorix.classcirle.student.module_mycirle.entity.StoresEntity;
import com.zalrorix.classcirle.student.module_mycirle.entity.StoresInfo;
import com.zalrorix.classcirle.student.module_utils.HttpConnectUtil;
import com.zalrorix.classcirle.student.module_views.RoastView;
import com.zalrorix.classcirle.student.module_views.WaiterView;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Type;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

public class Stores extends LinearLayout {
	private  Context mContext;
	private ListView storeInfoListView ;
	private StoresAdapter storesAdapter;
	private EditText etSearch;
	private TextView tvSearch;
	/**
	 * Replaced by each response's list rather than added to. First-page loads clear the adapter
	 * with removeList before setmList, while later pages call setmList alone.
	 */
	private List<StoresInfo>storesList;
	private StoresEntity storeEntity;
	private int pageIndex = 1;
	/**
	 * One past the last visible position, as computed in onScroll. onScreenStateChanged subtracts
	 * 1 to select the last visible row.
	 */
	private int lastItem ;
	/**
	 * Parsed from the server's string on each first-page load and each search page. It stays 0
	 * until the first reply, so a bottom scroll before then fetches nothing, because pageIndex 2
	 * is greater than 0.
	 */
	private int totalPages;
	private String keyword;
	private WaiterView waiter;
	private String selectArea = "";
	/**
	 * Either "normal" or "search". It chooses which request the bottom-scroll handler uses for the
	 * next page.
	 */
	private String listMode = "normal";
	/**
	 * Read at the end of the button handler: true sets the search label and false the cancel
	 * label, and the flag is then flipped. The text watcher and the empty-query check both set it
	 * back to true.
	 */
	private boolean tag = true;
	
	public Stores(Context context) {
		super(context);
		mContext = context;
		initView(mContext);
	}


	public Stores(Context context, AttributeSet attrs) {
		super(context, attrs); 
		mContext = context;
		initView(mContext);
	}

	@SuppressLint("NewApi")
	public Stores(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		mContext = context;
		initView(mContext);
	}

	private void initView(Context mContext) {
		inflate(mContext, R.layout.store, this);
		storeInfoListView = (ListView) findViewById(R.id.lv_storeInfo);
		etSearch = (EditText) findViewById(R.id.et_search);
		tvSearch = (TextView) findViewById(R.id.tv_search);
		storesList = new ArrayList<StoresInfo>();
		storesAdapter = new StoresAdapter(mContext, storesList);
		storeInfoListView.setAdapter(storesAdapter);
		storeInfoListView.setEmptyView(findViewById(R.id.empty));
		setClick();
		storeInfoListView.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState)  
			{	
				// Fires only when scrolling has stopped with the last row visible. With totalPages
				// 3, pages 2 and 3 are requested; from 4 on nothing is sent, but pageIndex keeps
				// rising on each further scroll to the bottom.
				if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE  
	                    && view.getLastVisiblePosition() == view.getCount() - 1) {
					// The page number rises before the bound check, so the request asks for the
					// page after the last one loaded.
					pageIndex++;
					String page = String.valueOf(pageIndex);
					if (pageIndex <= totalPages) {
						if (listMode.equals("search")) {
							try {
								// Search paging reads the box's current text, not the saved
								// keyword field.
								requestStoresDataAddpage(selectArea,page,etSearch.getText().toString().trim());
							} catch (Exception e) {
								e.printStackTrace();
							}
						}else if (listMode.equals("normal")) {
							loadMoreData(selectArea, page);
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
		storeInfoListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Clearing the box fires the text watcher, which reloads the unfiltered first page
				// while the detail screen opens.
				etSearch.setText("");
				Intent intent = new Intent(mContext, StoresNextActivity.class);
				// Positions match the adapter's own mList, so the partner id comes from the row
				// that was tapped.
				intent.putExtra("partnerID", storesAdapter.mList.get(position).getPartnerid());
				mContext.startActivity(intent);
			}
		});
		requestStoresData(selectArea, etSearch.getText().toString().trim());
	}

	private void setClick() {
		etSearch.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// Typing never searches. Any change resets the mode to normal, and only an emptied
				// box reloads the full list from page 1 and restores the search label.
				listMode = "normal";
				if (etSearch.getText().toString().equals("")) {
					tvSearch.setText("搜索");
					tag = true;
					requestStoresData(selectArea, etSearch.getText().toString().trim());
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
		
		tvSearch.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// When the cancel branch clears the box, the watcher runs inside setText and sets
				// listMode back to "normal". As a result, only a real search leaves listMode at
				// "search".
				listMode = "search";
				if (tvSearch.getText().toString().equals("取消")) {
					etSearch.setText("");
					InputMethodManager imm = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);   
					imm.hideSoftInputFromInputMethod(etSearch.getWindowToken(),0);  
				}else if (tvSearch.getText().toString().equals("搜索")) {
					// An empty query shows a RoastView message and returns before the label
					// toggle, so the label stays as it was.
					if (etSearch.getText().toString().equals("")) {
						RoastView.show(mContext, "搜索内容不能为空");
						tag = true;
						return;
					}
					keyword = etSearch.getText().toString();
					try {
						InputMethodManager imm = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);   
						imm.hideSoftInputFromWindow(etSearch.getWindowToken(),0);   
						requestStoresData(selectArea, etSearch.getText().toString().trim());
						tag = false;
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				// Example: with label 搜索 and text "abc", the search is sent and tag set false, so
				// the label becomes 取消 and tag true. The next tap clears the box, the watcher sets
				// tag true, and the label returns to 搜索 with tag false.
				if (tag) {
					tvSearch.setText("搜索");
					tag = false;
				} else if (!tag) {
					tvSearch.setText("取消");
					tag = true;
				}
			}


		});
	}

	/**
	 * Fetches a later page in normal mode, passing the trimmed box text as the keyword. Unlike
	 * requestStoresData, it leaves totalPages as it was and hands the page to setmList without
	 * calling removeList.
	 */
	protected void loadMoreData(String area, String page) {
		PostExecute pe = new PostExecute(){
			@Override
			public void onPostExecute(Object obj) {
				HttpConnectTaskResult result = (HttpConnectTaskResult)obj;
				Gson gson=new Gson();        
				Type type = new TypeToken<StoresEntity>(){}.getType();
				storeEntity = gson.fromJson(result.s, type);
				storesList = storeEntity.getList();
				if (!storesList.isEmpty()) {
					storesAdapter.setmList(storesList);
					storesAdapter.notifyDataSetChanged();
					storeInfoListView.setEmptyView(findViewById(R.id.empty));
				}else {
					storesAdapter.setmList(storesList);
					storesAdapter.notifyDataSetChanged();
					storeInfoListView.setEmptyView(findViewById(R.id.empty));
				}
			}
		};
		UserForStudentConnection conn = new UserForStudentConnection(mContext);
		conn.getStoresInfo(area, page,etSearch.getText().toString().trim(), pe);
	}

	/**
	 * @param selectArea the selectArea to set
	 */
	public void setSelectArea(String selectArea) {
		// The new area is stored first so later paging uses it, then the list reloads from page 1
		// with the current box text.
		this.selectArea = selectArea;
		requestStoresData(selectArea, etSearch.getText().toString().trim());
	}

	// 绑定列表
	private void requestStoresData(String area,String keyWord) {
		// Reset as soon as the request is sent, so the next bottom scroll asks for page 2 of this
		// query.
		pageIndex = 1;
		PostExecute postExecute = new PostExecute() {
			@Override
			public void onPostExecute(Object obj) {
				HttpConnectTaskResult result = (HttpConnectTaskResult)obj;
				Gson gson=new Gson();        
				Type type = new TypeToken<StoresEntity>(){}.getType();
				storeEntity = gson.fromJson(result.s, type);
				// Integer.parseInt throws NumberFormatException if the total is not a plain
				// number.
				totalPages = Integer.parseInt(storeEntity.getTotalPages());
				storesList = storeEntity.getList();
				if (!storesList.isEmpty()) {
					storesAdapter.removeList();
					storesAdapter.setmList(storesList);
					storesAdapter.notifyDataSetChanged();
				}else {
					storesAdapter.removeList();
					storesAdapter.setmList(storesList);
					storesAdapter.notifyDataSetChanged();
					storeInfoListView.setEmptyView(findViewById(R.id.empty));
				}
			}
		};
		UserForStudentConnection conn = new UserForStudentConnection(mContext);
		conn.getStoresInfo(area, "1", keyWord, postExecute);
	}
	
	/**
	 * Created in a field initializer without a Looper, so it runs on the thread that builds the
	 * view, normally the main thread. Only what == 1 is handled.
	 */
	private Handler searchHandler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			if (msg.what ==1) {
				if (storesList!=null) {
					// On the search paging path pageIndex is already 2 or more, so results land in
					// the branch that keeps the existing rows.
					if (pageIndex==1) {
						storesAdapter.removeList();
						storesAdapter.setmList(storesList);
						storesAdapter.notifyDataSetChanged();
					}else {
						storesAdapter.setmList(storesList);
						storesAdapter.notifyDataSetChanged();
					}
				}
				// a page that could not be had changes nothing; the waiter closes either way
				waiter.dismiss();
			}
		}
	};
	/**
	 * Search-mode paging. It shows the waiter and builds the query with each value URL-encoded as
	 * UTF-8, so keyword "a b" becomes "a+b". It then fetches on a new thread, stores the parsed
	 * list and page count, and posts message 1 so the main thread updates the adapter and
	 * dismisses the waiter.
	 */
	private void requestStoresDataAddpage(String area,String page, String keyWord) throws UnsupportedEncodingException {
		waiter = new WaiterView(mContext);
		waiter.setMessage(R.string.executing);
		waiter.show();
		String s1="http://api.store-service.example/Partner/List?area="+area+"&page="+page+
				"partnerName="+keyWord;
		final StringBuffer mbuffer = new StringBuffer();
		mbuffer.append("http://api.store-service.example/Partner/List?area=");
		mbuffer.append(URLEncoder.encode(area, "utf-8"));
		mbuffer.append("&page=");
		mbuffer.append(URLEncoder.encode(page, "utf-8"));
		mbuffer.append("&partnerName=");
		mbuffer.append(URLEncoder.encode(keyWord, "utf-8"));
		Thread thread = new Thread(new Runnable() {
			public void run() {
				// The request and the JSON parsing happen off the main thread. The storesList and
				// totalPages written here are read by searchHandler once the message arrives.
				String result=HttpConnectUtil.requestSearchData(mbuffer.toString(), 5000);
				Gson gson=new Gson();        
				Type type = new TypeToken<StoresEntity>(){}.getType();
				StoresEntity bean = gson.fromJson(result, type);
				// A failed request (null result) leaves storesList null, which the handler reports.
				storesList = bean == null ? null : bean.getList();
				if (bean != null) {
					// The page count is refreshed from every search page.
					totalPages = Integer.parseInt(bean.getTotalPages());
				}
				Message msg=new Message();
				msg.what=1;
				searchHandler.sendMessage(msg);
			}
		});
		thread.start();
	}
	/**
	 * Called by View when the screen turns on or off. It redraws the rows and selects the last
	 * visible one: first visible 3 and 5 visible give lastItem 8, so position 7 is selected.
	 */
	@Override
	public void onScreenStateChanged(int screenState) {
		storesAdapter.notifyDataSetChanged();
		storesAdapter.setSelectedPosition(lastItem - 1);
	}
}
