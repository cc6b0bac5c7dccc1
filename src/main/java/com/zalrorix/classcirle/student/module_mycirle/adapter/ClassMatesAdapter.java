package com.zalrorix.classcirle.student.module_mycirle.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zalrorix.classcirle.student.R;
import com.zalrorix.classcirle.student.module_https.network.AsyncImageLoader;
import com.zalrorix.classcirle.student.module_mycirle.entity.ClassMatesInfo;
import com.zalrorix.classcirle.student.module_views.CircularImage;

import java.util.List;

/**
 * Read-only list of classmates with name, service end date, region and avatar.
 */
public class ClassMatesAdapter extends BaseAdapter {

    private Context mContext;
    List<ClassMatesInfo> mList;

    /**
     * The list is kept by reference and must be non-null.
     */
    public ClassMatesAdapter(Context con, List<ClassMatesInfo> mList) {
        mContext = con;
        this.mList = mList;
    }



    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public Object getItem(int arg0) {
        // Returns the position, not the ClassMatesInfo.
        return arg0;
    }

    @Override
    public long getItemId(int arg0) {
        return arg0;
    }

    public class HolderView {
        TextView showClassMate;
        TextView showStop;
        CircularImage iv;
        TextView showProvince;
        TextView showCity;
        TextView showDis;
    }

    AsyncImageLoader loader = new AsyncImageLoader(mContext);

    @Override
    public View getView(final int position, View arg1, ViewGroup arg2) {
        // Inflates a new row on each call, ignoring the recycled view.
        HolderView holder = new HolderView();
        arg1 = LayoutInflater.from(mContext).inflate(
                R.layout.myclassmates_item, null);
        holder.showClassMate = (TextView) arg1.findViewById(R.id.classmate);
        holder.showStop = (TextView) arg1.findViewById(R.id.stop);
        holder.iv = (CircularImage) arg1.findViewById(R.id.ima_iv);
        holder.showProvince = (TextView) arg1.findViewById(R.id.province);
        holder.showCity = (TextView) arg1.findViewById(R.id.city);
        holder.showDis = (TextView) arg1.findViewById(R.id.dis);
        arg1.setTag(holder);
        // Falls back to the user name when the real name is an empty string; a null real name
        // throws.
        if(!mList.get(position).getRealName().equals("")){
            holder.showClassMate.setText(mList.get(position).getRealName());
        }else{
            holder.showClassMate.setText(mList.get(position).getUserName());
        }

        holder.showStop.setText("服务截止:" + mList.get(position).getEndTime());
        holder.showProvince.setText(mList.get(position).getProvince());
        holder.showCity.setText(mList.get(position).getCity());
        holder.showDis.setText(mList.get(position).getDistrict());
        String url = mList.get(position).getPhoto();
        // An empty photo URL shows the default avatar instead of loading.
        if (!url.equals("")) {
            showImage(url, holder.iv);
        } else {
            holder.iv.setImageResource(R.drawable.user_student);
        }

        return arg1;
    }

    //显示图片
    private void showImage(String url, final CircularImage image) {
        // Uses a returned cached bitmap at once; otherwise the callback fills the image later.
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
