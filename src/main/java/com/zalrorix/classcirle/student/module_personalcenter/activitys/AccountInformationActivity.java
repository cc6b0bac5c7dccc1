/*
 * Lists the current user's account income and expense records page by page. onCreate binds an
 * AccountInformationAdapter over an empty list, reads the current user ID from SharedPerUtils and
 * requests page 1. setClick then wires the back button and a scroll listener that requests the
 * next page when the list comes to rest on its last row. Each reply is parsed with Gson into an
 * AccountInformationInfo; its list goes to the adapter, and its page count updates totalPages,
 * which bounds the paging. EasyTracker reports the screen's start and stop.
 */
package com.zalrorix.classcirle.student.module_personalcenter.activitys;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.ListView;

import com.google.analytics.tracking.android.EasyTracker;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.zalrorix.classcirle.student.R;
import com.zalrorix.classcirle.student.module_https.connection.UserForStudentConnection;
import com.zalrorix.classcirle.student.module_https.task.HttpConnectTaskResult;
import com.zalrorix.classcirle.student.module_https.task.PostExecute;
import com.zalrorix.classcirle.student.module_personalcenter.adapter.AccountInformationAdapter;
import com.zalrorix.classcirle.student.module_personalcenter.entity.AccountInformationInfo;
import com.zalrorix.classcirle.student.module_personalcenter.entity.AccountInformationListEntity;
import com.zalrorix.classcirle.student.module_utils.SharedPerUtils;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class AccountInformationActivity extends Activity{
    AccountInformationAdapter adapter;
    AccountInformationInfo bean;
    /**
     * totalPages is 0 until a reply parses, lastItem is updated by onScroll, and pageIndex is the
     * last page requested, starting from 1.
     */
    int totalPages, lastItem, pageIndex = 1;
    /**
     * 账户收支明细列表的列表
     */
    ListView lv;
    ImageView back;
    List<AccountInformationListEntity> data;
    private String currentUserId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.account_information);
        lv = (ListView) findViewById(R.id.account_info_list);
        back = (ImageView) findViewById(R.id.back);
        data = new ArrayList<AccountInformationListEntity>();
        adapter = new AccountInformationAdapter(this, data);
        lv.setAdapter(adapter);

        // The user ID is read once and reused for page 1 and every later page.
        currentUserId = SharedPerUtils.getInstanse(AccountInformationActivity.this)
                .getCurrentUserId();

        // Page 1 is requested before the listeners are attached; the reply comes back through the
        // PostExecute callback.
        requestAccountInfoData(currentUserId);// 请求账户收支明细数据
        setClick();
    }

    private void setClick() {
        back.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                AccountInformationActivity.this.finish();
            }
        });

        lv.setOnScrollListener(new AbsListView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // Loads more only when scrolling stops with the final row visible; with 10 rows,
                // the last visible position must be 9.
                if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE
                        && view.getLastVisiblePosition() == view.getCount() - 1) {
                    // pageIndex goes up before the bound check; with totalPages 2, the first stop
                    // at the bottom loads page 2 and later stops load nothing.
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
                // With rows 5 to 9 shown, firstVisibleItem 5 plus visibleItemCount 5 gives
                // lastItem 10, one past the last visible position.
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

    private void requestAccountInfoData(String StudentID) {

        PostExecute pe = new PostExecute() {

            @Override
            public void onPostExecute(Object obj) {
                HttpConnectTaskResult result= (HttpConnectTaskResult) obj;
                Gson gson = new Gson();
                Type type = new TypeToken<AccountInformationInfo>() {
                }.getType();

                // result.s is the JSON body, and the TypeToken makes Gson build an
                // AccountInformationInfo.
                bean = gson.fromJson(result.s, type);
                data = bean.getList();
                // parseInt throws if the server's page count is not a number.
                totalPages = Integer.parseInt(bean.getTotalPages());
                // Both branches run the same three steps, so an empty first page is handled
                // exactly like a full one.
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

                AccountInformationActivity.this);
        conn.getAccountListInfo(StudentID, "1", pe);
    }

    private void loadMoreData(String StudentID, String page) {

        PostExecute pe = new PostExecute() {

            @Override
            public void onPostExecute(Object obj) {
                HttpConnectTaskResult result= (HttpConnectTaskResult) obj;
                Gson gson = new Gson();
                Type type = new TypeToken<AccountInformationInfo>() {
                }.getType();
                bean = gson.fromJson(result.s, type);
                data = bean.getList();
                // Each later page also refreshes totalPages, so the paging bound follows the
                // server's latest count.
                totalPages = Integer.parseInt(bean.getTotalPages());
                /**
                 * 将新获取的数据添加到适配器的同时加入刷新适配器的语句
                 */
                if (!data.isEmpty()) {
                    // There is no removeList call here, unlike the first-page reply; the new rows
                    // go straight to setmList.
                    adapter.setmList(data);
                    adapter.notifyDataSetChanged();
                } else {
                    adapter.setmList(data);
                    adapter.notifyDataSetChanged();
                }
            }

        };

        UserForStudentConnection conn = new UserForStudentConnection(

                AccountInformationActivity.this);
        // Same user ID as page 1, with the page number from the scroll listener.
        conn.getAccountListInfo(StudentID, page, pe);
    }

}
