/*
 * Runs a one-to-one chat screen with one friend, whose id arrives as the "TeacherID" intent extra
 * and becomes an XMPP address. Local history is read through ChatMessageDAO into a cursor that
 * backs the list, and a content observer on the chat log URI requeries that cursor whenever stored
 * messages change. Text, picture and voice messages are each wrapped in a NotificationMessBean,
 * serialized to JSON and sent by sendText over the connection held by ReceiveMessageService, then
 * saved locally. Worker threads for sending, uploading, reconnect checks and MP3 conversion post
 * codes to handler, which runs on the UI thread and carries each flow on. A voice message goes
 * through these steps: press, record raw PCM, release, convert to MP3, check duration, upload,
 * send.
 */
package com.zalrorix.classcirle.student.module_messagecenter.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.ContentObserver;
import android.database.Cursor;
import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnLongClickListener;
import android.view.View.OnTouchListener;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.AdapterView.OnItemLongClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.analytics.tracking.android.EasyTracker;
import com.pocketdigi.utils.FLameUtils;
import com.zalrorix.classcirle.student.R;
import com.zalrorix.classcirle.student.module_https.beans.NotificationMessBean;
import com.zalrorix.classcirle.student.module_messagecenter.adapter.ChatConversationAdapter;
import com.zalrorix.classcirle.student.module_messagecenter.adapter.MyPagerAdapter;
import com.zalrorix.classcirle.student.module_messagecenter.chat.RecorderManager;
import com.zalrorix.classcirle.student.module_messagecenter.chat.XmppValuePairs;
import com.zalrorix.classcirle.student.module_messagecenter.chat.bean.HMessage;
import com.zalrorix.classcirle.student.module_messagecenter.chat.database.ChatMessageDAO;
import com.zalrorix.classcirle.student.module_messagecenter.config.FaceConfig;
import com.zalrorix.classcirle.student.module_service.ReceiveMessageService;
import com.zalrorix.classcirle.student.module_utils.FileConfig;
import com.zalrorix.classcirle.student.module_utils.FileUploadUtil;
import com.zalrorix.classcirle.student.module_utils.SharedPerUtils;
import com.zalrorix.classcirle.student.module_utils.formatUtil.Log4Tsingda;
import com.zalrorix.classcirle.student.module_utils.imageUtil.PicUtil;
import com.zalrorix.classcirle.student.module_utils.xmpp.JsonUtil;
import com.zalrorix.classcirle.student.module_utils.xmpp.StringUtils2;
import com.zalrorix.classcirle.student.module_views.RoastView;
import com.zalrorix.classcirle.student.module_views.message.ChatRecordPopWindow;

import java.io.BufferedOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.jivesoftware.smack.Chat;
import org.jivesoftware.smack.ChatManager;
import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smack.XMPPException;

/**
 * Serves as its own click, item-click, item-long-click and touch listener; onItemClick tells the
 * chat list from other item sources by comparing parent with mListView, and onTouch drives
 * recording from the record button.
 */
public class MessageActivity extends Activity implements OnClickListener, OnItemClickListener, OnItemLongClickListener, OnTouchListener {
    /**
     * Static, and used here only to disconnect on Back; sending uses the connection returned by
     * ReceiveMessageService.getConn() instead.
     */
    public static XMPPConnection conn;
    /**
     * Top-level type of every outgoing NotificationMessBean; the MESSAGE_YTPE_* values below are
     * the per-item type, which is saved with each message and compared by the click handlers to
     * choose how a row opens.
     */
    private final String TAG_Message = "0";
    private final String MESSAGE_YTPE_TEXT = "0";
    public static final String MESSAGE_YTPE_PIC = "1";
    public static final String MESSAGE_YTPE_VOICE = "2";
    public static final String MESSAGE_YTPE_MIX = "3";
    public static final String MESSAGE_YTPE_VIDEO = "4";
    /**
     * Drawable ids of the eighteen face images, filled by getListData before the pager adapter is
     * built from them.
     */
    private List<Integer> lists = new ArrayList<Integer>();
    /**
     * Friend address built in initDate from the intent extra; sendText refuses to send while it is
     * null or blank.
     */
    private String sourceAddress;
    private String userJID;
    /**
     * Face text codes from FaceConfig; onItemClick appends replace[tag] of a tapped face to the
     * input.
     */
    private String[] replace;
    private String[] replaceNew;
    private String[] source;
    /**
     * Becomes false after the first switch-button press, so the keyboard toggle is skipped on that
     * first press only.
     */
    private boolean isFirst = true;
    private FaceConfig face;
    private PicUtil picUtil;
    private Button footerButton;
    private View footerView;
    private JsonUtil jsonUtil;
    private EditText messageEditText;
    private Button audioButton;
    private ImageButton switchButton;
    private TextView titleName;
    private TextView connect;
    private ListView mListView;
    private ViewPager viewpager;
    private MyPagerAdapter adapter;
    private Cursor mCursor;
    private Context context;
    private ChatConversationAdapter chatAdapter;
    private Intent intent;
    private ChatManager chatmanager;
    private LayoutInflater mInflater;
    private LinearLayout face_ll;
    private LinearLayout ll_text;
    private LinearLayout ll_voice;
    /**
     * Message codes for handler; only the codes that have a case in handleMessage have any effect.
     */
    protected static final int DISMISS_PROGRESS = 1;
    protected static final int UPDATE_MESSAGE = 2;
    protected static final int UPDATE_myMESSAGE = 3;
    protected static final int CONNECT_AGAIN = 4;
    protected static final int SEND_FILES_PIC = 5;
    protected static final int SEND_FILES_VOICE = 6;
    protected static final int SEND_RAW2MP3 = 7;
    protected static final int REGISTER = 0;
    /**
     * Built during field initialization on the UI thread, so its Handler uses the main looper and
     * onChange runs where touching the cursor and adapter is allowed.
     */
    private final ContentObserver mContentObserver = new MyContentObserver(new Handler());
    /**
     * Press and release times of the record button; SEND_RAW2MP3 derives the clip length in whole
     * seconds from them.
     */
    private long startTime;
    private long endTime;
    private ChatRecordPopWindow mRecordWindow;
    /**
     * Set true on each press and cleared by outTimeThread after outTime; a clip is uploaded only
     * if this is still true when conversion finishes.
     */
    private boolean isCanSend;
    /** Clears isCanSend once a press has lasted outTime; releasing the button interrupts it. */
    private Thread outTimeThread;
    /**
     * 18 * 1000 = 18000 ms, the longest hold that still lets a voice clip be sent.
     */
    private static final long outTime = 18 * 1000;

    private RecorderManager mRecorderManager;
    /**
     * Read buffer for the writer thread, sized once in initRecorder and reused for every
     * recording.
     */
    private short [] mBuffer;
    /**
     * Raw PCM and MP3 files of the most recent press, replaced on each ACTION_DOWN and read later
     * by the conversion, duration check and upload steps.
     */
    File mRecAudioFileRAW;
    File mRecAudioFileMP3;
    /**
     * Created once in initRecorder, started and stopped on each press, and released in onDestroy.
     */
    AudioRecord mRecorder;
    /**
     * Shared with the writer thread: ACTION_DOWN sets it before that thread starts and ACTION_UP
     * clears it, which ends the read loop and closes the file.
     */
    boolean isRecording;
    InputMethodManager imm;//系统输入法服务
    /**
     * The FaceConfig arrays are loaded first so face taps can be mapped to text, and initView must
     * run before initDate because addDate changes the connect view that initView looks up.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.messageactivity);
        context = this;
        mInflater = LayoutInflater.from(context);
        face = new FaceConfig();
        replace = face.getReplace();
        replaceNew = face.getReplaceNew();
        source = face.getSource();
        initView();
        initDate();
    }

    /**
     * Paired with activityStop in onStop for EasyTracker's screen tracking.
     */
    @Override
    protected void onStart() {
        super.onStart();
        EasyTracker.getInstance(this).activityStart(this);
    }

    /**
     * Finds the views and wires the listeners; the face pager is filled from getListData, and
     * footerView is added as the list header, which is why list positions run one ahead of cursor
     * rows.
     */
    private void initView() {
        imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
        connect = (TextView) findViewById(R.id.connectButton);
        // Starts ReceiveMessageService and, one second later, posts CONNECT_AGAIN so handler
        // checks once whether a live connection exists; if it does not, the button simply stays
        // visible.
        connect.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                RoastView.show(context, "正在建立连接");
                startService(new Intent(context, ReceiveMessageService.class));
                //延时1秒后检查连接
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            Thread.sleep(1000);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                        Message msg = handler.obtainMessage();
                        msg.what = CONNECT_AGAIN;
                        handler.sendMessage(msg);
                    }
                }).start();
            }
        });
        mListView = (ListView) findViewById(R.id.chat_listview);
        mListView.setOnItemClickListener(this);
        mListView.setOnItemLongClickListener(this);
        audioButton = (Button) findViewById(R.id.record_button);
        switchButton = (ImageButton)findViewById(R.id.switch_button);
        audioButton.setOnTouchListener(this);
        messageEditText = (EditText) findViewById(R.id.sendmessage_et);
        ll_text = (LinearLayout) findViewById(R.id.ll_text);
        ll_voice = (LinearLayout) findViewById(R.id.ll_voice);
        face_ll = (LinearLayout) findViewById(R.id.face_ll);
        viewpager = (ViewPager) findViewById(R.id.viewpager);
        getListData();
        adapter = new MyPagerAdapter(this, this, lists);
        viewpager.setAdapter(adapter);
        viewpager.setOnPageChangeListener(new OnPageChangeListener() {

            @Override
            public void onPageScrollStateChanged(int state) {
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
            }
        });
        // Although it uses the footer layout, it is added as a header, so it sits above the first
        // message and takes list position 0.
        footerView = mInflater.inflate(R.layout.footerview_listview, null);
        mListView.addHeaderView(footerView);
        FileConfig.initFiles();
        /* 初始化标题 */
        titleName = (TextView) findViewById(R.id.title_name_textview);
        titleName.setText(getResources().getString(R.string.string_message));
        findViewById(R.id.right_button).setVisibility(View.GONE);
    }

    /**
     * Eighteen face drawable ids in display order; the pager adapter receives this list.
     */
    private void getListData() {
        lists.add(R.drawable.face01);
        lists.add(R.drawable.face02);
        lists.add(R.drawable.face03);
        lists.add(R.drawable.face04);
        lists.add(R.drawable.face05);
        lists.add(R.drawable.face06);
        lists.add(R.drawable.face07);
        lists.add(R.drawable.face08);
        lists.add(R.drawable.face09);
        lists.add(R.drawable.face10);
        lists.add(R.drawable.face11);
        lists.add(R.drawable.face12);
        lists.add(R.drawable.face13);
        lists.add(R.drawable.face14);
        lists.add(R.drawable.face15);
        lists.add(R.drawable.face16);
        lists.add(R.drawable.face17);
        lists.add(R.drawable.face18);
    }

    /**
     * Reads the user id from preferences and the friend id from the intent, writes the friend id
     * back to preferences, and appends the fixed chat domain to form sourceAddress. It then builds
     * the cursor through addDate, binds it to the list, registers the observer and prepares the
     * recorder.
     */
    private void initDate() {
        userJID = SharedPerUtils.getInstanse(context).getCurrentUserId();
        intent = getIntent();
        String friendId = intent.getStringExtra("TeacherID");
        sourceAddress = friendId +"@im.chat.example";
        SharedPerUtils.getInstanse(context).setFriendId(friendId);
        Log4Tsingda.i("chat", "当前登录用户："+userJID+"，聊天好友："+sourceAddress);
        picUtil = new PicUtil(context, this);//图片上传，相册，相机
        jsonUtil = new JsonUtil();
        addDate();

        chatAdapter = new ChatConversationAdapter(this, mCursor, chatItemOnClickListener , mOnLongClickListener);
        // Marks the conversation read only when history has at least one row; an empty
        // conversation skips the database update.
        if (mCursor.moveToFirst()){
            System.out.println("历史记录数目："+mCursor.getCount());
            ChatMessageDAO.setMessageReading(context,userJID,sourceAddress);
        }
        chatAdapter.changeCursor(mCursor);
        startManagingCursor(mCursor);
        mListView.setAdapter(chatAdapter);

        // The true argument also reports changes under descendants of the chat log URI, so any
        // notified change there triggers MyContentObserver.
        this.getContentResolver().registerContentObserver(
                XmppValuePairs.URI_CHAT_LOGS, true, mContentObserver);
        initRecorder();
    }

    /**
     * Sets up 16 kHz mono 16-bit capture from the microphone. The minimum buffer size reported by
     * AudioRecord is used both as mBuffer's length and as the recorder's buffer size, so each read
     * in startBufferedWrite asks for at most that many samples.
     */
    private void initRecorder() {
        int iBufferSizeInShorts = AudioRecord.getMinBufferSize(16000,
                AudioFormat.CHANNEL_IN_MONO,
                AudioFormat.ENCODING_PCM_16BIT);
        mBuffer = new short[iBufferSizeInShorts];
        mRecorder = new AudioRecord(MediaRecorder.AudioSource.MIC, 16000,
                AudioFormat.CHANNEL_IN_MONO,
                AudioFormat.ENCODING_PCM_16BIT, iBufferSizeInShorts);
    }

    //查询本地聊天记录
    private void addDate() {
        //未连接时显示连接按钮
        if(userJID==null||userJID.equals("")||ReceiveMessageService.getConn()==null|| !ReceiveMessageService.getConn().isConnected()) {
            // Shown when there is no user id or the service's connection is missing or down; it is
            // hidden again once sendText or CONNECT_AGAIN sees a live connection.
            connect.setVisibility(View.VISIBLE);
        }
        // Queries by the bare user name from parseName and the full friend address; a successful
        // reconnect calls this again, which replaces mCursor.
        mCursor = ChatMessageDAO.query(this,StringUtils2.parseName(userJID),sourceAddress);
    }

    /**
     * 保存发送消息到本地数据库
     *
     * @param msg
     */
    protected void insertDB(HMessage msg) {
        // Called from sendText's worker thread only after sendMessage has returned, so a send that
        // throws is never stored.
        ChatMessageDAO.onSaveMessage(context, msg, userJID, 1);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Builds a one-item NotificationMessBean of text type from the trimmed input; sendText
            // gets the text twice, once inside the bean for the wire and once as the string saved
            // locally.
            case R.id.send_button: {
                String message = messageEditText.getText().toString().trim();
                NotificationMessBean notif = new NotificationMessBean();
                NotificationMessBean.SendMessageBean mess = notif.getSendMess();
                List<NotificationMessBean.SendMessageBean> s = new ArrayList<NotificationMessBean.SendMessageBean>();
                mess.setType(MESSAGE_YTPE_TEXT);
                mess.setMsg(message);
                mess.setDate(System.currentTimeMillis() + "");
                notif.setType(TAG_Message);
                s.add(mess);
                notif.setContent(s);
                sendText(notif, message);
            }
            break;
            case R.id.footerbutton: {
                RoastView.show(context, "已是全部数据！");
            }
            break;
            case R.id.switch_button: {//切换文本和按住说话
                if (ll_text.getVisibility() == View.VISIBLE) {
                    ll_text.setVisibility(View.GONE);
                    ll_voice.setVisibility(View.VISIBLE);
                    switchButton.setBackgroundResource(R.drawable.mess_switch_voice_selector);
                } else if (ll_text.getVisibility() == View.GONE) {
                    ll_text.setVisibility(View.VISIBLE);
                    ll_voice.setVisibility(View.GONE);
                    switchButton.setBackgroundResource(R.drawable.mess_switch_selector);
                    // Returning to text input also closes the face panel.
                    if (face_ll.getVisibility() == View.VISIBLE) {
                        face_ll.setVisibility(View.GONE);
                    }
                }
                if (!isFirst) {
                    imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
                }
                isFirst = false;
            }
            break;
            case R.id.pic_button: {//浏览相册
                picUtil.showPicturePicker(findViewById(R.id.chat_conversation));
            }
            break;
            case R.id.face_button: {//表情按钮
                if (face_ll.getVisibility() == View.VISIBLE) {
                    face_ll.setVisibility(View.GONE);
                } else {
                    face_ll.setVisibility(View.VISIBLE);
                }
                imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
            }
            break;
            case R.id.back_button:
                finish();
                break;
        }
    }

    private void sendText(final NotificationMessBean notif, final String filePath) {
        if (sourceAddress != null && !sourceAddress.trim().equals("")) {
            final String sendAddress = sourceAddress;
            final String sendContent = jsonUtil.objectToJson(notif);
            if(!"".equals(notif.getContent().get(0).getMsg().trim()) && !"".equals(sendContent)) {
                if(ReceiveMessageService.getConn()!=null&&ReceiveMessageService.getConn().isConnected()){
                    if(connect.getVisibility()==View.VISIBLE) {//取消连接按钮
                        connect.setVisibility(View.INVISIBLE);
                    }
                    chatmanager = ReceiveMessageService.getConn().getChatManager();
                    // A new Chat is created for every send, and the null listener means replies
                    // are not observed through it.
                    final Chat newchat = chatmanager.createChat(sendAddress, null);
                    new Thread() {
                        @Override
                        public void run() {
                            try {
                                // If sendMessage throws XMPPException, the input is not cleared
                                // and nothing is saved.
                                newchat.sendMessage(sendContent);
                                Message msg = Message.obtain();//通知界面更新数据
                                // The UPDATE_myMESSAGE case in handler clears the input box on the
                                // UI thread.
                                msg.what = UPDATE_myMESSAGE;
                                handler.sendMessage(msg);
                                // Stored with the date and type taken from the bean, so the saved
                                // row matches what was sent.
                                HMessage hmsg = new HMessage(userJID, sourceAddress, filePath, notif.getContent().get(0).getDate(), notif.getContent().get(0).getType());
                                insertDB(hmsg);//插入数据库
                            } catch (XMPPException e) {
                                e.printStackTrace();
                            }
                        }
                    }.start();
                }else{
                    RoastView.show(context,"连接已断开");
                    connect.setVisibility(View.VISIBLE);
                }
            }
            else
            {
                RoastView.show(context,"发送消息不能为空");
            }

        } else {
            RoastView.show(context,"获取好友失败");
        }
    }

    /**
     * Back first closes an open face panel and consumes the key. Only when the panel is hidden
     * does it disconnect the static conn, when set, and pass the key to the default handling,
     * which finishes the activity.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (face_ll.getVisibility() == View.VISIBLE) {
                face_ll.setVisibility(View.GONE);
                return true;
            } else {
                if (conn != null) {
                    conn.disconnect();
                }
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Only logs the kind of message; it always returns true, so the long press is consumed.
     */
    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position,
                                   long id) {
        Cursor cursor = chatAdapter.getCursor();
        // The list has a header view (added in initView), so list position 0 is the header;
        // subtracting one maps a list position to its cursor row, e.g. position 3 reads row 2. The
        // header has no row.
        if (!cursor.moveToPosition(position - 1)) {
            return true;
        }
        HMessage h = ChatMessageDAO.toHMessage(cursor);
        String type = h.getType();
        if (type.equals(MESSAGE_YTPE_TEXT)) {
            System.out.println("长按  文本");
        } else if (type.equals(MESSAGE_YTPE_PIC)||type.equals(MESSAGE_YTPE_VOICE)||type.equals(MESSAGE_YTPE_VIDEO)) {
            System.out.println("长按  文件");
        } else if (type.equals(MESSAGE_YTPE_MIX)) {
            System.out.println("长按  图文");
        }
        return true;
    }

    /**
     * For chat rows, pictures open in an external viewer and voice clips play in place, while text
     * and mixed rows do nothing. Any other parent is treated as the face grid, where the item
     * view's tag indexes replace.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        if (parent == mListView) {
            Cursor cursor = chatAdapter.getCursor();
            // Same header offset as in onItemLongClick: list position minus one gives the cursor
            // row, and the header has none.
            if (!cursor.moveToPosition(position - 1)) {
                return;
            }
            HMessage h = ChatMessageDAO.toHMessage(cursor);
            String type = h.getType();
            if (type.equals(MESSAGE_YTPE_TEXT)) {
            } else if (type.equals(MESSAGE_YTPE_PIC)) {
                Intent intent = new Intent(Intent.ACTION_VIEW, null);
                intent.setDataAndType(Uri.fromFile(new File(h.getMessage().replace("file://","") )), "image/*");
                startActivity(intent);
            } else if (type.equals(MESSAGE_YTPE_VOICE)) {
                String path = h.getMessage();
                playVoice(path);
            } else if (type.equals(MESSAGE_YTPE_MIX)) {
            }
        } else {
            // Example: a face whose tag is 4 appends replace[4] to the current text, and the
            // selection moves to the new end.
            int pos = (Integer) view.getTag();
            String replacetext = replace[pos];
            String message = messageEditText.getText() + replacetext;
            messageEditText.setText(message);
            messageEditText.setSelection(message.length());
        }
    }

    /**
     * Passed to ChatConversationAdapter in initDate; field initializers run before onCreate, so
     * both exist by then.
     */
    private ChatItemOnClickListener chatItemOnClickListener = new ChatItemOnClickListener();
    private OnLongClickListener mOnLongClickListener = new ChatItemOnLongClickListener();
    /**
     * Handles taps on ImageButtons inside rows; unlike onItemClick, it takes the tag as the cursor
     * row directly, with no header offset.
     */
    private class ChatItemOnClickListener implements OnClickListener {
        @Override
        public void onClick(View v) {
            if (v instanceof ImageButton) {
                int position = (Integer) v.getTag();
                Cursor cursor = chatAdapter.getCursor();
                cursor.moveToPosition(position);
                HMessage h = ChatMessageDAO.toHMessage(cursor);
                String type = h.getType();
                if (type.equals(MESSAGE_YTPE_PIC)) {
                    Intent intent = new Intent(Intent.ACTION_VIEW, null);
                    intent.setDataAndType(Uri.fromFile(new File(h.getMessage().replace("file://","") )), "image/*");
                    startActivity(intent);
                } else if (type.equals(MESSAGE_YTPE_VOICE)) {
                    String path = h.getMessage();
                    playVoice(path);
                } else if (type.equals(MESSAGE_YTPE_VIDEO)) {
                }
            }
        }
    }
    /**
     * Consumes long presses on row ImageButtons; it only moves the cursor and logs.
     */
    private class ChatItemOnLongClickListener implements android.view.View.OnLongClickListener {
        @Override
        public boolean onLongClick(View v) {
            if (v instanceof ImageButton) {
                int position = (Integer) v.getTag();
                Cursor cursor = chatAdapter.getCursor();
                cursor.moveToPosition(position);
                System.out.println("长按02 文件");
            }
            return true;
        }
    }
    /**
     * Ignores any result other than RESULT_OK, and reads the picture path from the static
     * PicUtil.picPath rather than from data. Code 2 passes that file to cropImage at 300 by 300
     * with 3 as its last argument. Codes 3 and 22 upload the file on a worker thread and post
     * SEND_FILES_PIC when a non-blank web path comes back.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 2:
                    if (PicUtil.picPath != null) {
                        Uri uri = Uri.parse("file://" + PicUtil.picPath);
                        picUtil.cropImage(uri, 300, 300, 3);
                    }
                    break;
                case 3:
                    if (PicUtil.picPath != null) {
                        new Thread() {
                            @Override
                            public void run() {
                                String webPaht = new FileUploadUtil().uploadFile(PicUtil.picPath);
                                // A null or blank upload result drops the picture without any
                                // message.
                                if (webPaht != null && !webPaht.trim().equals("")) {
                                    Message msg = handler.obtainMessage();
                                    msg.what = SEND_FILES_PIC;
                                    Bundle b = new Bundle();
                                    b.putString("webPaht", webPaht);
                                    msg.setData(b);
                                    handler.sendMessage(msg);
                                }
                            }
                        }.start();
                    }
                    break;
                case 22:
                    if (PicUtil.picPath != null) {
                        new Thread() {
                            @Override
                            public void run() {
                                String webPaht = new FileUploadUtil().uploadFile(PicUtil.picPath);
                                if (webPaht != null && !webPaht.trim().equals("")) {
                                    Message msg = handler.obtainMessage();
                                    msg.what = SEND_FILES_PIC;
                                    Bundle b = new Bundle();
                                    b.putString("webPaht", webPaht);
                                    msg.setData(b);
                                    handler.sendMessage(msg);
                                }
                            }
                        }.start();
                    }
                    break;
            }
        }
    }

    /**
     * requery reloads the rows and notifyDataSetChanged redraws the list; the null-and-closed
     * check skips the work once onDestroy has closed and cleared the cursor.
     */
    private class MyContentObserver extends ContentObserver {
        public MyContentObserver(Handler handler) {
            super(handler);
        }

        @Override
        public void onChange(boolean selfChange) {
            super.onChange(selfChange);
            if (mCursor != null && !mCursor.isClosed()) {
                mCursor.requery();
                chatAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Unregisters the observer before closing the cursor, so that no later onChange reaches it,
     * then releases the microphone recorder.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        getContentResolver().unregisterContentObserver(mContentObserver);
        mCursor.close();
        mCursor = null;

        mRecorder.release();
    }

    /**
     * Removes a file:/ prefix if present and plays the file with a new MediaPlayer on each call;
     * prepare runs synchronously, and a missing file only shows a toast.
     */
    private void playVoice(String path) {
        String s = path.replace("file:/", "");
        File file = new File(s);
        if (!file.exists()) {
            RoastView.show(context, "文件不存在或已被损毁");
        } else {
            MediaPlayer player = new MediaPlayer();
            try {
                player.setDataSource(s);
                player.prepare();
                player.start();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Returns true for every event so the button keeps receiving the gesture through ACTION_UP;
     * other actions, such as moves, match no case and change nothing.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN: {
                // The timeout starts fresh on each press. ACTION_UP interrupts it, so a release
                // before 18 s leaves isCanSend true, while a 20 s hold lets it fall to false and
                // the clip is refused later.
                isCanSend = true;
                outTimeThread = new Thread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            Thread.sleep(outTime);
                            isCanSend = false;
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }
                });
                outTimeThread.start();
                startTime = System.currentTimeMillis();
                audioButton.setText(getResources().getString(R.string.mess_voice_send));
                mRecordWindow = new ChatRecordPopWindow(context);
                // The record pop-up is shown centred over the conversation view and dismissed on
                // release.
                mRecordWindow.showAtLocation((View) findViewById(R.id.chat_conversation), Gravity.CENTER, 0, 0);
                String strTempFile  = "recaudio_";
                // Recordings go into a folder for each user and friend pair under the chat path,
                // named with parseName, and the folder is created on first use.
                File mRecAudioPath = new File(FileConfig.getPATH_CHAT() + StringUtils2.parseName(userJID)+"/"+StringUtils2.parseName(sourceAddress)+"/");
                if(!mRecAudioPath.exists())
                    mRecAudioPath.mkdirs();
                try
                {
                    // Each press creates new uniquely named files with the "recaudio_" prefix. If
                    // creation throws, the fields keep their earlier value; while that is null
                    // (the first press) nothing is recorded to a file or sent.
                    mRecAudioFileRAW = File.createTempFile(strTempFile, ".raw", mRecAudioPath);
                    mRecAudioFileMP3 = File.createTempFile(strTempFile, ".mp3", mRecAudioPath);
                }
                catch (IOException e)
                {
                    e.printStackTrace();
                }
                // Set before the writer thread starts; otherwise its loop would see false and exit
                // at once.
                isRecording = true;
                mRecorder.startRecording();
                if (mRecAudioFileRAW != null) {
                    startBufferedWrite(mRecAudioFileRAW);
                }
            }
            break;
            case MotionEvent.ACTION_UP: {
                endTime = System.currentTimeMillis();
                outTimeThread.interrupt();
                audioButton.setText(getResources().getString(R.string.mess_voice_talk));
                mRecordWindow.dismiss();
                mRecordWindow = null;
                isRecording = false;
                // isRecording is cleared before stop, so the writer loop exits after its current
                // read.
                mRecorder.stop();

            // Converts only when a raw file exists; length and timeout are checked later, in
            // SEND_RAW2MP3.
            if (mRecAudioFileRAW != null && mRecAudioFileRAW.exists())
            {
                new Thread() {
                    @Override
                    public void run() {
                        // Conversion runs off the UI thread; the 16000 argument matches the
                        // recording rate set in initRecorder.
                        FLameUtils lameUtils = new FLameUtils(1, 16000, 96);
                        boolean isSucceed = lameUtils.raw2mp3(mRecAudioFileRAW.getAbsolutePath(), mRecAudioFileMP3.getAbsolutePath());
                        Log4Tsingda.i("IA", isSucceed + "");
                        // On failure nothing is posted and the raw file is kept; on success the
                        // message is posted first and the raw file deleted afterwards.
                        if (isSucceed)
                        {
                            Message msg = Message.obtain();//通知界面更新数据
                            msg.what = SEND_RAW2MP3;
                            handler.sendMessage(msg);
                            //删除原始文件
                            mRecAudioFileRAW.delete();
                        }
                    }
                }.start();

            }
            }
            break;
        }
        return true;
    }
    /**
     * Copies samples from mRecorder to the file on a new thread until isRecording turns false,
     * writing each short as two bytes through DataOutputStream. A read that returns zero or a
     * negative code writes nothing, and the loop goes on. The finally block flushes and then
     * closes, logging each failure, so a flush error still leads to the close.
     */
    private void startBufferedWrite(final File file)
    {
        new Thread(new Runnable() {

            @Override
            public void run() {
                DataOutputStream output = null;
                try
                {
                    output = new DataOutputStream(new BufferedOutputStream(
                            new FileOutputStream(file)));
                    while (isRecording)
                    {
                        int readSize = mRecorder.read(mBuffer, 0, mBuffer.length);
                        for (int i = 0; i < readSize; i++)
                        {
                            output.writeShort(mBuffer[i]);
                        }
                    }
                }
                catch (IOException e)
                {
                    Log4Tsingda.e("e", e.toString());
                }
                finally
                {
                    if (output != null)
                    {
                        try
                        {
                            output.flush();
                        }
                        catch (IOException e)
                        {
                            Log4Tsingda.e("e", e.toString());
                        }
                        finally
                        {
                            try
                            {
                                output.close();
                            }
                            catch (IOException e)
                            {
                                Log4Tsingda.e("e", e.toString());
                            }
                        }
                    }
                }
            }
        }).start();
    }

    /**
     * Stores 0 as the message state, the counterpart of the 1 set in onResume, so the flag is 1
     * only between onResume and onStop.
     */
    @Override
    protected void onStop() {
        super.onStop();
        SharedPerUtils.getInstanse(context).setMessState(0);
        EasyTracker.getInstance(this).activityStop(this);
    }
    /**
     * Each time the screen returns it hides the keyboard and marks the conversation read again,
     * provided the cursor is open and has rows.
     */
    @Override
    protected void onResume() {
        super.onResume();
        SharedPerUtils.getInstanse(context).setMessState(1);
        hideKeyboard();
        //更新已读
        if(mCursor!=null&&!mCursor.isClosed())
        {
            if (mCursor.moveToFirst()){
                ChatMessageDAO.setMessageReading(context,userJID,sourceAddress);
            }
        }
    }
    //隐藏虚拟键盘
    private void hideKeyboard()
    {
        InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(messageEditText.getWindowToken(), 0);
    }
    /* 处理发送结果、重新连接、发送图片和录音 */
    public Handler handler = new Handler() {

        // This Handler is created in a field initializer on the UI thread, so it delivers to the
        // main looper; every worker thread in the file posts here to touch views.
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case UPDATE_myMESSAGE://更新发送消息
                    messageEditText.setText("");
                    break;
                // Checked once, one second after the connect tap; on success it hides the button
                // and reloads through addDate.
                case CONNECT_AGAIN://重新连接
                    if (ReceiveMessageService.getConn() != null) {
                        if(ReceiveMessageService.getConn().isConnected()==true){
                            RoastView.show(context,"连接成功！");
                            connect.setVisibility(View.INVISIBLE);
                            addDate();
                        }
                    }
                    break;
                case SEND_FILES_PIC: {//发送图片
                    String webPaht = msg.getData().getString("webPaht");
                    NotificationMessBean notif = new NotificationMessBean();
                    NotificationMessBean.SendMessageBean mess = notif.getSendMess();
                    List<NotificationMessBean.SendMessageBean> s = new ArrayList<NotificationMessBean.SendMessageBean>();
                    mess.setType(MESSAGE_YTPE_PIC);
                    mess.setMsg(webPaht);
                    mess.setDate(System.currentTimeMillis() + "");
                    notif.setType(TAG_Message);
                    s.add(mess);
                    notif.setContent(s);
                    sendText(notif, "file://" + PicUtil.picPath);
                }
                break;
                case SEND_FILES_VOICE: {//发送录音
                    String sdPaht = msg.getData().getString("sdPaht");
                    String webPaht = msg.getData().getString("webPaht");
                    NotificationMessBean notif = new NotificationMessBean();
                    NotificationMessBean.SendMessageBean mess = notif.getSendMess();
                    List<NotificationMessBean.SendMessageBean> s = new ArrayList<NotificationMessBean.SendMessageBean>();
                    mess.setType(MESSAGE_YTPE_VOICE);
                    mess.setMsg(webPaht);
                    mess.setDate(System.currentTimeMillis() + "");
                    notif.setType(TAG_Message);
                    s.add(mess);
                    notif.setContent(s);
                    sendText(notif, sdPaht);
                }
                break;
                case SEND_RAW2MP3://录音转码完成后发送
                    if (mRecAudioFileMP3 != null)
                    {
                        // Example: a press at 10000 ms and a release at 10950 ms give 950 / 1000.0
                        // cast to int = 0, which is too short; a 3400 ms hold gives 3 and passes
                        // this check.
                        int second = (int) ((endTime - startTime) / 1000.0);
                        if (second < 1)
                        {
                            RoastView.show(context,"您的语音时间过短，未能发送");
                        }
                        else
                        {
                            // isCanSend is false once the 18 s timer has run out without being
                            // interrupted.
                            if (!isCanSend)
                            {
                                RoastView.show(context,"您的语音时间过过长，未能发送");
                            }
                            else
                            {
                                // Uploads the MP3 on a worker thread; a null or blank result sends
                                // nothing, otherwise SEND_FILES_VOICE carries both the web path
                                // and the local path.
                                new Thread() {
                                    @Override
                                    public void run() {
                                        String webPaht = new FileUploadUtil().uploadFile(mRecAudioFileMP3.getAbsolutePath());
                                        if (webPaht != null && !webPaht.trim().equals("")) {
                                            Message msg = handler.obtainMessage();
                                            msg.what = SEND_FILES_VOICE;
                                            Bundle b = new Bundle();
                                            b.putString("webPaht", webPaht);
                                            b.putString("sdPaht", mRecAudioFileMP3.getAbsolutePath());
                                            msg.setData(b);
                                            handler.sendMessage(msg);
                                        }
                                    }
                                }.start();

                            }
                        }
                    }
                    break;
            }
        }

    };
}
