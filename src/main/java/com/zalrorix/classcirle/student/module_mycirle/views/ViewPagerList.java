/*
 * Shows a paged list of stores for one area inside a RelativeLayout and loads the first page from
 * the server as soon as the view is built. initView inflates the layout, binds a StoresAdapter
 * over a list, and wires two listeners. A tap opens StoresNextActivity with the row's partner ID,
 * and coming to rest on the bottom row requests the next page. Both request methods parse the JSON
 * reply with Gson into a StoresEntity and push its list into the adapter. The first-page reply
 * also sets totalPages, which caps how far the scroll listener pages.
 */
package com.zalrorix.classcirle.student.module_mycirle.views;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.zalrorix.classcirle.student.R;
import com.zalrorix.classcirle.student.module_https.connection.UserForStudentConnection;
import com.zalrorix.classcirle.student.module_https.task.HttpConnectTaskResult;
import com.zalrorix.classcirle.student.module_https.task.PostExecute;
import com.zalrorix.classcirle.student.module_mycirle.activitys.StoresNextActivity;
import com.zalrorix.classcirle.student.module_mycirle.adapter.StoresAdapter;
import com.zalrorix.classcirle.student.module_mycirle.entity.StoresEntity;
import com.zalrorix.classcirle.student.module_mycirle.entity.StoresInfo;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class ViewPagerList extends RelativeLayout {

    /**
     * Sent as the search keyword on every request; nothing in this class assigns it again, so the
     * empty string is what goes out each time.
     */
    private String keyword = "";
    private Context mContext;

    // 适配器
    StoresAdapter adapter;
    /**
     * Page count from the first-page reply; it stays 0 until that reply arrives, so no later page
     * can be requested before then.
     */
    int totalPages;
    /**
     * Number of the last page asked for, starting at 1; the first request sends "1" directly, and
     * the scroll listener raises this before each later request.
     */
    int pageIndex = 1;
    int lastItem;
    StoresEntity bean;
    List<StoresInfo> data;
    private ListView lv;

    /**
     * Each constructor calls initView, so building the view starts the first network request for
     * the given area.
     */
    public ViewPagerList(Context context, String area) {
        super(context);
        mContext = context;
        initView(mContext, area);
    }

    public ViewPagerList(Context context, String area, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        initView(mContext, area);
    }

    public ViewPagerList(Context context, String area, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mContext = context;
        initView(mContext, area);
    }

    private void initView(Context context, final String area) {
        inflate(mContext, R.layout.viewpager_list, this);
        lv = (ListView) findViewById(R.id.viewpager_list);// 列表
        // 初始化适配器
        data = new ArrayList<>();
        adapter = new StoresAdapter(mContext, data);
        lv.setAdapter(adapter);
        lv.setEmptyView(findViewById(R.id.empty));
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Marks the tapped row as selected and redraws the rows before leaving for the
                // detail screen.
                adapter.setSelectedPosition(position);
                adapter.notifyDataSetInvalidated();
                Intent intent = new Intent(mContext, StoresNextActivity.class);
                // position indexes the adapter's own list, which the replies fill, not the local
                // data field.
                intent.putExtra("partnerID", adapter.mList.get(position).getPartnerid());
                mContext.startActivity(intent);
            }
        });
        lv.setOnScrollListener(new AbsListView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // Fires only once scrolling stops with the final row in view; with 20 rows, the
                // last visible position must be 19.
                if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE && view.getLastVisiblePosition() == view.getCount() - 1) {
                    // pageIndex rises on every such stop before the bound check, so with
                    // totalPages 3 the first two stops request pages 2 and 3.
                    pageIndex++;
                    String page = String.valueOf(pageIndex);
                    if (pageIndex <= totalPages) {
                        loadMoreData(area, page);
                    }

                }

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

            }
        });
        // The first page is requested only after the adapter and listeners are in place, so the
        // reply always has an adapter to fill.
        requestStoresData(area);
    }

    @Override
    public void onScreenStateChanged(int screenState) {
        // Redraws the rows and moves the selection to lastItem - 1 when the screen state changes.
        adapter.notifyDataSetChanged();
        adapter.setSelectedPosition(lastItem - 1);
    }

    private void requestStoresData(String area) {
        PostExecute pe = new PostExecute() {

            @Override
            public void onPostExecute(Object obj) {
                HttpConnectTaskResult result = (HttpConnectTaskResult) obj;
                Gson gson = new Gson();
                Type type = new TypeToken<StoresEntity>() {
                }.getType();
                // result.s holds the JSON body; the TypeToken gives Gson StoresEntity as the
                // target type.
                bean = gson.fromJson(result.s, type);
                // getTotalPages returns a string, so parseInt throws if the server sends a
                // non-numeric value.
                totalPages = Integer.parseInt(bean.getTotalPages());
                data = bean.getList();
                // On an empty first page the adapter keeps its current rows, and the empty view
                // shows only if those are empty as well.
                if (!data.isEmpty()) {
                    adapter.removeList();
                    adapter.setmList(data);
                    adapter.notifyDataSetChanged();
                }

            }

        };
        UserForStudentConnection conn = new UserForStudentConnection(mContext);
        conn.getStoresInfo(keyword, area, "1", pe);
    }

    private void loadMoreData(String area, String page) {
        PostExecute pe = new PostExecute() {

            @Override
            public void onPostExecute(Object obj) {
                HttpConnectTaskResult result = (HttpConnectTaskResult) obj;
                Gson gson = new Gson();
                Type type = new TypeToken<StoresEntity>() {
                }.getType();
                // Parsed the same way as the first page, but totalPages is left as the first reply
                // set it.
                bean = gson.fromJson(result.s, type);
                data = bean.getList();
                // Both branches run the same steps, so an empty page is handed to setmList and
                // refreshed just like a full one.
                if (!data.isEmpty()) {
                    adapter.setmList(data);
                    adapter.notifyDataSetChanged();
                    lv.setEmptyView(findViewById(R.id.empty));
                } else {
                    adapter.setmList(data);
                    adapter.notifyDataSetChanged();
                    lv.setEmptyView(findViewById(R.id.empty));
                }
            }

        };
        UserForStudentConnection conn = new UserForStudentConnection(mContext);
        // Uses the page number the scroll listener computed, with the same keyword and area as the
        // first request.
        conn.getStoresInfo(keyword, area, page, pe);
    }
}
