/*
 * Lists account transaction records: each row shows a record's id, the first ten characters of its
 * add time and its money. Tapping a row opens AccountDetailsActivity with ten of that record's
 * fields as string extras. The adapter works on the list reference handed to its constructor, so
 * setmList appends to that same list and removeList empties it. Neither method calls
 * notifyDataSetChanged, so the view only redraws when the caller asks for it.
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
import com.zalrorix.classcirle.student.module_personalcenter.activitys.AccountDetailsActivity;
import com.zalrorix.classcirle.student.module_personalcenter.entity.AccountInformationListEntity;

import java.util.List;

/**
 * 账户信息列表数据
 * 
 */
public class AccountInformationAdapter extends BaseAdapter{
	private Context mContext;
	/**
	 * Shared with the caller, not copied; getCount reads its size, so a null list that setmList
	 * never replaced makes getCount throw.
	 */
	List<AccountInformationListEntity> mList;

	public AccountInformationAdapter(Context context, List<AccountInformationListEntity> list) {
		this.mContext = context;
		this.mList = list;
		
	}
	
	/**
	 * With no list yet it adopts the given one; otherwise it appends all its items to the current
	 * list, keeping any duplicates, so repeated calls page data onto the end.
	 */
	public void setmList(List<AccountInformationListEntity> mList) {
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
	 * Returns the position itself, not the record; code that needs the record reads mList at that
	 * index.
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
		// Inflation and view lookups run only for a new row; a recycled row reuses the holder
		// stored as its tag. Inflating with a null parent means the layout root's XML layout
		// params are not applied.
		if (convertView==null) {
			
			holder = new HolderView();
			convertView = LayoutInflater.from(mContext).inflate(R.layout.account_information_item,null);
			holder.showSerialNumber = (TextView) convertView.findViewById(R.id.myaccount_serial_number);
			holder.showTradingHours = (TextView) convertView.findViewById(R.id.myaccount_trading_hours);
			holder.showCoin = (TextView) convertView.findViewById(R.id.myaccount_coin);
			holder.layout = (LinearLayout) convertView.findViewById(R.id.account_information_linearLayout);
			convertView.setTag(holder);
			
		}else{
			holder = (HolderView) convertView.getTag();
			
		}
		holder.showSerialNumber.setText(mList.get(position).getId());
		// Keeps characters 0 to 9 of addtime: a 19-character value shows its first 10, and a value
		// shorter than 10 throws StringIndexOutOfBoundsException.
		String f_time = mList.get(position).getAddtime().substring(0,10);
		holder.showTradingHours.setText(f_time);
		holder.showCoin.setText(mList.get(position).getMoney());
		
		// The listener is replaced on every bind, so a recycled row opens the record for the
		// position it now shows, not the one it showed before.
		holder.layout.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(mContext,AccountDetailsActivity.class);
				String detailType = mList.get(position).getDetailType();
				String money = mList.get(position).getMoney();
				String tradingname = mList.get(position).getTradingName();
				String cardnumber = mList.get(position).getCardnumber();
				String relatedtype = mList.get(position).getRelatedType();
				String addtime = mList.get(position).getAddtime();
				String id = mList.get(position).getId();
				String status = mList.get(position).getStatus();
				String endtime = mList.get(position).getEndtime();
				String orderID = mList.get(position).getOrderid();
				
				
				// The extra keys are what the detail screen receives; renaming a key here changes
				// which extra carries that value.
				intent.putExtra("detailType", detailType);
				intent.putExtra("money", money);
				intent.putExtra("tradingname", tradingname);
				intent.putExtra("cardnumber", cardnumber);
				intent.putExtra("relatedtype", relatedtype);
				intent.putExtra("addtime", addtime);
				intent.putExtra("id", id);
				intent.putExtra("status", status);
				intent.putExtra("endtime", endtime);
				intent.putExtra("orderID", orderID);
				
				mContext.startActivity(intent);
			}
		});
	
		return convertView;
	}
	
	/**
	 * ViewHolder
	 * 
	 */
	public class HolderView{
		TextView showSerialNumber ;// 流水号
		LinearLayout layout;
		TextView showTradingHours ;// 交易时间 
		TextView showCoin ;// 代币额 
	}
	/**
	 * Clears in place, which also empties the list object the caller passed in.
	 */
	public void removeList() {
		if(mList!=null){
			mList.clear();
		}
		
	}
}
