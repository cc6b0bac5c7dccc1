/*
 * Lists the questions asked to one teacher, identified by the "TeacherID" extra, under a "mine" or
 * "others" tab, with a status filter that applies only to "mine". Every tab or filter change sets
 * isMine and status, then calls loadData, which sends them to the server and replaces beanList in
 * its callback. mHandler then tells the adapter which tab is showing, redraws, and scrolls to the
 * top. Students who have not joined, per the "isJOIN" extra, see only the others tab and cannot
 * open items. Opening an item starts QuestionReplyActivity; result codes 20 and 21, or returning
 * after opening an unread item, trigger a reload.
 */
package com.zalrorix.classcirle.student.module_question.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.google.analytics.tracking.android.EasyTracker;
import com.zalrorix.classcirle.student.R;
import com.zalrorix.classcirle.student.module_https.JsonParser;
import com.zalrorix.classcirle.student.module_https.connection.UserForStudentConnection;
import com.zalrorix.classcirle.student.module_https.network.HttpConnectHelper;
import com.zalrorix.classcirle.student.module_https.task.HttpConnectTaskResult;
import com.zalrorix.classcirle.student.module_https.task.PostExecute;
import com.zalrorix.classcirle.student.module_mycirle.activitys.ApplyWebViewActivity;
import com.zalrorix.classcirle.student.module_provider.NotifyDAO;
import com.zalrorix.classcirle.student.module_question.adapter.QuestionListAdapter;
import com.zalrorix.classcirle.student.module_question.bean.QuesListBean;
import com.zalrorix.classcirle.student.module_utils.SharedPerUtils;
import com.zalrorix.classcirle.student.module_views.RoastView;

import java.util.ArrayList;
import java.util.List;

public class QuestionListActivity extends Activity implements View.OnClickListener,
        AdapterView.OnItemClickListener {

    private Context context;
    private Button mineButton;
    private Button othersButton;
    private Button noReplyButton;
    private Button yetReplyButton;
    private Button yetSolveButton;
    private ListView mListView;
    private Intent intent;
    private int pageIndex;
    private int pageSize;
    private String teacherID;
    private String studentID;
    /**
     * 0 (WHAT_ISMINE_YES) for the mine tab and 1 (WHAT_ISMINE_NO) for others; sent to the server
     * as a string.
     */
    private int isMine;
    /**
     * Status filter sent with each load: "0" for no reply, "2" for replied and "1" for solved on
     * the mine tab, and an empty string on the others tab.
     */
    private String status;
    /**
     * initInfo sets this to an empty string and nothing here changes it, so every load sends an
     * empty keyword.
     */
    private String Keyword;
    private LinearLayout title_mime;
    private RelativeLayout title_others;
    private LinearLayout choose_mime;
    /**
     * Decides which title bar shows, which tab is selected first, and whether tapping an item
     * opens it.
     */
    private boolean isJoin;// 是否加入

    private List<QuesListBean.QuesListBeanList> beanList;
    private QuestionListAdapter quesListAdapter;
    /**
     * Set to false when an unread item is opened; onResume then reloads once and sets it back to
     * true.
     */
    private boolean isRead=true;

    private static final int WHAT_DID_LOAD_DATA = 0;
    /**
     * Passed to QuestionReplyActivity as "isSolve". On the mine tab onItemClick recomputes it from
     * the item's status. Switching to the others tab sets it to true, and it keeps its last value
     * while that tab is showing.
     */
    private boolean isSolve;

    private static final int WHAT_ISMINE_YES = 0;
    private static final int WHAT_ISMINE_NO = 1;

    /**
     * These values match the status strings that the filter buttons in onClick assign ("0", "2",
     * "1").
     */
    private static final int WHAT_REPLY_NO = 0;
    private static final int WHAT_REPLY_YET = 2;
    private static final int WHAT_SOLVE_YET = 1;

   @SuppressLint("HandlerLeak")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.queslistactivity);
        context = this;
        initView();
        initInfo();
        initData();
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

    private void initView() {
        mineButton = (Button) findViewById(R.id.mine_button);
        othersButton = (Button) findViewById(R.id.others_button);
        noReplyButton = (Button) findViewById(R.id.noreply_button);
        yetReplyButton = (Button) findViewById(R.id.yetreply_button);
        yetSolveButton = (Button) findViewById(R.id.yetsolve_button);
        title_mime = (LinearLayout) findViewById(R.id.ll_title_mime);
        title_others = (RelativeLayout) findViewById(R.id.ll_title_others);
        choose_mime = (LinearLayout) findViewById(R.id.ll);
        mListView = (ListView) findViewById(R.id.work_lv);
        mListView.setOnItemClickListener(this);
    }

    /**
     * Joined students start on the mine tab. Others see the others title bar, get the filter row
     * hidden, and start on the others tab. In both cases status starts at "0".
     */
    private void initInfo() {
        isSolve = false;
        pageIndex = 1;
        pageSize = 100;
        intent = getIntent();
        teacherID = intent.getStringExtra("TeacherID");
        isJoin = intent.getBooleanExtra("isJOIN", false);
        Keyword = "";
        studentID = SharedPerUtils.getInstanse(context).getCurrentUserId();
        status="0";
        if (isJoin) {
            title_mime.setVisibility(View.VISIBLE);
            title_others.setVisibility(View.GONE);
            isMine = WHAT_ISMINE_YES;
        } else {
            title_mime.setVisibility(View.GONE);
            title_others.setVisibility(View.VISIBLE);
            choose_mime.setVisibility(View.GONE);
            isMine = WHAT_ISMINE_NO;
        }
    }

    /**
     * The adapter is attached before the first load so the callback's redraw has a list to fill.
     */
    private void initData() {
        beanList = new ArrayList<QuesListBean.QuesListBeanList>();
        quesListAdapter = new QuestionListAdapter(context, beanList);
        mListView.setAdapter(quesListAdapter);
        loadData();
    }

    /**
     * Unlike the comment screen's load, this replaces the list: beanList is cleared even when the
     * reply is empty or null, so stale rows from the previous filter disappear while the no-data
     * hint is shown.
     */
    private void loadData() {
        if (!HttpConnectHelper.isNetWorkAvailable(context)) {
            RoastView.show(this, "请检查网络");
        } else {
            PostExecute pe = new PostExecute() {
                @Override
                public void onPostExecute(Object obj) {
                    HttpConnectTaskResult result = (HttpConnectTaskResult) obj;
                    JsonParser json = new JsonParser(context);
                    QuesListBean data = json.getQuesList(result.s);
                    List<QuesListBean.QuesListBeanList> beanListTemp = data
                            .getList();
                    if (beanListTemp == null || beanListTemp.size() == 0) {
                        RoastView.show(context, getResources().getString(R.string.hint_nodata));
                    }

                    beanList.clear();
                    if (beanListTemp != null) {
                        beanList.addAll(beanListTemp);
                    }
                    Message msg = mHandler.obtainMessage();
                    msg.what = WHAT_DID_LOAD_DATA;
                    mHandler.sendMessage(msg);
                }
            };
            UserForStudentConnection pubConn = new UserForStudentConnection(
                    context);
            pubConn.getQuesList(teacherID, studentID, Keyword, isMine + "",
                    status, pageIndex + "", pageSize + "", pe);
        }
    }

    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case WHAT_DID_LOAD_DATA:
                    // Tells the adapter whether the rows are the student's own questions, then
                    // jumps back to the first row after each load.
                    if (isMine==0) {
                        quesListAdapter.setIsMine(true);
                    }else{
                        quesListAdapter.setIsMine(false);
                    }
                    quesListAdapter.notifyDataSetChanged();
                    mListView.setSelection(0);
                    break;

                default:
                    break;
            }
        }
    };

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_button:
                finish();
                break;
            case R.id.askques_button:
                // Opens the question form tagged with source "QuesList" and this teacher, using
                // request code 10; onActivityResult acts on the result code alone.
                Intent in = new Intent(context, QuestionSubmitActivity.class);
                Bundle b = new Bundle();
                b.putString("source", "QuesList");
                b.putString("TeacherID", teacherID);
                in.putExtras(b);
                startActivityForResult(in, 10);
                break;
            case R.id.mine_button:
                // Switching to mine also resets the filter to no reply ("0") and highlights that
                // button; the guard keeps repeated taps on the active tab from reloading.
                if (isMine != WHAT_ISMINE_YES) {
                    mineButton.setBackgroundResource(R.drawable.stores_left_press);
                    othersButton.setBackgroundResource(R.drawable.stores_right_normal);
                    mineButton.setTextColor(getResources().getColor(R.color.white));
                    othersButton.setTextColor(getResources().getColor(R.color.blue_color));
                    choose_mime.setVisibility(View.VISIBLE);
                    isMine = WHAT_ISMINE_YES;
                    noReplyButton.setBackgroundColor(getResources()
                            .getColor(R.color.blue_light_color));
                    yetReplyButton.setBackgroundColor(Color.TRANSPARENT);
                    yetSolveButton.setBackgroundColor(Color.TRANSPARENT);
                    status = "0";
                    loadData();
                }
                break;
            case R.id.others_button:
                // Hides the filter row and clears status, so the others tab loads without a status
                // filter.
                if (isMine != WHAT_ISMINE_NO) {
                    isSolve=true;
                    othersButton.setBackgroundResource(R.drawable.stores_right_press);
                    mineButton.setBackgroundResource(R.drawable.stores_left_normal);
                    othersButton.setTextColor(getResources().getColor(R.color.white));
                    mineButton.setTextColor(getResources().getColor(R.color.blue_color));
                    choose_mime.setVisibility(View.GONE);
                    isMine = WHAT_ISMINE_NO;
                    status = "";
                    loadData();
                }
                break;
            case R.id.join_button:
                Intent intent = new Intent(context,
                        ApplyWebViewActivity.class);
                intent.putExtra("TeacherID", teacherID);
                startActivity(intent);
                break;
            case R.id.noreply_button:
                // Each filter button reloads only when its status is not already selected, then
                // moves the highlight to itself.
                if (!status.equals("0")) {
                    noReplyButton.setBackgroundColor(getResources()
                            .getColor(R.color.blue_light_color));
                    yetReplyButton.setBackgroundColor(Color.TRANSPARENT);
                    yetSolveButton.setBackgroundColor(Color.TRANSPARENT);
                    status = "0";
                    loadData();
                }
                break;
            case R.id.yetreply_button:
                if (!status.equals("2")) {
                    noReplyButton.setBackgroundColor(Color.TRANSPARENT);
                    yetReplyButton.setBackgroundColor(getResources()
                            .getColor(R.color.blue_light_color));
                    yetSolveButton.setBackgroundColor(Color.TRANSPARENT);
                    status = "2";
                    loadData();
                }
                break;
            case R.id.yetsolve_button:
                if (!status.equals("1")) {
                    noReplyButton.setBackgroundColor(Color.TRANSPARENT);
                    yetReplyButton.setBackgroundColor(Color.TRANSPARENT);
                    yetSolveButton.setBackgroundColor(getResources()
                            .getColor(R.color.blue_light_color));
                    status = "1";
                    loadData();
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Students who have not joined get a hint instead of the question screen.
        if (isJoin) {
            Intent intent = new Intent(context, QuestionReplyActivity.class);
            // This list has no header, so position indexes beanList directly.
            intent.putExtra("id", beanList.get(position).getId());
            intent.putExtra("title", beanList.get(position).getTitle());
            intent.putExtra("teacherID", teacherID);
            // On the mine tab an item with status "1" opens as solved; for example, status "0"
            // sends isSolve false.
            if (isMine==0) {
                if (beanList.get(position).getStatus().equals("1")) {
                    isSolve = true;
                }else{
                    isSolve =false;
                }
            }
            // isRead is compared case-insensitively with "false". For an unread item, the
            // teacher's question notifications are updated through NotifyDAO and a reload is
            // flagged for onResume.
            if (beanList.get(position).getIsRead().toLowerCase().equals("false")) {
                isRead=false;
                NotifyDAO.updateOfQuestion(context, studentID, teacherID);
            }

            intent.putExtra("isSolve",isSolve);
            startActivityForResult(intent, 1);

        } else {
            RoastView.show(context, getResources().getString(R.string.hint_join));
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode,
                                    Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Switches on the result code, not the request code. 20 always clears and reloads with the
        // current tab and filter. 21 reloads only when the mine tab is showing with the no-reply
        // filter; otherwise the list is left as it is.
        switch (resultCode) {
            case 20:
                beanList.clear();
                quesListAdapter.notifyDataSetChanged();
                loadData();
                break;

            case 21:
                //判断时候是处于未回复中的我的提问
                if (isMine==0) {
                    if (status.equals("0")) {
                        beanList.clear();
                        quesListAdapter.notifyDataSetChanged();
                        loadData();
                    }
                }
                break;


            default:
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (!isRead) {
            isRead=true;
            beanList.clear();
            quesListAdapter.notifyDataSetChanged();
            loadData();
        }
    }
}
