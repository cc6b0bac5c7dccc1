/*
 * Shows a full-screen, focusable popup that lists 全部 plus nine school subjects in a single list.
 * Clicking a row highlights it, stores its label in the static subject_context and sends a what=2
 * message to the Handler supplied through setHandler. The popup then closes 500 ms later. The
 * Handler must be set before any row can be clicked. Rows use the grade_list_item layout, so their
 * text view is found by the select_grade_text id.
 */
package com.zalrorix.classcirle.student.module_mycirle.pop;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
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
import com.zalrorix.classcirle.student.module_mycirle.entity.StoresEntity;
import com.zalrorix.classcirle.student.module_views.RoastView;

import java.lang.reflect.Type;

public class SubjectPupupWindow extends PopupWindow {
	private Context mContext;

	private View mMenuView;
	private ListView lv;
	private ChooseSubjectAdapter mAdapter;
	private Handler handler = null;
	/**
	 * Labels in display order, indexed by click position; position 0 is 全部 and position 2 is 数学.
	 */
	String[] subjects = { "全部", "语文", "数学", "英语", "物理", "化学", "生物", "历史",
			"地理", "政治" };
	/**
	 * Static and shared by every instance; holds the clicked index until the delayed close resets
	 * it to -1.
	 */
	public static int pickedPosition = -1;
	/**
	 * Holds the last chosen subject label for the what=2 handler.
	 */
	public static String subject_context = "";

	@SuppressWarnings("deprecation")
	public SubjectPupupWindow(Context context, String tag) {

		super(context);
		mContext = context;
		LayoutInflater inflater = (LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mMenuView = inflater.inflate(R.layout.subject_list, null);

		TextView tv = (TextView) mMenuView.findViewById(R.id.subject_visible);
		// Tag "1" hides subject_visible and "2" shows it; any other tag keeps the visibility set
		// in the layout.
		if (tag.equals("1")) {
			tv.setVisibility(View.GONE);
		} else if (tag.equals("2")) {
			tv.setVisibility(View.VISIBLE);
		}

		lv = (ListView) mMenuView.findViewById(R.id.listView1_subject);
		mAdapter = new ChooseSubjectAdapter(context, subjects);
		lv.setAdapter(mAdapter);
		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// ChooseSubjectAdapter.getView tags every row with a HolderView, so the cast holds
				// for any clicked row.
				HolderView holder = (HolderView) view.getTag();
				mAdapter.setSelectedPosition(position);
				// Marking the data invalid makes the list rebuild its rows, so the highlight moves
				// to the clicked subject.
				mAdapter.notifyDataSetInvalidated();
				pickedPosition = position;
				holder.subject.setText(subjects[position]);
				Message msg = new Message();
				subject_context = holder.subject.getText().toString();
				msg.what = 2;
				handler.sendMessage(msg);
				mAdapter.notifyDataSetChanged();
				mMenuView.postInvalidate();
				// Keeps the popup open 500 ms after the message, then clears pickedPosition and
				// closes it.
				handler.postDelayed(new Runnable() {

					@Override
					public void run() {
						pickedPosition = -1;
						dismiss();
					}
				}, 500);
			}
		});

		// 设置弹出窗体的View
		this.setContentView(mMenuView);
		// 设置弹出窗体的宽
		this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		// 设置弹出窗体的高
		this.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
		// 设置弹出窗体可获取焦点
		this.setFocusable(true);
		// 设置弹出窗体动画效果
		this.setAnimationStyle(R.style.pop_anim_lefttoright);
		// 实例化一个透明的ColorDrawable
		ColorDrawable dw = new ColorDrawable(0x00000000);
		// 设置弹出窗体的背景
		this.setBackgroundDrawable(dw);
		// mMenuView添加OnTouchListener监听判断获取触屏位置如果在选择框外面则销毁弹出框
		mMenuView.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// A release above the top of sub_rela counts as outside the list and closes the
				// popup; returning true consumes all touches on the root view.
				int height = mMenuView.findViewById(R.id.sub_rela).getTop();
				int y = (int) event.getY();
				if (event.getAction() == MotionEvent.ACTION_UP) {
					if (y < height) {
						dismiss();
					}
				}
				return true;
			}
		});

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
	 * Stored as each row's tag so that recycled rows skip findViewById.
	 */
	class HolderView {
		// 对应grade_list_item中的textview
		TextView subject;
		LinearLayout layoutItem;

	}

	class ChooseSubjectAdapter extends BaseAdapter {
		private Context mContext;
		String mList[];

		public ChooseSubjectAdapter(Context context, String[] list) {
			mContext = context;
			mList = list;
		}

		@Override
		public int getCount() {
			return mList.length;
		}

		@Override
		public Object getItem(int position) {
			// Returns the boxed position rather than the subject label.
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		private int selectedPosition = -1;// 选中的位置

		public void setSelectedPosition(int position) {
			selectedPosition = position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			HolderView holder;
			// A new row is inflated once and tagged with its holder; a recycled row reads the
			// holder back from its tag.
			if (convertView == null) {
				holder = new HolderView();
				convertView = LayoutInflater.from(mContext).inflate(
						R.layout.grade_list_item, null);
				holder.subject = (TextView) convertView
						.findViewById(R.id.select_grade_text);
				holder.layoutItem = (LinearLayout) convertView
						.findViewById(R.id.item);
				convertView.setTag(holder);
			} else {
				holder = (HolderView) convertView.getTag();
			}
			// 显示内容
			holder.subject.setText(mList[position]);

			// 判断选中的item
			if (selectedPosition == position) {
				holder.layoutItem
						.setBackgroundResource(R.drawable.select_lv_bg_item);
				holder.subject.setTextColor(mContext.getResources().getColor(
						R.color.white));
			} else {
				holder.layoutItem.setBackgroundColor(Color.TRANSPARENT);
				holder.subject.setTextColor(mContext.getResources().getColor(
						R.color.black));
			}
			return convertView;
		}

	}

	/**
	 * Builds a PostExecute callback that shows a RoastView message on a null result; any other
	 * result is cast to HttpConnectTaskResult, and a Gson type for StoresEntity is prepared.
	 */
	public void AreaCode(String userAccount) {

		// 回调对象只创建, 不发出请求
		new PostExecute() {

			@Override
			public void onPostExecute(Object object) {
				if (object == null) {
					RoastView.show(mContext, "亲,当前网络不给力,请求失败哦!");
				} else {
					HttpConnectTaskResult httpConnectTaskResult = (HttpConnectTaskResult) object;
					Gson gson = new Gson();
					Type type = new TypeToken<StoresEntity>() {
					}.getType();
				}
			}
		};
	}
}
