/*
 * Shows a set of single-choice homework questions one per ViewPager page, and lets the student
 * either answer them or only view them with the answer key, depending on the isCheck extra.
 * onCreate runs initView, then initInfo, then initData: views are bound first, the intent data
 * then fills beanList and the adapter, and the page listener is added last. While answering, the
 * RadioGroup listener writes the chosen letter into the current beanList item. Leaving the screen
 * or pressing the finish button compares each answer with a backup taken at start, gathers the
 * changed ones into saveList and posts them in saveHomework. A success reply reaches mHandler,
 * which sets result 20 and closes the activity.
 */
package com.zalrorix.classcirle.student.module_work.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.google.gson.Gson;
import com.zalrorix.classcirle.student.BaseActivity;
import com.zalrorix.classcirle.student.R;
import com.zalrorix.classcirle.student.module_https.JsonParser;
import com.zalrorix.classcirle.student.module_https.beans.UploadInfosBean;
import com.zalrorix.classcirle.student.module_https.beans.WorkInfosBean;
import com.zalrorix.classcirle.student.module_https.connection.UserForStudentConnection;
import com.zalrorix.classcirle.student.module_https.network.HttpConnectHelper;
import com.zalrorix.classcirle.student.module_https.task.HttpConnectTaskResult;
import com.zalrorix.classcirle.student.module_https.task.PostExecute;
import com.zalrorix.classcirle.student.module_question.activity.QuestionSubmitActivity;
import com.zalrorix.classcirle.student.module_utils.SharedPerUtils;
import com.zalrorix.classcirle.student.module_utils.formatUtil.Log4Tsingda;
import com.zalrorix.classcirle.student.module_utils.xmpp.JsonUtil;
import com.zalrorix.classcirle.student.module_views.RoastView;
import com.zalrorix.classcirle.student.module_views.TsingdaDialogView;
import com.zalrorix.classcirle.student.module_work.adapter.WorkDoAdapter;
import com.zalrorix.classcirle.student.module_work.bean.WorkSaveBean;

import java.util.ArrayList;
import java.util.List;

/**
 * Button clicks arrive through onClick and are dispatched by view id; the hardware back key is
 * routed to the same keyBack logic.
 */
public class WorkDoActivity extends BaseActivity implements
        android.view.View.OnClickListener {

    private TextView titleName;
    /**
     * isCheck true means view-only mode: the radio buttons show the answer key and cannot be
     * clicked. It defaults to true when the extra is missing.
     */
    private boolean isCheck, isSubmit = false, isCorrect;
    private Intent intent;
    private TsingdaDialogView dialogBack;
    private Context context;
    private TextView work_tv_title, work_tv_describe, pagerTag;
    private ViewPager viewpager;
    private WorkDoAdapter adapter;
    private ImageButton askButton;
    /**
     * index is the zero-based page currently shown, kept in step with the ViewPager by
     * onPageSelected; totalCount is the number of questions shown in the counter and used for the
     * first and last page checks.
     */
    private int index, totalCount;
    private List<WorkInfosBean.WorkInfosBeanList> beanList;
    private List<WorkSaveBean.WorkSaveBeanList> saveList;
    /**
     * Holds one entry per question with only the starting student answer, in the same order as
     * beanList, so position i in both lists refers to the same question.
     */
    private List<WorkInfosBean.WorkInfosBeanList> beanListBackups;
    private WorkSaveBean workSaveBean;
    private WorkSaveBean.WorkSaveBeanList workSaveBeanList;
    private String studentId, teacherId, planTaskID, work_title, taskPartQuestionRID;
    private WorkInfosBean intentBean, workInfosBean;
    private Button nextButton, lastButton;
    private RadioGroup radioGroup;
    private JsonUtil jsonUtil;
    private SharedPerUtils shared;
    /**
     * The "unable" drawables are used for the enabled arrow state and the "disabled" drawables for
     * the greyed-out state.
     */
    private Drawable arrow_left_disabled, arrow_left_unable, arrow_right_unable, arrow_right_disabled;
    /**
     * onClick tells "next" from "submit" by comparing the next button's text with this constant,
     * so the label and the comparison must stay identical.
     */
    private static final String finish = "完成";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.workdoactivity);

        context = this;

        // initView must run before initInfo, which writes into the views it binds and calls
        // pagerChanged on the RadioGroup.
        initView();

        initInfo();

        initData();
    }

    /**
     * Serializes saveList into the JSON answer payload sent by saveHomework.
     */
    Gson gson = new Gson();

    @Override
    public void initTitleBar() {

    }

    private void initView() {
        shared = SharedPerUtils.getInstanse(this);
        work_tv_title = (TextView) findViewById(R.id.work_tv_title);
        work_tv_describe = (TextView) findViewById(R.id.work_tv_describe);
        viewpager = (ViewPager) findViewById(R.id.viewpager);
        pagerTag = (TextView) findViewById(R.id.pager_tag);
        nextButton = (Button) findViewById(R.id.next_button);
        lastButton = (Button) findViewById(R.id.last_button);
        radioGroup = (RadioGroup) findViewById(R.id.radiogroup1);
        // The listener is registered before beanList exists; no check happens until initInfo has
        // filled beanList and calls pagerChanged.
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                String answer = "";
                if (checkedId == R.id.radiobutton_a) {
                    answer = "A";
                } else if (checkedId == R.id.radiobutton_b) {
                    answer = "B";
                } else if (checkedId == R.id.radiobutton_c) {
                    answer = "C";
                } else if (checkedId == R.id.radiobutton_d) {
                    answer = "D";
                }
                // Any checkedId other than the four buttons, such as the id used to clear the
                // group, stores an empty answer. notifyDataSetChanged lets the adapter redraw the
                // page with the new choice.
                beanList.get(index).setStudentanser(answer);
                adapter.notifyDataSetChanged();
            }
        });
        arrow_left_unable = context.getResources().getDrawable(R.drawable.task_arrow_left_normal);
        arrow_left_disabled = context.getResources().getDrawable(R.drawable.task_arrow_left_pressed);
        arrow_right_unable = context.getResources().getDrawable(R.drawable.task_arrow_normal);
        arrow_right_disabled = context.getResources().getDrawable(R.drawable.task_arrow_pressed);
        // setCompoundDrawables draws nothing for a drawable without bounds, so each arrow gets
        // bounds matching its minimum size here.
        arrow_left_unable.setBounds(0, 0, arrow_left_unable.getMinimumWidth(), arrow_left_unable.getMinimumHeight());
        arrow_left_disabled.setBounds(0, 0, arrow_left_disabled.getMinimumWidth(), arrow_left_disabled.getMinimumHeight());
        arrow_right_unable.setBounds(0, 0, arrow_right_unable.getMinimumWidth(), arrow_right_unable.getMinimumHeight());
        arrow_right_disabled.setBounds(0, 0, arrow_right_disabled.getMinimumWidth(), arrow_right_disabled.getMinimumHeight());
        beanListBackups = new ArrayList<WorkInfosBean.WorkInfosBeanList>();

        titleName = (TextView) findViewById(R.id.title_name_textview);
        titleName.setText(getResources().getString(R.string.work_title));
        askButton = (ImageButton) findViewById(R.id.right_button);
        askButton.setBackgroundResource(R.drawable.ask_selector);
    }

    private void initInfo() {
        workSaveBean = new WorkSaveBean();
        studentId = SharedPerUtils.getInstanse(context).getCurrentUserId();
        intent = this.getIntent();
        isCheck = intent.getBooleanExtra("isCheck", true);

        isSubmit = intent.getBooleanExtra("isSubmit", false);
        isCorrect = intent.getBooleanExtra("isCorrect", true);
        index = intent.getIntExtra("index", 0);
        teacherId = intent.getStringExtra("TeacherID");
        planTaskID = intent.getStringExtra("planTaskID");
        work_title = intent.getStringExtra("title");
        intentBean = (WorkInfosBean) intent.getSerializableExtra("intentbean");
        if (isCheck) {
            // The count shown comes from getTotalCount in view mode and getCount in answer mode;
            // both are parsed as ints, so a non-numeric value throws NumberFormatException.
            totalCount = Integer.parseInt(intentBean.getTotalCount());
        } else {
            totalCount = Integer.parseInt(intentBean.getCount());
        }
        work_tv_describe.setText("单项选择题：一共" + totalCount + "道试题");
        work_tv_title.setText(work_title);
        if (isCheck) {
            radioGroup.setEnabled(false);
            findViewById(R.id.radiobutton_a).setClickable(false);
            findViewById(R.id.radiobutton_b).setClickable(false);
            findViewById(R.id.radiobutton_c).setClickable(false);
            findViewById(R.id.radiobutton_d).setClickable(false);
        }
        beanList = new ArrayList<WorkInfosBean.WorkInfosBeanList>();
        // addAll copies references, so beanList holds the same item objects as intentBean's list,
        // and answers written through the radio listener change those objects.
        beanList.addAll(intentBean.getList());

        // keep a copy of the original answers to detect changes later
        workInfosBean = new WorkInfosBean();
        // Only the answer strings are copied into separate objects, which gives isChange a fixed
        // starting value to compare with even after the shared items are edited.
        for (WorkInfosBean.WorkInfosBeanList bean : intentBean.getList()) {
            WorkInfosBean.WorkInfosBeanList info = workInfosBean.getWorkInfosBeanList();
            info.setStudentanser(bean.getStudentanser());
            beanListBackups.add(info);
        }


        adapter = new WorkDoAdapter(context, totalCount, isCheck, isCorrect);
        adapter.setWorkCommentBeanList(beanList);
        viewpager.setAdapter(adapter);
        // The page listener is registered later, in initData, so this first selection gets no
        // onPageSelected call; the button states for the opening page are therefore set here by
        // hand.
        viewpager.setCurrentItem(index);
        if (index == 0) {
            lastButton.setEnabled(false);
            lastButton.setCompoundDrawables(arrow_left_disabled,null,null,null);
            lastButton.setTextColor(Color.parseColor("#cdccc7"));
        }
        // Example: with totalCount 5 and index 4, answer mode relabels next as the finish text,
        // while view mode greys it out. With a single question both this and the index 0 case
        // apply.
        if (index == totalCount - 1) {
            if (isCheck) {
                nextButton.setEnabled(false);
                nextButton.setCompoundDrawables(null,null,arrow_right_disabled,null);
                nextButton.setTextColor(Color.parseColor("#cdccc7"));
            } else {
                nextButton.setText(finish);
            }
        }
        pagerChanged();
        // Asking a question about the current item is only offered in answer mode.
        if (!isCheck) {//作答
            askButton.setVisibility(View.VISIBLE);
        } else {//查看
            askButton.setVisibility(View.GONE);
        }
    }

    private void initData() {
        jsonUtil = new JsonUtil();
        viewpager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int position) {
                index = position;
                // The label is reset first so that moving back from the last page restores "next"
                // after it had become the finish text.
                nextButton.setText(getResources().getString(R.string.work_next_topic));
                // With only one question, both buttons take their end states regardless of
                // position.
                if (totalCount - 1 == 0) {
                    lastButton.setEnabled(false);
                    lastButton.setCompoundDrawables(arrow_left_disabled,null,null,null);
                    lastButton.setTextColor(Color.parseColor("#cdccc7"));
                    if (isCheck) {
                        nextButton.setEnabled(false);
                        nextButton.setCompoundDrawables(null,null,arrow_right_disabled,null);
                        nextButton.setTextColor(Color.parseColor("#cdccc7"));
                    } else {
                        nextButton.setText(finish);
                    }
                } else if (position == 0) {
                    lastButton.setEnabled(false);
                    lastButton.setCompoundDrawables(arrow_left_disabled,null,null,null);
                    lastButton.setTextColor(Color.parseColor("#cdccc7"));
                    nextButton.setEnabled(true);
                    nextButton.setCompoundDrawables(null,null,arrow_right_unable,null);
                    nextButton.setTextColor(getResources().getColor(R.color.question_text__blue_color));
                } else if (position == totalCount - 1) {
                    lastButton.setEnabled(true);
                    lastButton.setCompoundDrawables(arrow_left_unable,null,null,null);
                    lastButton.setTextColor(getResources().getColor(R.color.question_text__blue_color));
                    if (isCheck) {
                        nextButton.setEnabled(false);
                        nextButton.setCompoundDrawables(null,null,arrow_right_disabled,null);
                        nextButton.setTextColor(Color.parseColor("#cdccc7"));
                    } else {
                        nextButton.setText(finish);
                    }
                } else {
                    lastButton.setEnabled(true);
                    lastButton.setCompoundDrawables(arrow_left_unable,null,null,null);
                    lastButton.setTextColor(getResources().getColor(R.color.question_text__blue_color));
                    nextButton.setEnabled(true);
                    nextButton.setCompoundDrawables(null,null,arrow_right_unable,null);
                    nextButton.setTextColor(getResources().getColor(R.color.question_text__blue_color));
                }
                pagerChanged();
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    /**
     * Syncs the RadioGroup and the "n/total" counter with the question at index; it must run after
     * every change of index.
     */
    private void pagerChanged() {
        String answer;
        if (isCheck) {
            // View mode shows the correct answer, answer mode shows the student's own choice; both
            // are trimmed and matched case-insensitively, so " b" selects button B.
            answer = beanList.get(index).getAnswer().trim();
        } else {
            answer = beanList.get(index).getStudentanser().trim();
        }
        // A letter other than A to D leaves the current selection unchanged, while an empty answer
        // calls check(0) rather than selecting one of the four buttons.
        if (!answer.equals("")) {
            if (answer.toUpperCase().equals("A")) {
                // Checking a button here goes through the listener set in initView, which writes
                // the letter back into the item at index and refreshes the adapter.
                radioGroup.check(R.id.radiobutton_a);
            } else if (answer.toUpperCase().equals("B")) {
                radioGroup.check(R.id.radiobutton_b);
            } else if (answer.toUpperCase().equals("C")) {
                radioGroup.check(R.id.radiobutton_c);
            } else if (answer.toUpperCase().equals("D")) {
                radioGroup.check(R.id.radiobutton_d);
            }
        } else {
            radioGroup.check(0);
        }
        // Example: index 2 with totalCount 5 shows "3/5".
        pagerTag.setText(new StringBuilder(String.valueOf(index + 1)).append("/").append(totalCount).toString());

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_button:
                keyBack();
                break;
            case R.id.right_button: {// 提问
                Intent intent = new Intent(context, QuestionSubmitActivity.class);
                Bundle b = new Bundle();
                b.putString("source", "WorkList");
                b.putString("TeacherID", teacherId);
                // The question id is read from intentBean's list, which holds the same items in
                // the same order as beanList, so it matches the current page.
                taskPartQuestionRID = intentBean.getList().get(index).getTaskPartQuestionRID();
                b.putString("RelatedID", taskPartQuestionRID);
                intent.putExtras(b);

                startActivity(intent);
                break;
            }
            case R.id.last_button:// 上一题
                // This button is disabled on page 0, so index - 1 stays in range when tapped.
                viewpager.setCurrentItem(index - 1);
                break;
            case R.id.next_button:// 下一题
                // On the last page in answer mode the label equals the finish text and the tap
                // submits instead of paging.
                if (nextButton.getText().toString().equals(finish)) {
                    saveList = new ArrayList<WorkSaveBean.WorkSaveBeanList>();
                    boolean b = false;
                    // The loop deliberately has no break: isChange must run for every item so that
                    // each changed answer is appended to saveList.
                    for (int i = 0; i < beanList.size(); i++) {
                        if (isChange(i)) {
                            b = true;
                        }
                    }
                    if (b) {
                        saveHomework();
                    } else {
                        // Nothing is sent when no answer differs from its starting value.
                        RoastView.show(context, "你还未修改！");
                    }
                } else {
                    viewpager.setCurrentItem(index + 1);
                }
                break;

            default:
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first back-key event is handled, so holding the key does not open several
        // dialogs; returning true stops the default finish.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            keyBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * In view mode the activity closes at once. In answer mode it rebuilds saveList and, if any
     * answer changed, asks whether to save before leaving.
     */
    private void keyBack() {
        if (!isCheck) {
            saveList = new ArrayList<WorkSaveBean.WorkSaveBeanList>();
            boolean b = false;
            for (int i = 0; i < beanList.size(); i++) {
                if (isChange(i)) {
                    b = true;
                }
            }
            if (b) {
                // Choosing save leaves closing to the success path in mHandler; choosing cancel
                // closes without sending anything.
                dialogBack = new TsingdaDialogView.Builder(context).setCancelable(false)
                        .setTsingTitle("是否要保存作业？")
                        .setPositiveButton("保存", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                saveHomework();
                            }
                        }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                finish();
                            }
                        }).create();
                dialogBack.setCanceledOnTouchOutside(true);
                dialogBack.show();
                // The return keeps the finish call below from closing the activity while the
                // dialog is showing.
                return;
            }
            finish();

        } else {
            finish();
        }
    }

    /**
     * Expects saveList to have just been rebuilt by the change scan in onClick or keyBack; it
     * posts nothing when the network is unavailable or the list is empty.
     */
    private void saveHomework() {
        if (!HttpConnectHelper.isNetWorkAvailable(context)) {
            RoastView.show(this, "请检查网络");
        } else if (saveList.size() > 0) {
            String answerjson = gson.toJson(saveList);
            PostExecute pe = new PostExecute() {
                @Override
                public void onPostExecute(Object obj) {
                    HttpConnectTaskResult result = (HttpConnectTaskResult) obj;
                    System.out.println("saveHomeWork" + result.s);
                    JsonParser json = new JsonParser(context);
                    UploadInfosBean code = json.getUploadInfo(result.s);
                    // Only code "0" closes the screen; "1" shows a retry message, and any other
                    // code leaves the activity open with no message.
                    if (code.getCode().equals("0")) {
                        // Success is passed to mHandler as message 0, which shows the toast, sets
                        // the result and finishes.
                        Message msg = mHandler.obtainMessage();
                        msg.what = 0;
                        mHandler.sendMessage(msg);
                    } else if (code.getCode().equals("1")) {
                        RoastView.show(context, "保存失败，请重试");
                    }
                }
            };
            UserForStudentConnection pubConn = new UserForStudentConnection(context);
            // The task info id is taken from the first question; beanList cannot be empty here
            // because a non-empty saveList needs at least one item.
            pubConn.saveHomework(studentId, teacherId, beanList.get(0).getTaskInfoID(), planTaskID,
                    answerjson, pe);
        }
    }

    /** Adds the answer at position i to saveList if it differs from the original one. */
    private boolean isChange(int i) {
        boolean b = false;
        // Example: a starting answer "" that is now "B" differs, so an entry with answer "B" and
        // that question's ids is added; an answer changed and then changed back to its starting
        // value adds nothing.
        if (!beanList.get(i).getStudentanser().equals(beanListBackups.get(i).getStudentanser())) {
            b = true;
            workSaveBeanList = workSaveBean.getWorkSaveList();
            workSaveBeanList.setAnswer(beanList.get(i).getStudentanser());
            workSaveBeanList.setQuestionInfoID(beanList.get(i).getQuestionInfoID());
            workSaveBeanList.setTaskPartQuestionRID(beanList.get(i).getTaskPartQuestionRID());
            workSaveBeanList.setTaskpartid(beanList.get(i).getTaskPartID());
            saveList.add(workSaveBeanList);
        }
        Log4Tsingda.i("IA", b + "");
        return b;
    }

    /**
     * Created as a field while the activity is built on the main thread, so handleMessage runs
     * there and may touch the UI.
     */
    private Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    RoastView.show(context, "保存成功");
                    // Result code 20 tells the starting activity that the answers were saved.
                    WorkDoActivity.this.setResult(20);
                    WorkDoActivity.this.finish();
                    break;
            }
        }
    };
}
