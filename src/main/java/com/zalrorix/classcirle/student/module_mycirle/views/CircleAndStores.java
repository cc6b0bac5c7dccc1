/*
 * A RelativeLayout that inflates a filter bar (grade, subject, area and a circle/store toggle)
 * above two child views, Circle and Stores, and shows one of them at a time. Tapping a filter
 * opens a popup that is given the shared handler; the popup sends message 1, 2 or 3, and the
 * handler reads the choice from a static field on that popup class, writes it into the label and
 * passes the filters to Circle, or only the area to Stores. The toggle menu switches modes: circle
 * mode enables the grade and subject filters, and store mode clears, greys and disables them.
 * Every constructor runs initView, so the views and listeners exist before any tap.
 */
package com.zalrorix.classcirle.student.module_mycirle.views;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalrorix.classcirle.student.R;
import com.zalrorix.classcirle.student.module_mycirle.adapter.CircleAdapter;
import com.zalrorix.classcirle.student.module_mycirle.entity.CircleEntity;
import com.zalrorix.classcirle.student.module_mycirle.entity.CircleInfo;
import com.zalrorix.classcirle.student.module_mycirle.pop.AreaPopupWindow;
import com.zalrorix.classcirle.student.module_mycirle.pop.GradePopupWindow;
import com.zalrorix.classcirle.student.module_mycirle.pop.StoresAreaPupupWindow;
import com.zalrorix.classcirle.student.module_mycirle.pop.SubjectPupupWindow;
import com.zalrorix.classcirle.student.module_utils.SharedPerUtils;

import java.util.List;

/**
 * 圈子和门店的公共页面
 */
public class CircleAndStores extends RelativeLayout{

	
	/**
	 * Labels of the three filters; the handler reads their current text back so that each refresh
	 * carries all three values, not only the one just picked.
	 */
	TextView grade,subjectTv,areaTv;
	private LinearLayout ll_classify;
	private LinearLayout gradeLayout;//年级布局可点击
	private LinearLayout subjectLayout;//学科布局可点击
	private LinearLayout areaBtnLayout;//区域布局可点击
	AreaPopupWindow areaWindow;
	GradePopupWindow gradWindow;
	SubjectPupupWindow subWindow;
	StoresAreaPupupWindow storesAreaPupupWindow;
	
	/**
	 * Toggle menu shared by initPopupMenu and initAreaPopupMenu; both fill this one field, so
	 * whichever builds it decides which listeners it keeps.
	 */
	private PopupWindow classifyPopuWindowMenu;
	
	/**保存用户点击年级时选中的年级字符串*/
	private String selectGrad;
	
	/**保存用户点击学科时选中的学科字符串*/
	private String selectSubject;
	
	/**保存用户点击地区时选中的地区字符串*/
	private String selectAreaFromCircle;
	
	/**
	 * Set to "normal" each time the grade or subject popup opens.
	 */
	public String listMode = "normal";
	
	private Context mContext;
	
	private CircleAdapter adapter;
	
	
	CircleEntity bean;
	List<CircleInfo> data;
	private ListView lv;
	TextView searchBtn;
	private Circle views_circle;
	private Stores views_stores;
	
	boolean tag = true;
	
	private String currentUserId;
	
	/**
	 * Page of results for searchHandler; page 1 means the adapter list is emptied before new data
	 * is set.
	 */
	private int pageIndex = 1;
	
	String keyword;
	
	private TextView tv_classify;
	
	/**分类PopuWindowbeg*/
	private PopupWindow areaPopupWindow;
	
	
	ImageView iv_grade_triangle,iv_subject_triangle;
	/**
	 * Receives the picks from the three filter popups: what 1 is grade, 2 is subject and 3 is
	 * area.
	 */
	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 1:// 点击年级时的刷新
			
				// GradePopupWindow stores the pick in a static field before it sends the message,
				// so the value is read there, not from msg.
				selectGrad = GradePopupWindow.detail_grade_context;
				grade.setText(GradePopupWindow.detail_grade_context);
				grade.setTextColor(getResources().getColor(R.color.white));
				
				// Reads getText, not the hint: right after switching to circle mode the area text
				// is "", so "" is passed here even though "全国" is shown.
				selectAreaFromCircle = areaTv.getText().toString();
				selectSubject = subjectTv.getText().toString();
				
				// The last argument tells Circle which filter changed (1 grade, 2 subject, 3
				// area).
				views_circle.setSelectGradAndAreaAndSubject(selectGrad, selectAreaFromCircle, selectSubject, 1);
				break;

			case 2:// 点击学科时的刷新
				selectSubject = SubjectPupupWindow.subject_context;
				subjectTv.setText(SubjectPupupWindow.subject_context);
				subjectTv.setTextColor(getResources().getColor(R.color.white));
				
				selectAreaFromCircle = areaTv.getText().toString();
				selectGrad = grade.getText().toString();
				views_circle.setSelectGradAndAreaAndSubject(selectGrad, selectAreaFromCircle, selectSubject, 2);
				break;

			case 3:// 点击区域时的刷新
				selectAreaFromCircle = AreaPopupWindow.area_context;
				areaTv.setText(selectAreaFromCircle);
				areaTv.setTextColor(getResources().getColor(R.color.white));
				
				selectGrad = grade.getText().toString();
				selectSubject = subjectTv.getText().toString();
				// The mode is taken from the toggle label, so its text must exactly equal the
				// string set by the menu listeners. In store mode only the area reaches Stores.
				if (tv_classify.getText().toString().equals("圈子")) {
					views_circle.setSelectGradAndAreaAndSubject(selectGrad, selectAreaFromCircle, selectSubject, 3);
				} else {
					views_stores.setSelectArea(selectAreaFromCircle);
				}
				break;
				
			default:
				break;
			}

		}
	};
	

	/**
	 * Each of the three constructors stores the context and calls initView.
	 */
	public CircleAndStores(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		mContext = context;
		initView(mContext);
	}

	public CircleAndStores(Context context, AttributeSet attrs) {
		super(context,attrs);
		mContext = context;
		initView(mContext);
		
	}

	public CircleAndStores(Context context) {
		super(context);
		mContext = context;
		initView(mContext);
	}
	
	
	private void initView(Context mContext) {

		// The user id is read first; it is kept in a field.
		currentUserId = SharedPerUtils.getInstanse(mContext).getCurrentUserId();

		// Inflating with this as root attaches the layout, so the findViewById calls below search
		// it.
		inflate(mContext, R.layout.circleandstore, this);
		grade = (TextView) findViewById(R.id.grade_tv);
		subjectTv = (TextView) findViewById(R.id.subject_tv);
		areaTv = (TextView) findViewById(R.id.area_tv);
		areaBtnLayout = (LinearLayout) findViewById(R.id.province);
		subjectLayout = (LinearLayout) findViewById(R.id.subject);
		gradeLayout = (LinearLayout) findViewById(R.id.grade);
		// Grade and subject start disabled and stay so until circle mode is chosen from the toggle
		// menu.
		gradeLayout.setClickable(false);
		subjectLayout.setClickable(false);
		searchBtn = (TextView) findViewById(R.id.search_btn);
		tv_classify = (TextView) findViewById(R.id.tv_classify);
		views_circle = (Circle) findViewById(R.id.views_circle);
		views_stores = (Stores) findViewById(R.id.views_stores);
		iv_grade_triangle = (ImageView) findViewById(R.id.iv_grade_triangle);
		iv_subject_triangle = (ImageView) findViewById(R.id.iv_subject_triangle);
		ll_classify = (LinearLayout) findViewById(R.id.ll_classify);
		setClick();
		// Repeated after setClick because setOnClickListener makes a view clickable again; without
		// this, grade and subject would open before a mode is picked.
		gradeLayout.setClickable(false);
		subjectLayout.setClickable(false);
	}

	
	private void setClick() {
		
		//点击地区
		areaBtnLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				// The area popup opens in both modes; only circle mode highlights the area tab and
				// resets the other two.
				if (tv_classify.getText().toString().equals("圈子")) {
					areaBtnLayout.setBackgroundResource(R.drawable.circle_select_item);
					subjectLayout.setBackgroundResource(R.drawable.circle_select_bg);
					gradeLayout.setBackgroundResource(R.drawable.circle_select_bg);
				}
				// A new popup is built on each tap and given the handler, so the pick comes back
				// as message 3.
				areaWindow = new AreaPopupWindow(mContext, "1");
				areaWindow.setHandler(handler);
				areaWindow.showAsDropDown(CircleAndStores.this.findViewById(R.id.province),0,0);
			}
		});
		
		//点击学科
		subjectLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				listMode = "normal";
				subjectLayout.setBackgroundResource(R.drawable.circle_select_item);
				areaBtnLayout.setBackgroundResource(R.drawable.circle_select_bg);
				gradeLayout.setBackgroundResource(R.drawable.circle_select_bg);
				// Same pattern for subject: a new popup on each tap, and the result arrives as
				// message 2.
				subWindow = new SubjectPupupWindow(mContext,"1");
				subWindow.setHandler(handler);
				subWindow.showAsDropDown((findViewById(R.id.subject)),0,0);
			}
		});
		
		//点击年级
		gradeLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				
				listMode = "normal";
				gradeLayout.setBackgroundResource(R.drawable.circle_select_item);
				subjectLayout.setBackgroundResource(R.drawable.circle_select_bg);
				areaBtnLayout.setBackgroundResource(R.drawable.circle_select_bg);
				// Grade popup; its result arrives as message 1.
				gradWindow = new GradePopupWindow(mContext,"1");
				gradWindow.setHandler(handler);
				gradWindow.showAsDropDown((findViewById(R.id.grade)),0,0);
			}
		});
		

		ll_classify.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				initPopupMenu();
			}
		});

	}
	
	/**
	 * 分类PopuWindowbeg 
	 */
	public void initPopupMenu() {
		// The menu and its two listeners are built only on the first call; later calls just show
		// it again.
		if (classifyPopuWindowMenu == null) {
			LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			View view = inflater.inflate(R.layout.classify_popuwindow, null);
			view.findViewById(R.id.tv_circle).setOnClickListener(new View.OnClickListener() {

				@SuppressLint("NewApi")
				@Override
				public void onClick(View view) {
					// Circle mode: the area text is cleared and "全国" becomes both the hint and
					// Circle's area, then grade and subject are enabled.
					tv_classify.setText("圈子");
					
					areaTv.setText("");
					areaTv.setHint("全国");
					views_circle.setSelectArea("全国");
					
					subjectLayout.setClickable(true);
					gradeLayout.setClickable(true);
					
					gradeLayout.setBackground(getResources().getDrawable(R.drawable.circle_select_bg));
					subjectLayout.setBackground(getResources().getDrawable(R.drawable.circle_select_bg));
					
					classifyPopuWindowMenu.dismiss();
					
					grade.setHintTextColor(getResources().getColor(R.color.white));
					subjectTv.setHintTextColor(getResources().getColor(R.color.white));
					iv_grade_triangle.setImageResource(R.drawable.down_arrow);
					iv_subject_triangle.setImageResource(R.drawable.down_arrow);
					
					views_circle.setVisibility(View.VISIBLE);
					views_stores.setVisibility(View.GONE);
				}

			});

			view.findViewById(R.id.tv_stores).setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// Store mode: Stores gets area "全国", and grade and subject are disabled,
					// emptied, reset to their hints and greyed, so values left from circle mode
					// are not shown.
					tv_classify.setText("门店");
					
					areaTv.setText("");
					areaTv.setHint("全国");
					views_stores.setSelectArea("全国");
					
					
					gradeLayout.setClickable(false);
					subjectLayout.setClickable(false);
					
					gradeLayout.setBackgroundColor(Color.parseColor("#F0F0F0"));
					subjectLayout.setBackgroundColor(Color.parseColor("#F0F0F0"));
					
					grade.setText("");
					subjectTv.setText("");
					grade.setHint("年级");
					subjectTv.setHint("学科");
					grade.setHintTextColor(Color.parseColor("#929292"));
					subjectTv.setHintTextColor(Color.parseColor("#929292"));
					
					iv_grade_triangle.setImageResource(R.drawable.down_arrow_activation);
					iv_subject_triangle.setImageResource(R.drawable.down_arrow_activation);
					
					views_stores.setVisibility(View.VISIBLE);
					views_circle.setVisibility(View.GONE);
					
					classifyPopuWindowMenu.dismiss();
				}
			});

			// The menu is a third of the screen wide and a quarter high; on a 1080×1920 screen
			// that is 360×480 pixels. The last argument makes it focusable.
			classifyPopuWindowMenu = new PopupWindow(view, mContext.getApplicationContext().getResources().getDisplayMetrics().widthPixels / 3, mContext
					.getApplicationContext().getResources().getDisplayMetrics().heightPixels / 4, true);

		}

		// A background drawable together with outside touchable lets a touch outside the menu
		// dismiss it.
		classifyPopuWindowMenu.setBackgroundDrawable(new BitmapDrawable());
		classifyPopuWindowMenu.setFocusable(true);
		classifyPopuWindowMenu.setOutsideTouchable(true);
		classifyPopuWindowMenu.update();
		classifyPopuWindowMenu.showAsDropDown(ll_classify);
	}
	
	/**
	 * 点击门店
	 */
	public void initAreaPopupMenu() {
		// The guard tests areaPopupWindow, which this class never assigns, so each call inflates a
		// new menu and puts it in classifyPopuWindowMenu.
		if (areaPopupWindow == null) {
			LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			View view = inflater.inflate(R.layout.classify_popuwindow, null);
			view.findViewById(R.id.tv_circle).setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View view) {
					tv_classify.setText("圈子");
					// Unlike the menu in initPopupMenu, this one hands the trimmed area text to
					// Stores and only swaps visibility; it does not reset the filters or change
					// whether they can be clicked.
					views_stores.setSelectArea(areaTv.getText().toString().trim());
					views_circle.setVisibility(View.VISIBLE);
					views_stores.setVisibility(View.GONE);
					classifyPopuWindowMenu.dismiss();
				}

			});

			view.findViewById(R.id.tv_stores).setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					
					//点击门店显示数据
					tv_classify.setText("门店");
					// Only visibility and the label change here; the stores area is left as it
					// was.
					views_stores.setVisibility(View.VISIBLE);
					views_circle.setVisibility(View.GONE);
					classifyPopuWindowMenu.dismiss();
				}
			});
			classifyPopuWindowMenu = new PopupWindow(view, mContext.getApplicationContext().getResources()
					.getDisplayMetrics().widthPixels / 3, mContext.getApplicationContext().getResources()
					.getDisplayMetrics().heightPixels / 4, true);

		}

		// Same popup settings as in initPopupMenu, so both menus can be closed by a touch outside.
		classifyPopuWindowMenu.setBackgroundDrawable(new BitmapDrawable());
		classifyPopuWindowMenu.setFocusable(true);
		classifyPopuWindowMenu.setOutsideTouchable(true);
		classifyPopuWindowMenu.update();
		classifyPopuWindowMenu.showAsDropDown(ll_classify);
	}
	
	
	/**
	 * 搜索结果的刷新
	 */
	private Handler searchHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {

			if (msg.what == 1) {
				if (data != null) {
					if (pageIndex == 1) {
						adapter.removeList();
						adapter.setmList(data);
						adapter.notifyDataSetChanged();
					} else {
						adapter.setmList(data);
						adapter.notifyDataSetChanged();
					}
				}
			}
		}

	};
	
}
