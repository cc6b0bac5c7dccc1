/*
 * Fills each row of a circle list with a title, a name line built from name, grade and subject,
 * the partner text, a photo and a right-side button whose look and click depend on the item's
 * membership flag. getView reads mList by position, so the list must be set through the
 * constructor or setmList before rows are drawn. The selected row gets a highlight background and
 * every other row is set to transparent.
 */
package com.zalrorix.classcirle.student.module_mycirle.adapter;

import android.annotation.SuppressLint;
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

public class StoreNextCircleAdapter extends BaseAdapter{
    Context mContext;
    public List<CircleInfo> mList;
    AsyncImageLoader loader = new AsyncImageLoader(mContext);
	/**
	 * -1 selects no row, since positions start at 0.
	 */
	private int selectedPosition = -1;// 选中的位置
    public class HolderView{
       TextView showNameCirle;
       TextView showArea;
       TextView showTitle;
       CircularImage iv;
       ImageView right_iv;
       RelativeLayout  layout;
    }

    public StoreNextCircleAdapter(Context context) {
        mContext=context;
    }
    public StoreNextCircleAdapter(Context context,List<CircleInfo> mList) {
        mContext=context;
        this.mList=mList;
    }
   
    //设置数据
    public void setmList(List<CircleInfo> mList) {
        // The first call adopts the given list object and later calls append to it, so pages add
        // up: 10 items and then 10 more give a count of 20.
        if(this.mList==null){
            this.mList=mList;
        }
        else{
            this.mList.addAll(mList);
        }
    }
	public void setSelectedPosition(int position) {
		// Only stores the index; the highlight shows once the list redraws its rows, for example
		// after notifyDataSetChanged.
		selectedPosition = position;
	}
    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position itself, boxed, not the CircleInfo at that place.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @SuppressLint("InflateParams")
	@Override
    public View getView(final int position, View convertview, ViewGroup parent) {
        // Each call inflates a new row and looks up its views, so the tag set below is not read
        // back here.
        HolderView hv=new HolderView();
        View view = LayoutInflater.from(mContext).inflate(R.layout.circle_item, null);
        hv.showNameCirle=(TextView) view.findViewById(R.id.user_cirle);
        hv.showArea=(TextView) view.findViewById(R.id.in_the_area);
        hv.iv=(CircularImage) view.findViewById(R.id.stores_iv);
        hv.right_iv=(ImageView) view.findViewById(R.id.stores_right_iv);
        hv.layout = (RelativeLayout) view.findViewById(R.id.ll_cirle_item);
        hv.showTitle=(TextView) view.findViewById(R.id.circle_title);
        view.setTag(hv);
        hv.showTitle.setText(mList.get(position).getTitle());
        // For name A, grade 3 and subject B this shows A(3-B).
        hv.showNameCirle.setText(mList.get(position).getName()
        		+"("+mList.get(position).getGrade()+"-"+mList.get(position).getSubject()+")");
        hv.showArea.setText(mList.get(position).getPartner());
        String isamid=mList.get(position).getIsamid();
        // "0" marks a circle the student already belongs to and "1" one they can apply to; any
        // other value sets no background on the button.
        if(isamid.equals("0"))
        {
            hv.right_iv.setBackgroundResource(R.drawable.isamid);
        }
        else if(isamid.equals("1"))
        {
            hv.right_iv.setBackgroundResource(R.drawable.add_circle);
        }
        String url=mList.get(position).getPhoto();
        if(!url.equals("")){
            showImage(url,hv.iv);
        }
        else{
        	hv.iv.setImageResource(R.drawable.user_student);
        }
        hv.right_iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The flag is read again at click time through the captured position, so it
                // follows what the list holds then.
                String isamid=mList.get(position).getIsamid();
                if(isamid.equals("0"))
                {
                    RoastView.show(mContext,"您已经是该圈子学生！");
                }
                else if(isamid.equals("1"))
                {
                    Intent intent = new Intent(mContext,ApplyWebViewActivity.class);
                    // The apply page gets the item's teacher ext id under the key TeacherID.
                    intent.putExtra("TeacherID", mList.get(position).getTeacherextid());
                    mContext.startActivity(intent);
                }
            }
        });
		if (selectedPosition == position) {
			hv.layout
					.setBackgroundResource(R.drawable.circle_list_item_bg);
		} else {
			hv.layout.setBackgroundColor(Color.TRANSPARENT);
		}
        return view;
    }
    public void removeList()
    {
    	if(mList!=null)
    	{
    		// Clears the list object in place, so a list handed in by the caller is emptied too,
    		// and a later setmList appends to this empty list.
    		mList.clear();
    	}
    }
	private void showImage(String url, final CircularImage image) {
		Bitmap bitmap = loader.loadDrawable(url, new AsyncImageLoader.ImageCallBack() {
		@Override
		public void imageLoaded(Bitmap imageDrawable, String imageUrl) {
			image.setImageBitmap(imageDrawable);
		}
		});
		// A non-null return is shown at once; otherwise the callback sets the bitmap when it
		// arrives.
		if (bitmap != null) {
			image.setImageBitmap(bitmap);
		}
	}
}
