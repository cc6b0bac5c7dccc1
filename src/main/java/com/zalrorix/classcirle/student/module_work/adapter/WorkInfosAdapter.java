/*
 * Lists an assignment's questions as text rows, turning each question's HTML into styled text
 * after image tags are replaced with a placeholder. isCheck selects a review row, with answer
 * text, a remark marker and a mark icon, or a bare row with only the numbered question. isCorrect
 * hides the mark icon and the correct answer. Tapping a row sends message 20, with the position as
 * obj, to the handler supplied by the caller. The html field is scratch state shared between
 * getView and replaceStr.
 */
package com.zalrorix.classcirle.student.module_work.adapter;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalrorix.classcirle.student.R;
import com.zalrorix.classcirle.student.module_https.beans.WorkInfosBean;

import java.util.List;

public class WorkInfosAdapter extends BaseAdapter {

	private Context context;
	private List<WorkInfosBean.WorkInfosBeanList> beanList;
	private boolean isCheck;
	private boolean isCorrect;
	private Handler handler;
	/**
	 * Holds the row text being built. replaceStr edits it in place, so getView must set it before
	 * calling replaceStr.
	 */
	private String html;

	private WebSettings websetting;
	
	private static final String draftTEACHER = "2";
	private static final String submitTEACHER = "3";

	public WorkInfosAdapter(Context context, List<WorkInfosBean.WorkInfosBeanList> beanList,
			boolean isCheck, Handler handler, boolean isCorrect) {
		this.context = context;
		this.beanList = beanList;
		this.isCheck = isCheck;
		this.handler = handler;
		this.isCorrect = isCorrect;
	}

	@Override
	public int getCount() {
		return beanList.size();
	}

	@Override
	public Object getItem(int position) {
		return beanList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		HolderView holder;
		if (null == convertView) {
			holder = new HolderView();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.workinfos_list_item_textview, null);
			holder.rl = (RelativeLayout) convertView.findViewById(R.id.rl_item);
			holder.iscorrect = (ImageView) convertView
					.findViewById(R.id.work_im_correct);
			holder.mWebView = (TextView) convertView
					.findViewById(R.id.work_wv_content);
			holder.answer = (TextView) convertView
					.findViewById(R.id.work_tv_answer);
			holder.isremark = (TextView) convertView
					.findViewById(R.id.work_tv_isremark);
			convertView.setTag(holder);
		} else {
			holder = (HolderView) convertView.getTag();
		}

		if (isCheck) {
			html = (position + 1) + "、"
					+ beanList.get(position).getContent();
			// Image tags are swapped for a text placeholder before the HTML is converted for the
			// text view.
			replaceStr();
			holder.mWebView.setText(Html.fromHtml(html));
				holder.answer
						.setText("正确答案："
								+ beanList.get(position).getRightanswer()
								+ "  "
								+ "用户答案："
								+ beanList.get(position).getAnswer());
			if (beanList.get(position).getAnswerstatus().equals(draftTEACHER)
					|| beanList.get(position).getAnswerstatus()
							.equals(submitTEACHER)) {
				holder.isremark.setVisibility(View.VISIBLE);
			} else {
				holder.isremark.setVisibility(View.GONE);
			}
			// The same mark rule as the pager: "0" compares the correct and user answers as
			// strings, "1" and "2" force the icon, and other values leave the previous image.
			if (beanList.get(position).getMark().equals("0")) {
				if (beanList.get(position).getRightanswer()
						.equals(beanList.get(position).getAnswer())) {
					holder.iscorrect
							.setImageResource(R.drawable.work_answer_correct);
				} else {
					holder.iscorrect
							.setImageResource(R.drawable.work_answer_error);
				}
			} else if (beanList.get(position).getMark().equals("1")) {
				holder.iscorrect.setImageResource(R.drawable.work_answer_correct);
			} else if (beanList.get(position).getMark().equals("2")) {
				holder.iscorrect.setImageResource(R.drawable.work_answer_error);
			}
			// Runs after the review text is set and overrides it with the user's answer alone.
			if (!isCorrect) {
				holder.iscorrect.setVisibility(View.GONE);
				holder.answer.setText("用户答案：" + beanList.get(position).getAnswer());
			}
		} else {
			// Bare rows hide all review views.
			holder.iscorrect.setVisibility(View.GONE);
			holder.isremark.setVisibility(View.GONE);
			holder.answer.setVisibility(View.GONE);
			html = (position + 1) + "、"
					+ beanList.get(position).getcontent();
			replaceStr();
			holder.mWebView.setText(Html.fromHtml(html));
		}

		// A new listener is attached on every bind so the captured position matches the row now
		// shown.
		holder.rl.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Message msg = handler.obtainMessage();
				msg.obj = position;
				msg.what = 20;
				handler.sendMessage(msg);
			}
		});

		return convertView;
	}
	
	/** Replaces each <IMG ...> tag in html with a text placeholder. **/
	private void replaceStr() {
		// Matching is case-sensitive, so only uppercase "<IMG" is found. Each pass cuts from
		// "<IMG" to the next ">", replaces every identical copy, then recurses until none remain;
		// e.g. "1、a<IMG src=x>b" becomes "1、a[有图片]b".
		if (html.contains("<IMG")) {
			html = html.replace(
					html.substring(html.indexOf("<IMG"),
							html.indexOf(">", html.indexOf("<IMG")) + 1),
					"[有图片]");
			replaceStr();
		} 
	}

	public class HolderView {
		public RelativeLayout rl;
		public TextView mWebView;
		public TextView answer;
		public TextView isremark;
		public ImageView iscorrect;
	}

}
