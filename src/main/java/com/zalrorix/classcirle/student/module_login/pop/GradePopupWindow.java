/*
 * Shows a fixed three-entry list of school stages in a popup and reports a tap to its owner
 * through a Handler. A tap stores the row's label in the static grade, sends a message with what=4
 * to the handler given by setHandler, and closes the popup 500 ms later. The message carries no
 * payload, so a receiver has to read GradePopupWindow.grade. setHandler must be called before the
 * list can be tapped, or the tap throws NullPointerException.
 */
package com.zalrorix.classcirle.student.module_login.pop;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.zalrorix.classcirle.student.R;

public class GradePopupWindow extends PopupWindow {
	
/**
 * Static, so the last choice stays readable after dismissal and carries over to later instances;
 * pickedPosition is reset to -1 on close.
 */
public static int pickedPosition = -1;
/**
 * Label of the last tapped row; for example, tapping row 1 stores grades[1]. It stays "" until the
 * first tap.
 */
public static String grade =""; 

	private View mMenuView;
	private Context mContext;
	private ListView mListView;
	private ChooseGradeAdapter mAdapter;
	private TextView title_show;
	private Handler handler = null;
	/**
	 * The order of this array fixes the mapping from row position to label used by both the
	 * adapter and the click listener.
	 */
	String[] grades = { "小学","初中","高中"};
	private Message msg = new Message();
	public Handler getHandler() {
		return handler;
	}

	public void setHandler(Handler handler) {
		this.handler = handler;
	}

	@SuppressLint("InflateParams")
	public GradePopupWindow(Context context) {
		super(context);
		this.mContext = context;
		LayoutInflater inflater = (LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mMenuView = inflater.inflate(R.layout.grade_subject_list, null);
		mListView = (ListView) mMenuView
				.findViewById(R.id.listView_grade_subject);
		this.title_show=(TextView)mMenuView.findViewById(R.id.text_title)	;
		title_show.setText("请选择学段");
		mAdapter = new ChooseGradeAdapter(context,
				grades);
		mListView.setAdapter(mAdapter);
	
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {

				if (grades != null) {
				       grade = grades[position];
					}

				Message msg = new Message();
				msg.what = 4;
				handler.sendMessage(msg);
				
				// Closes 500 ms after the tap, on the handler's thread, resetting pickedPosition first.
				handler.postDelayed(new Runnable() {

					@Override
					public void run() {
						pickedPosition = -1;
						dismiss();
					}
				}, 500);

			}

		});


		this.setContentView(mMenuView);
		this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		this.setFocusable(true);
		this.setAnimationStyle(R.style.pop_anim_lefttoright);
		// A transparent background drawable is set alongside setOutsideTouchable, since
		// PopupWindow needs a background on older platform versions to react to outside touches.
		ColorDrawable dw = new ColorDrawable(0x00000000);
		this.setBackgroundDrawable(dw);
		this.setOutsideTouchable(true);
		// dismiss when the touch is released below the top of the content area
		mMenuView.setOnTouchListener(new View.OnTouchListener() {
			public boolean onTouch(View view, MotionEvent motionEvent) {
				int height = mMenuView.findViewById(R.id.area_rela).getTop();
				int y = (int) motionEvent.getY();
				if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
					if (y > height) {
						dismiss();
					}
				}
				// Returning true for every event means mMenuView consumes all the touches that
				// reach it, not only the release.
				return true;
			}
		});

	}

	class ChooseGradeAdapter extends BaseAdapter {
		private Context mContext;
		public ChooseGradeAdapter(Context context,
				String[] mlist) {
			this.mContext = context;
			this.mList = mlist;
		}
		
		
		@Override
		public int getCount() {
			return mList.length;
		}

		@Override
		public Object getItem(int position) {
			// Returns the position itself, not the label; the label is taken from grades in the
			// click listener.
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		String codeId, parentId;
		TextView area;
		String[] mList;

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Rows are recycled. A new item view and holder are made only when convertView is
			// null; otherwise the holder stored in its tag is reused and only its text is reset.
			HolderView holder = null;
			if (convertView == null) {
				holder = new HolderView();
				convertView=LayoutInflater.from(mContext).inflate(R.layout.grade_subject_item, null);
				holder.tv = (TextView) convertView.findViewById(R.id.select_grade_text);
				convertView.setTag(holder);
			} else {
				holder = (HolderView) convertView.getTag();
			}
			holder.tv.setText(mList[position]);

			return convertView;
		}
	}

	class HolderView {
		TextView tv;
	}
}
