/*
 * Shows a full-screen list of areas requested with code "2" and empty parent values, and reports
 * the tapped one to the caller's Handler. The constructor builds the view and adapter, sets up the
 * popup's behaviour and calls AreaCode. AreaCode's callback parses the reply and swaps the rows
 * into both the popup's list and ChooseProvinceAdapter. A tap writes the choice to static fields
 * shared by all instances, posts message 2 with keys "areaname" and "id", and closes the popup
 * after 500 ms. setHandler must be called before a row is tapped, because the click path uses
 * handler without a check.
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

public class Regist_ProvincePopupWindow extends PopupWindow{
	
	private Context mContext;
	private View mMenuView;
	private List<AreaInfo> list;
	private ListView lv;
	private Handler handler = null;
	private ChooseProvinceAdapter mAdapter ;
	/**
	 * Holds the tapped row and goes back to -1 when the delayed close runs.
	 */
	public static int pickedPosition = -1;
	public static String area_context="";
	public static  String area_id="";
	/**
	 * Static, so the assignment through this.mtag in the constructor overwrites the value for
	 * every instance.
	 */
	public static  String mtag="";
	private AreaEntity areaEntity;
	
	public Regist_ProvincePopupWindow(Context mContext,String mtag) {
		super(mContext);
		this.mContext = mContext;
		this.mtag = mtag;
		// Empty until AreaCode's reply arrives; the adapter is built on this same object, so the
		// two stay in step until the reply replaces them.
		list = new ArrayList<AreaInfo>();
		LayoutInflater  inflater = (LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mMenuView = inflater.inflate(R.layout.registpopuwindow, null);
		TextView tv=(TextView) mMenuView.findViewById(R.id.textView1);
		lv = (ListView) mMenuView.findViewById(R.id.listView1_subject);
		mAdapter = new ChooseProvinceAdapter(mContext, list);
		lv.setAdapter(mAdapter);
		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						// getView highlights the row whose position equals the selected one.
						mAdapter.setSelectedPosition(position);
						mAdapter.notifyDataSetInvalidated();						
						pickedPosition = position;
						
						Message msg = new Message();
						// For example, tapping row 0 puts the name and id of list.get(0) into
						// area_context and area_id and into the bundle of message 2.
						area_context=list.get(position).getName();	
						area_id = list.get(position).getId();
						Bundle bundle = new Bundle();
						bundle.putString("areaname", area_context);
						bundle.putString("id", area_id);
						msg.what = 2;
						msg.setData(bundle);
						
						handler.sendMessage(msg);
						mAdapter.notifyDataSetChanged();
						mMenuView.postInvalidate();
						// The highlight stays visible for 500 ms, then pickedPosition is cleared and the
						// popup closes.
						handler.postDelayed(new Runnable() {
									public void run() {
										pickedPosition = -1;
									    dismiss();
									}
								}, 500);
					}
				});

		// 设置PopupWindow的View
		this.setContentView(mMenuView);
		// 设置PopupWindow弹出窗体的宽
		this.setWidth(ViewGroup.LayoutParams.FILL_PARENT);
		// 设置PopupWindow弹出窗体的高
		this.setHeight(ViewGroup.LayoutParams.FILL_PARENT);
		// 设置PopupWindow弹出窗体可点击
		this.setFocusable(true);

		// 设置PopupWindow弹出窗体动画效果
		this.setAnimationStyle(R.style.pop_anim_lefttoright);  
		// 实例化一个ColorDrawable颜色为透明
		ColorDrawable dw = new ColorDrawable(0x00000000);
		// 设置PopupWindow弹出窗体的背景
		this.setBackgroundDrawable(dw);

		// 让Popupwindow 可以点击外面
		this.setOutsideTouchable(true);

		// Applies the settings above to the popup if it is already showing.
		this.update();

		// mMenuView添加OnTouchListener监听判断获取触屏位置如果在选择框外面则销毁弹出框
		mMenuView.setOnTouchListener(new View.OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event) {

				// Top of sub_rela in mMenuView's coordinates; an ACTION_UP below it closes the
				// popup.
				int height = mMenuView.findViewById(R.id.sub_rela).getTop();
				int y = (int) event.getY();
				if (event.getAction() == MotionEvent.ACTION_UP) {
					if (y > height) {
						dismiss();
					}
				}
				// Consumes every touch on the content view, whether or not it closes the popup.
				return true;
			}
		});
		AreaCode("2");
	}

		public View getmMenuView() {
			return mMenuView;
		}

		public Handler getHandler() {
			return handler;
		}

		public void setHandler(Handler handler) {
			this.handler = handler;
		}

		/**
		 * Recycled rows are reset to transparent unless they sit at selectedPosition, so a stale
		 * highlight never carries over.
		 */
		class ChooseProvinceAdapter extends BaseAdapter{
			private int selectedPosition = -1;
			private Context mContext;
			private List<AreaInfo> mList;

			public ChooseProvinceAdapter(Context mContext,List<AreaInfo> list) {
				this.mContext = mContext;
				// Uses the outer list field, not the parameter; the constructor passes that same
				// object, and setmList swaps it after a reply.
				this.mList=Regist_ProvincePopupWindow.this.list;	
			}
			public void setmList(List<AreaInfo> list) {
				this.mList = list;
			}
			@Override
			public int getCount() {
				return mList.size();
			}

			@Override
			public Object getItem(int position) {
				// Returns the position, not the AreaInfo; the click handler reads entries from the
				// list itself.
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
				// Inflates grade_list_item once per row view and keeps its views in a HolderView
				// tag for reuse.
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
		
		
		/**
		 * Sends code with empty parent name and id; a null result only shows a toast and keeps the
		 * current rows.
		 */
		public void AreaCode(String code) {
			PostExecute pe = new PostExecute() {
				@Override
				public void onPostExecute(Object skResults) {
					if (skResults == null) {
						RoastView.show(mContext, "亲,当前网络不给力,请求失败哦!");
						return;
					} else {
						HttpConnectTaskResult results = (HttpConnectTaskResult) skResults;
						Gson gson = new Gson();
						Type type = new TypeToken<AreaEntity>(){}.getType();
						areaEntity = gson.fromJson(results.s, type);
						// Repoints both the outer list and the adapter, so a clicked position
						// indexes the rows on screen.
						list = areaEntity.getList();
						mAdapter.setmList(list);
						mAdapter.notifyDataSetChanged();
					}
				}
				
			};
			UserLoginConnection userlogin = new UserLoginConnection(mContext);
			userlogin.requestProvinceData(code,"","",pe);
		}
	}
