/*
 * Shows a full-screen list of areas fetched from the server for a given parent area, and reports
 * the row the user taps to the caller's Handler. The constructor inflates the layout, binds the
 * list to ChooseCityAdapter, sets up the popup's behaviour and then calls CityCode. CityCode's
 * callback parses the reply and swaps the rows into both the popup's list and the adapter. A tap
 * stores the choice in the static fields, posts message 1 with keys "areaname" and "id", and
 * closes the popup half a second later. setHandler must be called before any row is tapped,
 * because the click path uses handler without a check.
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

public class Regist_CityPopuWindow extends PopupWindow{
	 /**
	  * These fields are static, so every instance shares them. The constructor fills this field
	  * and area_id with the parent passed in, and a click replaces both with the picked entry.
	  */
	 public static String area_context="";
	private Context mContext;
	private View mMenuView;
	private List<AreaInfo> list;
	private ListView lv;
	private Handler handler = null;
	private ChooseCityAdapter mAdapter ;
	/**
	 * Holds the tapped row and goes back to -1 when the delayed close runs; it is static, so every
	 * instance shares it.
	 */
	public static int pickedPosition = -1;
	public static  String area_id="";
	/**
	 * Last parsed server reply; it is set to null when a reply is not valid JSON.
	 */
	private AreaEntity areaEntity;
	
	/**
	 * mtag and id name the parent area whose children are requested, and they seed area_context
	 * and area_id until a row is tapped.
	 */
	public Regist_CityPopuWindow(Context mContext,String mtag,String id) {
		super(mContext);
		this.mContext = mContext;
		area_context = mtag;
		area_id=id;
		// Starts empty, and the adapter is built on this same object, so the list shows nothing
		// until the request answers.
		list = new ArrayList<AreaInfo>();
		LayoutInflater  inflater = (LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mMenuView = inflater.inflate(R.layout.registpopuwindow, null);
		TextView tv=(TextView) mMenuView.findViewById(R.id.textView1);
		lv = (ListView) mMenuView.findViewById(R.id.listView1_subject);
		mAdapter = new ChooseCityAdapter(mContext, list);
		lv.setAdapter(mAdapter);
		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						// getView compares each position with selectedPosition, so this marks the
						// tapped row for the next redraw.
						mAdapter.setSelectedPosition(position);
						mAdapter.notifyDataSetInvalidated();						
						pickedPosition = position;	
						Message msg = new Message();
						// Reads from the popup's list, which CityCode keeps pointing at the same
						// rows as the adapter, so the position matches what was tapped. For
						// example, tapping row 4 stores the name and id of list.get(4) and sends
						// message 1 carrying both.
						area_context=list.get(position).getName();	
						area_id = list.get(position).getId();
						Bundle bundle = new Bundle();
						bundle.putString("areaname", Regist_CityPopuWindow.area_context);
						bundle.putString("id",Regist_CityPopuWindow.area_id);
						
						msg.what = 1;
						msg.setData(bundle);
						
						handler.sendMessage(msg);
						mAdapter.notifyDataSetChanged();
						mMenuView.postInvalidate();
						// The delay keeps the highlight visible for 500 ms before pickedPosition
						// is cleared and the popup closes; the Runnable runs on the Handler's
						// thread.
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

		// mMenuView添加OnTouchListener监听判断获取触屏位置如果在选择框外面则销毁弹出框
		mMenuView.setOnTouchListener(new View.OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event) {

				// Top of sub_rela in mMenuView's coordinates; lifting a finger below that line
				// closes the popup.
				int height = mMenuView.findViewById(R.id.sub_rela).getTop();
				int y = (int) event.getY();
				if (event.getAction() == MotionEvent.ACTION_UP) {
					if (y > height) {
						 dismiss();
					}
				}
				// Returning true consumes every touch on mMenuView, including the ones that do not
				// close it.
				return true;
			}
		});
		//初始化城市数据：
		CityCode("3", area_context, area_id);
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
		 * Row views are recycled, so every row other than selectedPosition is reset to
		 * transparent.
		 */
		class ChooseCityAdapter extends BaseAdapter{
			private int selectedPosition = -1;
			private Context mContext;
			private List<AreaInfo> mList;

			public ChooseCityAdapter(Context mContext,List<AreaInfo> list) {
				this.mContext = mContext;
				// Binds to the outer list field, not to the parameter; the constructor passes that
				// same object, and setmList replaces it after a reply.
				this.mList=Regist_CityPopuWindow.this.list;	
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
				// Returns the position itself, not the AreaInfo, so code that needs the entry
				// reads the list directly.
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
				// Inflates a row only once and caches its views in a HolderView tag, so recycled
				// rows skip findViewById.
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
		 * Sends the request through UserLoginConnection and handles the answer in the PostExecute
		 * callback; a null result shows a toast and leaves the rows as they were.
		 */
		public void CityCode(String code,String privnce,String privnceid) {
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
						try {
							areaEntity = gson.fromJson(results.s, type);
						} catch (JsonSyntaxException e) {
							areaEntity = null;
						}
						System.out.println(results.s+"aaa");
						// A reply that is not JSON or has no list keeps the current rows too.
						if (areaEntity == null || areaEntity.getList() == null) {
							RoastView.show(mContext, "亲,当前网络不给力,请求失败哦!");
							return;
						}
						// Repoints both the outer list and the adapter, so clicks index the same
						// rows the adapter draws.
						list = areaEntity.getList();
						mAdapter.setmList(list);
						mAdapter.notifyDataSetChanged();
					}
				}
				
			};
			UserLoginConnection userlogin = new UserLoginConnection(mContext);
			userlogin.requestProvinceData(code,privnce,privnceid,pe);
		}
	}
