/*
 * Lists stores, showing each one's name, its province-city-district area, its count of class
 * circles, its student count and a round photo, with one row highlighted as selected. Rows reuse
 * convertview and keep their looked-up views in a HolderView tag. Each photo view carries its url
 * as a tag, so an image that arrives after the row was bound to another store is dropped. Data
 * comes from the constructor or setmList and must be set before the list asks for a count.
 */
package com.zalrorix.classcirle.student.module_mycirle.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalrorix.classcirle.student.R;
import com.zalrorix.classcirle.student.module_https.network.AsyncImageLoader;
import com.zalrorix.classcirle.student.module_mycirle.entity.StoresInfo;
import com.zalrorix.classcirle.student.module_views.CircularImage;

import java.util.List;

public class StoresAdapter extends BaseAdapter {
	Context mContext;
	public List<StoresInfo> mList;
	AsyncImageLoader loader = new AsyncImageLoader(mContext);
	/**
	 * -1 selects no row.
	 */
	private int selectedPosition = -1;// 选中的位置

	public class HolderView {
		TextView showCompanyName;
		TextView showCompanyArea;
		TextView showTeacherCircleNum;
		TextView studentNum;
		RelativeLayout layout;
		CircularImage iv;
	}

	public StoresAdapter(Context context) {
		mContext = context;
	}

	public StoresAdapter(Context context, List<StoresInfo> mList) {
		mContext = context;
		this.mList = mList;
	}

	// 设置数据
	public void setmList(List<StoresInfo> mList) {
		// The first call adopts the list object and later calls append to it.
		if (this.mList == null) {
			this.mList = mList;
		} else {
			this.mList.addAll(mList);
		}
	}
	public void setSelectedPosition(int position) {
		selectedPosition = position;
	}

	@Override
	public int getCount() {
		return mList.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the position itself, not the StoresInfo.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@SuppressLint("InflateParams")
	@Override
	public View getView(int position, View convertview, ViewGroup parent) {
		HolderView hv;

		// A recycled row already holds its views in its tag; only a new row is inflated and looked
		// up.
		if (convertview == null) {
			hv = new HolderView();
			convertview = LayoutInflater.from(mContext).inflate(R.layout.stores_item, null);
			hv.showCompanyName = (TextView) convertview
					.findViewById(R.id.company_stores);
			hv.showCompanyArea = (TextView) convertview
					.findViewById(R.id.company_area);
			hv.showTeacherCircleNum = (TextView) convertview
					.findViewById(R.id.teacher_circle_num);
			hv.studentNum = (TextView) convertview
					.findViewById(R.id.tv_student_num);
			hv.layout = (RelativeLayout) convertview
					.findViewById(R.id.ll_stores_item);
			hv.iv = (CircularImage) convertview.findViewById(R.id.stores_iv);
			convertview.setTag(hv);
		} else {
			hv = (HolderView) convertview.getTag();
		}
		hv.showCompanyName.setText(mList.get(position).getName());
		// Province A, city B and district C show as A-B-C.
		hv.showCompanyArea.setText(mList.get(position).getProvince() + "-"
				+ mList.get(position).getCity() + "-"
				+ mList.get(position).getDistrict());
		// A count of 3 shows as 班级圈3个.
		hv.showTeacherCircleNum.setText("班级圈" + mList.get(position).getPassTeacherInfoExtCount() + "个");
		hv.studentNum.setText("学生" + mList.get(position).getStudentCount() + "名");
		String url = mList.get(position).getPhoto();
		// The photo holds the url it shows, so a late photo for an earlier item is ignored.
		hv.iv.setTag(url);
		if (!url.equals("")) {
			showImage(url, hv.iv);
		} else {
			hv.iv.setImageResource(R.drawable.user_student);
		}
		if (selectedPosition == position) {
			hv.layout
					.setBackgroundResource(R.drawable.circle_list_item_bg);
		} else {
			hv.layout.setBackgroundColor(Color.TRANSPARENT);
		}
		return convertview;
	}

	/**
	 * Clears the list object in place, so a list given by the caller is emptied too.
	 */
	public void removeList() {
		if (mList != null) {
			mList.clear();
		}
	}

	private void showImage(String url, final CircularImage image) {
		Bitmap bitmap = loader.loadDrawable(url, new AsyncImageLoader.ImageCallBack() {
			@Override
			public void imageLoaded(Bitmap imageDrawable, String imageUrl) {
				// Drops a bitmap whose url no longer matches the url this view was last bound to.
				if (imageUrl.equals(image.getTag())) {
					image.setImageBitmap(imageDrawable);
				}
			}
		});
		if (bitmap != null) {
			image.setImageBitmap(bitmap);
		} else {
			// With no bitmap yet, the default picture stays until the callback supplies one.
			image.setImageResource(R.drawable.user_student);
		}
	}

}
