/*
 * Shows one class's lesson list. onCreate reads the classroom id, name, teacher id and photo from
 * the launching Intent, and init builds the header and the list adapter. It then requests page 1
 * with up to 100 lessons for the current student. The network callback parses the reply and posts
 * a message to mhandler, which updates the adapter. When a started activity returns result code
 * 20, the same page is requested again and lessonlist is refilled in place. The header picture is
 * loaded through AsyncImageLoader, or comes from a bundled drawable when photo is empty.
 */
package com.zalrorix.classcirle.student.module_mycirle.activitys;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.analytics.tracking.android.EasyTracker;
import com.zalrorix.classcirle.student.BaseActivity;
import com.zalrorix.classcirle.student.R;
import com.zalrorix.classcirle.student.module_https.network.AsyncImageLoader;
import com.zalrorix.classcirle.student.module_https.network.HttpConnectHelper;
import com.zalrorix.classcirle.student.module_https.task.HttpConnectTaskResult;
import com.zalrorix.classcirle.student.module_https.task.PostExecute;
import com.zalrorix.classcirle.student.module_mycirle.adapter.CirleLessonInfoAdapter;
import com.zalrorix.classcirle.student.module_mycirle.connection.CirleLessonConnection;
import com.zalrorix.classcirle.student.module_mycirle.connection.CirleLessonDataParser;
import com.zalrorix.classcirle.student.module_mycirle.entity.CircleLessonInfoEntity;
import com.zalrorix.classcirle.student.module_mycirle.entity.CircleLessonInfoJson;
import com.zalrorix.classcirle.student.module_utils.SharedPerUtils;
import com.zalrorix.classcirle.student.module_views.RoastView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

public class MyCirleLessonInfoActivity extends BaseActivity {
	private CirleLessonInfoAdapter adapter;
	private ImageView img;
	private List<CircleLessonInfoEntity> lessonlist;
	private ListView lv;
	private TextView name;
	private TextView isbaoming;
	private TextView count;
	private ImageView backimg;
	private Intent mintent;
	private String Classroomid;
	private String teacjerId;
	private CircleLessonInfoJson lessoninfo;
	private Message msg;
	private String string_name;
	private String string_isbaoming;
	private String string_count;
	private String photo;
	private String contentcount;
	private Context mContext;

	/**
	 * Intent extra keys for the classroom id and name. TeacherID, contentcount and photo are read
	 * under literal keys instead.
	 */
	public static final String KEY_CLASSROOMID = "Classroomid";
	public static final String KEY_CLASSROOMNAME = "Classroomname";

	// 请求成功后更新当前数据。
	public static final int MESSAGE_UPDATE_LIST = 0x201;
	/**
	 * MESSAGE_UPDATE_LIST hands a new list to the adapter through setmList.
	 * MESSAGE_UPDATE_BACK_LIST only asks for a redraw, because lessonlist was refilled in place.
	 */
	public static final int MESSAGE_UPDATE_BACK_LIST = 0x202;
	// 图片异步加载
	AsyncImageLoader loader = new AsyncImageLoader(this);
	/**
	 * Every extra is read before init(), which uses string_name, teacjerId, Classroomid and photo.
	 * init calls photo.equals, so the launching Intent is expected to carry the photo extra.
	 */
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.mycirlelessoninfoactivity);
		mContext =this;
		mintent = getIntent();
		Classroomid =mintent.getStringExtra(KEY_CLASSROOMID);
		string_name = mintent.getStringExtra(KEY_CLASSROOMNAME);
		teacjerId=mintent.getStringExtra("TeacherID");
		contentcount =mintent.getStringExtra("contentcount");
		photo =mintent.getStringExtra("photo");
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
	public void init() {
		lv = (ListView) findViewById(R.id.lv_class_info);
		img = (ImageView) findViewById(R.id.iv_myclass_bg);
		name = (TextView) findViewById(R.id.tv_myclass_name);
		isbaoming = (TextView) findViewById(R.id.tv_myclass_iswatch);
		backimg = (ImageView) findViewById(R.id.iv_myclass_left_back);
		lessonlist=new ArrayList<CircleLessonInfoEntity>();
		name.setText(string_name);
		// The adapter starts with the empty lessonlist created just above. Rows appear only after
		// a request succeeds.
		adapter = new CirleLessonInfoAdapter(this, lessonlist,teacjerId);
		lv.setAdapter(adapter);
		adapter.setClassroomID(Classroomid);// 把班级id传到adapter里。
		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			// Tapping a row has no effect on this screen.
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {

			}
		});
		backimg.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				finish();
			}
		});
		// An empty photo string selects the bundled lessonss image. Any other value is loaded
		// asynchronously by showImage.
		if(!photo.equals("")){
			showImage(photo, img);
		}else{
			img.setImageResource(R.drawable.lessonss);
		}
		// Page and page size are passed as strings. Only the first 100 lessons are ever requested.
		requestLessonInfoData(Classroomid, "1", "100");
	}

	@Override
	public void initTitleBar() {
	}

	private void requestLessonInfoData(String ClassroomID, String page,
			String pagesize) {
		// When no network is available, a toast is shown, nothing is requested, and the list keeps
		// its current contents.
		if (HttpConnectHelper.isNetWorkAvailable(this)) {

			PostExecute pe = new PostExecute() {
				@Override
				public void onPostExecute(Object obj) {

					HttpConnectTaskResult result = (HttpConnectTaskResult) obj;
					CirleLessonDataParser json = new CirleLessonDataParser(
							MyCirleLessonInfoActivity.this);
					Log.d("json", "课程信息返回数据="+result.s);
					try {
						lessoninfo = json.getLessonInfoData(result.s);
						// A null result or an empty list leaves the screen unchanged and sends no
						// message. JSON errors are only printed.
						if (lessoninfo != null &&(lessoninfo.getList()!=null&&lessoninfo.getList().size()!=0)) {
							// lessonlist is replaced by the parsed list object. The adapter does
							// not see it until MESSAGE_UPDATE_LIST calls setmList.
							lessonlist=lessoninfo.getList();
							msg = new Message();
							msg.what = MESSAGE_UPDATE_LIST;
							mhandler.sendMessage(msg);
						}
					} catch (JSONException e) {

						e.printStackTrace();
					}

				}
			};
			String StudentID = SharedPerUtils.getInstanse(this)
					.getCurrentUserId();
			CirleLessonConnection pubConn = new CirleLessonConnection(this);
			pubConn.requestCirleLessonInfoList(ClassroomID, StudentID, page,
					pagesize, pe);
		} else {
			RoastView.show(this, "请检查网络");
		}

	}

	/**
	 * The no-argument Handler binds to the looper of the thread that builds the activity, so
	 * handleMessage runs there.
	 */
	public Handler mhandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {

			super.handleMessage(msg);
			switch (msg.what) {
			case MESSAGE_UPDATE_LIST:
				adapter.setmList(lessonlist);
				break;
			case MESSAGE_UPDATE_BACK_LIST:
				adapter.notifyDataSetChanged();
				break;
			}
		}
	};
	/**
	 * If loadDrawable returns a bitmap at once, it is set as the image and stretched with FIT_XY.
	 * Otherwise the callback later sets the loaded bitmap as the view's background, not its image.
	 */
	private void showImage(String url,final ImageView image) {

		Bitmap bitmap = loader.loadDrawable(url, new AsyncImageLoader.ImageCallBack() {

			@Override
			public void imageLoaded(Bitmap imageDrawable, String imageUrl) {

				BitmapDrawable bd = new BitmapDrawable(imageDrawable);
				image.setBackgroundDrawable(bd);
			}
		});
		if (bitmap != null) {
			image.setScaleType(ImageView.ScaleType.FIT_XY);
			image.setImageBitmap(bitmap);
		}
	}
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		
		super.onActivityResult(requestCode, resultCode, data);
		// The switch tests resultCode, not requestCode, so any child activity that finishes with
		// result 20 triggers a reload.
		switch (resultCode) {
		case 20:
			// This reload path shows no toast when offline.
			if (HttpConnectHelper.isNetWorkAvailable(this)) {
				
				PostExecute pe = new PostExecute() {
					@Override
					public void onPostExecute(Object obj) {
						
						HttpConnectTaskResult result = (HttpConnectTaskResult) obj;
						CirleLessonDataParser json = new CirleLessonDataParser(
								MyCirleLessonInfoActivity.this);
						Log.d("json", "用户登录后返回数据="+result.s);
						try {
							lessoninfo = json.getLessonInfoData(result.s);
							if (lessoninfo != null &&(lessoninfo.getList()!=null&&lessoninfo.getList().size()!=0)) {
								// clear and addAll keep the same list object that was last handed
								// to the adapter, so a redraw message is enough.
								lessonlist.clear();
								lessonlist.addAll(lessoninfo.getList());
								msg = new Message();
								msg.what = MESSAGE_UPDATE_BACK_LIST;
								mhandler.sendMessage(msg);
							}
						} catch (JSONException e) {
							
							e.printStackTrace();
						}
						
					}
				};
				String StudentID = SharedPerUtils.getInstanse(this)
						.getCurrentUserId();
				CirleLessonConnection pubConn = new CirleLessonConnection(this);
				pubConn.requestCirleLessonInfoList(Classroomid, StudentID, "1",
						"100", pe);
			}
			break;
		default:
			break;
		}
	}
}
