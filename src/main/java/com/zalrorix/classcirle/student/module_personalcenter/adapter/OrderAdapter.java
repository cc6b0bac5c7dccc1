/*
 * Lists the user's orders: each row shows the title with the subject in parentheses and the
 * order's money. Tapping a row opens OrderInfoActivity with that order's OrderID and OrderDetailID
 * extras. The adapter works on the caller's list reference, appending in setmList and clearing in
 * removeList, and neither method calls notifyDataSetChanged.
 */
package com.zalrorix.classcirle.student.module_personalcenter.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalrorix.classcirle.student.R;
import com.zalrorix.classcirle.student.module_personalcenter.activitys.OrderInfoActivity;
import com.zalrorix.classcirle.student.module_personalcenter.entity.OrderEntity;

import java.util.List;

/**
 * 订单数据展示适配器
 * 
 */
public class OrderAdapter extends BaseAdapter {
	private Context mContext;
	private List<OrderEntity> mList;

	public OrderAdapter(Context context, List<OrderEntity> list) {
		this.mContext = context;
		this.mList = list;
	}

	/**
	 * Adopts the list when none is held, otherwise appends all its items, keeping duplicates.
	 */
	public void setmList(List<OrderEntity> mList) {
		if(this.mList == null){
			this.mList = mList;
		}else{
			this.mList.addAll(mList);
		}
	}

	@Override
	public int getCount() {
		return mList.size();
	}

	/**
	 * Returns the position, not the order entity.
	 */
	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		HolderView holder;
		// Views are inflated and looked up once per new row; recycled rows reuse the holder from
		// the tag.
		if (convertView == null) {
			holder = new HolderView();
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.order_item, null);
			holder.showOrder = (TextView) convertView
					.findViewById(R.id.order_information_tv);
			holder.showTime = (TextView) convertView
					.findViewById(R.id.time_order);
			holder.itemLayout = (LinearLayout) convertView.findViewById(R.id.order_information_linear);
			convertView.setTag(holder);
		} else {
			holder = (HolderView) convertView.getTag();
		}
		// For example, title "Algebra" and subject "Math" show as "Algebra(Math)".
		holder.showOrder.setText(mList.get(position).getTitle()+"("+mList.get(position).getSubject()+")");
		holder.showTime.setText(mList.get(position).getMoney());
		// Rebound on every call, so a recycled row opens the order for its current position.
		holder.itemLayout.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(mContext, OrderInfoActivity.class);
				intent.putExtra("OrderID", mList.get(position).getOrderid());
				intent.putExtra("OrderDetailID", mList.get(position).getOrderdetailid());
				mContext.startActivity(intent);
			}
		});
		return convertView;
	}

	/**
	 * 内部类
	 * 
	 */
	public class HolderView {

		TextView showOrder;// 订单信息
		TextView showTime;// 订单金额
		LinearLayout itemLayout;
	}

	/**
	 * Clears in place, which also empties the list the caller passed in.
	 */
	public void removeList() {
		if (mList != null) {
			mList.clear();
		}

	}

}
