/*
 * Popup listing the child areas of a given parent, filled from the network, that reports a tap
 * back through a Handler. The constructor stores the parent's name and ID in the statics
 * area_context and area_id and builds the list view over an empty list. Only then does it call
 * AreaCode, so the adapter already exists when the reply arrives. A successful reply replaces both
 * the field list and the adapter's list. A tap overwrites the statics with the picked child, sends
 * its name and ID in a Bundle with what=0, and dismisses the popup 500 ms later.
 */
package com.zalrorix.classcirle.student.module_login.pop;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.zalrorix.classcirle.student.R;
import com.zalrorix.classcirle.student.module_https.task.HttpConnectTaskResult;
import com.zalrorix.classcirle.student.module_https.task.PostExecute;
import com.zalrorix.classcirle.student.module_login.connection.UserLoginConnection;
import com.zalrorix.classcirle.student.module_mycirle.entity.AreaEntity;
import com.zalrorix.classcirle.student.module_mycirle.entity.AreaInfo;
import com.zalrorix.classcirle.student.module_views.RoastView;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class Regist_AreaPopuWindow extends PopupWindow {
	private AreaEntity areaEntity;
	private View mMenuView;
	private Context mContext;
	private ListView lv;
	private ChooseAreaAdapter mAdapter;
	private Handler handler = null;
	public List<AreaInfo> list;
	/**
	 * Set to the tapped row and reset to -1 when the popup closes. The two statics below keep the
	 * last pick after dismissal, and each new instance overwrites them with its constructor
	 * arguments.
	 */
	public static int pickedPosition = -1;
	public static String area_context = "";
	public  static String area_id = "";

	public Regist_AreaPopuWindow(Context context, String tag,String tagid) {
		super(context);
		mContext = context;
		area_context = tag;
		area_id=tagid;

		list = new ArrayList<AreaInfo>();
		LayoutInflater inflater = (LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mMenuView = inflater.inflate(R.layout.registpopuwindow, null);
		TextView title_text = (TextView) mMenuView
				.findViewById(R.id.textView1);
		lv = (ListView) mMenuView.findViewById(R.id.listView1_subject);
		// The list argument is ignored; the adapter starts from the outer list field, which is
		// still empty here.
		mAdapter = new ChooseAreaAdapter(context, list);
		lv.setAdapter(mAdapter);

		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// selectedPosition makes getView draw select_lv_bg_item on that row and a
				// transparent background on every other row. For example, tapping row 2 after row
				// 0 repaints both rows.
				mAdapter.setSelectedPosition(position);
				mAdapter.notifyDataSetInvalidated();
				pickedPosition = position;

				Message msg = new Message();
				// Reads from the field list, which AreaCode replaces together with the adapter's
				// list, so the index matches the row on screen.
				area_context =  list.get(position).getName();
				area_id=list.get(position).getId();
				Bundle bundle = new Bundle();
				bundle.putString("areaname", area_context);
				bundle.putString("id", area_id);
				
				msg.what = 0;
				msg.setData(bundle);
				// handler must have been given through setHandler before the first tap, or this
				// throws NullPointerException. The receiver gets the pick under the keys
				// "areaname" and "id".
				handler.sendMessage(msg);
				mAdapter.notifyDataSetChanged();

				mMenuView.postInvalidate();
				handler.postDelayed(new Runnable() {

					@Override
					public void run() {
						pickedPosition = -1;
						Regist_AreaPopuWindow.this.dismiss();
					}
				}, 500);

			}

		});

		
		
		this.setContentView(mMenuView);
		this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		this.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
		this.setFocusable(true);
		this.setAnimationStyle(R.style.pop_anim_lefttoright);
		ColorDrawable dw = new ColorDrawable(0x00000000);
		this.setBackgroundDrawable(dw);
		this.setOutsideTouchable(true);
		// dismiss when the touch is released below the top of the content area
		mMenuView.setOnTouchListener(new View.OnTouchListener() {
			public boolean onTouch(View view, MotionEvent motionEvent) {
				int height = mMenuView.findViewById(R.id.sub_rela).getTop();
				int y = (int) motionEvent.getY();
				if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
					if (y > height) {
						dismiss();
					}
				}
				return true;
			}
		});
		
		
		// Runs last, once the adapter and listener are in place, and passes the parent just stored
		// in the statics.
		AreaCode(area_context, area_id);

	}

	public View getmMenuView() {
		return mMenuView;
	}

	class ChooseAreaAdapter extends BaseAdapter {
		private Context mContext;
		private List<AreaInfo> mList;

		public ChooseAreaAdapter(Context context, List<AreaInfo> strings) {
			this.mContext = context;
			// At first this shares the outer list object; setmList later points it at the parsed
			// list.
			this.mList = Regist_AreaPopuWindow.this.list;
		}

		
		public void setmList(List<AreaInfo> mList) {
			this.mList = mList;
		}


		private int selectedPosition = -1;

		@Override
		public int getCount() {
			return mList.size();
		}

		@Override
		public Object getItem(int position) {
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		public void setSelectedPosition(int position) {
			selectedPosition = position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			HolderView holder = null;
			if (convertView == null) {
				holder = new HolderView();
				convertView = LayoutInflater.from(mContext).inflate(
						R.layout.grade_list_item, null);
				holder.name = (TextView) convertView
						.findViewById(R.id.select_grade_text);
				holder.layoutItem = (LinearLayout) convertView
						.findViewById(R.id.item);
				convertView.setTag(holder);
			} else {
				holder = (HolderView) convertView.getTag();
			}
			 holder.name.setText(mList.get(position).getName());
			if (selectedPosition == position) {
				holder.layoutItem
						.setBackgroundResource(R.drawable.select_lv_bg_item);
			} else {
				holder.layoutItem.setBackgroundColor(Color.TRANSPARENT);
			}

			return convertView;
		}
	}

	class HolderView {
		TextView name;
		LinearLayout layoutItem;
	}
	
	
	public Handler getHandler() {
		return handler;
	}

	public void setHandler(Handler handler) {
		this.handler = handler;
	}

	/**
	 * A null result means the request failed and a toast is shown. Otherwise the reply text is
	 * parsed into AreaEntity and its list replaces the shown one; an unreadable reply or one with
	 * no list shows the same toast.
	 */
	public void AreaCode(String area,String areaid) {
		
		// Receives the task's outcome. A null obj is treated as a failed request; anything else is
		// cast to HttpConnectTaskResult and its s field is parsed.
		PostExecute pe = new PostExecute() {

			@Override
			public void onPostExecute(Object obj) {
				if (obj == null) {
					RoastView.show(mContext, "亲,当前网络不给力,请求失败哦!");
				} else {
					HttpConnectTaskResult result = (HttpConnectTaskResult) obj;
					Gson gson = new Gson();
					Type type = new TypeToken<AreaEntity>() {
					}.getType();
					try {
						// A JsonSyntaxException becomes null, so malformed text leads to the toast
						// below instead of a crash.
						areaEntity = gson.fromJson(result.s, type);
					} catch (JsonSyntaxException e) {
						areaEntity = null;
					}
					System.out.println(result.s + "*********");
					// A reply that is not JSON or has no list keeps the rows shown.
					if (areaEntity == null || areaEntity.getList() == null) {
						RoastView.show(mContext, "亲,当前网络不给力,请求失败哦!");
						return;
					}
					// Both the field and the adapter must take the new list, because the click
					// listener indexes the field while the adapter draws from its own reference.
					// Updating only one would make taps pick a different area than the row shown.
					list = areaEntity.getList();
					mAdapter.setmList(list);
					mAdapter.notifyDataSetChanged();
				}
			}
		};

		// The child list of the stored parent is requested at level "4"; the reply arrives in pe.
		new UserLoginConnection(mContext).requestProvinceData("4", area, areaid, pe);

	}
}
