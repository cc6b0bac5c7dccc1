/*
 * Feeds a ListView with one row per reply record, rendering each reply's body in a web view and
 * forwarding row taps to the Handler given at construction. getView inflates a row only when no
 * view is passed in for reuse, configures that row's web view once at that point, and keeps the
 * child views in a HolderView tag. Each call then reloads the row's HTML, fills in the name, time,
 * comment count and source label, and registers new click listeners that capture the current
 * position. A tap on the row layout sends message 20 carrying that position. A tap on the report
 * area only calls RoastView.show with a fixed text.
 */
package com.zalrorix.classcirle.student.module_question.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalrorix.classcirle.student.R;
import com.zalrorix.classcirle.student.module_question.bean.QuestionReplyBean;
import com.zalrorix.classcirle.student.module_views.MyWebView;
import com.zalrorix.classcirle.student.module_views.RoastView;

import java.util.List;

public class QuestionReplyAdapter extends BaseAdapter {

	private Context context;
	private List<QuestionReplyBean.QuestionReplyBeanList> beanList;

	private LayoutInflater flater;
	/**
	 * Target of the row-tap messages built in getView.
	 */
	private Handler handler;

	public QuestionReplyAdapter(Context context,
			List<QuestionReplyBean.QuestionReplyBeanList> beanList, Handler handler) {
		this.context = context;
		this.beanList = beanList;
		flater = LayoutInflater.from(context);
		this.handler = handler;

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

	/**
	 * The ViewHolder lint warning is suppressed, but the method still reuses convertView through
	 * its tag.
	 */
	@SuppressLint("ViewHolder")
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		HolderView view;
		if (convertView == null) {
			view = new HolderView();
			convertView = flater.inflate(
					R.layout.questioninfos_list_item_new, null);
			view.rl = (RelativeLayout) convertView.findViewById(R.id.rl);
			view.userName = (TextView) convertView.findViewById(R.id.user_name);
			 view.content = (MyWebView) convertView.findViewById(R.id.content_textview);
			// A transparent background lets the row's own background show behind the rendered
			// HTML.
			view.content.setBackgroundColor(Color.TRANSPARENT);
			// Settings are applied only when a web view is created. The shared websetting field is
			// overwritten by each newly inflated row.
			websetting = view.content.getSettings();
			websetting.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
			// Scripts in reply HTML do not run.
			websetting.setJavaScriptEnabled(false);
			// Cached resources are used when present, even if expired, before the network is
			// tried.
			websetting.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
			view.content.setWebViewClient(new WebViewClient() {
				@Override
				public void onPageFinished(WebView view, String url) {
					super.onPageFinished(view, url);
					// drop the cached page once it has been shown
					view.clearCache(true);

				}
			});
			view.time = (TextView) convertView.findViewById(R.id.time_textview);
			view.count = (TextView) convertView
					.findViewById(R.id.count_textview);
			view.source = (TextView) convertView.findViewById(R.id.comefrom_textview);
			view.report = (LinearLayout) convertView.findViewById(R.id.report_ll);
			convertView.setTag(view);
		}   else {
			view = (HolderView) convertView.getTag();
		}
		// The real name wins unless it is blank after trimming, in which case the user name is
		// shown; a null real name throws here.
		if (!beanList.get(position).getRealName().trim().equals("")) {
			view.userName.setText(beanList.get(position).getRealName());
		} else {
			view.userName.setText(beanList.get(position).getUserName());
		}
		// A null base URL and a null MIME type load the reply as text/html in UTF-8. Reloading on
		// every call keeps a reused row from showing the previous reply.
		view.content.loadDataWithBaseURL(null, beanList.get(position).getConent(), null, "UTF-8", null);
		view.time.setText(beanList.get(position).getAddtime());
		// A count of 3 shows as 评论(3).
		view.count.setText("评论(" + beanList.get(position).getCount()
				+ ")");
		// "-1" hides the source label, and "0", "1" or "2" shows the matching label. Any other
		// value shows the label with the reused row's old text. A null type throws.
		String tab = beanList.get(position).getRelatedType();
		if (tab.equals("-1")) {
			view.source.setVisibility(View.GONE);
		}else {
			view.source.setVisibility(View.VISIBLE);
			if (tab.equals("0")) {
				view.source.setText("来自直接提问");
			}else if (tab.equals("1")) {
				view.source.setText("来自课程");
			}else if (tab.equals("2")) {
				view.source.setText("来自作业");
			}		
		}
		
		// Listeners are replaced on every call so a reused row never acts on its previous
		// position.
		view.report.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				RoastView.show(context, "举报成功！");
			}
		});
		
		view.rl.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// obtainMessage takes a pooled Message already bound to this handler. obj carries
				// the position boxed as an Integer, and the receiver tells this event apart by
				// what = 20.
				Message message = handler.obtainMessage();
				message.obj = position;
				message.what = 20;
				handler.sendMessage(message);
			}
		});
		return convertView;

	}

	public class HolderView {
		public TextView userName;
		public MyWebView content;
		public TextView time;
		public TextView count;
		public TextView source;
		public LinearLayout report;
		public RelativeLayout rl;

	}

	/**
	 * Points at the settings of the most recently inflated web view; getView only ever writes it.
	 */
	private WebSettings websetting;

}
