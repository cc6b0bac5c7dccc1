/*
 * Plays a video passed in through the launching Intent and lets the student pause playback to send
 * a question to a teacher. onCreate hands the URL and title to the inherited init; taps, touches
 * and the back key go through onClick, onTouch and onKeyDown. The ask button pauses the player and
 * opens a dialog. Its submit handler fills the title, content and related-id fields before
 * submitQuestion posts them, and an async callback closes the dialog and resumes playback on
 * success. Closing is held back by toggling the dialog's mShowing flag through
 * chanageDialogStatus, so any path that should close the dialog must first set that flag back to
 * true.
 */
package com.zalrorix.classcirle.student.player.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.analytics.tracking.android.EasyTracker;
import com.zalrorix.classcirle.student.R;
import com.zalrorix.classcirle.student.module_https.JsonParser;
import com.zalrorix.classcirle.student.module_https.beans.UploadInfosBean;
import com.zalrorix.classcirle.student.module_https.connection.UserForStudentConnection;
import com.zalrorix.classcirle.student.module_https.network.HttpConnectHelper;
import com.zalrorix.classcirle.student.module_https.task.HttpConnectTaskResult;
import com.zalrorix.classcirle.student.module_https.task.PostExecute;
import com.zalrorix.classcirle.student.module_utils.SharedPerUtils;
import com.zalrorix.classcirle.student.module_views.RoastView;

import java.lang.reflect.Field;

public class MediaPlayerActivity extends BasePlayerActivity
{
    /**
     * Public key-event codes run 0x501 to 0x505 for back, forward, up, down and enter, while the
     * private message codes below use the 0x401 range.
     */
    public static final int KEVENT_PLAYER_BACK = 0x501;

    public static final int KEVENT_PLAYER_FORWARD = 0x502;

    public static final int KEVENT_PLAYER_UP = 0x503;

    public static final int KEVENT_PLAYER_DOWN = 0x504;
    public static final int KEVENT_PLAYER_ENTER = 0x505;


    private static final int MESSAGE_PLAYER_BACK = 0x401;

    private static final int MESSAGE_PLAYER_FORWARD = 0x402;

    private static String play_state = "";

    private static final String PLAYER = "player";

    private static final String KEYENT = "keyevent";

    private int playtype_forwardId = 0;

    private int playtype_backId = 0;

    private int playtype_forward_normal = 0;

    /**
     * Forward step sizes are positive; the back ones mirror them as negatives (-5000, -10000), and
     * onClick resets both selectors to 0 on play/pause.
     */
    private int playtype_forward_one = 5000;

    private int playtype_forward_two = 10000;

    private int playtype_back_normal = 0;

    private int playtype_back_one = -5000;

    private int playtype_back_two = -10000;

    /**
     * onCreate reads KEY_PLAY_URL and KEY_VIDEO_NAME; the submit handler reads its extras by
     * literal names instead.
     */
    public static String KEY_PLAY_URL = "play_url";

    public static String KEY_VIDEO_NAME = "video_name";

    public static String KEY_ACTIVITY_NAME = "class";
    public static String KEY_PLAY_TIME = "play_time";
    public static String KEY_RESOURCE_ID = "resourceId";
    public static String KEY_PLAYTIME_ID = "playTimeID";

    /**
     * Replaced in onCreate by the Intent extra, which is null if the caller did not supply it.
     */
    private String playUrl = "http://qd.baidupcs.com/file/e7e3c1a9caee059536d186502bc91cdb?fid=3995392560-250528-4163979835&time=1408428818&sign=YOUR_SIGN&to=qb&fm=Qin,B,U,t&newver=1&newfm=1&sl=80412750&expires=8h&rt=pr&r=391263252&mlogid=3234279668&vuk=3995392560&vbdid=2760890435&fn=1.mp4";

    private String vedioname = "清大学习吧";

    private Class activityname = null;

    private String resourceID = "";
    private String StudyContent = "";
    private String resource_id = "";
    private String playtime_id = "";

    private boolean isintent = true;

    private int time_cha = 7000;

    boolean playing = false;


	/**
	 * SEND_SESSIONKEY starts with '?' and the others with '&', so the session key comes first and
	 * the rest follow it.
	 */
	private static final String SEND_JSON = "JSON";
	private static final String SEND_DEFAULT = "&DataLayout=";
	private static final String SEND_RESOURCEID = "&ResourceID=";
	private static final String SEND_PLAYTIME = "&PlayTime=";
	private static final String SEND_RESOURCETIME = "&ResourceTime=";
	private static final String SEND_PLAYTIMEID = "&PlayTimeID=";			
	private static final String SEND_SESSIONKEY = "?sessionKey=";
	
	/**
	 * Filled by the submit handler and read by submitQuestion; they persist between dialogs, so
	 * each press overwrites them.
	 */
	private String studentId;
	private String relatedType;
	private AlertDialog.Builder builder;
	private String relatedId;
	private String teacherId;
	private String userId;
	private String classroomId;
	private String title;
	private String content;
	private String sessionkey;
	private DialogInterface mDialog;
    
    public static boolean isqstingda = false;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        playUrl = getIntent().getStringExtra(KEY_PLAY_URL);
        vedioname = getIntent().getStringExtra(KEY_VIDEO_NAME);
        init(playUrl, vedioname);
    }

    @Override
    protected void onStart()
    {
        super.onStart();
        // Paired with activityStop in onStop so Google Analytics brackets the visible period.
        EasyTracker.getInstance(this).activityStart(this);
    }

    @Override
    protected void onPlayComplete()
    {
        super.onPlayComplete();
        finish();
    }

    private void finishPlayer()
    {

    }

    /**
     * Returns true when less than 500 ms has passed since the last accepted click; a rejected
     * click does not update lastClickTime. Example: accepted at 1000, a call at 1300 gives 300 and
     * true, and a call at 1600 gives 600 and false.
     */
    public static boolean isFastDoubleClick()
    {
        final long MIN_CLICK_INTERVAL = 500;
        long time = System.currentTimeMillis();
        long timeD = time - lastClickTime;
        if (0 < timeD && timeD < MIN_CLICK_INTERVAL)
            return true;
        lastClickTime = time;
        return false;
    }

    /**
     * Static, so all instances share it; starting at 0 makes the first gap huge, so the first call
     * returns false.
     */
    private static long lastClickTime = 0L;


    @Override
    protected void onPause()
    {
        super.onPause();
        // Running playback is paused when the activity leaves the foreground; the local playing
        // here shadows the field.
        if (mediaplayer != null)
        {
            boolean playing = mediaplayer.isPlaying();
            if (playing)
            {
                mediaplayer.pause();
            }
            if (playing)
                playing = false;
            else
                playing = true;

            mPlayPauseBtn.setBackgroundResource(playing ? R.drawable.h_btn_pause_style : R.drawable.h_btn_play_style);
        }
    }

    @Override
    protected void onStop()
    {
        super.onStop();
        Log.d("liefcycle", "执行onPause()");
        EasyTracker.getInstance(this).activityStop(this);
    }


    @Override
    public void onClick(View v)
    {
        // Each branch tests a different view id, so at most one runs per click.
        int id = v.getId();

        if (id == R.id.player_back_btn)
        {
            finishPlayer();
            finish();
        }

        if (id == R.id.player_play_pause_btn)
        {
            playtype_forwardId = 0;
            playtype_backId = 0;
            showControlBar();
            updatePausePlay();
        }

        if (id == R.id.player_report_radio_btn)
        {
            RoastView.show(this, "举报成功！");
        }

        if (id == R.id.player_ask_radio_btn)
        {
            if (mediaplayer != null)
            {
                // In both cases the field ends as false: a running player is paused and the flag
                // flipped, and a stopped one stays false, so the button shows the play image.
                playing = mediaplayer.isPlaying();
                if (playing)
                {
                    mediaplayer.pause();
                    playing = !playing;
                }

                mPlayPauseBtn.setBackgroundResource(playing ? R.drawable.h_btn_pause_style : R.drawable.h_btn_play_style);
            }

            final String teacherName = SharedPerUtils.getInstanse(this).getTeacherName(); //老师的名字
            studentId = SharedPerUtils.getInstanse(this).getCurrentUserId();             //用户的id

            // 加载提问布局
            LayoutInflater factory = LayoutInflater.from(this);
            final View askQuestionView = factory.inflate(R.layout.dialog_askquestion, null);
            final EditText et_title = (EditText) askQuestionView.findViewById(R.id.et_title);
            final EditText et_content = (EditText) askQuestionView.findViewById(R.id.et_content);
            TextView tv_teachername = (TextView) askQuestionView.findViewById(R.id.tv_teachername);

            if (teacherName != null && !teacherName.equals(""))
            {
                tv_teachername.setText("您正在向" + teacherName + "老师提问");
            }

            // Defaults for a question with no classroom or related item.
            classroomId = "0";
            relatedId = "0";

            // 提问对话框
            builder = new AlertDialog.Builder(this);
            builder.setTitle("提问");
            builder.setView(askQuestionView);

            builder.setPositiveButton("提交", new DialogInterface.OnClickListener()
            {
                @Override
                public void onClick(DialogInterface dialog, int which)
                {
                    title = et_title.getText().toString().trim();
                    content = et_content.getText().toString().trim();
                    // 校验未通过时保持对话框打开
                    chanageDialogStatus(dialog, false);

                    // Extras are read on every press: a missing ClassroomID or coursewareInfoID
                    // becomes "0", relatedType is always "1", and a missing TeacherID stays null.
                    Intent data = getIntent();
                    if ("video".equals("video"))
                    {
                        teacherId = data.getStringExtra("TeacherID");
                        classroomId = data.getStringExtra("ClassroomID");
                        if (classroomId == null)
                            classroomId = "0";
                        relatedType = "1";
                        relatedId = data.getStringExtra("coursewareInfoID");
                        if (relatedId == null)
                            relatedId = "0";
                    }

                    // Title is checked before content, so one message shows per press; on either
                    // failure the dialog stays open because mShowing was cleared above.
                    if (title.equals(""))
                    {
                        RoastView.show(MediaPlayerActivity.this, "提问标题不能为空!");
                    } else if (content.equals(""))
                    {
                        RoastView.show(MediaPlayerActivity.this, "提问内容不能为空!");
                    } else
                    {
                        submitQuestion(dialog);
                    }
                }
            });

            builder.setNegativeButton("取消", new DialogInterface.OnClickListener()
            {
                @Override
                public void onClick(DialogInterface dialog, int which)
                {
                    // Restoring mShowing lets the automatic dismiss after the button click close
                    // the dialog, and playback then resumes.
                    chanageDialogStatus(dialog, true);
                    mPlayPauseBtn.setBackgroundResource(R.drawable.h_btn_pause_style);
                    mediaplayer.start();
                }
            });
            builder.create().show();
        }


    }


    /**
     * 通过反射修改对话框的 mShowing 字段，控制点击按钮后对话框是否关闭
     */
    private void chanageDialogStatus(DialogInterface dialog, boolean shsow)
    {
        Field field = null;
        try
        {
            // mShowing is looked up on the dialog class's direct superclass. Dialog.dismiss
            // returns early while mShowing is false, so false keeps the dialog open and true lets
            // it close.
            field = dialog.getClass().getSuperclass().getDeclaredField("mShowing");
        } catch (NoSuchFieldException e)
        {
            e.printStackTrace();
        }
        field.setAccessible(true);
        try
        {
            field.set(dialog, shsow);
        } catch (IllegalArgumentException e)
        {
            e.printStackTrace();
        } catch (IllegalAccessException e)
        {
            e.printStackTrace();
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent e)
    {
        // Only ACTION_DOWN toggles the control bar and is consumed; other actions return false.
        int action = e.getAction();
        if (action == MotionEvent.ACTION_DOWN)
        {
            if (mControlBarShowing)
            {
                hideControlBar();
            } else
            {
                showControlBar();
            }
            return true;
        }
        return false;
    }

    @Override
    public boolean onKeyDown(int i, KeyEvent keyEvent)
    {
        if (keyEvent.getKeyCode() == KeyEvent.KEYCODE_BACK)
        {
            Log.d("bcak", "key=================");
            finishPlayer();
            finish();
        }
        // The back key finishes the activity, and the event is still passed to the superclass.
        return super.onKeyDown(i, keyEvent);
    }

    /**
     * Replaces each non-overlapping occurrence of strFrom with strTo in one left-to-right pass.
     * Example: ("a-b-c", "-", "+") finds "-" at 1 and writes "a+", then finds the next at 3 and
     * writes "b+", then copies "c" to give "a+b+c". A null source gives null, and no match returns
     * the source unchanged.
     */
    public static String replace(String strSource, String strFrom,
                                 String strTo) {
        if (strSource == null) {
            return null;
        }
        int i = 0;
        if ((i = strSource.indexOf(strFrom, i)) >= 0) {
            char[] cSrc = strSource.toCharArray();
            char[] cTo = strTo.toCharArray();
            int len = strFrom.length();
            StringBuffer buf = new StringBuffer(cSrc.length);
            buf.append(cSrc, 0, i).append(cTo);
            i += len;
            // j marks where uncopied text begins; each later match at i appends cSrc[j, i) and
            // then strTo.
            int j = i;
            // 继续查找字符串中是否还有串strFrom
            while ((i = strSource.indexOf(strFrom, i)) > 0) {
                buf.append(cSrc, j, i - j).append(cTo);
                i += len;
                j = i;
            }
            buf.append(cSrc, j, cSrc.length - j);
            return buf.toString();
        }
        return strSource;
    }

    /**
     * 提交提问
     */
    private void submitQuestion(final DialogInterface dialog)
    {
	    mDialog = dialog;
	    // Without a network only the message shows, and the dialog stays open since mShowing was
	    // cleared before this call.
	    if (!HttpConnectHelper.isNetWorkAvailable(this))
	    {
		    RoastView.show(this, "请检查网络");
	    } else {
		    PostExecute pe = new PostExecute() {		
			    @Override
			    public void onPostExecute(Object obj) {
				    HttpConnectTaskResult result = (HttpConnectTaskResult)obj;

				    System.out.println("提问" + result.s);
				    JsonParser json = new JsonParser(MediaPlayerActivity.this);
				    UploadInfosBean code = json.getUploadInfo(result.s);
	
				    // Code "0" restores mShowing, closes the dialog and resumes playback; "1"
				    // shows a retry message and leaves it open; any other code does nothing
				    // visible.
				    if (code.getCode().equals("0")) {
					    RoastView.show(MediaPlayerActivity.this, "提交成功！");
					    chanageDialogStatus(mDialog,true);
					    mDialog.dismiss();
					    mPlayPauseBtn.setBackgroundResource(R.drawable.h_btn_pause_style);
					    mediaplayer.start();
				    } else if (code.getCode().equals("1")) {
					    RoastView.show(MediaPlayerActivity.this, "发送失败，请重试！");

                    }
		        }
	    	};
		UserForStudentConnection pubConn = new UserForStudentConnection(this);
	    // Sends the fields the submit handler filled; pe receives the HttpConnectTaskResult once
	    // the request completes.
	    pubConn.submitQuestion(studentId,
				teacherId,
				title,
				content,
				classroomId,
				relatedType,
				relatedId,
				pe);

	    }
	    
    }
}
