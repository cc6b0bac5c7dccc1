/*
 * Shows the user's favorited teachers: each row shows the name with grade and subject, a status
 * tag and a photo loaded through AsyncImageLoader. Tapping a row opens DetailsActivity with that
 * teacher's id. Tapping the delete button records the row in deletePosition and the static
 * selectedPosition, calls listView.closetheitem() and sends a delete-favorite request through
 * UserForStudentConnection. The PostExecute callback parses the reply into bean, and on success
 * removes the captured item and refreshes the list.
 */
package com.zalrorix.classcirle.student.module_personalcenter.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.zalrorix.classcirle.student.R;
import com.zalrorix.classcirle.student.module_https.connection.UserForStudentConnection;
import com.zalrorix.classcirle.student.module_https.network.AsyncImageLoader;
import com.zalrorix.classcirle.student.module_https.task.HttpConnectTaskResult;
import com.zalrorix.classcirle.student.module_https.task.PostExecute;
import com.zalrorix.classcirle.student.module_mycirle.activitys.DetailsActivity;
import com.zalrorix.classcirle.student.module_personalcenter.entity.CollectionEntity;
import com.zalrorix.classcirle.student.module_personalcenter.entity.FavoriteEntity;
import com.zalrorix.classcirle.student.module_utils.SharedPerUtils;
import com.zalrorix.classcirle.student.module_views.CircularImage;
import com.zalrorix.classcirle.student.module_views.MyList;
import com.zalrorix.classcirle.student.module_views.RoastView;

import java.lang.reflect.Type;
import java.util.List;

/**
 * 我的收藏数据展示适配器
 * 
 */
public class CollectionAdapter extends BaseAdapter {
	
	private List<FavoriteEntity> mList;
	private Context mContext;
	/**
	 * The row of the latest delete tap, or -1 until a delete button is tapped. Each request keeps
	 * its own row's item.
	 */
	private int deletePosition = -1;

	private Handler handler = null;
	/**
	 * Holds the most recently parsed delete reply; each reply overwrites it.
	 */
	CollectionEntity bean;
	AsyncImageLoader loader = new AsyncImageLoader(mContext);
	MyList listView;
	/**
	 * Static, so every CollectionAdapter instance shares it; the delete click and
	 * setSelectedPosition both write it.
	 */
	public static int selectedPosition = -1;
	
	public CollectionAdapter(Context context,List<FavoriteEntity> list,MyList listView){
		this.mContext = context;
		this.mList = list;
		this.listView = listView;
	}
	
	

	/**
	 * With no list yet it adopts the given one; otherwise it appends to the caller's list, keeping
	 * duplicates.
	 */
	public void setmList(List<FavoriteEntity> mList) {
		if(this.mList == null){
			this.mList = mList;
		}else{
			this.mList.addAll(mList);
		}
	}
	
	public static void setSelectedPosition(int position) {
		selectedPosition = position;
		
	}
	public Handler getHandler() {
		return handler;
	}
	public void setHandler(Handler handler) {
		this.handler = handler;
	}


	@Override
	public int getCount() {
		return mList.size();
	}

	/**
	 * Returns the position, not the favorite entity.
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
		
		if (convertView==null) {
			holder = new HolderView();
			convertView = LayoutInflater.from(mContext).inflate(R.layout.collection_lv_item,null);
			holder.showNameCircle = (TextView) convertView.findViewById(R.id.user_cirle_tv);
			holder.showTag = (TextView) convertView.findViewById(R.id.bm_tv);
			holder.delImage = (ImageView) convertView.findViewById(R.id.address_btn_delete);
			holder.showImage = (CircularImage) convertView.findViewById(R.id.imageView1);
			holder.layout = (RelativeLayout) convertView.findViewById(R.id.address_item_rl);
			convertView.setTag(holder);
			
		}else{
			holder = (HolderView) convertView.getTag();
		}
		// For example, name "A", grade "3" and subject "Math" show as "A(3-Math)".
		holder.showNameCircle.setText(mList.get(position).getName()+"("+mList.get(position).getGrade()+"-"+mList.get(position).getSubject()+")");
		// Status "0" shows the studying label, and any other value shows the enrolling label; a
		// null status throws.
		if (mList.get(position).getStatus().equals("0")) {
			holder.showTag.setText("学习中");
		} else {
			holder.showTag.setText("报名中");
		}
		
		String url = mList.get(position).getPhoto();
		// The photo holds the url it shows, so a late photo for an earlier item is ignored.
		holder.showImage.setTag(url);
		// An empty url shows the default avatar without a load; a null url throws here.
		if(!url.equals("")){
			showImage(url, holder.showImage);
		}else{
			holder.showImage.setImageResource(R.drawable.user_student);
		}	
		
		// The teacher id and the current user id are read at tap time, so they match the row as
		// bound now. deletePosition must be set before requestDelFavoriteData, because that method
		// reads mList at that index as soon as it starts.
		holder.delImage.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				String TeacherID = mList.get(position).getId();
				String StudentID = SharedPerUtils.getInstanse(mContext).getCurrentUserId();
				
				//删除当前收藏
				selectedPosition = position ;
				deletePosition = position;
				listView.closetheitem();
				requestDelFavoriteData(StudentID,TeacherID);
			}
		});
		holder.layout.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(mContext,DetailsActivity.class);
				intent.putExtra("TeacherID", mList.get(position).getId());
				mContext.startActivity(intent);
				
				
			}
		});
		return convertView;
	}
	
	/**
	 * 内部类
	 * 
	 */
	public class HolderView{
		
		TextView showNameCircle;
		TextView showTag;
		ImageView delImage;
		CircularImage showImage;
		RelativeLayout layout;
	}
	
	/**
	 * Clears in place, emptying the caller's list object too.
	 */
	public void removeList() {
		if(mList!=null){
			mList.clear();
		}
	}
	
	/** 获取删除收藏 的 任务*/
	public void requestDelFavoriteData(String StudentID, String TeacherID) {
		// Runs when the reply arrives. Code "0" removes the item that was at deletePosition when
		// the request was sent and refreshes the list, and "1" asks the user to retry. Any other
		// code leaves the list unchanged. A body that does not parse as CollectionEntity makes
		// fromJson throw.
		final FavoriteEntity deleted = mList.get(deletePosition);
		PostExecute pe = new PostExecute() {
			
			@Override
			public void onPostExecute(Object obj) {
				// The callback expects an HttpConnectTaskResult; any other object throws
				// ClassCastException.
				HttpConnectTaskResult result = (HttpConnectTaskResult) obj;
				Gson gson = new Gson();
				// Logs the raw reply body under the tag "result".
				Log.d("result", result.s);
				Type type = new TypeToken<CollectionEntity>() {}.getType();
				bean = gson.fromJson(result.s, type);
				
				// An empty body makes Gson return null, and getCode then throws; a missing code
				// field throws as well.
				if(bean.getCode().equals("0")){
					RoastView.show(mContext,
							"删除成功");
					// Removing by object rather than by index means rows that shift while the
					// request is pending do not change which item goes; remove drops only the
					// first element equal to it.
					mList.remove(deleted);
					notifyDataSetChanged();
				} else if(bean.getCode().equals("1")){
					RoastView.show(mContext,
							"删除失败,请重试");
				}
			}
		};

		// A new connection is built for every delete request.
		UserForStudentConnection conn = new UserForStudentConnection(mContext);

		conn.getDelFavorite(StudentID,TeacherID,pe);
		
		
	}
	
	/**
	 * A cached bitmap is returned directly and set below. Otherwise the default avatar shows until
	 * the callback sets the image, if the row still waits for that url.
	 */
	private void showImage(String url, final CircularImage image){
		 // 如果缓存过就会从缓存中取出图像，ImageCallBack接口中方法也不会被执行  
        Bitmap bitmap = loader.loadDrawable(url, new AsyncImageLoader.ImageCallBack() {  
            @Override  
            public void imageLoaded(Bitmap imageDrawable, String imageUrl) {  
                if (imageUrl.equals(image.getTag())) {
                    image.setImageBitmap(imageDrawable);
                }
            }  
        });  
        // A non-null return is a cached bitmap, and the callback does not run for it, so it is set
        // here directly.
        if (bitmap != null) {  
        	image.setImageBitmap(bitmap);  
        } else {
        	image.setImageResource(R.drawable.user_student);
        }
	}

}
