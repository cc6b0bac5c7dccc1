/*
 * Feeds a ListView from a list of comment beans that it keeps by reference, one row per bean. Each
 * row uses the quescomment_list_item layout and shows the writer's real name, the text and the
 * time. Changes to the list show only after the adapter is told its data has changed.
 */
package com.zalrorix.classcirle.student.module_question.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zalrorix.classcirle.student.R;
import com.zalrorix.classcirle.student.module_question.bean.QuestionCommentBean;

import java.util.List;

/**
 * Rows of the comments on one reply: who wrote it, the text and when.
 */
public class QuestionCommentAdapter extends BaseAdapter {
	private Context context;
	private List<QuestionCommentBean.QuestionCommentBeanList> beanList;

	public QuestionCommentAdapter(Context context, List<QuestionCommentBean.QuestionCommentBeanList> beanList) {
		this.context = context;
		this.beanList = beanList;
	}

	public int getCount() {
		// size() is called on the list directly, so the list passed in must not be null.
		return beanList.size();
	}

	public Object getItem(int position) {
		return beanList.get(position);
	}

	public long getItemId(int position) {
		// The position doubles as the id, so ids change if the list is reordered.
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// A recycled row is reused and only a missing one is inflated. All three fields are
			// set below every time, so old values never show. Inflating with a null parent drops
			// the layout root's own layout parameters.
			convertView = LayoutInflater.from(context).inflate(R.layout.quescomment_list_item, null);
		}
		QuestionCommentBean.QuestionCommentBeanList bean = beanList.get(position);
		((TextView) convertView.findViewById(R.id.user_name)).setText(bean.getRealname());
		((TextView) convertView.findViewById(R.id.content)).setText(bean.getContent());
		((TextView) convertView.findViewById(R.id.time_textview)).setText(bean.getAddtime());
		return convertView;
	}
}
