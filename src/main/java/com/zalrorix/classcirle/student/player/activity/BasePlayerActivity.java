/*
 * Base player screen that binds the playback layout, creates an AbsMediaPlayer whenever its
 * SurfaceView gains a surface, and releases the player when the surface goes away. A subclass
 * calls init(url, name) after onCreate: it picks the player mode from the URL suffix and builds
 * mEventHandler, which must exist before surfaceCreated runs createMediaPlayer, since that method
 * posts to it. Every player callback is turned into a Message, and the handler does the UI work:
 * it starts playback on PREPARED, refreshes the bar on progress ticks, resizes the surface, and
 * ends playback on completion or error. Fast forward and rewind move only the progress bar, step
 * by step; the player then seeks to the bar's position when stepping stops or play resumes.
 */
package com.zalrorix.classcirle.student.player.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.SeekBar;
import android.widget.TextView;

import com.zalrorix.classcirle.student.R;
import com.zalrorix.classcirle.student.player.media.AbsMediaPlayer;
import com.zalrorix.classcirle.student.player.util.DataFormatHelper;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 提供播放器的基础功能
 */
public abstract class BasePlayerActivity extends Activity implements
        AbsMediaPlayer.OnBufferingUpdateListener, AbsMediaPlayer.OnErrorListener,
        AbsMediaPlayer.OnCompletionListener, AbsMediaPlayer.OnInfoListener,
        AbsMediaPlayer.OnPreparedListener, AbsMediaPlayer.OnProgressUpdateListener,
        AbsMediaPlayer.OnVideoSizeChangedListener, View.OnTouchListener, View.OnClickListener,
        SeekBar.OnSeekBarChangeListener, SurfaceHolder.Callback {

    private static final String TAG = "TvMediaPlayer";

    // 方向键的 code
    public static final int KEYCODE_DPAD_UP = KeyEvent.KEYCODE_DPAD_UP;
    public static final int KEYCODE_DPAD_DOWN = KeyEvent.KEYCODE_DPAD_DOWN;
    public static final int KEYCODE_DPAD_LEFT = KeyEvent.KEYCODE_DPAD_LEFT;
    public static final int KEYCODE_DPAD_RIGHT = KeyEvent.KEYCODE_DPAD_RIGHT;
    public static final int KEYCODE_DPAD_CENTER = KeyEvent.KEYCODE_DPAD_CENTER;

    // 播放器事件
    private static final int MEDIA_PLAYER_BUFFERING_UPDATE = 0x04001;
    /**
     * Message codes posted by the player callbacks to mEventHandler; handleMessage has no branch
     * for the buffering code, so those messages reach its default case.
     */
    private static final int MEDIA_PLAYER_COMPLETION = 0x04002;
    private static final int MEDIA_PLAYER_ERROR = 0x04003;
    private static final int MEDIA_PLAYER_INFO = 0x04004;
    private static final int MEDIA_PLAYER_PREPARED = 0x04005;
    private static final int MEDIA_PLAYER_PROGRESS_UPDATE = 0x04006;
    private static final int MEDIA_PLAYER_VIDEO_SIZE_CHANGED = 0x04007;

    // 快进快退事件
    protected static final int MEDIA_PLAYER_BACK = 0x04010;
    protected static final int MEDIA_PLAYER_FORWARD = 0x04009;
    private static final int PLAY_NEXT_VIDEO = 0x04008;
    protected static final int MEDIA_PLAYER_BACK_ONE = 0x04013;
    protected static final int MEDIA_PLAYER_FORWARD_TWO = 0x04012;
    protected static final int MEDIA_PLAYER_BACK_TWO = 0x04014;
    protected static final int MEDIA_PLAYER_FORWARD_ONE = 0x04011;
    /**
     * MEDIA_PLAYER_PROGRESS advances the bar by one fast forward or rewind step;
     * MEDIA_PLAYER_CANCLE_TIMER ends stepping and seeks the player to the bar.
     */
    protected static final int MEDIA_PLAYER_PROGRESS = 0x04015;
    protected static final int MEDIA_PLAYER_CANCLE_TIMER = 0x04016;

    // 控制面板显示和隐藏
    private static final int CONTROL_BAR_FADE_OUT = 0x05008;

    // 播放视频声音设置
    private int currentVolume;
    private int maxVolume;
    protected final static int STREAM_MUSIC = AudioManager.STREAM_MUSIC;

    private View playControlBar;
    private int volume = 0;

    // Surface 窗口属性
    private int mAspectRatio = 4;
    /**
     * SURFACE_NONE fits the video's own ratio to the screen and SURFACE_16_9 fits 16:9;
     * mAspectRatio starts at 16:9, but resetMediaPlayer sets it to SURFACE_NONE before each player
     * is created.
     */
    private static final int SURFACE_NONE = 0;
    private static final int SURFACE_16_9 = 4;
    /**
     * 记录点击播放器的时间
     */
    private static long lastClickTime = 0;


    // 视频播放
    protected AbsMediaPlayer mediaplayer = null;
    /**
     * Cleared when the player reports MEDIA_INFO_NOT_SEEKABLE and set again by resetMediaPlayer;
     * onStopTrackingTouch checks it before seeking.
     */
    private boolean mCanSeek = true;
    /**
     * While the user drags the bar, progress ticks leave the bar alone, so the timer does not pull
     * the thumb back.
     */
    private boolean isPlayerSeekBarTracking = false;
    private String mPlayedUrl = null; // 要播放的 url 地址
    /**
     * Starts true; selectMediaPlayer can turn it off but never back on.
     */
    boolean useDefault = true;
    private String vedioname=""; //要播放的视频名称


    private SurfaceView mSurfaceViewVlc = null; // 播放容器
    private SurfaceHolder mSurfaceHolderVlc = null; // holder 对象
    private int first = 0;

    private View mProgressBarPreparing = null; // 准备加载视频布局
    private TextView tvPercentage = null; // 显示加载的进度条百分比

    /**
     * mTime and mLength are in player time units, with -1 meaning not known yet, as set by
     * resetMediaPlayer.
     */
    protected boolean mMediaPlayerLoaded = false; // 是否加载成功
    public int mTime = 0; // 实时时间
    public int mLength = -1; // 视频总长度

    protected int back_currentTime = -1;
    protected int forward_currentTime = -1;

    private AlertDialog notPlayDialog = null;

    // 控制面板
    protected SeekBar mVolumnSeekBar = null;
    protected AudioManager mAudioManager = null;
    private LinearLayout mCurPlayView = null;
    private View mPlayerProcessView = null;

    private TextView mTextViewTime = null; // 实时正在播放的时间
    private SeekBar mPlayerProcessBar = null; // 视频实时进度
    private TextView mTextViewLength = null; // 视频的总时间
    private TextView mCurPlayName = null; // 当前播放的视频
    private ImageButton summary_btn = null;
    private ImageButton back_btn = null;


    private LinearLayout mControlBarBottom = null;
    public ImageButton mPlayPauseBtn = null; // 播放暂停图标
    /**
     * Starts true, so showControlBar does nothing until hideControlBar has run once.
     */
    protected boolean mControlBarShowing = true; // 控制面板是否显示

    // 消息队列
    protected Handler mEventHandler = null;

    // 是否正在快进
    protected boolean isforwardRun = false;

    /**
     * Progress refresh timer, created by startMediaPlayer and cancelled and cleared by
     * destroyMediaPlayer.
     */
    private Timer mTimer = null; // 定时器刷新播放进度


    /**
     * 子类重写快进快退时间间隔
     *
     * @return
     */
    protected int getPlaytype_time() {
        // Signed step added to the bar's progress on each MEDIA_PLAYER_PROGRESS message; positive
        // values move forward and negative ones rewind, for example 10000 or -5000.
        return playtype_time;
    }

    /**
     * 子类设置快进快退时间
     *
     * @param playtype_time
     */
    protected void setPlaytype_time(int playtype_time) {
        this.playtype_time = playtype_time;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Must come before setContentView, because Android rejects window feature requests once
        // content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE); // 去掉 title
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
                WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON); // 保持屏幕常亮
        setContentView(R.layout.player);
        // Needs setContentView first, since every lookup here searches R.layout.player.
        bindingView();
    }

    /**
     * 初始化组件
     */
    private void bindingView() {

        // 快进快退布局
        mControlBarBottom = (LinearLayout) findViewById(R.id.player_control_bar_bottom);
        mControlBarBottom.setOnClickListener(this);

        // The time label, progress bar and length label are looked up inside this container, not
        // across the whole window.
        mPlayerProcessView = findViewById(R.id.player_process_view);
        mTextViewTime = (TextView) mPlayerProcessView.findViewById(R.id.player_text_position);
        mPlayerProcessBar = (SeekBar) mPlayerProcessView.findViewById(R.id.player_seekbar_progress);
        mPlayerProcessBar.setOnSeekBarChangeListener(this);
        mTextViewLength = (TextView) mPlayerProcessView.findViewById(R.id.player_text_length);


        // This overlay is shown by init and hidden when MEDIA_PLAYER_PREPARED arrives.
        mProgressBarPreparing = findViewById(R.id.player_prepairing);
        tvPercentage = (TextView) mProgressBarPreparing.findViewById(R.id.tv_player_jin);

        // 当前播放的视频信息展示布局
        mCurPlayView = (LinearLayout) findViewById(R.id.player_control_bar_top);
        mCurPlayName = (TextView) mCurPlayView.findViewById(R.id.textview_play_vedio_name_text);
        back_btn = (ImageButton) mCurPlayView.findViewById(R.id.player_back_btn);
        back_btn.setOnClickListener(this);
        summary_btn = (ImageButton) mCurPlayView.findViewById(R.id.player_report_radio_btn);
        summary_btn.setOnClickListener(this);

        mSurfaceViewVlc = (SurfaceView) findViewById(R.id.player_surface_vlc);
        mSurfaceViewVlc.setOnTouchListener(this);
        mSurfaceHolderVlc = mSurfaceViewVlc.getHolder();
        // The callback ties the player's lifetime to the surface: surfaceCreated builds the player
        // and surfaceDestroyed releases it.
        mSurfaceHolderVlc.addCallback(this);
        mSurfaceHolderVlc.setType(SurfaceHolder.SURFACE_TYPE_NORMAL);

        mPlayPauseBtn = (ImageButton) findViewById(R.id.player_play_pause_btn);
        mPlayPauseBtn.setOnClickListener(this);

    }


    /**
     * @param url
     * @Functional 初始化资源, 播放视频
     */
    protected void init(String url,String vedioname) {
        Log.d("url", url);
        // Stays visible until the prepared message arrives.
        mProgressBarPreparing.setVisibility(View.VISIBLE);

        setPlayUrl(url);
        //判断播放器
        selectMediaPlayer(mPlayedUrl, false);
        setvedioname(vedioname);
        // Builds a new handler on each call; it has to exist before surfaceCreated, because
        // createMediaPlayer posts to it.
        initEvents();

    }

    /**
     * 设置播放的 url
     *
     * @param url
     */
    protected void setPlayUrl(String url) {
        mPlayedUrl = url;
    }

    /**
     * 设置正在播放的视频的信息
     *
     * @param vedioname
     */
    protected void setvedioname(String vedioname) {
        this.vedioname = vedioname;
    }
    protected void initControls() {

        mPlayerProcessView.setVisibility(View.VISIBLE);
    }

    /**
     * @Functional 消息处理事件
     */
    private void initEvents() {
        // The no-argument Handler uses the Looper of the thread calling init, and since each
        // branch touches views, init has to run on the UI thread.
        mEventHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case MEDIA_PLAYER_COMPLETION:
                        onPlayComplete();
                        break;
                    case MEDIA_PLAYER_ERROR:
                        // An error comes in 2000 ms after onError and then ends playback the same
                        // way completion does.
                        Log.d("error", "视频解析错误");
                        onPlayComplete();
                        break;
                    case MEDIA_PLAYER_INFO:
                        // arg1 holds the info code passed to onInfo and is compared with Android
                        // MediaPlayer's constant; only this code changes any state.
                        if (msg.arg1 == MediaPlayer.MEDIA_INFO_NOT_SEEKABLE) {
                            // 视频不支持拖动
                            mCanSeek = false;
                        }
                        break;
                    case MEDIA_PLAYER_PREPARED:
                        // Hides the loading overlay and then starts playback and the one-second
                        // progress timer.
                        mProgressBarPreparing.setVisibility(View.GONE);
                        startMediaPlayer();
                        break;
                    case MEDIA_PLAYER_PROGRESS_UPDATE:
                        mCurPlayName.setText(vedioname);
                        // Ticks are ignored during a drag, and negative values mean not known; for
                        // example, time 65000 and length 300000 set the bar's max to 300000, its
                        // progress to 65000, and both labels through DataFormatHelper.
                        if (mediaplayer != null && !isPlayerSeekBarTracking) {
                            int length = msg.arg2;
                            if (length >= 0) {
                                mLength = length;
                                mTextViewLength.setText(DataFormatHelper
                                        .getTimeString(mLength));
                                mPlayerProcessBar.setMax(mLength);
                            }
                            int time = msg.arg1;
                            if (time >= 0) {
                                mTime = time;
                                mTextViewTime.setText(DataFormatHelper.getTimeString(mTime));
                                mPlayerProcessBar.setProgress(mTime);
                            }
                        }
                        break;
                    case MEDIA_PLAYER_VIDEO_SIZE_CHANGED:
                        // The width and height in arg1 and arg2 are not used here;
                        // changeSurfaceSize reads the size from the player itself.
                        AbsMediaPlayer mp = (AbsMediaPlayer) msg.obj;
                        SurfaceView surface = mSurfaceViewVlc;
                        int aspectRatio = mAspectRatio;
                        changeSurfaceSize(mp, surface, aspectRatio);
                        break;
                    case MEDIA_PLAYER_CANCLE_TIMER:
                        // 取消快进值设置
                        isforwardRun = false;
                        // Ends stepping: it stops the step timer, seeks to where the bar has
                        // stepped to, and resumes playback even if the player was paused before.
                        if (progressTimer != null) {
                            progressTimer.purge();
                            progressTimer.cancel();
                        }
                        if (mediaplayer != null) {

                            // 根据定时器取消时候的实际时间作为当前时间
                            mediaplayer.seekTo(mPlayerProcessBar.getProgress());
                            mediaplayer.start();

                        }

                        // 改变背景图: the player plays again, so the pause icon shows
                        mPlayPauseBtn.setBackgroundResource(R.drawable.h_btn_pause_style);
                        break;

                    // One step, for example progress 30000 with a step of 10000 gives 40000;
                    // values outside the range are clamped and stepping stops.
                    case MEDIA_PLAYER_PROGRESS:

                        // 快进快退

                        isforwardRun = true;
                        // 获取seekbar当前进度
                        int currentTime = mPlayerProcessBar.getProgress();
                        currentTime += getPlaytype_time();
                        // Reaching exactly 0 also counts as the start, for example 5000 with a
                        // step of -10000 gives -5000, which becomes 0.
                        if (currentTime <= 0) {
                            // 倒退不能超过开始
                            currentTime = 0;
                            mTextViewTime.setText(DataFormatHelper.getTimeString(currentTime));
                            mPlayerProcessBar.setProgress(currentTime);

                            Message msMessage = new Message();
                            msMessage.what = MEDIA_PLAYER_CANCLE_TIMER;
                            // The cancel is queued instead of run inline, so it runs after this
                            // step has finished.
                            mEventHandler.sendMessage(msMessage);


                        } else if (currentTime >= mPlayerProcessBar.getMax()) {
                            // 总时间不能超过视频的总长
                            currentTime = mPlayerProcessBar.getMax();
                            mTextViewTime.setText(DataFormatHelper.getTimeString(currentTime));
                            mPlayerProcessBar.setProgress(currentTime);
                            Message msMessage = new Message();
                            msMessage.what = MEDIA_PLAYER_CANCLE_TIMER;
                            mEventHandler.sendMessage(msMessage);


                        } else {
                            mTextViewTime.setText(DataFormatHelper.getTimeString(currentTime));
                            mPlayerProcessBar.setProgress(currentTime);

                            // 展示快进快退布局
                            showControlBar();
                        }

                        break;
                    case CONTROL_BAR_FADE_OUT:
                        hideControlBar();
                        break;
                    default:
                        break;
                }
            }

        };
    }

    /**
     * 根据视频格式判断是否使用默认播放器
     */
    protected void selectMediaPlayer(String url, boolean forceVlc) {
        // Takes everything from the last dot in the whole URL, so "video.M3U8" gives ".m3u8" and
        // turns off the default mode, while "a.mp4?x=1" gives ".mp4?x=1" and matches nothing; a
        // URL with no dot leaves useDefault as it is, and a null URL throws here.
        int lastIndex = url.lastIndexOf('.');
        if (lastIndex != -1) {
            String suffix = url.substring(lastIndex);
            suffix = suffix.toLowerCase();
            if (".flv".equals(suffix) || ".hlv".equals(suffix) || ".m3u8".equals(suffix)
                    || ".mkv".equals(suffix) || ".rm".equals(suffix) || ".rmvb".equals(suffix)) {
                // 不使用默认播放器的视频格式
                useDefault = false;
            }
        }

        // forceVlc turns the default mode off whatever the suffix is.
        if (forceVlc)
            useDefault = false;
    }

    /**
     * @param defaultMediaplayer
     * @param url
     * @param holder
     * @Functional 初始化播放器
     */
    protected void createMediaPlayer(boolean defaultMediaplayer, String url, SurfaceHolder holder) {

        // Clears the load state and the last position and length before the new player exists.
        resetMediaPlayer();
        mediaplayer = AbsMediaPlayer.getDefMediaPlayer();
        // 设置监听事件
        mediaplayer.setOnBufferingUpdateListener(this);
        mediaplayer.setOnCompletionListener(this);
        mediaplayer.setOnErrorListener(this);
        mediaplayer.setOnInfoListener(this);
        mediaplayer.setOnPreparedListener(this);
        mediaplayer.setOnProgressUpdateListener(this);
        mediaplayer.setOnVideoSizeChangedListener(this);
        // 设置播放画面
        mediaplayer.setDisplay(holder);
        // 设置播放源
        mediaplayer.setDataSource(url);
        // 加载播放源
        mediaplayer.prepareAsync();

        // Resizes right away; if the video size is still 0, changeSurfaceSize skips the layout,
        // and onVideoSizeChangedListener resizes again later.
        Message msg = Message.obtain();
        msg.obj = mediaplayer;
        msg.what = MEDIA_PLAYER_VIDEO_SIZE_CHANGED;
        mEventHandler.sendMessage(msg);

    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        // Relies on surfaceCreated having already set mediaplayer, since Android calls
        // surfaceChanged after surfaceCreated.
        mediaplayer.setDisplay(holder);
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {

        // A new player and a new prepare run each time the surface is created, for example on
        // returning to the screen; no earlier position is restored here.
        createMediaPlayer(useDefault, mPlayedUrl, mSurfaceHolderVlc);

    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {

        // The player is released together with its surface.
        destroyMediaPlayer(false);

    }

    /**
     * @return void
     * @Functional 开始播放
     */
    protected void startMediaPlayer() {
        if (mediaplayer != null) {
            mediaplayer.start();
            // An existing timer is reused, and purge only removes cancelled tasks, so it does not
            // stop tasks that are already scheduled.
            if (mTimer != null) {
                mTimer.purge();
            } else {
                mTimer = new Timer();
            }
            //定时器刷新进度条
            mTimer.schedule(new UpdateProgressTask(), 0, 1000);
            // The loaded flag lets onProgressChanged update the time and lets a drag seek the
            // player.
            mMediaPlayerLoaded = true;
            mMediaPlayerStarted = true;

            mPlayPauseBtn.setBackgroundResource(R.drawable.h_btn_pause_style);
        }
    }

    /**
     * 初始化参数
     */
    protected void resetMediaPlayer() {
        mMediaPlayerLoaded = false;
        mTime = -1;
        mLength = -1;
        mCanSeek = true;
        // A new player starts at the video's own aspect ratio.
        mAspectRatio = SURFACE_NONE;
    }

    private boolean mMediaPlayerStarted = false;

    /**
     * @param
     * @return boolean void
     * @Functional 销毁播放器
     */
    protected void destroyMediaPlayer(boolean increasedPlayCount) {

        // The null check and the null assignment at the end make a second call do nothing.
        if (mediaplayer != null) {
            mMediaPlayerStarted = false;
            mMediaPlayerLoaded = false;
            // The progress timer stops with its player; startMediaPlayer makes a new one.
            if (mTimer != null) {
                mTimer.cancel();
                mTimer = null;
            }

            // The player is paused, detached from the display, reset and then released, in that
            // order, and the field is cleared so later calls skip it.
            if (mediaplayer.isPlaying()) {
                mediaplayer.pause();
            }
            mediaplayer.setDisplay(null);
            mediaplayer.reset();
            mediaplayer.release();
            mediaplayer = null;
        }

    }

    /**
     * @param mp
     * @param mSurfaceView
     * @param surfaceAspectRatio void
     * @Functional 设置播放容器 大小
     */
    protected void changeSurfaceSize(AbsMediaPlayer mp, SurfaceView mSurfaceView,
                                     int surfaceAspectRatio) {
        Log.d("Surfaces", "changeSurfaceszie");
        int video_width = mp.getVideoWidth();
        int video_height = mp.getVideoHeight();

        // A size of 0 means the player does not know it yet, and the layout is left unchanged.
        if (video_width > 0 && video_height > 0) {
            // 设置播放容器的高度和宽度
            SurfaceHolder holder = mSurfaceView.getHolder();
            // Sets the surface buffer to the video's pixel size; the view's on-screen size is set
            // separately through its layout params below.
            holder.setFixedSize(video_width, video_height);

            int screenWidth = getWindowManager().getDefaultDisplay().getWidth();
            int screenHeight = getWindowManager().getDefaultDisplay().getHeight();
            int aspectWidth = 0;
            int aspectHeight = 0;

            // 设置不同窗口下的宽和高
            switch (surfaceAspectRatio) {
                case SURFACE_NONE:
                    aspectWidth = video_width;
                    aspectHeight = video_height;

                    break;
                case SURFACE_16_9:
                    aspectWidth = 16;
                    aspectHeight = 9;
                    break;
                default:
                    aspectWidth = -1;
                    aspectHeight = -1;
                    break;
            }

            // Fits the ratio inside the screen: a 1920x1200 screen with 16:9 becomes 1920x1080,
            // and a 1920x1080 screen with a 640x480 video becomes 1440x1080.
            if (aspectWidth > 0 && aspectHeight > 0) {
                double screenAR = (double) screenWidth / screenHeight;
                double aspectAR = (double) aspectWidth / aspectHeight;

                if (screenAR > aspectAR) {
                    screenWidth = (screenHeight * aspectWidth) / aspectHeight;
                } else {
                    screenHeight = (screenWidth * aspectHeight) / aspectWidth;
                }
            }

            ViewGroup.LayoutParams lp = mSurfaceView.getLayoutParams();
            lp.width = screenWidth;
            lp.height = screenHeight;
            mSurfaceView.setLayoutParams(lp);
            mSurfaceView.invalidate();
        }
    }

    /**
     * @return void
     * @Functional 快进快退时 进度条更新
     */
    private void onSeekBarProgressUPdate() {
        // Run by UpdateProgressTimeTask on the UI thread, and each message advances the bar by one
        // step.
        Message msg = Message.obtain();
        msg.what = MEDIA_PLAYER_PROGRESS;
        mEventHandler.sendMessage(msg);
    }

    /**
     * 视频的播放暂停逻辑处理
     */
    protected void updatePausePlay() {

        // isPlay starts as the player's current state and is flipped below, so the button shows
        // the new state; with no player, it shows the play icon.
        boolean isPlay = false;

        if (mediaplayer != null) {
            isPlay = mediaplayer.isPlaying();
            if (isPlay) {
                mediaplayer.pause();
            } else {

                // Resuming ends any stepping and seeks to the bar's position, so a fast forward or
                // rewind target made while paused takes effect.
                if (progressTimer != null) {
                    progressTimer.purge();
                    progressTimer.cancel();
                    progressTimer = null;
                }
                int current_position = mPlayerProcessBar.getProgress();
                Log.d("forward", "current_position=" + current_position);
                if (mediaplayer != null) {
                    mediaplayer.seekTo(current_position);
                }
                mediaplayer.start();

                isforwardRun = false;
            }
            isPlay = !isPlay;
        }

        mPlayPauseBtn.setBackgroundResource(isPlay ? R.drawable.h_btn_pause_style
                : R.drawable.h_btn_play_style);// 播放、暂停状态切换

    }


    private void replaceEvent() {
    }

    /**
     * 视频播放完毕的逻辑处理
     *
     * @return void
     */
    protected void onPlayComplete() {
        // Removes queued player messages; MEDIA_PLAYER_PROGRESS, MEDIA_PLAYER_CANCLE_TIMER and
        // CONTROL_BAR_FADE_OUT are not removed. Subclasses override this to add behaviour.
        clearEvent();
    }


    /**
     * @return void
     * @Functional 更新当前时间
     */
    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // The listener is shared by the activity, so only the progress bar's events count, and
        // only once the player has started.
        if (seekBar.getId() == R.id.player_seekbar_progress) {
            if (mMediaPlayerLoaded) {
                mTime = progress;
                setPlayTime(mTime);
            }
        }
    }

    /**
     * 设置当前播放的进度条
     *
     * @param nowTime
     */
    protected void setPlayTime(int nowTime) {
        mCurPlayName.setText(vedioname);

        mTextViewTime.setText(DataFormatHelper.getTimeString(nowTime));
        mPlayerProcessBar.setProgress(nowTime);
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        // 开始拖动
        isPlayerSeekBarTracking = true;
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        // 结束拖动
        isPlayerSeekBarTracking = false;
        if (seekBar.getId() == R.id.player_seekbar_progress) {
            // A drag seeks the player only when the media is loaded, seekable and has a known
            // positive length; otherwise the bar keeps its new position until the next progress
            // tick moves it back.
            if (mMediaPlayerLoaded && mCanSeek && mLength > 0) {
                int position = seekBar.getProgress();
                if (mediaplayer != null) {
                    mediaplayer.seekTo(position);
                }
            }
        }
    }

    /**
     * 快进快退布局
     */
    protected void showControlBar() {
        // Does nothing when the bars are already showing, so the fade out is not scheduled twice.
        if (!mControlBarShowing) {

            mControlBarShowing = true;

            mControlBarBottom.setVisibility(View.VISIBLE);
            mCurPlayView.setVisibility(View.VISIBLE);

            // Hides the bars 8000 ms later through CONTROL_BAR_FADE_OUT.
            mEventHandler.sendEmptyMessageDelayed(CONTROL_BAR_FADE_OUT, sDefaultTimeout);
        }
    }

    protected void hideControlBar() {
        if (mControlBarShowing) {
            mControlBarShowing = false;

            mControlBarBottom.setVisibility(View.GONE);
            mCurPlayView.setVisibility(View.GONE);

            // Removes a pending fade when the bars are hidden early, and also closes the
            // introduction popup.
            mEventHandler.removeMessages(CONTROL_BAR_FADE_OUT);
            if (vedio_popuwindow != null && vedio_popuwindow.isShowing()) {
                vedio_popuwindow.dismiss();
            }
        }
    }

    @Override
    public void onProgressUpdate(AbsMediaPlayer mp, int time, int length) {
        // Each player callback only packs its values into a message, so the view work runs on
        // mEventHandler's thread; here arg1 is the time and arg2 is the length.
        Message msg = Message.obtain();
        msg.obj = mp;
        msg.what = MEDIA_PLAYER_PROGRESS_UPDATE;
        msg.arg1 = time;
        msg.arg2 = length;
        mEventHandler.sendMessage(msg);

    }

    @Override
    public void onPrepared(AbsMediaPlayer mp) {
        Message msg = Message.obtain();
        msg.obj = mp;
        msg.what = MEDIA_PLAYER_PREPARED;
        mEventHandler.sendMessage(msg);
    }

    @Override
    public boolean onInfo(AbsMediaPlayer mp, int what, int extra) {
        Message msg = Message.obtain();
        msg.obj = mp;
        msg.what = MEDIA_PLAYER_INFO;
        msg.arg1 = what;
        msg.arg2 = extra;
        mEventHandler.sendMessage(msg);
        // Returns true for every info code after posting it.
        return true;
    }

    @Override
    public void onCompletion(AbsMediaPlayer mp) {

        Message msg = Message.obtain();
        msg.obj = mp;
        msg.what = MEDIA_PLAYER_COMPLETION;
        mEventHandler.sendMessage(msg);

    }

    @Override
    public boolean onError(AbsMediaPlayer mp, int what, int extra) {

        // The error reaches the handler 2000 ms later, without blocking the calling thread, and
        // is then treated like completion.
        try {
            Message msg = Message.obtain();
            msg.obj = mp;
            msg.what = MEDIA_PLAYER_ERROR;
            msg.arg1 = what;
            msg.arg2 = extra;
            mEventHandler.sendMessageDelayed(msg, 2000);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Returns true for every error, and the delayed message then ends playback.
        return true;
    }

    @Override
    public void onBufferingUpdate(AbsMediaPlayer mp, int percent) {

        try {
            // Blocks the calling thread for 100 ms on each buffering update before posting it.
            Thread.sleep(100);

            Message msg = Message.obtain();
            msg.obj = mp;
            msg.what = MEDIA_PLAYER_BUFFERING_UPDATE;
            msg.arg1 = percent;
            mEventHandler.sendMessage(msg);
        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    /**
     * 定时器任务设定 定时更新播放进度
     */
    private class UpdateProgressTask extends TimerTask {
        /**
         * Timer tasks run on the timer's own thread, so the progress read is done on the UI thread
         * through runOnUiThread; no tick is sent while the player is paused.
         */
        private Runnable mRun = new Runnable() {
            @Override
            public void run() {
                if (mediaplayer != null && mediaplayer.isPlaying()) {
                    onProgressUpdate(mediaplayer, mediaplayer.getCurrentPosition(),
                            mediaplayer.getDuration());
                }
            }
        };

        @Override
        public void run() {
            runOnUiThread(mRun);
        }
    }

    /**
     * Timer for fast forward and rewind steps, stopped by MEDIA_PLAYER_CANCLE_TIMER and by
     * resuming in updatePausePlay.
     */
    private Timer progressTimer = null;
    /**
     * Time in milliseconds before the control bars hide themselves.
     */
    private static final int sDefaultTimeout = 8000;

    /**
     * 快进快退时定时刷新进度条
     */

    private class UpdateProgressTimeTask extends TimerTask {
        private Runnable timeRun = new Runnable() {
            @Override
            public void run() {
                // Each tick posts one step while a player exists.
                if (mediaplayer != null) {
                    onSeekBarProgressUPdate();
                }
            }
        };

        @Override
        public void run() {
            runOnUiThread(timeRun);
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Returns false so that the surface does not consume the touch.
        return false;
    }

    /**
     * @Functional 视频尺寸变化时调整播放容器
     */
    @Override
    public void onVideoSizeChangedListener(AbsMediaPlayer mp, int width, int height) {
        // The width and height are put in the message, but the handler takes the size from the
        // player.
        Log.d("Surfaces", "onVideoSizeChangedListener");
        Message msg = Message.obtain();
        msg.obj = mp;
        msg.what = MEDIA_PLAYER_VIDEO_SIZE_CHANGED;
        msg.arg1 = width;
        msg.arg2 = height;
        mEventHandler.sendMessage(msg);
    }

    /**
     * 判断是否为快速连续点击
     *
     * @return
     */
    public static boolean isFastDoubleClick() {
        // State is shared by all instances through a static field: a click at 1000 ms returns
        // false and is stored, one at 1300 returns true without being stored, and one at 1600 is
        // 600 ms after the stored click, so it returns false; a gap of 0 or less also returns
        // false.
        long time = System.currentTimeMillis();
        long timeD = time - lastClickTime;
        if (0 < timeD && timeD < 500) {
            return true;
        }
        lastClickTime = time;
        return false;
    }


    /**
     * Empty here, although bindingView sends the control bar, back, report and play/pause clicks
     * to it; subclasses override it.
     */
    @Override
    public void onClick(View v) {


    }

    private static final String KEYENT = "keyevent";
    private static final String PLAYER = "player";

    private TextView textview_playtype;
    /**
     * Current step in milliseconds, read through getPlaytype_time; at 0, stepping does not move
     * the bar.
     */
    private int playtype_time = 0;

    private int speed_time = 500;

    // 行为状态
    private int playtype_forwardId = 0;
    private int playtype_backId = 0;

    // 快进快退的时间控制
    private int playtype_forward_normal = 0;
    /**
     * Forward steps of 5 and 10 seconds; the rewind values below are negative, so adding them to
     * the progress moves backwards.
     */
    private int playtype_forward_one = 5000;
    private int playtype_forward_two = 10 * 1000;

    private int playtype_back_normal = 0;
    private int playtype_back_one = -5000;
    private int playtype_back_two = -10 * 1000;


    /**
     * 清除所有事件
     */
    private void clearEvent() {
        // Removes queued player and forward messages so that none of them act after playback has
        // ended.
        mEventHandler.removeMessages(MEDIA_PLAYER_BUFFERING_UPDATE);
        mEventHandler.removeMessages(MEDIA_PLAYER_PROGRESS_UPDATE);
        mEventHandler.removeMessages(MEDIA_PLAYER_COMPLETION);
        mEventHandler.removeMessages(MEDIA_PLAYER_PREPARED);
        mEventHandler.removeMessages(MEDIA_PLAYER_ERROR);
        mEventHandler.removeMessages(MEDIA_PLAYER_INFO);
        mEventHandler.removeMessages(MEDIA_PLAYER_VIDEO_SIZE_CHANGED);
        mEventHandler.removeMessages(MEDIA_PLAYER_FORWARD);

    }


    /**
     * Created by showIntroducePopuWindow and dismissed when the control bars hide.
     */
    private PopupWindow vedio_popuwindow; // 宏观控制弹出窗口
    private View introduceView = null; // 简介弹出布局
    private TextView introduce_tv = null; // 完整剧情简介展示
    protected int savaVolume;

    /**
     * @Functional 展示视频简介
     */
    public PopupWindow showIntroducePopuWindow() {
        // Inflates a new view and popup on every call; the caller has to show the popup and fill
        // introduce_tv.
        introduceView = LayoutInflater.from(this).inflate(
                R.layout.player_introduce_popuwindow, null);
        introduce_tv = (TextView) introduceView.findViewById(R.id.vedio_introduce_tv);

        WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        int width = wm.getDefaultDisplay().getWidth();
        // The popup's height is the screen height minus both control bars and 10 pixels, for
        // example 1080 - 120 - 100 - 10 = 850.
        int height = wm.getDefaultDisplay().getHeight();

        // 设置弹出窗口的大小
        int loaclheight = height
                - findViewById(R.id.player_control_bar_bottom).getHeight()
                - findViewById(R.id.player_control_bar_top).getHeight() - 10;

        // 弹出以用户提供的布局为基础
        vedio_popuwindow = new PopupWindow(introduceView, ViewGroup.LayoutParams.WRAP_CONTENT,
                loaclheight, true);
        vedio_popuwindow.setAnimationStyle(R.style.LeftPopupAnimation); // 从左边飞出
        // The popup is focusable, set in its constructor, but touches outside it do not close it.
        vedio_popuwindow.setOutsideTouchable(false);
        vedio_popuwindow.setBackgroundDrawable(new BitmapDrawable());

        // Only builds the popup; it is not shown here.
        return vedio_popuwindow;
    }

}
