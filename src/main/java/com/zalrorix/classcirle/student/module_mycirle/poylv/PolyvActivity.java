/*
 * Plays one video on a screen with no title bar. The launching intent supplies the video id, a
 * display name and three ids. The id goes to the IjkVideoView, which shows the progress bar while
 * it buffers. The name, the ids and a handler go to a MediaController that is attached to the
 * view. Any message that reaches the handler closes the activity.
 */
package com.zalrorix.classcirle.student.module_mycirle.poylv;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Window;
import android.widget.ProgressBar;

import com.easefun.polyvsdk.ijk.IjkVideoView;
import com.easefun.polyvsdk.ijk.OnPreparedListener;
import com.zalrorix.classcirle.student.R;

import tv.danmaku.ijk.media.player.IMediaPlayer;

public  class PolyvActivity extends Activity {
    private String vid;
    private String videoName;
    private String coursewareInfoId;
    private String classroomId;
    private String teacherId;
    private IjkVideoView videoView;
    private ProgressBar progressBar;
    private MediaController media;
    /**
     * Ignores the message's what and contents, so any message sent here finishes the activity.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(android.os.Message msg) {
            finish();


        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before setContentView, because Android rejects window feature requests once
        // content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_poylv);
        videoView = (IjkVideoView) findViewById(R.id.videoview1);
        progressBar = (ProgressBar) findViewById(R.id.loadingprogress);

        // Expects extras under vid, video_name, coursewareInfoID, ClassroomID and TeacherID; a key
        // that is absent reads as null.
        Bundle bundle = getIntent().getExtras();
        vid = bundle.getString("vid");
        videoName = bundle.getString("video_name");
        coursewareInfoId = bundle.getString("coursewareInfoID");
        classroomId = bundle.getString("ClassroomID");
        teacherId = bundle.getString("TeacherID");

        videoView.setMediaBufferingIndicator(progressBar);
        videoView.setVid(vid, 1);
        // The handler is passed in here, so messages sent to it close this screen.
        media = new MediaController(this, false, videoName, coursewareInfoId, classroomId, teacherId, handler);
        videoView.setMediaController(media);
        videoView.setOnPreparedListener(new OnPreparedListener() {
            @Override
            public void onPrepared(IMediaPlayer mp) {

            }
        });

    }

    public void finishActivity(){

    }
}
