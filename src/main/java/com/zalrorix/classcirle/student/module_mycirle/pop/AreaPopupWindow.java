/*
 * Shows a window that fills its parent with a three-column picker that drills down through area
 * levels. The left list is filled on construction from the level passed in; a left pick loads the
 * center list with level "2" data for that name, and a center pick loads the right list with level
 * "3" data for that name and its id. Each load goes through UserForStudentConnection.getAreaInfo,
 * whose callback parses the JSON with Gson into AreaEntity and refills a list held by an adapter.
 * A final pick, either the "全国" entry on the left or any right-hand row, stores the chosen name in
 * the static area_context. It then sends message what 3 to the caller-supplied handler and
 * dismisses the window 500 ms later.
 */
package com.zalrorix.classcirle.student.module_mycirle.pop;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.zalrorix.classcirle.student.R;
import com.zalrorix.classcirle.student.module_https.connection.UserForStudentConnection;
import com.zalrorix.classcirle.student.module_https.task.HttpConnectTaskResult;
import com.zalrorix.classcirle.student.module_https.task.PostExecute;
import com.zalrorix.classcirle.student.module_mycirle.entity.AreaEntity;
import com.zalrorix.classcirle.student.module_mycirle.entity.AreaInfo;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 *  地区PopupWindow
 */
public class AreaPopupWindow extends PopupWindow {

    /**
     * Starts as the left adapter's backing list. After a non-final left pick it is reassigned to
     * the center adapter's list instead.
     */
    List<AreaInfo> areaData;
    /**
     * Backing list of the right column. It stays null until the first center pick creates it,
     * which is why the left listener checks for null before clearing it.
     */
    List<AreaInfo> cityData;
    /**
     * Overwritten by every response, so it holds only the most recently parsed result.
     */
    AreaEntity areaBean;
    private ListView left_lv;
    private ListView right_lv;
    private ListView center_lv;
    private Context mContext;

    private ChooseAreaAdapter mAdapter;
    // PopupWindowView
    private View mMenuView;
    /**
     * Supplied by the caller through setHandler and null until then. Both final-pick paths send to
     * it, so it must be set before the user can finish a pick.
     */
    private Handler handler = null;
    /**
     * Static, so it is shared by every instance. It is set to the row index on each click and
     * reset to -1 when the delayed dismiss runs.
     */
    public static int pickedPosition = -1;
    public static String grade_context = "";
    /**
     * Static result slot. The message sent to the handler carries only what 3, so the receiver
     * reads the chosen name from here.
     */
    public static String area_context = "";

    String provinceID;
    String provinceName;
    ChooseProvinceAdapter pAdapter;
    ChooseCityAdapter cAdapter;
    String cityID;
    /**
     * level is sent unchanged as the first request, with an empty parent name and id. Data arrives
     * through a callback, so the left list stays empty until that callback fills it.
     */
    public AreaPopupWindow(final Context context,String level) {

        super(context);

        this.mContext = context;
        LayoutInflater inflater = (LayoutInflater) mContext
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mMenuView = inflater.inflate(R.layout.area_list, null);
        left_lv = (ListView) mMenuView.findViewById(R.id.left_list_area);
        right_lv = (ListView) mMenuView.findViewById(R.id.right_list_area);
        center_lv = (ListView) mMenuView.findViewById(R.id.center_list_area);

        areaData = new ArrayList<>();
        // The left adapter keeps this exact list object, even after areaData is later reassigned
        // by a left pick.
        mAdapter = new ChooseAreaAdapter(context, areaData);
        left_lv.setAdapter(mAdapter);
        left_lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    final int position, long id) {
                // Each row view carries its holder as a tag, set in the adapter's getView.
                HolderView holder = (HolderView) view.getTag();
                // Recording the position and then invalidating makes getView redraw every row, so
                // only the clicked row is highlighted.
                mAdapter.setSelectedPosition(position);
                mAdapter.notifyDataSetInvalidated();
                pickedPosition = position;
                String parentName=holder.areaTv.getText().toString();

                // Empties the right column so cities from a previously chosen province don't stay
                // visible.
                if (cityData != null) {
                    cityData.clear();
                    cAdapter.notifyDataSetChanged();
                }
                // The "全国" entry is terminal: it skips the lower levels and finishes the pick with
                // its own name.
                if (parentName.equals("全国")){
                    Message msg = new Message();
                    area_context = parentName;
                    msg.what = 3;
                    handler.sendMessage(msg);
                    // The 500 ms delay lets the highlighted row stay visible briefly before the
                    // window closes.
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            pickedPosition = -1;
                            dismiss();
                        }
                    }, 500);
                } else {
                    // A fresh list and adapter per pick makes the center column start empty. From
                    // here on, areaData and the left adapter's list are different objects, and
                    // requestProvinceData fills the new one.
                    areaData=new ArrayList<AreaInfo>();
                    pAdapter=new ChooseProvinceAdapter(mContext,areaData);
                    center_lv.setAdapter(pAdapter);
                    // Example: clicking a row labelled X requests level "2" with parent name X and
                    // an empty id.
                    requestProvinceData("2",parentName,"");
                }
            }
        });
        center_lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    final int position, long id) {
                HolderView holder = (HolderView) view.getTag();
                pAdapter.setSelectedPosition(position);
                pAdapter.notifyDataSetInvalidated();
                pickedPosition = position;

                // A new list and adapter for the right column. The left listener later clears this
                // same list through cityData.
                cityData=new ArrayList<AreaInfo>();

                cAdapter=new ChooseCityAdapter(mContext,cityData);
                right_lv.setAdapter(cAdapter);
                String parentName=holder.provinceTv.getText().toString();
                // The id comes from the adapter's data at the clicked index, while the name comes
                // from the row's text view.
                provinceID= pAdapter.mList.get(position).getId();
                requestCityData("3",parentName,provinceID);

            }


        });
        right_lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    final int position, long id) {
                HolderView holder = (HolderView) view.getTag();

                cAdapter.setSelectedPosition(position);
                cAdapter.notifyDataSetInvalidated();
                pickedPosition = position;
                // Any right-hand row is a final pick, handled like the "全国" case but using the
                // city's text.
                Message msg = new Message();
                area_context = holder.cityTv.getText().toString();
                msg.what = 3;
                handler.sendMessage(msg);
                cAdapter.notifyDataSetChanged();
                mMenuView.postInvalidate();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        pickedPosition = -1;
                        dismiss();
                    }
                }, 500);
            }
        });
        // The content fills the parent in both directions. The strip above the grade_rela view
        // acts as the outside area, as handled by the touch listener below.
        this.setContentView(mMenuView);
        this.setWidth(WindowManager.LayoutParams.FILL_PARENT);
        this.setHeight(WindowManager.LayoutParams.FILL_PARENT);

        // 设置弹出窗体可获得焦点
        this.setFocusable(true);

        // 设置弹出窗体动画效果
        this.setAnimationStyle(R.style.pop_anim_lefttoright);

        // 实例化一个ColorDrawable颜色为透明
        ColorDrawable dw = new ColorDrawable(Color.TRANSPARENT);

        // 设置弹出窗体的背景
        this.setBackgroundDrawable(dw);


        // Dismisses when a finger lifts above the top edge of the grade_rela view, measured in
        // mMenuView's coordinates. Returning true consumes every touch that reaches the root view.
        mMenuView.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {

                int height = mMenuView.findViewById(R.id.grade_rela).getTop();
                int y = (int) event.getY();
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    if (y < height) {
                        dismiss();
                    }
                }
                return true;
            }
        });
        // Issued last, after the adapters and listeners exist, so the callback always has mAdapter
        // to notify.
        requestAreaData(level);
    }

    public View getmMenuView() {
        return mMenuView;
    }

    public Handler getHandler() {
        return handler;
    }

    public void setHandler(Handler handler) {
        this.handler = handler;
    }

    /**
     * Adapter for the left column. A selectedPosition of -1 means no row is highlighted.
     */
    class ChooseAreaAdapter extends BaseAdapter {
        private int selectedPosition = -1;
        private Context mContext;
        private List<AreaInfo> mList;

        public ChooseAreaAdapter(Context context, List<AreaInfo> list){
            this.mContext = context;
            this.mList = list;
        }

        public void setmList(List<AreaInfo> list) {
            this.mList = list;
        }

        @Override
        public int getCount() {

            // Reads the size of whatever list is current, so setmList can swap in new data without
            // rebuilding the adapter.
            return mList.size();
        }

        @Override
        public Object getItem(int position) {

            // Returns the index itself, not the AreaInfo, so listeners get data through the row's
            // holder or the adapter's list instead.
            return position;
        }

        @Override
        public long getItemId(int position) {

            return position;
        }

        public void setSelectedPosition(int position) {

            selectedPosition = position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {

            HolderView holder;
            // View recycling: a new row inflates the layout and stores its holder as the view's
            // tag, while a recycled row reuses that tag.
            if (convertView == null) {
                holder = new HolderView();
                convertView = LayoutInflater.from(this.mContext).inflate(R.layout.grade_list_item, null);
                // Only areaTv and layoutItem are filled here; the province and city fields of the
                // shared holder stay null for left rows, which is why the left listener reads only
                // areaTv.
                holder.areaTv = (TextView) convertView.findViewById(R.id.select_grade_text);
                holder.layoutItem = (LinearLayout) convertView
                        .findViewById(R.id.item);
                convertView.setTag(holder);
            } else {
                holder = (HolderView) convertView.getTag();
            }

            holder.areaTv.setText(mList.get(position).getName());

            // 如果是当前选择项 更改背景颜色
            if (selectedPosition == position) {
                holder.layoutItem.setBackgroundResource(R.drawable.select_lv_bg_item);
                holder.areaTv.setTextColor(mContext.getResources().getColor(R.color.white));
            } else {
                holder.layoutItem.setBackgroundColor(Color.TRANSPARENT);
                holder.areaTv.setTextColor(mContext.getResources().getColor(R.color.black));
            }
            return convertView;
        }
        /**
         * Clears the list object in place, so any other reference to the same object sees it empty
         * as well.
         */
        public void removeList() {
            if (mList != null) {
                mList.clear();
            }
        }
    }

    /**
     * Follows the same pattern as the left adapter but fills provinceTv and province_item. mList
     * is public so the center listener can read the clicked row's id.
     */
    class ChooseProvinceAdapter extends BaseAdapter {

        private int selectedPosition = -1;
        private Context mContext;
        public List<AreaInfo> mList;

        public ChooseProvinceAdapter(Context context,List<AreaInfo> list) {
            this.mContext = context;
            this.mList = list;
        }

        public void setmList(List<AreaInfo> list) {
            this.mList = list;
        }

        @Override
        public int getCount() {
            return mList.size();
        }

        @Override
        public Object getItem(int position) {

            return position;
        }

        @Override
        public long getItemId(int position) {

            return position;
        }

        public void setSelectedPosition(int position) {

            selectedPosition = position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            HolderView holder;
            if (convertView == null) {
                holder = new HolderView();
                convertView = LayoutInflater.from(mContext).inflate(R.layout.grade_list_item, null);
                holder.provinceTv = (TextView) convertView.findViewById(R.id.select_grade_text);
                holder.province_item = (LinearLayout) convertView
                        .findViewById(R.id.item);
                convertView.setTag(holder);
            } else {
                holder = (HolderView) convertView.getTag();
            }

            holder.provinceTv.setText(mList.get(position).getName());
            if (selectedPosition == position) {
                holder.province_item.setBackgroundResource(R.drawable.select_lv_bg_item);
                holder.provinceTv.setTextColor(mContext.getResources().getColor(R.color.white));
            } else {
                holder.province_item.setBackgroundColor(Color.TRANSPARENT);
                holder.provinceTv.setTextColor(mContext.getResources().getColor(R.color.black));
            }
            return convertView;
        }
        public void removeList() {
            if (mList != null) {
                mList.clear();
            }
        }

    }

    /**
     * Adapter for the right column, filling cityTv and city_item.
     */
    class ChooseCityAdapter extends BaseAdapter {
        private int selectedPosition = -1;
        private Context mContext;
        private List<AreaInfo> mList;

        public ChooseCityAdapter(Context context,List<AreaInfo> list) {
            this.mContext = context;
            this.mList = list;
        }

        public void setmList(List<AreaInfo> list) {
            this.mList = list;
        }

        @Override
        public int getCount() {
            return mList.size();
        }

        @Override
        public Object getItem(int position) {

            return position;
        }

        @Override
        public long getItemId(int position) {

            return position;
        }

        public void setSelectedPosition(int position) {

            selectedPosition = position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            HolderView holder;
            if (convertView == null) {
                holder = new HolderView();
                convertView = LayoutInflater.from(mContext).inflate(R.layout.grade_list_item, null);
                holder.cityTv = (TextView) convertView.findViewById(R.id.select_grade_text);
                holder.city_item = (LinearLayout) convertView
                        .findViewById(R.id.item);

                convertView.setTag(holder);
            } else {
                holder = (HolderView) convertView.getTag();
            }

            holder.cityTv.setText(mList.get(position).getName());
            // As a side effect of binding, cityID takes the id of the row just drawn. After a
            // redraw it therefore holds the last row bound, which is not necessarily the selected
            // one.
            cityID=mList.get(position).getId();

            if (selectedPosition == position) {
                holder.city_item.setBackgroundResource(R.drawable.select_lv_bg_item);
                holder.cityTv.setTextColor(mContext.getResources().getColor(R.color.white));
            } else {
                holder.city_item.setBackgroundColor(Color.TRANSPARENT);
                holder.cityTv.setTextColor(mContext.getResources().getColor(R.color.black));
            }

            return convertView;
        }
        public void removeList() {
            if (mList != null) {
                mList.clear();
            }
        }

    }


    /**
     * One holder type is shared by all three adapters, and each adapter sets only its own pair of
     * fields.
     */
    class HolderView {
        TextView areaTv;
        LinearLayout layoutItem;
        TextView provinceTv;
        LinearLayout province_item;
        TextView cityTv;
        LinearLayout city_item;
    }
    /**
     * Top-level load sent with an empty parent name and id. It refills areaData, which is still
     * the left adapter's list at this point, and redraws the left column when rows arrive.
     */
    private void requestAreaData(String level){
        PostExecute pe = new PostExecute() {
            @Override
            public void onPostExecute(Object obj) {
                HttpConnectTaskResult result = (HttpConnectTaskResult) obj;
                Gson gson = new Gson();
                Type type = new TypeToken<AreaEntity>(){}.getType();
                // result.s holds the JSON body, which is mapped onto AreaEntity; its list becomes
                // the new row data.
                areaBean=gson.fromJson(result.s,type);
                // Using clear then addAll keeps the same list object the adapter holds, so
                // notifyDataSetChanged picks up the new rows.
                areaData.clear();
                areaData.addAll(areaBean.getList());
                if(!areaData.isEmpty()){
                    mAdapter.notifyDataSetChanged();
                }
            }
        };
        UserForStudentConnection  conn = new UserForStudentConnection(mContext);
        conn.getAreaInfo(level,"","", pe);
    }
    /**
     * Fills areaData, which the left listener has just handed to pAdapter, so the result appears
     * in the center column.
     */
    private void requestProvinceData(String level,String parentName,String parentID){
        PostExecute pe = new PostExecute() {
            @Override
            public void onPostExecute(Object obj) {
                HttpConnectTaskResult result = (HttpConnectTaskResult) obj;
                Gson gson = new Gson();
                Type type = new TypeToken<AreaEntity>(){}.getType();
                areaBean=gson.fromJson(result.s,type);
                areaData.clear();
                areaData.addAll(areaBean.getList());
                if(!areaData.isEmpty()){
                    pAdapter.notifyDataSetChanged();
                }
            }
        };
        UserForStudentConnection  conn = new UserForStudentConnection(mContext);
        conn.getAreaInfo(level,parentName,"", pe);
    }

    /**
     * Third-level load that sends both the province name and its id. It fills cityData, the list
     * the right adapter was built with.
     */
    private void requestCityData(String level,String parentName,String parentID){
        PostExecute pe = new PostExecute() {
            @Override
            public void onPostExecute(Object obj) {
                HttpConnectTaskResult result = (HttpConnectTaskResult) obj;
                Gson gson = new Gson();
                Type type = new TypeToken<AreaEntity>(){}.getType();
                areaBean=gson.fromJson(result.s,type);
                cityData.clear();
                cityData.addAll(areaBean.getList());
                if(!cityData.isEmpty()){
                    cAdapter.notifyDataSetChanged();
                }
            }
        };
        UserForStudentConnection  conn = new UserForStudentConnection(mContext);
        conn.getAreaInfo(level,parentName,parentID, pe);
    }
}
