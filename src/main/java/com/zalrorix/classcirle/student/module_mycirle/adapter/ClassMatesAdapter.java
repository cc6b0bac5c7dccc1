/*
 * Displays a read-only list of classmates: display name, service end time, province, city,
 * district and photo. A fresh row is inflated for every position, and photos are loaded through
 * AsyncImageLoader with a default drawable when the address is empty. There is no click handling
 * and no way to change the list after construction.
 */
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

public class ClassMatesAdapter extends BaseAdapter {

    private Context mContext;
    List<ClassMatesInfo> mList;

    /**
     * Keeps the caller's list as given; it must be non-null because getCount calls size on it.
     */
    public ClassMatesAdapter(Context con, List<ClassMatesInfo> mList) {
        mContext = con;
        this.mList = mList;
    }



    @Override
    public int getCount() {
        return mList.size();
    }

    /**
     * Returns the position index, not the ClassMatesInfo entry.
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
        TextView showClassMate;
        TextView showStop;
        CircularImage iv;
        TextView showProvince;
        TextView showCity;
        TextView showDis;
    }

    /**
     * One loader shared by every row's showImage call.
     */
    AsyncImageLoader loader = new AsyncImageLoader(mContext);

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // convertView is not reused, so each call inflates and looks up a new row.
        HolderView holder = new HolderView();
        convertView = LayoutInflater.from(mContext).inflate(
                R.layout.myclassmates_item, null);
        holder.showClassMate = (TextView) convertView.findViewById(R.id.classmate);
        holder.showStop = (TextView) convertView.findViewById(R.id.stop);
        holder.iv = (CircularImage) convertView.findViewById(R.id.ima_iv);
        holder.showProvince = (TextView) convertView.findViewById(R.id.province);
        holder.showCity = (TextView) convertView.findViewById(R.id.city);
        holder.showDis = (TextView) convertView.findViewById(R.id.dis);
        convertView.setTag(holder);
        // An empty real name falls back to the user name, e.g. realName "" shows getUserName().
        if(!mList.get(position).getRealName().equals("")){
            holder.showClassMate.setText(mList.get(position).getRealName());
        }else{
            holder.showClassMate.setText(mList.get(position).getUserName());
        }

        holder.showStop.setText("服务截止:" + mList.get(position).getEndTime());
        holder.showProvince.setText(mList.get(position).getProvince());
        holder.showCity.setText(mList.get(position).getCity());
        holder.showDis.setText(mList.get(position).getDistrict());
        // Empty address shows the default student drawable; a null address would throw on equals.
        String url = mList.get(position).getPhoto();
        if (!url.equals("")) {
            showImage(url, holder.iv);
        } else {
            holder.iv.setImageResource(R.drawable.user_student);
        }

        return convertView;
    }

    //显示图片
    private void showImage(String url, final CircularImage image) {
        // A cached bitmap is set right away; otherwise the callback sets the image once it loads.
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
