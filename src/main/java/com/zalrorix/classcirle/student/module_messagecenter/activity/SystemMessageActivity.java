/*
 * Shows the user's system notices. It fetches them from the server through MessageConnection,
 * stores each one as a row of the local SQLite table system_message_table, and reads the whole
 * table back, newest addtime first, into the list the adapter shows. Once a non-empty list is
 * shown, the notice ids are reported to the server as read. A delete mode shows a selection icon
 * on each row; choices are kept per list position in IfSelect, reset by initData, and deleting
 * removes the rows from the table and then reloads it. Tapping a row opens SystemMessageDetails
 * with that notice's content and time.
 */
package com.zalrorix.classcirle.student.module_messagecenter.activity;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.analytics.tracking.android.EasyTracker;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.zalrorix.classcirle.student.BaseActivity;
import com.zalrorix.classcirle.student.R;
import com.zalrorix.classcirle.student.module_https.task.HttpConnectTaskResult;
import com.zalrorix.classcirle.student.module_https.task.PostExecute;
import com.zalrorix.classcirle.student.module_messagecenter.MessageConnection;
import com.zalrorix.classcirle.student.module_messagecenter.SystemNoticeEntity;
import com.zalrorix.classcirle.student.module_messagecenter.database.SystemMessageDatabaseHelper;
import com.zalrorix.classcirle.student.module_utils.SharedPerUtils;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 功能：系统消息页面
 */
public class SystemMessageActivity extends BaseActivity {
	TextView invitetext;
	ImageView iv_message_back;
	/**
	 * Notices parsed from the latest server reply; sendisReadMessage takes its ids and clears it
	 * once the server answers with code 0.
	 */
	List<SystemNoticeEntity> meglist;
	// 从数据库读取的所有数据
	List<SystemNoticeEntity> showSytemMessageList;
	// 显示在页面上的数据
	List<SystemNoticeEntity> showSystemMessage;
	/**
	 * Ids of the notices chosen for deletion, rebuilt from IfSelect on each tap of the
	 * delete-selected button.
	 */
	List<String> deleteSystemMessageList;
	LinearLayout ll_back;
	TextView tv_delete, tv_delete_selectitem;
	/**
	 * When true, getView shows the selection icon on every row.
	 */
	private boolean isClickDelete = false;
	TextView tv_selectAll;
	RelativeLayout rl_bottom;
	ListView codelistview = null;
	LinearLayout no_message = null;
	SystemMessageAdapter adapter = null;
	/**
	 * Selection flag per list position, not per notice id. getView and setIsSelectMap unbox
	 * IfSelect.get(position), so every shown position needs an entry; initData supplies them.
	 */
	public Map<Integer, Boolean> IfSelect = new HashMap<Integer, Boolean>();
	/**
	 * ORDER BY clause used by every query on the table, so the newest addtime comes first.
	 */
	public String orderBy = "addtime desc";
	/**
	 * Static, so the comma-joined ids waiting to be reported outlive this activity instance and
	 * are shared by all instances; only a code 0 reply empties it.
	 */
	static String isread = "";
	SystemMessageDatabaseHelper systemMessageDatabaseHelper;
	SQLiteDatabase systemDB;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.systemmessageacitivity);
		codelistview = (ListView) findViewById(R.id.lv_system_message);
		no_message = (LinearLayout) findViewById(R.id.lv_no_message);
		iv_message_back = (ImageView) findViewById(R.id.message_back);
		tv_selectAll = (TextView) findViewById(R.id.tv_selectAll);
		rl_bottom = (RelativeLayout) findViewById(R.id.rl_bottom);
		tv_delete_selectitem = (TextView) findViewById(R.id.tv_delete_selectitem);
		tv_delete = (TextView) findViewById(R.id.tv_delete);
		ll_back = (LinearLayout) findViewById(R.id.ll_back);
		ll_back.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		tv_delete.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// The delete mode is kept in the button's own label. The text is compared to
				// choose a direction, and notifyDataSetChanged redraws the rows so getView shows
				// or hides the icons.
				if (tv_delete.getText().toString().equals("删除")) {
					tv_delete.setText("取消");
					rl_bottom.setVisibility(View.VISIBLE);
					isClickDelete = true;
					adapter.notifyDataSetChanged();
				} else if (tv_delete.getText().toString().equals("取消")) {
					tv_delete.setText("删除");
					rl_bottom.setVisibility(View.GONE);
					isClickDelete = false;
					adapter.notifyDataSetChanged();
				}
			}
		});
		tv_delete_selectitem.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Turns the selected positions into notice ids, checking each shown position in
				// IfSelect.
				deleteSystemMessageList.clear();
				for (int i = 0; i < showSystemMessage.size(); i++) {
					if (IfSelect.get(i)) {
						deleteSystemMessageList.add(showSystemMessage.get(i)
								.getSystemnoticeid());
					}
				}
				// With nothing selected, a toast is shown instead of deleting.
				if (deleteSystemMessageList.size() != 0) {
					for (int i = 0; i < deleteSystemMessageList.size(); i++) {
						// One delete per id, matched on the systemnoticeid column.
						String whereClause = "systemnoticeid=?";
						String[] whereArgs = { deleteSystemMessageList.get(i) };
						systemDB.delete("system_message_table",
								whereClause, whereArgs);
					}
					// Sets the flag to false for each index of the list as it was before the
					// reload. For example, with 5 rows and 2 deleted, entries 0–4 become false,
					// which covers the 3 rows that remain.
					initData(showSytemMessageList);
					Cursor systemMessageCursor = systemDB.query(
							"system_message_table", null, null,
							null, null, null, orderBy);
					// The list is cleared and refilled in place, so while showSystemMessage refers
					// to this same object, the adapter sees the new rows.
					showSytemMessageList.clear();
					while (systemMessageCursor.moveToNext()) {
						// The inner loop visits every row by position and leaves the cursor on the
						// last row, so the outer moveToNext then fails and each row is read once.
						// An empty table skips both loops.
						for (int i = 0; i < systemMessageCursor.getCount(); i++) {
							systemMessageCursor.moveToPosition(i);
							String systemNoticeID = systemMessageCursor
									.getString(systemMessageCursor
											.getColumnIndex("systemnoticeid"));
							String content = systemMessageCursor
									.getString(systemMessageCursor
											.getColumnIndex("content"));
							String addtime = systemMessageCursor
									.getString(systemMessageCursor
											.getColumnIndex("addtime"));
							String isRead = systemMessageCursor
									.getString(systemMessageCursor
											.getColumnIndex("isread"));
							SystemNoticeEntity systemMessageEntity = new SystemNoticeEntity();
							systemMessageEntity
									.setSystemnoticeid(systemNoticeID);
							systemMessageEntity.setContent(content);
							systemMessageEntity.setAddtime(addtime);
							systemMessageEntity.setIsread(isRead);
							showSytemMessageList.add(systemMessageEntity);
							// Points the shown list at the same object as the table list.
							showSystemMessage = showSytemMessageList;
						}
					}
					adapter.notifyDataSetChanged();
				} else {
					Toast.makeText(SystemMessageActivity.this, "请选择一个系统消息", Toast.LENGTH_SHORT)
							.show();
				}
			}
		});
		tv_selectAll.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Sets every shown position to the same flag and swaps the label, so the next tap
				// does the opposite.
				if (tv_selectAll.getText().toString().equals("全选")) {
					tv_selectAll.setText("取消全选");
					for (int i = 0; i < showSystemMessage.size(); i++) {
						IfSelect.put(i, true);
					}
					adapter.notifyDataSetChanged();
				} else if (tv_selectAll.getText().toString().equals("取消全选")) {
					tv_selectAll.setText("全选");
					for (int i = 0; i < showSystemMessage.size(); i++) {
						IfSelect.put(i, false);
					}
					adapter.notifyDataSetChanged();
				}
			}
		});
		codelistview.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The position indexes showSystemMessage; content and addtime go out as extras
				// under the keys SystemMessageDetails reads.
				Intent intent = new Intent();
				intent.putExtra("textDetails",
						showSystemMessage.get(position).getContent());
				intent.putExtra("messageTime", showSystemMessage.get(position)
						.getAddtime());
				intent.setClass(SystemMessageActivity.this,
						SystemMessageDetails.class);
				startActivity(intent);
			}
		});

		// The lists and the adapter are created here, before the request whose callbacks fill
		// them. systemDB is opened writable because this screen both inserts and deletes rows.
		meglist = new ArrayList<SystemNoticeEntity>();
		showSytemMessageList = new ArrayList<SystemNoticeEntity>();
		showSystemMessage = new ArrayList<SystemNoticeEntity>();
		deleteSystemMessageList = new ArrayList<String>();
		adapter = new SystemMessageAdapter(SystemMessageActivity.this);
		initTitleBar();
		systemMessageDatabaseHelper = new SystemMessageDatabaseHelper(this);
		systemDB = systemMessageDatabaseHelper.getWritableDatabase();
		requestClassCircleData();
	}

	/**
	 * Flips the flag at one position and redraws the rows; the position needs an existing entry in
	 * IfSelect.
	 */
	public void setIsSelectMap(int position) {
		if (IfSelect.get(position)) {
			IfSelect.put(position, false);
		} else {
			IfSelect.put(position, true);
		}
		adapter.notifyDataSetChanged();
	}

	/**
	 * The parameter shadows the field. It sets false for indexes 0 to size-1 and leaves any higher
	 * keys as they are.
	 */
	private void initData(List<SystemNoticeEntity> showSytemMessageList) {
		for (int i = 0; i < showSytemMessageList.size(); i++) {
			IfSelect.put(i, false);
		}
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

	@Override
	public void initTitleBar() {

	}

	private void requestClassCircleData() {

		// Runs with the HTTP result; result.s holds the JSON body, which Gson maps onto
		// SystemMessageDataEntity.
		PostExecute pe = new PostExecute() {

			@Override
			public void onPostExecute(Object obj) {
				HttpConnectTaskResult result = (HttpConnectTaskResult) obj;

				Log.d("Systemmessage", result.s);
				try {
					Gson gson = new Gson();
					Type type = new TypeToken<SystemMessageDataEntity>() {
					}.getType();
					SystemMessageDataEntity root = gson.fromJson(result.s, type);
					// A null root leaves the lists and the screen unchanged.
					if (root != null) {
						meglist.clear();
						meglist = root.getList();
						// If the server sent notices, each one is inserted and then the whole
						// table, old rows and new, is read back. Otherwise the stored rows are
						// read as they are.
						if (meglist.size() > 0) {
							showSytemMessageList.clear();

							for (int j = 0; j < meglist.size(); j++) {
								ContentValues cv = new ContentValues();
								cv.put("content",
										meglist.get(j).getContent());
								cv.put("addtime",
										meglist.get(j).getAddtime());
								cv.put("isread",
										meglist.get(j).getIsread());
								cv.put("systemnoticeid",
										meglist.get(j).getSystemnoticeid());
								// Each server notice becomes one row with the four columns read
								// back below.
								systemDB.insert(
										"system_message_table",
										null, cv);
							}
							Cursor systemMessageCursor = systemDB.query(
									"system_message_table", null,
									null, null, null, null, orderBy);
							while (systemMessageCursor.moveToNext()) {
								String systemNoticeID = systemMessageCursor
										.getString(systemMessageCursor
												.getColumnIndex("systemnoticeid"));
								String content = systemMessageCursor
										.getString(systemMessageCursor
												.getColumnIndex("content"));
								String addtime = systemMessageCursor
										.getString(systemMessageCursor
												.getColumnIndex("addtime"));
								String isRead = systemMessageCursor
										.getString(systemMessageCursor
												.getColumnIndex("isread"));
								SystemNoticeEntity systemMessageEntity = new SystemNoticeEntity();
								systemMessageEntity
										.setSystemnoticeid(systemNoticeID);
								systemMessageEntity.setContent(content);
								systemMessageEntity.setAddtime(addtime);
								systemMessageEntity.setIsread(isRead);
								showSytemMessageList.add(systemMessageEntity);
								showSystemMessage = showSytemMessageList;
							}
						} else {
							// This branch appends the stored rows to showSytemMessageList without
							// clearing it first.
							Cursor systemMessageCursor = systemDB.query(
									"system_message_table", null,
									null, null, null, null, orderBy);
							while (systemMessageCursor.moveToNext()) {
								for (int i = 0; i < systemMessageCursor
										.getCount(); i++) {
									systemMessageCursor.moveToPosition(i);
									String systemNoticeID = systemMessageCursor
											.getString(systemMessageCursor
													.getColumnIndex("systemnoticeid"));
									String content = systemMessageCursor
											.getString(systemMessageCursor
													.getColumnIndex("content"));
									String addtime = systemMessageCursor
											.getString(systemMessageCursor
													.getColumnIndex("addtime"));
									String isRead = systemMessageCursor
											.getString(systemMessageCursor
													.getColumnIndex("isread"));
									SystemNoticeEntity systemMessageEntity = new SystemNoticeEntity();
									systemMessageEntity
											.setSystemnoticeid(systemNoticeID);
									systemMessageEntity.setContent(content);
									systemMessageEntity.setAddtime(addtime);
									systemMessageEntity.setIsread(isRead);
									showSytemMessageList
											.add(systemMessageEntity);
									showSystemMessage = showSytemMessageList;
								}
							}
						}
						// Flags are reset for every shown position before the adapter binds,
						// because getView unboxes them.
						initData(showSystemMessage);
						if (showSystemMessage.size() != 0) {
							no_message.setVisibility(View.GONE);
							codelistview.setVisibility(View.VISIBLE);
							// setmList replaces the shown list only if the shown list is empty.
							adapter.setmList(showSystemMessage);
							codelistview.setAdapter(adapter);
							adapter.notifyDataSetChanged();
							// Notices are reported as read only after a non-empty list has been
							// shown.
							sendisReadMessage();
						} else {
							no_message.setVisibility(View.VISIBLE);
							codelistview.setVisibility(View.GONE);
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		};

		// The request is keyed by the current user id from SharedPerUtils; the handler is also
		// given to the connection.
		MessageConnection conn = new MessageConnection(this);
		String currentUserId = SharedPerUtils.getInstanse(this)
				.getCurrentUserId();
		conn.getSystemMessageInfoNew(currentUserId, pe, handler);
	}

	/**
	 * On what == 0, the list is rebuilt from the local table alone, with no server data, following
	 * the same display steps as the success path.
	 */
	public Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (msg.what == 0) {
				showSytemMessageList.clear();
				Cursor systemMessageCursor = systemDB.query(
						"system_message_table", null, null, null,
						null, null, orderBy);
				while (systemMessageCursor.moveToNext()) {
					for (int i = 0; i < systemMessageCursor.getCount(); i++) {
						systemMessageCursor.moveToPosition(i);
						String systemNoticeID = systemMessageCursor
								.getString(systemMessageCursor
										.getColumnIndex("systemnoticeid"));
						String content = systemMessageCursor
								.getString(systemMessageCursor
										.getColumnIndex("content"));
						String addtime = systemMessageCursor
								.getString(systemMessageCursor
										.getColumnIndex("addtime"));
						String isRead = systemMessageCursor
								.getString(systemMessageCursor
										.getColumnIndex("isread"));
						SystemNoticeEntity systemMessageEntity = new SystemNoticeEntity();
						systemMessageEntity.setSystemnoticeid(systemNoticeID);
						systemMessageEntity.setContent(content);
						systemMessageEntity.setAddtime(addtime);
						systemMessageEntity.setIsread(isRead);
						showSytemMessageList.add(systemMessageEntity);
					}
				}
				initData(showSytemMessageList);
				if (showSytemMessageList.size() != 0) {
					no_message.setVisibility(View.GONE);
					codelistview.setVisibility(View.VISIBLE);
					adapter.setmList(showSytemMessageList);
					codelistview.setAdapter(adapter);
					adapter.notifyDataSetChanged();
					sendisReadMessage();
				} else {
					no_message.setVisibility(View.VISIBLE);
					codelistview.setVisibility(View.GONE);
				}

			}
		};
	};


	/**
	 * Appends every meglist id plus a comma to isread, then sends it without the last comma. For
	 * example, ids 12 and 15 with an empty isread give "12,15," and send "12,15". Ids left from an
	 * unconfirmed send stay in front, each still followed by its comma. With no id at all nothing
	 * is sent.
	 */
	public void sendisReadMessage() {
		// Both branches append the id followed by a comma.
		for (int i = 0; i < meglist.size(); i++) {
			if (i == meglist.size() - 1) {
				isread = isread + meglist.get(i).getSystemnoticeid() + ",";
			} else {
				isread = isread + meglist.get(i).getSystemnoticeid() + ",";
			}
		}
		// With nothing pending, no request is sent.
		if (isread.equals("")) {
			return;
		}
		// lastIndexOf drops only the final comma.
		String idlist = isread.substring(0, isread.lastIndexOf(","));
		System.out.println("已读消息ID=" + idlist);
		PostExecute pe = new PostExecute() {

			@Override
			public void onPostExecute(Object obj) {
				HttpConnectTaskResult result = (HttpConnectTaskResult) obj;

				Log.d("Systemmessage", result.s);
				try {
					JSONObject object = new JSONObject(result.s);
					// The code field is read as a string and parsed to an integer. Code 0 clears
					// meglist and isread so the next call starts fresh; any other code keeps the
					// ids pending.
					switch (Integer.valueOf(object.getString("code"))) {
					case 0:
						meglist.clear();
						isread = "";
						break;
					default:
						break;
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		};
		MessageConnection conn = new MessageConnection(this);
		String currentUserId = SharedPerUtils.getInstanse(this)
				.getCurrentUserId();
		conn.sendSystemMessageReadList(currentUserId, idlist, pe);
	}

	// 主页面适配器
	public class SystemMessageAdapter extends BaseAdapter {
		Context mcontext = null;

		public SystemMessageAdapter(Context mcontext) {
			this.mcontext = mcontext;
		}

		/**
		 * The adapter reads the activity's showSystemMessage field directly, so a non-empty shown
		 * list is kept and mList is ignored.
		 */
		public void setmList(List<SystemNoticeEntity> mList) {
			if (showSystemMessage.size() == 0) {
				showSystemMessage = mList;
			}
		}

		@Override
		public int getCount() {
			return showSystemMessage.size();
		}

		@Override
		public Object getItem(int position) {
			return showSystemMessage.get(position);
		}

		@Override
		public long getItemId(int position) {
			// The row id is just the position.
			return position;
		}

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			HolderView holder;
			if (convertView == null) {
				holder = new HolderView();
				convertView = LayoutInflater.from(mcontext).inflate(
						R.layout.systemmessage_item, null);
				holder.message_content = (TextView) convertView
						.findViewById(R.id.tv_message_title);
				holder.message_time = (TextView) convertView
						.findViewById(R.id.tv_message_time);
				holder.iv_select = (ImageView) convertView
						.findViewById(R.id.iv_select);
				convertView.setTag(holder);
			} else {
				holder = (HolderView) convertView.getTag();
			}
			// The listener is attached again on every bind, so a recycled row toggles the position
			// it now shows.
			holder.iv_select.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					setIsSelectMap(position);
				}
			});
			if (isClickDelete) {
				holder.iv_select.setVisibility(View.VISIBLE);
			} else {
				holder.iv_select.setVisibility(View.GONE);
			}
			// The icon follows the flag at this position; this needs an IfSelect entry for the
			// position.
			if (!IfSelect.get(position)) {
				holder.iv_select
						.setImageResource(R.drawable.systemmessage_normal);
			} else {
				holder.iv_select
						.setImageResource(R.drawable.systemmessage_select);
			}
			if (!showSystemMessage.isEmpty()) {
				holder.message_content.setText(showSystemMessage.get(position)
						.getContent());
				holder.message_time.setText(showSystemMessage.get(position)
						.getAddtime());
			}
			return convertView;
		}
	}

	public class HolderView {
		ImageView iv_select;
		TextView message_content;
		TextView message_time;
	}

	/**
	 * Target type for Gson: the field names must match the JSON keys. Of its members, only list is
	 * read here.
	 */
	public class SystemMessageDataEntity {

		String pageSize;
		String totalCount;
		String pageIndex;
		String totalPages;
		List<SystemNoticeEntity> list;

		public String getPageSize() {
			return pageSize;
		}

		public void setPageSize(String pageSize) {
			this.pageSize = pageSize;
		}

		public String getTotalCount() {
			return totalCount;
		}

		public void setTotalCount(String totalCount) {
			this.totalCount = totalCount;
		}

		public String getPageIndex() {
			return pageIndex;
		}

		public void setPageIndex(String pageIndex) {
			this.pageIndex = pageIndex;
		}

		public String getTotalPages() {
			return totalPages;
		}

		public void setTotalPages(String totalPages) {
			this.totalPages = totalPages;
		}

		public List<SystemNoticeEntity> getList() {
			return list;
		}

		public void setList(List<SystemNoticeEntity> list) {
			this.list = list;
		}

	}
}
