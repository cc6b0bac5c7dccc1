/*
 * Lists the current user's favourites page by page in a MyList. onCreate binds a CollectionAdapter
 * that also receives the list view, reads the user ID, requests page 1 and attaches the listeners.
 * Scrolling to rest on the last row requests the next page while pageIndex stays within
 * totalPages. Replies are logged, parsed with Gson into a FavoriteListInfo and handed to the
 * adapter. A Handler reloads page 1 when it gets a message whose what is 10, and both request
 * methods are public.
 */
package com.zalrorix.classcirle.student.module_personalcenter.activitys;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.AbsListView;
import android.widget.ImageView;

import com.google.analytics.tracking.android.EasyTracker;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.zalrorix.classcirle.student.R;
import com.zalrorix.classcirle.student.module_https.connection.UserForStudentConnection;
import com.zalrorix.classcirle.student.module_https.task.HttpConnectTaskResult;
import com.zalrorix.classcirle.student.module_https.task.PostExecute;
import com.zalrorix.classcirle.student.module_mycirle.entity.DetailsEntity;
import com.zalrorix.classcirle.student.module_personalcenter.adapter.CollectionAdapter;
import com.zalrorix.classcirle.student.module_personalcenter.entity.FavoriteEntity;
import com.zalrorix.classcirle.student.module_personalcenter.entity.FavoriteListInfo;
import com.zalrorix.classcirle.student.module_utils.SharedPerUtils;
import com.zalrorix.classcirle.student.module_views.MyList;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/*
 * 收藏列表
 */
public class CollectionActivity extends Activity {
    CollectionAdapter adapter;
    FavoriteListInfo bean;
    DetailsEntity circleData;
    private String currentUserId;
    /**
     * totalPages is set only by the first-page reply and stays 0 before it, so no paging happens
     * until page 1 has loaded.
     */
    int totalPages, lastItem, pageIndex = 1;
    List<FavoriteEntity> data;
    private MyList lv;
    ImageView back;
    /**
     * Bound to the Looper of the thread that creates the activity; a message with what 10 reloads
     * page 1 on that thread, and any other code is ignored.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 10:
                    requestFavoriteData(currentUserId);
                    break;

            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.collection);
        lv = (MyList) findViewById(R.id.collection_lv);
        back = (ImageView) findViewById(R.id.back_tv);

        data = new ArrayList<FavoriteEntity>();
        // The adapter receives the list view as well as the data list.
        adapter = new CollectionAdapter(this, data, lv);
        lv.setAdapter(adapter);
        lv.setEmptyView(findViewById(R.id.empty));

        // Refreshes the still-empty adapter and schedules a redraw before any data has been
        // requested.
        adapter.notifyDataSetChanged();
        lv.postInvalidate();

        currentUserId = SharedPerUtils.getInstanse(CollectionActivity.this)
                .getCurrentUserId();

        // Page 1 is requested before setClick attaches the scroll listener.
        requestFavoriteData(currentUserId);
        setClick();
    }

    private void setClick() {
        back.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                CollectionActivity.this.finish();
            }
        });
        lv.setOnScrollListener(new AbsListView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // Requests more only when scrolling stops on the final row; with 15 rows, the last
                // visible position must be 14.
                if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE
                        && view.getLastVisiblePosition() == view.getCount() - 1) {
                    // pageIndex grows before the check, so requests go out only for pages 2
                    // through totalPages.
                    pageIndex++;
                    String page = String.valueOf(pageIndex);
                    if (pageIndex <= totalPages) {
                        loadMoreData(currentUserId, page);
                    }

                }

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem,
                                 int visibleItemCount, int totalItemCount) {
                // firstVisibleItem 3 and visibleItemCount 6 give lastItem 9, one past the last
                // visible position.
                lastItem = firstVisibleItem + visibleItemCount;
            }
        });
    }

    @Override
    protected void onStart() {
        super.onStart();
        EasyTracker.getInstance(this).activityStart(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        EasyTracker.getInstance(this).activityStop(this);
    }
    public void requestFavoriteData(String StudentID) {

        PostExecute pe = new PostExecute() {

            @Override
            public void onPostExecute(Object obj) {
                HttpConnectTaskResult result= (HttpConnectTaskResult) obj;
                Gson gson = new Gson();
                // Logs the raw JSON body under the tag "result" before parsing it.
                Log.d("result",result.s);
                Type type = new TypeToken<FavoriteListInfo>() {
                }.getType();

                bean = gson.fromJson(result.s, type);
                // Only this reply sets totalPages, and parseInt throws on a non-numeric value.
                totalPages = Integer.parseInt(bean.getTotalPages());
                data = bean.getList();
                // Both branches run the same steps, so an empty first page reaches the adapter the
                // same way a full one does.
                if (!data.isEmpty()) {
                    adapter.removeList();
                    adapter.setmList(data);
                    adapter.notifyDataSetChanged();
                } else {
                    adapter.removeList();
                    adapter.setmList(data);
                    adapter.notifyDataSetChanged();
                }
            }

        };

        UserForStudentConnection conn = new UserForStudentConnection(

                CollectionActivity.this);
        conn.getFavorite(StudentID, "1", pe);
    }

    public void loadMoreData(String StudentID, String page) {

        PostExecute pe = new PostExecute() {

            @Override
            public void onPostExecute(Object obj) {
                HttpConnectTaskResult result= (HttpConnectTaskResult) obj;
                Gson gson = new Gson();
                Log.d("result",result.s);
                Type type = new TypeToken<FavoriteListInfo>() {
                }.getType();
                bean = gson.fromJson(result.s, type);
                // totalPages is not updated here, so later pages keep the bound that page 1 set.
                data = bean.getList();
                /**
                 * 将新获取的数据添加到适配器的同时加入刷新适配器的语句
                 */
                if (!data.isEmpty()) {
                    // An empty page is passed to setmList and refreshed just like a full one.
                    adapter.setmList(data);
                    adapter.notifyDataSetChanged();
                } else {
                    adapter.setmList(data);
                    adapter.notifyDataSetChanged();
                }
            }

        };
        UserForStudentConnection conn = new UserForStudentConnection(

                CollectionActivity.this);
        // Same user ID as page 1, with the page number from the scroll listener.
        conn.getFavorite(StudentID, page, pe);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return super.onTouchEvent(event);
    }
}
