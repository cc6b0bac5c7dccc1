/*
 * Binds work-list entries to rows showing title, source, time and an unread marker. The list is
 * the same object that WorkListActivity clears and refills in place before notifying, so the row
 * count follows its current contents.
 */
package com.zalrorix.classcirle.student.module_work.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalrorix.classcirle.student.R;
import com.zalrorix.classcirle.student.module_work.bean.WorkListBean;

import java.util.List;

public class WorkListAdapter extends BaseAdapter {

	private Context context;
	private List<WorkListBean.WorkListBeanList> beanList;

	public WorkListAdapter(Context context, List<WorkListBean.WorkListBeanList> beanList) {
		this.context = context;
		this.beanList = beanList;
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
		// Row views are inflated once, and their lookups are cached in HolderView through the view
		// tag.
		HolderView holder;
		if (null == convertView) {
			holder = new HolderView();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.worklist_list_item, null);
			holder.title = (TextView) convertView
					.findViewById(R.id.work_tv_title);
			holder.source = (TextView) convertView
					.findViewById(R.id.work_tv_source);
			holder.date = (TextView) convertView
					.findViewById(R.id.work_tv_date);
			convertView.setTag(holder);
			holder.newMessage = (ImageView) convertView
					.findViewById(R.id.img_work_newmessage);
		} else {
			holder = (HolderView) convertView.getTag();
		}
		holder.title.setText(beanList.get(position).getTitle());
		holder.source.setText("来自：" + beanList.get(position).getSource());
		holder.date.setText(beanList.get(position).getTime());
		// isread is lowercased before comparing, so "false" or "FALSE" shows the marker and any
		// other value hides it. Visibility is set both ways so a recycled row does not keep a
		// stale marker.
		if (beanList.get(position).getIsread().toLowerCase().equals("false")) {
			holder.newMessage.setVisibility(View.VISIBLE);
		} else {
			holder.newMessage.setVisibility(View.GONE);
		}
		return convertView;
	}

	public class HolderView {
		public TextView title;
		public TextView source;
		public TextView date;
		ImageView newMessage;
	}

}
