/*
 * Lists a teacher's lessons. onCreate reads the TeacherID and isamid extras, then init wires the
 * list, back image and ask button and requests page 1 with up to 100 lessons. The network callback
 * parses the reply and, when it holds lessons, stores them in lessonlist and posts
 * MESSAGE_UPDATE_LIST. The handler then passes isamid and the new list to the adapter. The ask
 * button opens ApplyWebViewActivity with the same TeacherID.
 */
package com.zalrorix.classcirle.student.module_mycirle.activitys;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;

import com.google.analytics.tracking.android.EasyTracker;
import com.zalrorix.classcirle.student.BaseActivity;
import com.zalrorix.classcirle.student.R;
import com.zalrorix.classcirle.student.module_https.network.HttpConnectHelper;
import com.zalrorix.classcirle.student.module_https.task.HttpConnectTaskResult;
import com.zalrorix.classcirle.student.module_https.task.PostExecute;
import com.zalrorix.classcirle.student.module_mycirle.adapter.CirleLessonAdapter;
import com.zalrorix.classcirle.student.module_mycirle.connection.CirleLessonConnection;
import com.zalrorix.classcirle.student.module_mycirle.connection.CirleLessonDataParser;
import com.zalrorix.classcirle.student.module_mycirle.entity.CircleLessonJson;
import com.zalrorix.classcirle.student.module_mycirle.entity.CirleLessonEntity;
import com.zalrorix.classcirle.student.module_views.RoastView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

/**
 * 我的课程
 *
 */
public class MyCirleLessonActivity extends BaseActivity{
    public static final String KEY_CLASSROOMNAME = "Classroomname";
    public static final String KEY_CLASSROOMID = "Classroomid";
    /**
     * The only message code the handler acts on; any other code falls through the switch and is
     * ignored.
     */
    public static final int MESSAGE_UPDATE_LIST = 0x101;
    private ListView lv;
    private CirleLessonAdapter adapter;
    private List<CirleLessonEntity> lessonlist;
    private Context mContext;
    private String TeacherID,page,pagesize;
    private Intent intent;
    private ImageButton btn_ask;
    private CircleLessonJson lessoninfo;
    private String isamid;
    private ImageView backimg;
    private Message msg;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mycirleclassactivity);
        intent = getIntent();
        TeacherID = intent.getStringExtra("TeacherID");
        isamid = intent.getStringExtra("isamid");
        init();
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

    @Override
    public void initTitleBar() {

    }

    /**
     * Built while the activity is constructed on the main thread, so handleMessage runs there and
     * can update the adapter.
     */
    public Handler mhandler = new Handler() {
    	@Override
    	public void handleMessage(Message msg) {
    		super.handleMessage(msg);
    		switch (msg.what) {
    		case MESSAGE_UPDATE_LIST:
    		    adapter.setIsamid(isamid);
				// lessonlist now refers to the parsed list, not the empty one the adapter was
				// built with, so this call is where the lessons reach the list view.
				adapter.setmList(lessonlist);
				break;
    		}
    	}
    };
    public void init()
    {
        lv = (ListView)findViewById(R.id.lv_class);
        lessonlist = new ArrayList<CirleLessonEntity>();
        // The adapter starts with the empty list and TeacherID; data arrives later through the
        // handler.
        adapter = new CirleLessonAdapter(this,lessonlist,TeacherID);
        lv.setAdapter(adapter);
        backimg = (ImageView) findViewById(R.id.iv_myclass_left_back);
        backimg.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
        // isamid 为 "0" 时显示询问按钮，否则隐藏
        btn_ask = (ImageButton) findViewById(R.id.add_btn);
        if(isamid.equals("0"))
        {
        	btn_ask.setVisibility(View.VISIBLE);
        }
        else
        {
        	btn_ask.setVisibility(View.GONE);
        }
        btn_ask.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MyCirleLessonActivity.this,ApplyWebViewActivity.class);
                intent.putExtra("TeacherID",TeacherID);
                startActivity(intent);
            }
        });
        // Page 1 with size 100, both passed as strings: one request for the first hundred lessons,
        // with no further paging here.
        requestLessonData(TeacherID,"1","100");
    }
    private void requestLessonData(final String TeacherID, String page, String pagesize)
    {
        // Without a network only a toast is shown, and the list stays as built.
        if (HttpConnectHelper.isNetWorkAvailable(this)){
            PostExecute pe = new PostExecute() {
                @Override
                public void onPostExecute(Object obj) {
                    HttpConnectTaskResult result = (HttpConnectTaskResult)obj;
                    CirleLessonDataParser json = new CirleLessonDataParser(MyCirleLessonActivity.this);
                    Log.d("json","用户登录后返回数据="+result.s);
                    try {
						lessoninfo = json.getLessonData(result.s);
						// A missing or empty list leaves lessonlist and the adapter unchanged, so
						// an empty reply never clears lessons already shown.
						if (lessoninfo != null && (lessoninfo.getList() != null && lessoninfo.getList().size() != 0)) {
							lessonlist = lessoninfo.getList();

							// A new Message is built for each send because a queued Message cannot
							// be sent again while still in use.
							msg = new Message();
							msg.what = MESSAGE_UPDATE_LIST;
							mhandler.sendMessage(msg);
						}
					} catch (JSONException e) {
						// Malformed JSON is only logged, and no update message is sent.
						e.printStackTrace();
					}             
                }
            };
            CirleLessonConnection pubConn = new CirleLessonConnection(this);
            pubConn.requestCirleLessonList(TeacherID, page, pagesize, pe);
        }
        else{
            RoastView.show(this,"请检查网络");
        }
    }
}
