package com.zalrorix.classcirle.student.module_messagecenter.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalrorix.classcirle.student.R;
import com.zalrorix.classcirle.student.module_messagecenter.MessageEntity;
import com.zalrorix.classcirle.student.module_messagecenter.activity.SystemMessageActivity;
import com.zalrorix.classcirle.student.module_mycirle.activitys.DetailsActivity;

import java.util.List;

public class MessageAdapter extends BaseAdapter {
    private Context mContext;
    List<MessageEntity> messagelist ;


    public MessageAdapter(Context context,List<MessageEntity> list) {
        this.mContext = context;
        this.messagelist = list;
    }

    public void setmList(List<MessageEntity> mList) {
        if (this.messagelist==null){
            this.messagelist = mList;
        }

    }

    @Override
    public int getCount() {
        return messagelist.size();
    }

    @Override
    public Object getItem(int i) {

        return i;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        HolderView holderView = null;
        if (convertView == null) {
            holderView = new HolderView();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.message_item, null);
            holderView.userName = (TextView) convertView.findViewById(R.id.lesson);
            holderView.addCount = (TextView) convertView.findViewById(R.id.right_iv);
            holderView.lastcontent = (TextView) convertView.findViewById(R.id.homework);
            holderView.ll_classcirle = (RelativeLayout) convertView.findViewById(R.id.ll_message_item);
            convertView.setTag(holderView);
        } else {
            holderView = (HolderView) convertView.getTag();
        }
        holderView.addCount.setText("批改一套作业");
        if (!messagelist.isEmpty()){
            holderView.userName.setText(messagelist.get( position).getName());
            int count = messagelist.get(position).getSystemcount() +messagelist.get(position).getWorkcount();
            String total = String.valueOf(count+messagelist.get(position).getQuestioncount());
            holderView.addCount.setText(total);
            holderView.lastcontent.setText(messagelist.get(position).getContent());

        }
        holderView.ll_classcirle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (messagelist.get(position).get_id() ==0){
                    Intent intent = new Intent(mContext, SystemMessageActivity.class);
                    mContext.startActivity(intent);
                }else{
                    //进入详情页面
                    Intent intent = new Intent(mContext, DetailsActivity.class);
                    intent.putExtra("TeacherID", String.valueOf(messagelist.get( position).get_id()));
                    mContext.startActivity(intent);
                }

            }
        });

        return convertView;
    }
    public void removeList(){

    }
    public class HolderView {
        TextView userName;
        TextView addCount;
        TextView lastcontent;
        RelativeLayout ll_classcirle;

    }
}
