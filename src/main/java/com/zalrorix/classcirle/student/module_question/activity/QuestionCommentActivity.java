/*
 * Shows one answer to a question at the top of a list, then the comments on it fetched from the
 * server, and lets the student post a comment or reply to a tapped one. onCreate builds the
 * header, fills it from the serialized reply bean in the launching intent, then starts a load only
 * when that bean reports at least one comment. Loads go through mHandler: WHAT_DID_MORE calls
 * loadData, whose network callback appends rows to beanList and posts WHAT_DID_LOAD_DATA so the
 * adapter redraws. A successful send sets isSubmit and calls refreshData, which clears and
 * reloads. Back returns result code 20 with isSubmit attached so the caller can decide whether to
 * refresh.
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
import android.text.Editable;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.webkit.WebSettings;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.analytics.tracking.android.EasyTracker;
import com.zalrorix.classcirle.student.R;
import com.zalrorix.classcirle.student.module_https.JsonParser;
import com.zalrorix.classcirle.student.module_https.beans.UploadInfosBean;
import com.zalrorix.classcirle.student.module_https.connection.UserForStudentConnection;
import com.zalrorix.classcirle.student.module_https.network.HttpConnectHelper;
import com.zalrorix.classcirle.student.module_https.task.HttpConnectTaskResult;
import com.zalrorix.classcirle.student.module_https.task.PostExecute;
import com.zalrorix.classcirle.student.module_question.adapter.QuestionCommentAdapter;
import com.zalrorix.classcirle.student.module_question.bean.QuestionCommentBean;
import com.zalrorix.classcirle.student.module_question.bean.QuestionReplyBean;
import com.zalrorix.classcirle.student.module_utils.SharedPerUtils;
import com.zalrorix.classcirle.student.module_views.MyWebView;
import com.zalrorix.classcirle.student.module_views.RoastView;

import java.util.ArrayList;
import java.util.List;

public class QuestionCommentActivity extends Activity implements AdapterView.OnItemClickListener, View.OnClickListener {
    /**
     * Intent extra key for the serialized reply bean; initInfo dereferences the result without a
     * null check, so the launching intent must carry it.
     */
    private static final String SER_KEY = "QUESTION";
    /**
     * What codes for mHandler: 0 only redraws the adapter, 2 triggers a network load.
     */
    private static final int WHAT_DID_LOAD_DATA = 0;
    private static final int WHAT_DID_MORE = 2;

    private Context context;
    private ListView mListView;
    /**
     * The answer being commented on; its faqinfoid and faqreplyid go with every load and every
     * submit.
     */
    private QuestionReplyBean.QuestionReplyBeanList infoBean;
    private TextView titleTextView;
    private TextView titleName;
    public TextView userName;
    public MyWebView content;
    public TextView time;
    public TextView pinglunCount;
    public TextView source;
    private Intent intent;
    /**
     * Sent as strings with each load; initInfo and refreshData set pageIndex to 1 and pageSize to
     * 100, so each load asks for the first page of up to 100 comments.
     */
    private int pageIndex;
    private int pageSize;

    private EditText sendmessage;
    private String faqinfoId;
    private String faqreplyId;
    private String studentID;
    /**
     * Passed as the parent argument of uploadQuesForComment, identifying which comment a new one
     * answers.
     */
    private String parentId;
    private LayoutInflater flater;
    /**
     * Read from the "isSolve" extra; when true, initInfo disables the send button and the input
     * box, so no comment can be posted.
     */
    private boolean isSolve;
    private String title;

    private QuestionCommentAdapter quesOtherAdapter;
    private List<QuestionCommentBean.QuestionCommentBeanList> beanList;
    private WebSettings websetting;
    /**
     * Holds the total parsed from the server's getTotalCount, which is shown in the header as the
     * comment count.
     */
    private int totalPages;
    /**
     * Returned to the caller under the "isSubmit" extra when this screen closes; set only after a
     * submit the server answers with code "0".
     */
    private boolean isSubmit;//是否有提交

   @SuppressLint("HandlerLeak")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before setContentView; Android rejects window features requested after content
        // is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.quescommentactivity);
        context = this;
        // Order matters: initInfo writes into the header views that initView creates, and initData
        // reads infoBean, which initInfo sets.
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
        sendmessage = (EditText) findViewById(R.id.sendmessage_et);
        mListView = (ListView) findViewById(R.id.work_lv);
        mListView.setOnItemClickListener(this);
        flater = LayoutInflater.from(context);
        // Inflated without a parent because addHeaderView attaches it; this runs before initData
        // calls setAdapter, which older ListView versions require for headers.
        View headerView = flater.inflate(R.layout.questioninfos_list_header_other, null);
        titleTextView = (TextView) headerView.findViewById(R.id.title_textview);
        userName = (TextView) headerView.findViewById(R.id.user_name);
        content = (MyWebView) headerView.findViewById(R.id.content_textview);
        websetting = content.getSettings();
        // SINGLE_COLUMN makes the answer's HTML fit the screen width instead of scrolling
        // sideways.
        websetting.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        content.setBackgroundColor(Color.TRANSPARENT);
        time = (TextView) headerView.findViewById(R.id.time_textview);
        pinglunCount = (TextView) headerView.findViewById(R.id.count_textview);
        source = (TextView) headerView.findViewById(R.id.comefrom_textview);
        LinearLayout report= (LinearLayout) headerView.findViewById(R.id.report_ll);
        // Only shows a confirmation message; no request is sent.
        report.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                RoastView.show(context, "举报成功！");
            }
        });
        // The header takes list position 0, which onItemClick relies on when mapping positions to
        // beanList.
        mListView.addHeaderView(headerView);
        titleName = (TextView) findViewById(R.id.title_name_textview);
        titleName.setText(getResources().getString(R.string.answequestion));
        findViewById(R.id.right_button).setVisibility(View.GONE);
    }

    private void initInfo() {
        intent = getIntent();
        pageIndex = 1;
        pageSize = 100;
        isSolve = intent.getBooleanExtra("isSolve", false);
        title = intent.getStringExtra("title");
        titleTextView.setText(title);
        infoBean = (QuestionReplyBean.QuestionReplyBeanList) intent
                .getSerializableExtra(SER_KEY);
        faqinfoId = infoBean.getFaqinfoid();
        faqreplyId = infoBean.getFaqreplyid();
        // Sends start as "0". Tapping a comment replaces this with that comment's id until the
        // next send goes through.
        parentId = "0";
        studentID = SharedPerUtils.getInstanse(context).getCurrentUserId();
        // Prefers the real name and falls back to the user name when the real name is blank after
        // trimming; getRealName must not return null here.
        if (!(infoBean.getRealName().trim().equals(""))) {
            userName.setText(infoBean.getRealName());
        } else {
            userName.setText(infoBean.getUserName());
        }
        // Renders the answer body as HTML with a null base URL; a null MIME type makes the WebView
        // treat it as text/html.
        content.loadDataWithBaseURL(null, infoBean.getConent(), null, "UTF-8",null);
        time.setText(infoBean.getAddtime());
        // The count here comes from the intent; loadData replaces it with the server total once
        // comments arrive.
        pinglunCount.setText("评论("+infoBean.getCount().toString()+")");
        // "-1" hides the source line; "0", "1" and "2" each pick a label; any other value leaves
        // the line visible with the layout's own text.
        String tab = infoBean.getRelatedType();
        if (tab.equals("-1")) {
            source.setVisibility(View.GONE);
        } else {
            source.setVisibility(View.VISIBLE);
            if (tab.equals("0")) {
                source.setText("来自直接提问");
            } else if (tab.equals("1")) {
                source.setText("来自课程");
            } else if (tab.equals("2")) {
                source.setText("来自作业");
            }
        }

        if (isSolve) {
            findViewById(R.id.send_button).setEnabled(false);
            sendmessage.setEnabled(false);
        }
        isSubmit = false;
    }

    private void initData() {
        beanList = new ArrayList<QuestionCommentBean.QuestionCommentBeanList>();
        quesOtherAdapter = new QuestionCommentAdapter(context, beanList);
        mListView.setAdapter(quesOtherAdapter);

        // The thread only checks the count and posts WHAT_DID_MORE; loadData then runs on the main
        // thread through mHandler. Example: a count of "0" posts nothing, so no request is made
        // and the list stays empty. A non-numeric count makes parseInt throw on this thread.
        new Thread(new Runnable() { // 耗时动作在子线程中完成

                    @Override
                    public void run() {
                        if (Integer.parseInt(infoBean.getCount())>0) {
                            Message msg = mHandler.obtainMessage(WHAT_DID_MORE);
                            msg.sendToTarget();
                        }

                    }
                }).start();


    }


    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case WHAT_DID_LOAD_DATA:
                    quesOtherAdapter.notifyDataSetChanged();
                    break;
                case WHAT_DID_MORE:
                    loadData();
                    break;

                default:
                    break;
            }
        }
    };
    /**
     * Adds the fetched page to beanList without clearing it, so callers that want a fresh list
     * must clear first, as refreshData does. With no network only a message is shown. An empty or
     * null page shows the no-data hint and leaves both the list and the header count unchanged.
     */
    protected void loadData() {
        if (!HttpConnectHelper.isNetWorkAvailable(context)) {
            RoastView.show(this, "请检查网络");
        } else {
            PostExecute pe = new PostExecute() {
                @Override
                public void onPostExecute(Object obj) {
                    HttpConnectTaskResult result = (HttpConnectTaskResult) obj;
                    JsonParser json = new JsonParser(context);

                    QuestionCommentBean data = json.getQuesOtherComment(result.s);
                    // parseInt throws if the server's total is missing or not numeric.
                    totalPages=Integer.parseInt(data.getTotalCount());
                    List<QuestionCommentBean.QuestionCommentBeanList> beanListTemp = data.getData();
                    if (beanListTemp != null && beanListTemp.size() != 0) {
                        beanList.addAll(beanListTemp);
                        pinglunCount.setText("评论(" + totalPages + ")");
                        Message msg = mHandler.obtainMessage();
                        msg.what = WHAT_DID_LOAD_DATA;
                        mHandler.sendMessage(msg);
                    } else {
                        RoastView.show(context, getResources().getString(R.string.hint_nodata));
                    }
                }
            };
            UserForStudentConnection pubConn = new UserForStudentConnection(
                    context);
            pubConn.getQuesOtherInfos(faqinfoId, faqreplyId, pageIndex + "",
                    pageSize + "", pe);
        }

    }

    /**
     * Empty text shows a hint and sends nothing. In the callback, code "0" marks the screen as
     * submitted and reloads, code "1" asks the user to retry, and any other code does nothing.
     */
    private void submitQuesForComment(String correct) {
        if (correct.equals("")) {
            RoastView.show(context, R.string.hint_correct);
        } else {
            if (!HttpConnectHelper.isNetWorkAvailable(context)) {
                RoastView.show(this, "请检查网络");
            } else {
                PostExecute pe = new PostExecute() {

                    @Override
                    public void onPostExecute(Object obj) {
                        HttpConnectTaskResult result = (HttpConnectTaskResult) obj;
                        System.out.println(result.s);
                        JsonParser json = new JsonParser(context);
                        UploadInfosBean code = json.getUploadInfo(result.s);
                        if (code.getCode().equals("0")) {
                            RoastView.show(context, "提交成功");
                            isSubmit = true;
                            // refreshData also resets parentId, so a reply target is used for only
                            // one successful send.
                            refreshData();
                        } else if (code.getCode().equals("1")) {
                            RoastView.show(context, "发送失败，请重试！");
                        }
                    }
                };
                UserForStudentConnection pubConn = new UserForStudentConnection(
                        context);
                pubConn.uploadQuesForComment(faqinfoId, studentID, correct, faqreplyId,
                        parentId, pe);
            }
        }
    }

    /**
     * Clears the input, drops the reply target and empties the list before reloading; notifying
     * first blanks the list at once while the request is pending.
     */
    protected void refreshData() {
        sendmessage.setText("");
        parentId = "0";
        beanList.clear();
        pageIndex=1;
        quesOtherAdapter.notifyDataSetChanged();
        loadData();
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.send_button:
                // Text that is only whitespace is rejected here; submitQuesForComment receives the
                // untrimmed text.
                String content = sendmessage.getText().toString();
                if (content.trim().equals("")) {
                    RoastView.show(context, R.string.hint_correct);
                } else {
                    submitQuesForComment(content);
                }
                break;
            case R.id.back_button:
                // Reuses the launching intent as the result, adding isSubmit; QuestionListActivity
                // reloads its list when it receives result code 20.
                Intent data=getIntent();
                data.putExtra("isSubmit", isSubmit);
                setResult(20,data);
                finish();
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        // Position 0 is the header. Tapping the first comment gives position = 1, which maps to
        // beanList.get(0).
        if (position!=0) {
            // Prefills "@name:" and moves the cursor to the end so the student types after it; for
            // example, tapping position 3 reads beanList.get(2) for both the name and parentId.
            String replayName = "@"+beanList.get(position-1).getRealname()+":";
            sendmessage.setText(replayName);
            Editable edit = sendmessage.getText();
            sendmessage.setSelection(edit.length());
            parentId=beanList.get(position-1).getId();
        }

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first press of the hardware back key returns the same result as the back
        // button; key repeats fall through to the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK
                && event.getRepeatCount() == 0) {
            Intent data=getIntent();
            data.putExtra("isSubmit", isSubmit);
            setResult(20,data);
            finish();
            return true;

        }
        return super.onKeyDown(keyCode, event);
    }

}
