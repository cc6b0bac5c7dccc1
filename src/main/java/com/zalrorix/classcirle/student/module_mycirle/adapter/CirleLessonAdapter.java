/*
 * A list adapter for a circle's lessons. Each row shows a lesson's name and photo, and a click
 * opens MyCirleLessonInfoActivity for that lesson. One adapter-wide isamid flag decides whether
 * every row shows a "观看需要报名" label (enrolment needed to watch) and blocks the click with the same
 * message. The teacher id given to the constructor is forwarded with every lesson it opens.
 */
package com.zalrorix.classcirle.student.module_mycirle.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalrorix.classcirle.student.R;
import com.zalrorix.classcirle.student.module_https.network.AsyncImageLoader;
import com.zalrorix.classcirle.student.module_mycirle.activitys.MyCirleLessonInfoActivity;
import com.zalrorix.classcirle.student.module_mycirle.entity.CirleLessonEntity;
import com.zalrorix.classcirle.student.module_views.RoastView;

import java.util.List;

public class CirleLessonAdapter extends BaseAdapter {
	 Context mcontext;
	 /**
	  * Holds whichever bitmap the loader callback delivered last, for any row.
	  */
	 Bitmap  mbitmap;
	 List<CirleLessonEntity> lessonlist;
	 /**
	  * Must be set through setIsamid before rows are drawn, because getView and the click handler
	  * both call equals on it.
	  */
	 private String isamid;
	 private String teacherId;
	 
	 AsyncImageLoader loader;
	 public String getIsamid() {
		return isamid;
	}
	public void setIsamid(String isamid) {
		this.isamid = isamid;
	}
	/**
	 * Replaces the list rather than appending, and notifies the view so it redraws.
	 */
	public void setmList(List<CirleLessonEntity> mList) {
		 this.lessonlist=mList;
		 notifyDataSetChanged();
	 }
	/**
	 * acceidid is kept as the teacher id sent in the TeacherID extra.
	 */
	public CirleLessonAdapter(Context context,List<CirleLessonEntity> lessonlist,String acceidid) {
		  this.mcontext=context;
		  this.lessonlist=lessonlist;
		  this.teacherId=acceidid;
		  
		  loader = new AsyncImageLoader(mcontext);
	}
	@Override
	public int getCount() {
		return lessonlist.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the lesson entity itself, unlike adapters that return only the position.
		return lessonlist.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * Inflates a new row on every call and ignores convertView.
	 */
	@Override
	public View getView(final int postion, View convertView, ViewGroup parent) {
		HolderView holder=new HolderView();
	    View view = LayoutInflater.from(mcontext).inflate(R.layout.mycirlelesson_list_item, null);
	    
		holder.lesson_photo=(ImageView)view.findViewById(R.id.iv_myclass_bg);
		holder.lesson_name=(TextView)view.findViewById(R.id.tv_myclass_name);
		holder.lesson_iswatch=(TextView)view.findViewById(R.id.tv_myclass_iswatch);
		holder.layout=(RelativeLayout)view.findViewById(R.id.rv_mylesson_item);
		view.setTag(holder);
		holder.lesson_name.setText(lessonlist.get(postion).getLesson_name());
		   	//加入微课图片
		   	 String url= lessonlist.get(postion).getLesson_photo();
		     // An empty photo URL gets the lessonss background instead of a loaded image.
		     if (!url.equals("")){
		    	 showImage(url,holder.lesson_photo);
            }else{
		      holder.lesson_photo.setBackgroundResource(R.drawable.lessonss);
            }
		
		     // "0" shows the enrolment label; any other value hides the label and allows the click
		     // to open the lesson.
		     if(isamid.equals("0")){
		    	 holder.lesson_iswatch.setText("观看需要报名");
		     }
		     else{
		    	 holder.lesson_iswatch.setVisibility(View.GONE);
		     }
			holder.layout.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					if(isamid.equals("0")){
						RoastView.show(mcontext, "观看需要报名");
					}else {
						// Sends the classroom id, lesson name, teacher id, plan item count and
						// photo URL so the detail screen can show the lesson.
						Intent it=new Intent(mcontext,MyCirleLessonInfoActivity.class);
						  it.putExtra("Classroomid", lessonlist.get(postion).getClassroomid());
						  it.putExtra("Classroomname", lessonlist.get(postion).getLesson_name());
						  it.putExtra("TeacherID", teacherId);
						  it.putExtra("contentcount", lessonlist.get(postion).getPlanitemcount());
						  it.putExtra("photo", lessonlist.get(postion).getLesson_photo());
					       mcontext.startActivity(it);
					}
				}
			});
			
		return view;
	}
	public class HolderView{
		ImageView lesson_photo;
		TextView lesson_name;
		TextView lesson_count;
		TextView lesson_iswatch;
		RelativeLayout layout;
	}
	/**
	 * An image returned at once is set as the view's image with FIT_XY scaling. One delivered
	 * later through the callback is set as the background instead, wrapped in a BitmapDrawable,
	 * and also stored in mbitmap.
	 */
	private void showImage(String url, final ImageView image){

       	  Bitmap userPhotoBitmap = loader.loadDrawable(url, new AsyncImageLoader.ImageCallBack() {
              public void imageLoaded(Bitmap imageDrawable,
                             String imageUrl) {
            	  mbitmap=imageDrawable;
            	  BitmapDrawable bd = new BitmapDrawable(imageDrawable);
            	  image.setBackgroundDrawable(bd);
              
               }
         });
        if (userPhotoBitmap != null) {
        	image.setScaleType(ImageView.ScaleType.FIT_XY);
        	image.setImageBitmap(userPhotoBitmap);
         }
     }
	
	
}
