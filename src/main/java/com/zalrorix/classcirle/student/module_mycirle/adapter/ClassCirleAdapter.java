/*
 * Lists class circles, each row showing title, grade and subject, validity date and teacher photo.
 * Tapping a row writes the teacher's name and photo to the "details" preferences and to
 * SharedPerUtils, then opens DetailsActivity with the current student ID and the row's teacher ID.
 * setmList adopts the first list it is given and appends later ones to it, and removeList empties
 * it in place; neither refreshes the view, so callers call notifyDataSetChanged. A fresh row is
 * inflated on every getView call, and photos come through AsyncImageLoader.
 */
package com.zalrorix.classcirle.student.module_mycirle.adapter;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalrorix.classcirle.student.R;
import com.zalrorix.classcirle.student.module_https.network.AsyncImageLoader;
import com.zalrorix.classcirle.student.module_mycirle.activitys.DetailsActivity;
import com.zalrorix.classcirle.student.module_mycirle.entity.ClassCircleInfo;
import com.zalrorix.classcirle.student.module_utils.SharedPerUtils;
import com.zalrorix.classcirle.student.module_views.CircularImage;

import java.util.List;

public class ClassCirleAdapter extends BaseAdapter {

    private Context mContext;
    private List<ClassCircleInfo> mList;

    /**
     * Leaves mList null, so setmList must run before the adapter is shown or getCount throws.
     */
    public ClassCirleAdapter(Context con) {
        mContext = con;
    }
    public  ClassCirleAdapter(Context con,List<ClassCircleInfo> mList){
        mContext=con;
        this.mList=mList;
    }

    /**
     * The first call keeps the caller's list object itself; later calls addAll into it, so that
     * caller's list grows too.
     */
    public void setmList( List<ClassCircleInfo> list) {
        if(this.mList==null){
            this.mList=list;
        }else{
            this.mList.addAll(list);
        }

    }

    @Override
    public int getCount() {
        return mList.size();
    }

    /**
     * Returns the position index, not the ClassCircleInfo entry.
     */
    @Override
    public Object getItem(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public class HolderView {
        TextView showCircle;
        TextView showTeacherName;
        TextView showBelongs;
        RelativeLayout item_layout;
        CircularImage iv;
    }
    /**
     * Single loader shared by all rows through showImage.
     */
    AsyncImageLoader loader=new AsyncImageLoader(mContext);
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // convertView is ignored, so each call inflates a new row.
        HolderView holder = new HolderView();
        convertView = LayoutInflater.from(mContext).inflate(
                R.layout.classcirle_item, null);
        holder.showBelongs = (TextView) convertView.findViewById(R.id.belongs);
        holder.showCircle = (TextView) convertView.findViewById(R.id.user_cirle);
        holder.showTeacherName = (TextView) convertView.findViewById(R.id.teacher_name);
        holder.item_layout= (RelativeLayout) convertView.findViewById(R.id.ll_classcirle_item);
        holder.iv= (CircularImage) convertView.findViewById(R.id.ima_iv);
        convertView.setTag(holder);
        holder.showCircle.setText(mList.get(position).getTitle());
        holder.showTeacherName.setText("(" + mList.get(position).getGrade() + "-" + mList.get(position).getSubject() + ")");
        holder.showBelongs.setText("有效期:" + mList.get(position).getValidDate());

        String url = mList.get(position).getPhoto();
        // An empty photo address shows the default student drawable; getPhoto must not return
        // null.
        if (!url.equals("")) {
            showImage(url, holder.iv);
        } else {
            holder.iv.setImageResource(R.drawable.user_student);
        }

        holder.item_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(mContext,DetailsActivity.class);
                String StudentID=SharedPerUtils.getInstanse(mContext).getCurrentUserId();
                String TeacherID=mList.get(position).getTeacherextid();
                intent.putExtra("StudentID",StudentID);
                intent.putExtra("TeacherID",TeacherID);
                // commit writes synchronously, so the name and photo are stored before
                // DetailsActivity starts.
                SharedPreferences sp=mContext.getSharedPreferences("details", Context.MODE_PRIVATE);
                SharedPreferences.Editor editor=sp.edit();
                editor.putString("teachername",mList.get(position).getName());
                editor.putString("teacherphoto",mList.get(position).getPhoto());
                editor.commit();
                SharedPerUtils.getInstanse(mContext).setTeacherName(mList.get(position).getName());
                mContext.startActivity(intent);
            }
        });
        return convertView;
    }

    /**
     * Empties the list in place without calling notifyDataSetChanged.
     */
    public void removeList(){
        if(mList!=null){
            mList.clear();
        }
    }

    //显示图片
    private void showImage(String url, final CircularImage image) {
        // A non-null return is shown at once; otherwise the callback sets the bitmap when loading
        // finishes.
        Bitmap cachedImage = loader.loadDrawable(url, new AsyncImageLoader.ImageCallBack() {
            public void imageLoaded(Bitmap imageDrawable, String imageUrl) {
                image.setImageBitmap(imageDrawable);
            }
        });
        if (cachedImage != null) {
            image.setImageBitmap(cachedImage);
        }
    }
}
