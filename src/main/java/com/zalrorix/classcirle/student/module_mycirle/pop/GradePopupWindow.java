/*
 * Shows a full-screen, focusable popup with a two-level grade picker: the left list holds four
 * categories, and the right list fills with the grades of the chosen category. Picking 全部 on the
 * left, or any row on the right, stores that label in the static detail_grade_context and sends a
 * what=1 message to the Handler given through setHandler. The popup then closes 500 ms later. The
 * Handler must be set before any row is clicked, because both click paths post to it. The static
 * fields are shared by every instance, so the last pick can still be read after the popup is gone.
 */
package com.zalrorix.classcirle.student.module_mycirle.pop;

import android.annotation.SuppressLint;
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

import com.zalrorix.classcirle.student.R;

public class GradePopupWindow extends PopupWindow {
	private Context mContext;

	private View mMenuView;
	private ListView left_lv, right_lv;
	private ChooseGradeAdapter mAdapter;
	ChooseGradeDetailsAdapter dAdapter;
	private Handler handler = null;
	/**
	 * Left-list labels in display order; their index is the click position, so index 0 is the 全部
	 * row that closes the picker without filling the right list.
	 */
	String[] grades = { "全部", "高中", "初中", "小学" };
	String[] deGrades = { "高一", "高二", "高三" };
	String[] highSchool = { "七年级", "八年级", "九年级" };
	String[] primarySchool = { "一年级", "二年级", "三年级", "四年级", "五年级","六年级"  };
	/**
	 * Static and shared by all instances: holds the row index last clicked in either list, and is
	 * reset to -1 when the popup closes itself.
	 */
	public static int pickedPosition = -1;
	public static String grade_context = "";
	/**
	 * Holds the chosen label, for example 高二 or 全部, for whoever handles the what=1 message.
	 */
	public static String detail_grade_context = "";

	@SuppressWarnings("deprecation")
	public GradePopupWindow(Context context, String tag) {

		super(context);
		mContext = context;
		LayoutInflater inflater = (LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mMenuView = inflater.inflate(R.layout.grade_list, null);

		TextView tv = (TextView) mMenuView.findViewById(R.id.visible_tv);
		// Tag "1" hides visible_tv and "2" shows it; any other tag keeps the visibility set in the
		// layout.
		if (tag.equals("1")) {
			tv.setVisibility(View.GONE);
		} else if (tag.equals("2")) {
			tv.setVisibility(View.VISIBLE);
		}

		left_lv = (ListView) mMenuView.findViewById(R.id.left_list);
		right_lv = (ListView) mMenuView.findViewById(R.id.right_list);
		mAdapter = new ChooseGradeAdapter(context, grades);
		left_lv.setAdapter(mAdapter);
		left_lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {

				// ChooseGradeAdapter.getView stores a HolderView as each row's tag, so this cast
				// holds for every left row.
				HolderView holder = (HolderView) view.getTag();
				mAdapter.setSelectedPosition(position);
				// Invalidating makes the list rebuild its rows, which moves the highlight from the
				// old row to this one.
				mAdapter.notifyDataSetInvalidated();
				pickedPosition = position;
				holder.grade.setText(grades[position]);

				// The branch reads back the label just written; for example, position 2 gives 初中,
				// which loads the three rows of the highSchool array on the right.
				if (holder.grade.getText().toString().equals("全部")) {
					Message msg = new Message();
					detail_grade_context = holder.grade.getText().toString();
					msg.what = 1;
					handler.sendMessage(msg);
					handler.postDelayed(new Runnable() {

						@Override
						public void run() {
							pickedPosition = -1;
							dismiss();
						}
					}, 500);

				} else if (holder.grade.getText().toString().equals("高中")) {
					// A new adapter starts with selectedPosition -1, so switching category also
					// clears any right-hand highlight.
					dAdapter = new ChooseGradeDetailsAdapter(mContext,
							deGrades);
					right_lv.setAdapter(dAdapter);

				} else if (holder.grade.getText().toString().equals("初中")) {
					dAdapter = new ChooseGradeDetailsAdapter(mContext,
							highSchool);
					right_lv.setAdapter(dAdapter);

				} else if (holder.grade.getText().toString().equals("小学")) {
					dAdapter = new ChooseGradeDetailsAdapter(mContext,
							primarySchool);
					right_lv.setAdapter(dAdapter);

				}

			}
		});
		right_lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				HolderView holder = (HolderView) view.getTag();
				// Only a category other than 全部 fills the right list, and that same step assigns
				// dAdapter, so it is set whenever this listener runs.
				dAdapter.setSelectedPosition(position);
				dAdapter.notifyDataSetInvalidated();
				pickedPosition = position;
				Message msg = new Message();
				detail_grade_context = holder.dGrade.getText().toString();
				msg.what = 1;
				handler.sendMessage(msg);
				dAdapter.notifyDataSetChanged();
				mMenuView.postInvalidate();
				// Keeps the popup open 500 ms after the message is sent, then clears
				// pickedPosition and closes it.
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
				// A release above the top of grade_rela counts as outside the picker and closes
				// it; returning true consumes every touch on the root view.
				int height = mMenuView.findViewById(R.id.grade_rela).getTop();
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
	 * One holder type serves both adapters: the left adapter fills grade and layoutItem, and the
	 * details adapter fills dGrade and item.
	 */
	class HolderView {
		TextView grade;
		TextView dGrade;
		LinearLayout layoutItem, item;

	}

	class ChooseGradeAdapter extends BaseAdapter {
		private Context mContext;
		String mList[];

		public ChooseGradeAdapter(Context context, String[] list) {
			mContext = context;
			mList = list;
		}

		private int selectedPosition = -1;// 选中的位置

		public void setSelectedPosition(int position) {
			selectedPosition = position;
		}

		@Override
		public int getCount() {
			return mList.length;
		}

		/**
		 * Returns the boxed position, not the label; labels are read from the arrays or from the
		 * row holder.
		 */
		@Override
		public Object getItem(int position) {
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@SuppressLint("ResourceAsColor")
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			HolderView holder;
			// A new row is inflated once and tagged with its holder; a recycled row reuses the
			// holder from its tag and skips the view lookups.
			if (convertView == null) {
				holder = new HolderView();
				convertView = LayoutInflater.from(mContext).inflate(
						R.layout.grade_list_item, null);
				holder.grade = (TextView) convertView
						.findViewById(R.id.select_grade_text);
				holder.layoutItem = (LinearLayout) convertView
						.findViewById(R.id.item);
				convertView.setTag(holder);
			} else {
				holder = (HolderView) convertView.getTag();
			}
			// 显示内容
			holder.grade.setText(mList[position]);

			// 判断选中的item
			if (selectedPosition == position) {
				holder.layoutItem
						.setBackgroundResource(R.drawable.select_lv_bg_item);
				holder.grade.setTextColor(mContext.getResources().getColor(
						R.color.white));
			} else {
				holder.layoutItem.setBackgroundColor(Color.TRANSPARENT);
				holder.grade.setTextColor(mContext.getResources().getColor(
						R.color.black));
			}

			return convertView;
		}

	}

	/**
	 * Applies the same selection styling as ChooseGradeAdapter to the grade array of the chosen
	 * category.
	 */
	class ChooseGradeDetailsAdapter extends BaseAdapter {
		private Context mContext;

		public ChooseGradeDetailsAdapter(Context context, String[] list) {
			mContext = context;
			mList = list;
		}

		String mList[];
		private int selectedPosition = -1;// 选中的位置

		public void setSelectedPosition(int position) {
			selectedPosition = position;
		}

		@Override
		public int getCount() {
			return mList.length;
		}

		@Override
		public Object getItem(int position) {
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// A new row is inflated on every call rather than reusing convertView, and each row
			// gets its own tagged holder.
			HolderView holder = new HolderView();
			LayoutInflater inflater = LayoutInflater.from(mContext);
			View view = inflater.inflate(R.layout.grade_list_item, null);
			holder.dGrade = (TextView) view
					.findViewById(R.id.select_grade_text);
			holder.item = (LinearLayout) view.findViewById(R.id.item);
			view.setTag(holder);

			// 显示内容
			holder.dGrade.setText(mList[position]);

			// 判断选中的item
			if (selectedPosition == position) {
				holder.item.setBackgroundResource(R.drawable.select_lv_bg_item);
				holder.dGrade.setTextColor(mContext.getResources().getColor(
						R.color.white));
			} else {
				holder.item.setBackgroundColor(Color.TRANSPARENT);
				holder.dGrade.setTextColor(mContext.getResources().getColor(
						R.color.black));
			}
			return view;
		}

	}
}
