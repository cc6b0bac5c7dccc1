/*
 * A list adapter for circle rows. Each row shows a circle's title, its name with grade and
 * subject, its partner organisation and a photo loaded asynchronously. A right-hand icon, chosen
 * by the row's isamid, either reports that the user is already a member or opens an application
 * web page for that circle's teacher. A single selected position gets a highlighted background.
 */
package com.zalrorix.classcirle.student.module_mycirle.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalrorix.classcirle.student.R;
import com.zalrorix.classcirle.student.module_https.network.AsyncImageLoader;
import com.zalrorix.classcirle.student.module_mycirle.activitys.ApplyWebViewActivity;
import com.zalrorix.classcirle.student.module_mycirle.entity.CircleInfo;
import com.zalrorix.classcirle.student.module_views.CircularImage;
import com.zalrorix.classcirle.student.module_views.RoastView;

import java.util.List;

public class CircleAdapter extends BaseAdapter {
	public List<CircleInfo> mList;
	Context mContext;
	AsyncImageLoader loader = new AsyncImageLoader(mContext);
	
	public CircleAdapter(Context context) {
		mContext = context;
	}
	
	public CircleAdapter(Context context, List<CircleInfo> mList) {
		mContext = context;
		this.mList = mList;
	}
	
	/**
	 * The first call adopts the given list object itself; each later call appends to it, so pages
	 * build up. It does not call notifyDataSetChanged, so a visible list refreshes only once the
	 * caller notifies.
	 */
	public void setmList(List<CircleInfo> mList){
		if(this.mList==null){
			this.mList=mList;
		}else{
			this.mList.addAll(mList);
		}
	}
	/**
	 * -1 means no row is highlighted, since no position equals it.
	 */
	private int selectedPosition = -1;		//选中的位置
	
	public void setSelectedPosition(int position){
		this.selectedPosition = position;
	}
	
	/**
	 * A list must already have been supplied through the two-argument constructor or setmList,
	 * because the size is read straight from mList.
	 */
	@Override
	public int getCount() {
		return mList.size();
	}

	/**
	 * Returns the position number, not the CircleInfo at that position.
	 */
	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	
	/**
	 * Each call inflates a new row and ignores convertView. The holder is stored as the tag but is
	 * not read back here.
	 */
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {		
		HolderView holder = new HolderView();
		View view = LayoutInflater.from(mContext).inflate(R.layout.circle_item, null);
		holder.showNameCirle = (TextView) view.findViewById(R.id.user_cirle);
		holder.showArea = (TextView) view.findViewById(R.id.in_the_area);
		holder.iv = (CircularImage) view.findViewById(R.id.stores_iv);
		holder.right_iv = (ImageView) view.findViewById(R.id.stores_right_iv);
		holder.layout = (RelativeLayout) view.findViewById(R.id.ll_cirle_item);
		holder.showTitle = (TextView) view.findViewById(R.id.circle_title);
		
		view.setTag(holder);
		
		holder.showTitle.setText(mList.get(position).getTitle());
		// For example, name "A", grade "3" and subject "Math" display as "A(3-Math)".
		holder.showNameCirle.setText(mList.get(position).getName() + "(" + mList.get(position).getGrade() + "-" + mList.get(position).getSubject() + ")");
		holder.showArea.setText("机构:" + mList.get(position).getPartner());
		
		// "0" shows the isamid icon and "1" the add-circle icon; any other value leaves the icon
		// unset.
		String mIsamId = mList.get(position).getIsamid();
		if(mIsamId.equals("0")){
			holder.right_iv.setBackgroundResource(R.drawable.isamid);
		}else if(mIsamId.equals("1")){
			holder.right_iv.setBackgroundResource(R.drawable.add_circle);
		}
		
		// An empty URL falls back to the default student picture.
		String url= mList.get(position).getPhoto();
		 if (!url.equals("")){
			 showImage(url,holder.iv);
         }else{
       	  holder.iv.setImageResource(R.drawable.user_student);
         }
		 
		holder.right_iv.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
		
				// The value is read again at click time, so the action follows the list as it
				// stands then: "0" shows a "您已经是该圈子学生！" toast (already a student of this circle),
				// "1" opens the apply page with this row's teacherextid, and other values do
				// nothing.
				String mIsamId = mList.get(position).getIsamid();
				if(mIsamId.equals("0")){
					RoastView.show(mContext, "您已经是该圈子学生！");
				}else if(mIsamId.equals("1")){
					Intent intent = new Intent(mContext,ApplyWebViewActivity.class);
					intent.putExtra("TeacherID", mList.get(position).getTeacherextid());
					mContext.startActivity(intent);
				}
			}
		});
		// Only the row whose index equals selectedPosition gets the highlight. Every other row is
		// set to transparent explicitly.
		if(selectedPosition == position){
			holder.layout.setBackgroundResource(R.drawable.circle_list_item_bg);
		}else{
			holder.layout.setBackgroundColor(Color.TRANSPARENT);
		}
		
		return view;
	}
	
	/**
	 * Clears in place. If setmList adopted a caller's list, that caller's list is emptied too.
	 */
	public void removeList() {	
		if(mList!=null){
			mList.clear();
		}
	}
	
	public class HolderView{
		TextView showNameCirle;
		TextView showArea;
		TextView showTitle;
		CircularImage iv;
		ImageView right_iv;
		RelativeLayout layout;
	}
	/**
	 * A non-null return from loadDrawable is applied immediately; otherwise the callback sets the
	 * bitmap when loading completes.
	 */
	private void showImage(String url,final CircularImage image){

       	  Bitmap userPhotoBitmap = loader.loadDrawable(url, new AsyncImageLoader.ImageCallBack() {
             public void imageLoaded(Bitmap imageDrawable,
                            String imageUrl) {
            	 image.setImageBitmap(imageDrawable);
              }
        });
       	if (userPhotoBitmap != null) {
       		image.setImageBitmap(userPhotoBitmap);
        }
	}

}
