package com.zalrorix.classcirle.student.module_login.pop;

import android.content.Context;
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

/**
 * Full-screen list of areas under a given parent. The list is requested on construction, and a
 * pick goes to the handler with what = 0 and a Bundle holding "areaname" and "id".
 */
public class Regist_AreaPopuWindow extends PopupWindow {
	private AreaEntity areaEntity;
	private View mMenuView;
	private Context mContext;
	private ListView lv;
	private ChooseSubjectAdapter mAdapter;
	private Handler handler = null;
	public List<AreaInfo> list;
	/**
	 * Static, so the last pick outlives the window. The constructor overwrites name and id with
	 * tag and tagid, so before any pick they hold the parent's values.
	 */
	public static int temp = -1;
	public static String subject_context = "";
	public  static String subject_id = "";

	public Regist_AreaPopuWindow(Context context, String tag,String tagid) {
		super(context);
		mContext = context;
		subject_context = tag;
		subject_id=tagid;

		// Starts empty, so the list shows no rows until the area reply arrives.
		list = new ArrayList<AreaInfo>();
		LayoutInflater inflater = (LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mMenuView = inflater.inflate(R.layout.registpopuwindow, null);
		TextView title_text = (TextView) mMenuView
				.findViewById(R.id.textView1);
		lv = (ListView) mMenuView.findViewById(R.id.listView1_subject);
		mAdapter = new ChooseSubjectAdapter(context, list);
		lv.setAdapter(mAdapter);

		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				HolderView hodler = new HolderView();
				hodler = (HolderView) view.getTag();
				mAdapter.setSelectedPosition(position);
				mAdapter.notifyDataSetInvalidated();
				// Holds the picked position until the delayed close sets it back to -1.
				temp = position;

				Message msg = new Message();
				// Reads from list, which after a reply is the same object the adapter shows, so
				// position indexes the row that was tapped.
				subject_context =  list.get(position).getName();
				subject_id=list.get(position).getId();
				Bundle bundler = new Bundle();
				bundler.putString("areaname", subject_context);
				bundler.putString("id", subject_id);
				
				msg.what = 0;
				msg.setData(bundler);
				// handler must be set through setHandler before any tap; it is used here without a
				// null check.
				handler.sendMessage(msg);
				mAdapter.notifyDataSetChanged();

				mMenuView.postInvalidate();
				handler.postDelayed(new Runnable() {

					@Override
					public void run() {
						temp = -1;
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
		
		
		// The request is sent last, after the adapter exists, so the callback can refresh it. A
		// reply arriving before setHandler is harmless, since handler is used only on a tap.
		AreaCode(subject_context, subject_id);

	}

	public View getmMenuView() {
		return mMenuView;
	}

	class ChooseSubjectAdapter extends BaseAdapter {
		private Context mContext;
		private List<AreaInfo> mList;

		public ChooseSubjectAdapter(Context context, List<AreaInfo> strings) {
			this.mContext = context;
			// The strings argument is ignored; the outer list is taken, which is the same object
			// at construction.
			this.mList = Regist_AreaPopuWindow.this.list;
		}

		
		public void setmList(List<AreaInfo> mList) {
			this.mList = mList;
		}


		/**
		 * -1 means no row is highlighted.
		 */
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
			HolderView hodler = null;
			if (convertView == null) {
				hodler = new HolderView();
				convertView = LayoutInflater.from(mContext).inflate(
						R.layout.grade_list_item, null);
				hodler.subject = (TextView) convertView
						.findViewById(R.id.select_grade_text);
				hodler.layoutItem = (LinearLayout) convertView
						.findViewById(R.id.item);
				convertView.setTag(hodler);
			} else {
				hodler = (HolderView) convertView.getTag();
			}
			 hodler.subject.setText(mList.get(position).getName());
			if (selectedPosition == position) {
				hodler.layoutItem
						.setBackgroundResource(R.drawable.select_lv_bg_item);
			} else {
				// 00000000 is an octal literal equal to 0, which gives a fully transparent colour.
				hodler.layoutItem.setBackgroundColor(00000000);
			}

			return convertView;
		}
	}

	class HolderView {
		TextView subject;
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
					// Updates both the field and the adapter, so taps and rows keep indexing the
					// same list.
					list = areaEntity.getList();
					mAdapter.setmList(list);
					mAdapter.notifyDataSetChanged();
				}
			}
		};

		new UserLoginConnection(mContext).requestProvinceData("4", area, areaid, pe);

	}
}
