/*
 * Shows a teacher's notices, each row with the title, content text and a read-state icon chosen
 * from isread. The list and teacher name come in through the constructor; setmList swaps the list
 * and removeList empties it, and neither refreshes the view by itself. A new row is inflated for
 * every position.
 */
package com.zalrorix.classcirle.student.module_mycirle.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalrorix.classcirle.student.R;
import com.zalrorix.classcirle.student.module_mycirle.entity.NoticeInfo;

import java.util.List;

public class DetailsAdapter extends BaseAdapter {

    private Context mContext;
    private List<NoticeInfo> mList;
    /**
     * Stored by the constructor but not read anywhere in this adapter.
     */
    private String teacherName;

    public DetailsAdapter(Context con,List<NoticeInfo> mList,String name) {
        mContext = con;
        this.mList=mList;
        teacherName=name;
    }

    /**
     * Swaps the list without notifyDataSetChanged; the caller must trigger the redraw.
     */
    public void setmList(List<NoticeInfo> mList) {
        this.mList=mList;
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    /**
     * Returns the position index, not the NoticeInfo entry.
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
        TextView showNewContext;
        TextView showTishiyu;
        RelativeLayout layout;
        ImageView iv;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Each call inflates a new row; convertView is not reused.
        HolderView holder = new HolderView();
        convertView = LayoutInflater.from(mContext).inflate(
                R.layout.details_class_ring_item, null);
        holder.showNewContext = (TextView) convertView.findViewById(R.id.new_context);
        holder.showTishiyu = (TextView) convertView.findViewById(R.id.tishi);
        holder.layout = (RelativeLayout) convertView.findViewById(R.id.ll_cirle_item);
        holder.iv = (ImageView) convertView.findViewById(R.id.imageView1);
        convertView.setTag(holder);
        if(mList.get(position).getType().equals("1")){
            holder.showNewContext.setText("作业:"+mList.get(position).getTitle());
        }else{
            holder.showNewContext.setText("答疑:"+mList.get(position).getTitle());
        }
        holder.showNewContext.setText(mList.get(position).getTitle());
        holder.showTishiyu.setText(mList.get(position).getContent());
        // isread "0" shows read_message and "1" shows unread_message; any other value leaves the
        // layout's default background.
        if(mList.get(position).getIsread().equals("0")){
            holder.iv.setBackgroundResource(R.drawable.read_message);
        }else if(mList.get(position).getIsread().equals("1")){
            holder.iv.setBackgroundResource(R.drawable.unread_message);
        }
        return convertView;
    }

    /**
     * Clears the current list in place, which also empties the caller's list object, without
     * refreshing the view.
     */
    public void removeList(){
        if(mList!=null){
            mList.clear();
        }
    }
}
