/*
 * Feeds a ListView with one row per question record from the list given to the constructor, which
 * the adapter keeps by reference. getView inflates a row only when no view is passed in for reuse,
 * caches its child views in a HolderView stored as the row's tag, and then fills them from the
 * record at that position. The isMine flag is true from construction until setIsMine changes it,
 * and it decides whether the unread badge may show.
 */
package com.zalrorix.classcirle.student.module_question.adapter;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalrorix.classcirle.student.R;
import com.zalrorix.classcirle.student.module_question.bean.QuesListBean;

import java.util.List;

public class QuestionListAdapter extends BaseAdapter {
	private Context context;
	private List<QuesListBean.QuesListBeanList> beanList;
	/**
	 * Gates the unread badge; a new value takes effect only for rows drawn by later getView calls.
	 */
	private boolean isMine ;
	public QuestionListAdapter(Context context, List<QuesListBean.QuesListBeanList> beanList) {
		this.context = context;
		this.beanList = beanList;
		isMine = true;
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
	public View getView(int position, View convertView, ViewGroup parent) {
		HolderView holderView = null;
		// A reused view already carries its HolderView as its tag, so findViewById runs only once
		// per inflated row.
		if (convertView == null) {
			holderView = new HolderView();
			// With a null parent, the row root's own layout params from the XML are not applied.
			convertView = LayoutInflater.from(context).inflate(R.layout.studentquestion_item, null);
			holderView.showTitle = (TextView) convertView.findViewById(R.id.title_tv);
			holderView.showContent = (TextView) convertView.findViewById(R.id.details_content_tv);
			holderView.showLessonSource = (TextView) convertView.findViewById(R.id.lesson_source);
			holderView.showDate = (TextView) convertView.findViewById(R.id.date_tv);
			holderView.newMessage = (ImageView) convertView.findViewById(R.id.img_question_newmessage);
			holderView.showTag = (TextView) convertView.findViewById(R.id.reply_tv);
			holderView.userName = (TextView) convertView.findViewById(R.id.username_tv);
			convertView.setTag(holderView);
		} else {
			holderView = (HolderView) convertView.getTag();
		}
		holderView.showTitle.setText(beanList.get(position).getTitle());
		// content2 is parsed as HTML, so its markup becomes styled text rather than raw tags.
		holderView.showContent.setText(Html.fromHtml(beanList.get(position).getContent2()));
		// relatedType "0", "1" or "2" picks the direct question, course or homework label. Any
		// other value leaves the text the reused row last showed, and a null type throws.
		if (beanList.get(position).getRelatedType().equals("0")) {
			holderView.showLessonSource.setText("来自直接提问");
		} else if (beanList.get(position).getRelatedType().equals("1")) {
			holderView.showLessonSource.setText("来自课程");
		} else if (beanList.get(position).getRelatedType().equals("2")) {
			holderView.showLessonSource.setText("来自作业");
		}
		
		// Keeps the first ten characters of the update time; a 19-character timestamp keeps its
		// leading 10, and a string shorter than 10 throws StringIndexOutOfBoundsException.
		String f_time = beanList.get(position).getUpdTime().substring(0, 10);
		holderView.showDate.setText(f_time);
		// Status "0", "1" or "2" maps to the pending, solved or replied label; other values keep
		// the reused row's text.
		if (beanList.get(position).getStatus().equals("0")) {
			holderView.showTag.setText("待回复");
		} else if (beanList.get(position).getStatus().equals("1")) {
			holderView.showTag.setText("已解决");
		} else if (beanList.get(position).getStatus().equals("2")) {
			holderView.showTag.setText("已回复");

		}
		holderView.userName.setText(beanList.get(position).getRealName());
		// The badge is reset to hidden first so a reused row never keeps the previous record's
		// badge. It stays hidden when isMine is false or isRead is null.
		holderView.newMessage.setVisibility(View.GONE);
		if (isMine&&beanList.get(position).getIsRead()!=null) {
			// Lower-casing makes "false", "False" and "FALSE" all show the badge; any other text
			// hides it.
			if (beanList.get(position).getIsRead().toLowerCase().equals("false")) {
				holderView.newMessage.setVisibility(View.VISIBLE);
			} else {
				holderView.newMessage.setVisibility(View.GONE);

			}
		}
		holderView.showTag.setVisibility(View.GONE);
		return convertView;
	}

	
	public void setIsMine(boolean isMine) {
		this.isMine = isMine;
	}

	/**
	 * Per-row view cache, created once per inflated row and read back from the row's tag.
	 */
	public class HolderView {
		TextView showTitle;
		TextView showContent;
		TextView showLessonSource;
		TextView showDate;
		TextView showTag;
		ImageView newMessage;
		TextView userName;

	}

}
