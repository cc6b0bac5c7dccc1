/*
 * Pages through an assignment's questions in a ViewPager, one page per question, with the question
 * rendered as HTML in a web view. Pages are built once per position and cached in hashMap. When
 * the pager asks for a position again, the cached page redraws from beanList instead of being
 * rebuilt. isCheck switches between a bare question page and a review page with answers, a
 * teacher-remark marker and a mark icon; isCorrect further decides whether the correct answer and
 * the mark icon appear. setWorkCommentBeanList must be called before the first page is created,
 * since instantiateItem reads beanList.
 */
package com.zalrorix.classcirle.student.module_work.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.view.PagerAdapter;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalrorix.classcirle.student.R;
import com.zalrorix.classcirle.student.module_https.beans.WorkInfosBean;
import com.zalrorix.classcirle.student.module_views.MyWebView;

import java.util.HashMap;
import java.util.List;

public class WorkDoAdapter extends PagerAdapter {
	private Context context;
	private LayoutInflater mInflater;
	/**
	 * The page count comes from the caller and may differ from beanList's size; positions past the
	 * list get a page with no content.
	 */
	private int pagerCount;
	/**
	 * One page per position. Entries are never removed, so destroyed pages stay attached and are
	 * reused.
	 */
	private HashMap<Integer, ViewpagerItem> hashMap;
	private List<WorkInfosBean.WorkInfosBeanList> beanList;
	private boolean isCheck;
	private boolean isCorrect;

	/**
	 * Shared reference, overwritten by each new page's web view settings.
	 */
	private WebSettings websetting;
	
	/**
	 * Answer status values that show the remark marker.
	 */
	private static final String draftTEACHER = "2";
	private static final String submitTEACHER = "3";

	public WorkDoAdapter(Context context, int pagerCount, boolean isCheck,
			boolean isCorrect) {
		this.context = context;
		this.pagerCount = pagerCount;
		this.isCheck = isCheck;
		this.isCorrect = isCorrect;
		mInflater = LayoutInflater.from(context);
		hashMap = new HashMap<Integer, ViewpagerItem>();
	}

	@Override
	public int getCount() {
		return pagerCount;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		ViewpagerItem item = (ViewpagerItem) object;
		// recycle does nothing, so the view stays in the container and in hashMap for later reuse.
		item.recycle();
	}

	@Override
	public Object instantiateItem(ViewGroup container, int pos) {
		ViewpagerItem item = null;
		// A cached page is already in the container, so it is only redrawn and not added again.
		if (hashMap.containsKey(pos)) {
			item = hashMap.get(pos);
			item.reload(pos);
		} else {
			item = new ViewpagerItem(context);
			if ((beanList.size()-1) >= pos) {
				item.setData(pos);
			}
			hashMap.put(pos, item);
			container.addView(item);
		}
		return item;
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public int getItemPosition(Object object) {
		// POSITION_NONE makes the pager request every page again after notifyDataSetChanged, which
		// lands in the reload branch of instantiateItem.
		return POSITION_NONE;
	}

	public void setWorkCommentBeanList(List<WorkInfosBean.WorkInfosBeanList> beanList) {
		this.beanList = beanList;
	}

	class ViewpagerItem extends FrameLayout {

		public MyWebView content;
		public TextView answer;
		public TextView isremark;
		public ImageView iscorrect;
		public TextView correctcontent;

		public ViewpagerItem(Context context) {
			super(context);
			setViews();
		}

		public ViewpagerItem(Context context, AttributeSet attrs) {
			super(context, attrs);
			setViews();
		}

		public void setData(int pos) {
			showView(pos);
		}

		private void showView(int pos) {
			if (beanList.size() > pos) {
				if (isCheck) {
					// The question number is 1-based: position 0 gives "1、" followed by the
					// content.
					String html = (pos + 1)
							+ "、"
							+ beanList.get(pos).getContent();
					content.loadDataWithBaseURL(null, html,
							"text/html", "UTF-8", null);
					answer.setText("正确答案："
							+ beanList.get(pos).getRightanswer()
							+ " 用户答案："
							+ beanList.get(pos).getAnswer());
					// Without isCorrect the text is overwritten so it shows only the user's
					// answer.
					if (!isCorrect) {
						answer.setText("用户答案："+ beanList.get(pos).getAnswer());
					}
					correctcontent.setText(beanList.get(pos).getComment());
					if (beanList.get(pos).getAnswerstatus().equals(draftTEACHER)
							|| beanList.get(pos).getAnswerstatus()
									.equals(submitTEACHER)) {
						isremark.setVisibility(View.VISIBLE);
					} else {
						isremark.setVisibility(View.GONE);
					}
					// With mark "0" the icon comes from an exact string comparison of the correct
					// answer and the user's answer. Marks "1" and "2" force the correct or wrong
					// icon, and any other value leaves the icon unchanged.
					if (beanList.get(pos).getMark().equals("0")) {
						if (beanList.get(pos).getRightanswer()
								.equals(beanList.get(pos).getAnswer())) {
							iscorrect
									.setImageResource(R.drawable.work_answer_correct);
						} else {
							iscorrect
									.setImageResource(R.drawable.work_answer_error);
						}
					} else if (beanList.get(pos).getMark().equals("1")) {
						iscorrect.setImageResource(R.drawable.work_answer_correct);
					} else if (beanList.get(pos).getMark().equals("2")) {
						iscorrect.setImageResource(R.drawable.work_answer_error);
					}
				} else {
					// Bare mode reads getcontent, a different getter from the getContent used in
					// review mode.
					String html = (pos + 1)
							+ "、"
							+ beanList.get(pos).getcontent();
					content.loadDataWithBaseURL(null, html, "text/html",
							"UTF-8", null);
				}
			}
		}

		public void reload(int pos) {
			showView(pos);
		}

		public void recycle() {

		}

		/**
		 * Called from both constructors, so the outer isCheck and isCorrect must already be set.
		 * Visibility is fixed here once per page and showView does not revisit it.
		 */
		public void setViews() {
			View view = mInflater.inflate(R.layout.workdo_pager_item, null);
			content = (MyWebView) view.findViewById(R.id.work_wv_content);
			content.setBackgroundColor(Color.TRANSPARENT);
			websetting = content.getSettings();
			websetting.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
			// JavaScript stays off, so pages show static HTML only.
			websetting.setJavaScriptEnabled(false);
			answer = (TextView) view.findViewById(R.id.work_tv_answer);
			isremark = (TextView) view.findViewById(R.id.work_tv_isremark);
			iscorrect = (ImageView) view.findViewById(R.id.work_im_correct);
			correctcontent = (TextView) view.findViewById(R.id.correctcontent);
			content.setWebViewClient(new WebViewClient() {
				@Override
				public void onPageFinished(WebView view, String url) {
					super.onPageFinished(view, url);
				}
			});

			if (isCheck) {
				if (!isCorrect) {
					iscorrect.setVisibility(View.GONE);
				}
			} else {
				answer.setVisibility(View.GONE);
				isremark.setVisibility(View.GONE);
				iscorrect.setVisibility(View.GONE);
			}
			addView(view);
		}

	}
}
