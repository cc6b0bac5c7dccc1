package com.zalrorix.classcirle.student.module_mycirle.activitys;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.ContentObserver;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.InputType;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.analytics.tracking.android.EasyTracker;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.zalrorix.classcirle.student.R;
import com.zalrorix.classcirle.student.module_https.connection.UserForStudentConnection;
import com.zalrorix.classcirle.student.module_https.network.AsyncImageLoader;
import com.zalrorix.classcirle.student.module_https.task.HttpConnectTaskResult;
import com.zalrorix.classcirle.student.module_https.task.PostExecute;
import com.zalrorix.classcirle.student.module_messagecenter.activity.MessageActivity;
import com.zalrorix.classcirle.student.module_messagecenter.chat.XmppValuePairs;
import com.zalrorix.classcirle.student.module_mycirle.adapter.DetailsAdapter;
import com.zalrorix.classcirle.student.module_mycirle.entity.DetailsEntity;
import com.zalrorix.classcirle.student.module_mycirle.entity.NoticeEntity;
import com.zalrorix.classcirle.student.module_mycirle.entity.NoticeInfo;
import com.zalrorix.classcirle.student.module_personalcenter.entity.ChangePwdEntity;
import com.zalrorix.classcirle.student.module_personalcenter.entity.CollectionEntity;
import com.zalrorix.classcirle.student.module_personalcenter.entity.FavoriteEntity;
import com.zalrorix.classcirle.student.module_personalcenter.entity.FavoriteListInfo;
import com.zalrorix.classcirle.student.module_provider.NotifyDAO;
import com.zalrorix.classcirle.student.module_question.activity.QuestionListActivity;
import com.zalrorix.classcirle.student.module_question.activity.QuestionReplyActivity;
import com.zalrorix.classcirle.student.module_utils.SharedPerUtils;
import com.zalrorix.classcirle.student.module_views.CircularImage;
import com.zalrorix.classcirle.student.module_views.RoastView;
import com.zalrorix.classcirle.student.module_work.activity.WorkInfosActivity;
import com.zalrorix.classcirle.student.module_work.activity.WorkListActivity;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * 班圈
 *
 */
public class DetailsActivity extends Activity {
	EditText edit;
	Button classMates;
	Button lesson;
	Button work;
	Button question;
	Button message;
	Button buy;
	ListView lv;
	TextView nameTv;
	TextView areaTv;
	CircularImage iv;
	ImageView back;
	TextView subject;
	static DetailsAdapter adapter;
	NoticeEntity noticeBean;
	CollectionEntity bean;
	DetailsEntity circleData;
	List<NoticeInfo> noticeList;
	ImageView collection;
	FavoriteListInfo favoritebBean;
	private List<FavoriteEntity> data;


	TextView areaJigou;


	String partner;

	Intent intent;

	private List<FavoriteEntity> receiveFromHandlerData;
	private List<String> collectCircle;

	private ImageView workDot, questionDot, messageDot;

	private String currentUserId;


	String TeacherName;
	String TeacherID = "";


	ChangePwdEntity codeEntity;
	String isamid;
	boolean isJOIN;

	AsyncImageLoader loader = new AsyncImageLoader(this);

	private Cursor mCursor;
	private final ContentObserver mContentObserver = new MyContentObserver(
			new Handler());


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.setContentView(R.layout.details_class_ring);

		data = new ArrayList<FavoriteEntity>();
		collectCircle = new ArrayList<String>();

		currentUserId = SharedPerUtils.getInstanse(this).getCurrentUserId();
		TeacherID = getIntent().getStringExtra("TeacherID");
		
		Log.i("DetailsActivity", "TeacherId="+TeacherID);
		
		context = this;
		initData();

		findView();
		setClick();

		initCursor();

		requestCircleInfo(TeacherID, currentUserId);
		requestFavoriteData(currentUserId);


	}

	private void initData() {
		teacherName = SharedPerUtils.getInstanse(context).getTeacherName();
	}

	private boolean judgeIfCollect() {
		for (int j = 0; j < collectCircle.size(); j++) {
			if (TeacherID.equals(collectCircle.get(j))) {
				return true;
			}
		}
		return false;
	}

	private void initCursor() {
		if (currentUserId == null || TeacherID == null) {
			return;
		}
		mCursor = NotifyDAO.queryItem(context, currentUserId,
				TeacherID);
		if (mCursor.moveToFirst()) {
			int workCount = mCursor.getInt(mCursor
					.getColumnIndex("workcount"));
			int quesCount = mCursor.getInt(mCursor
					.getColumnIndex("questioncount"));
			int messCount = mCursor.getInt(mCursor
					.getColumnIndex("messagecount"));

			if (workCount > 0) {
				workDot.setVisibility(View.VISIBLE);
			} else {
				workDot.setVisibility(View.GONE);
			}
			if (quesCount > 0) {
				questionDot.setVisibility(View.VISIBLE);
			} else {
				questionDot.setVisibility(View.GONE);
			}
			if (messCount > 0) {
				messageDot.setVisibility(View.VISIBLE);
			} else {
				messageDot.setVisibility(View.GONE);
			}
		} else {
			workDot.setVisibility(View.GONE);
			questionDot.setVisibility(View.GONE);
			messageDot.setVisibility(View.GONE);
		}
			
			startManagingCursor(mCursor);
			context.getContentResolver().registerContentObserver(
					XmppValuePairs.URI_NOTIFY_LOGS, true, mContentObserver);
		
		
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
	protected void onResume() {
		super.onResume();
		requestNoticeInfo(currentUserId, TeacherID);
	}

	private void setClick() {
		classMates.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				classMates
						.setBackgroundResource(R.drawable.classmates_press);
				buy.setBackgroundResource(R.drawable.buy_normal);
				message.setBackgroundResource(R.drawable.message_normal);
				question.setBackgroundResource(R.drawable.mycircle_question1);
				work.setBackgroundResource(R.drawable.work_normal);
				lesson.setBackgroundResource(R.drawable.lesson_normal);

				intent = new Intent(DetailsActivity.this, MyClassmatesActivity.class);
				intent.putExtra("TeacherID", TeacherID);
				startActivity(intent);

			}
		});
		buy.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				classMates
						.setBackgroundResource(R.drawable.classmates_normal);
				buy.setBackgroundResource(R.drawable.buy_press);
				message.setBackgroundResource(R.drawable.message_normal);
				question.setBackgroundResource(R.drawable.mycircle_question1);
				work.setBackgroundResource(R.drawable.work_normal);
				lesson.setBackgroundResource(R.drawable.lesson_normal);

				Intent intent = new Intent(DetailsActivity.this,
						ApplyWebViewActivity.class);
				intent.putExtra("TeacherID", TeacherID);
				startActivity(intent);
				
				finish();

			}
		});
		message.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				classMates
						.setBackgroundResource(R.drawable.classmates_normal);
				buy.setBackgroundResource(R.drawable.buy_normal);
				message.setBackgroundResource(R.drawable.message_press);
				work.setBackgroundResource(R.drawable.work_normal);
				lesson.setBackgroundResource(R.drawable.lesson_normal);

				if (isJOIN) {
					intent = new Intent(DetailsActivity.this,
							MessageActivity.class);
					intent.putExtra("TeacherID", TeacherID);
					startActivity(intent);
				} else {
					RoastView.show(DetailsActivity.this, getResources()
							.getString(R.string.hint_join));
				}

			}
		});
		question.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				classMates
						.setBackgroundResource(R.drawable.classmates_normal);
				buy.setBackgroundResource(R.drawable.buy_normal);
				message.setBackgroundResource(R.drawable.message_normal);
				question.setBackgroundResource(R.drawable.mycircle_question2);
				work.setBackgroundResource(R.drawable.work_normal);
				lesson.setBackgroundResource(R.drawable.lesson_normal);
				intent = new Intent(DetailsActivity.this,
						QuestionListActivity.class);
				intent.putExtra("TeacherID", TeacherID);
				intent.putExtra("isJOIN", isJOIN);	
				startActivity(intent);

			}
		});

		work.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				classMates
						.setBackgroundResource(R.drawable.classmates_normal);
				buy.setBackgroundResource(R.drawable.buy_normal);
				message.setBackgroundResource(R.drawable.message_normal);
				question.setBackgroundResource(R.drawable.mycircle_question1);
				work.setBackgroundResource(R.drawable.work_press);
				lesson.setBackgroundResource(R.drawable.lesson_normal);

				intent = new Intent(DetailsActivity.this, WorkListActivity.class);
				intent.putExtra("TeacherID", TeacherID);
				intent.putExtra("isJOIN", isJOIN);	
				startActivity(intent);
			}
		});
		lesson.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				classMates
						.setBackgroundResource(R.drawable.classmates_normal);
				buy.setBackgroundResource(R.drawable.buy_normal);
				message.setBackgroundResource(R.drawable.message_normal);
				question.setBackgroundResource(R.drawable.mycircle_question1);
				work.setBackgroundResource(R.drawable.work_normal);
				lesson.setBackgroundResource(R.drawable.lesson_press);

				intent = new Intent(DetailsActivity.this, MyCirleLessonActivity.class);
				intent.putExtra("TeacherID", TeacherID);
				intent.putExtra("isamid", isamid);
				startActivity(intent);

			}
		});
		collection.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				requestCollection(currentUserId, TeacherID);
			}
		});

		back.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		lv.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				if (noticeList.get(position).getType().equals("1")) {
					intent = new Intent(DetailsActivity.this, WorkInfosActivity.class);

					Bundle b = new Bundle();
					b.putString("source", "notify");
					b.putString("title", noticeList.get(position).getTitle());
					b.putString("TaskID", noticeList.get(position)
							.getRelatedID());
					b.putString("TeacherID", TeacherID);
					intent.putExtras(b);
					requestNoticeStatus(currentUserId, noticeList
							.get(position).getNoticeid());
					startActivity(intent);

				} else if (noticeList.get(position).getType().equals("2")) {

					intent = new Intent(DetailsActivity.this, QuestionReplyActivity.class);
					intent.putExtra("title", noticeList.get(position)
							.getTitle());
					intent.putExtra("id", noticeList.get(position)
							.getRelatedID());
					boolean b;
					if (noticeList.get(position).getFAQStatus()
							.equals("1")) {
						b = true;
					} else {
						b = false;
					}
					intent.putExtra("isSolve", b);
					requestNoticeStatus(currentUserId, noticeList
							.get(position).getNoticeid());
					startActivity(intent);

				}

			}

		});

	}

	private Context context;

	public static class Utility {
		public static void setListViewHeightBasedOnChildren(ListView listView) {
			if (adapter == null) {
				return;
			}
			int totalHeight = 0;
			int len = adapter.getCount();
			for (int i = 0; i < len; i++) {
				View listItem = adapter.getView(i, null, listView);
				listItem.measure(0,0);
				totalHeight += listItem.getMeasuredHeight();
			}
			ViewGroup.LayoutParams params = listView.getLayoutParams();
			params.height = totalHeight
					+ (listView.getDividerHeight() * (adapter.getCount() - 1));
			listView.setLayoutParams(params);
		}
	}
	
	private void findView() {
		edit = (EditText) findViewById(R.id.editText1);
		classMates = (Button) findViewById(R.id.student_my);
		lv = (ListView) findViewById(R.id.details_lv);
		lesson = (Button) findViewById(R.id.lesson_my);
		work = (Button) findViewById(R.id.homework_my);
		question = (Button) findViewById(R.id.question_my);
		message = (Button) findViewById(R.id.message_my);
		buy = (Button) findViewById(R.id.buy_my);
		collection = (ImageView) findViewById(R.id.collection);
		nameTv = (TextView) findViewById(R.id.studentName);
		areaTv = (TextView) findViewById(R.id.studentArea);
		iv = (CircularImage) findViewById(R.id.studentImage);
		back = (ImageView) findViewById(R.id.back);
		subject = (TextView) findViewById(R.id.subject);
		areaJigou = (TextView) findViewById(R.id.jigou);

		edit.setInputType(InputType.TYPE_NULL);

		noticeList = new ArrayList<NoticeInfo>();
		adapter = new DetailsAdapter(this, noticeList, teacherName);

		lv.setAdapter(adapter);
		Utility.setListViewHeightBasedOnChildren(lv);
		
		lv.setEmptyView(findViewById(R.id.empty));
	
		
		workDot = (ImageView) findViewById(R.id.dot1);
		questionDot = (ImageView) findViewById(R.id.dot2);
		messageDot = (ImageView) findViewById(R.id.dot3);
	}

	public void requestCollection(String StudentID, String TeacherID) {
		PostExecute pe = new PostExecute() {

			@SuppressLint("NewApi")
			@Override
			public void onPostExecute(Object obj) {

				HttpConnectTaskResult result = (HttpConnectTaskResult) obj;
				Gson gson = new Gson();
				Log.d("result", result.s);
				Type type = new TypeToken<CollectionEntity>() {
				}.getType();
				bean = gson.fromJson(result.s, type);
				if (bean.getCode().equals("0")) {
					RoastView.show(DetailsActivity.this, "收藏成功");
					collection.setImageResource(R.drawable.already_collect_star2);
				} else if (bean.getCode().equals("1")) {
					RoastView.show(DetailsActivity.this, "收藏失败");
				} else if (bean.getCode().equals("2")) {
					RoastView.show(DetailsActivity.this, "已收藏");
					collection.setImageResource(R.drawable.already_collect_star2);
				}

			}

		};

		UserForStudentConnection conn = new UserForStudentConnection(this);
		conn.getCollection(StudentID, TeacherID, pe);
	}

	public void requestCircleInfo(String TeacherID, String StudentID) {

		PostExecute pe = new PostExecute() {

			@Override
			public void onPostExecute(Object obj) {
				HttpConnectTaskResult result = (HttpConnectTaskResult) obj;
				Gson gson = new Gson();
				Log.d("result", result.s);
				Type type = new TypeToken<DetailsEntity>() {
				}.getType();
				circleData = gson.fromJson(result.s, type);
				if (circleData != null) {
					nameTv.setText(circleData.getTitle());

					areaTv.setText(circleData.getProvince() + "  "
							+ circleData.getCity() + "  "
							+ circleData.getDistrict());
					areaJigou.setText(circleData.getPartner());

					subject.setText(circleData.getTeacherName() + "("
							+ circleData.getGradeStage() + "-"
							+ circleData.getSubject() + ")");

					isamid = circleData.getIsamid();

					if (isamid.equals("1")) {
						isJOIN = true;
					} else if (isamid.equals("0")) {
						isJOIN = false;
					}
					String url = circleData.getPhoto();
					if (!url.equals("")) {
						showImage(url, iv);
					} else {
						iv.setImageResource(R.drawable.user_student);
					}
				} else {
					Message msg = new Message();
                    msg.what = 2;
                    connectHandler.sendMessage(msg);					
				}
			}
		};
		UserForStudentConnection conn = new UserForStudentConnection(this);
		conn.getTeacherExtinfo(TeacherID, StudentID, pe);

	}

	public void requestNoticeInfo(String touserID, String Fromuserid) {
		PostExecute pe = new PostExecute() {
			@Override
			public void onPostExecute(Object obj) {
				HttpConnectTaskResult result = (HttpConnectTaskResult) obj;
				Gson gson = new Gson();
				Log.d("result", result.s);
				Type type = new TypeToken<NoticeEntity>() {
				}.getType();
				noticeBean = gson.fromJson(result.s, type);

				// A reply without a list keeps the rows shown and the list that taps read.
				if(noticeBean.getList() != null){
					noticeList = noticeBean.getList();
					adapter.removeList();
					adapter.setmList(noticeList);
					adapter.notifyDataSetChanged();
				}	
			}
		};

		UserForStudentConnection conn = new UserForStudentConnection(this);
		conn.getNoticeInfo(touserID, Fromuserid, "100", pe);

	}

	public void requestNoticeStatus(String touserID, String idlist) {
		PostExecute pe = new PostExecute() {
			@Override
			public void onPostExecute(Object obj) {
				HttpConnectTaskResult result = (HttpConnectTaskResult) obj;
				Gson gson = new Gson();
				Log.d("result", result.s);
				Type type = new TypeToken<ChangePwdEntity>() {
				}.getType();
				codeEntity = gson.fromJson(result.s, type);
				String code = codeEntity.getCode();
				if (!code.equals("0")) {

					if (code.equals("1")) {
						RoastView.show(DetailsActivity.this, "发送失败");
					} else if (code.equals("2")) {
						RoastView.show(DetailsActivity.this, "通知ID参数错误");
					} else if (code.equals("3")) {
						RoastView.show(DetailsActivity.this, "接收人ID参数错误");
					}
				}

			}
		};
		UserForStudentConnection conn = new UserForStudentConnection(this);
		conn.setNoticeStatus(touserID, idlist, pe);
	}

	private void showImage(String url, final CircularImage iv) {
		Bitmap bitmap = loader.loadDrawable(url, new AsyncImageLoader.ImageCallBack() {

			@Override
			public void imageLoaded(Bitmap imageDrawable, String imageUrl) {
				iv.setImageBitmap(imageDrawable);
			}
		});
		if (bitmap != null) {
			iv.setImageBitmap(bitmap);
		}
	}

	public void requestFavoriteData(String StudentID) {

		PostExecute pe = new PostExecute() {

			@Override
			public void onPostExecute(Object obj) {
				HttpConnectTaskResult result = (HttpConnectTaskResult) obj;
				Gson gson = new Gson();
				Log.d("result", result.s);
				Type type = new TypeToken<FavoriteListInfo>() {
				}.getType();
				favoritebBean = gson.fromJson(result.s, type);
				data = favoritebBean.getList();
				Message message = Message.obtain();
				message.obj = data;
				handler.sendMessage(message);
			}
		};
		UserForStudentConnection conn = new UserForStudentConnection(this);
		conn.getFavorite(StudentID, "1", pe);
	}

	public Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			receiveFromHandlerData = (List<FavoriteEntity>) msg.obj;
			for (int i = 0; i < receiveFromHandlerData.size(); i++) {
				collectCircle.add(data.get(i).getId());
				
				Log.i("DetailsActivity", "receiveFromHandlerData.get(i).getId()="+receiveFromHandlerData.get(i).getId());
			}
			
			boolean isCollect = judgeIfCollect();
			if (isCollect) {
				collection.setImageResource(R.drawable.already_collect_star2);
			} else {
				collection.setImageResource(R.drawable.circle_collection_normal);
			}
		}
	};
	
	public Handler connectHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			if (msg.what == 2) {
				if (!checkInternet()) {
					RoastView.show(DetailsActivity.this, "连接网络失败");
				}
			}
		}

	};

	 @Override
	 protected void onDestroy() {
		super.onDestroy();

		context.getContentResolver().unregisterContentObserver(mContentObserver);
		if (mCursor != null) {
			mCursor.close();
			mCursor = null;
		}
	 }

	 private String teacherName;

	private class MyContentObserver extends ContentObserver {

		public MyContentObserver(Handler handler) {
			super(handler);
		}

		@Override
		public void onChange(boolean selfChange) {
			super.onChange(selfChange);
			if (mCursor != null && !mCursor.isClosed()) {
				mCursor.requery();
				if (mCursor.moveToFirst()) {
					int workCount = mCursor.getInt(mCursor
							.getColumnIndex("workcount"));
					int quesCount = mCursor.getInt(mCursor
							.getColumnIndex("questioncount"));
					int messCount = mCursor.getInt(mCursor
							.getColumnIndex("messagecount"));


					if (workCount > 0) {
						workDot.setVisibility(View.VISIBLE);
					} else {
						workDot.setVisibility(View.GONE);
					}
					if (quesCount > 0) {
						questionDot.setVisibility(View.VISIBLE);
					} else {
						questionDot.setVisibility(View.GONE);
					}
					if (messCount > 0) {
						messageDot.setVisibility(View.VISIBLE);
					} else {
						messageDot.setVisibility(View.GONE);
					}
				} else {
					workDot.setVisibility(View.GONE);
					questionDot.setVisibility(View.GONE);
					messageDot.setVisibility(View.GONE);
				}
			
			}

		}
	}

	public boolean checkInternet() {
		ConnectivityManager connectivityManager = ((ConnectivityManager) this
				.getSystemService(Context.CONNECTIVITY_SERVICE));
		if (null == connectivityManager) {
			RoastView.show(DetailsActivity.this, "没有可用网络");
		} else {
			NetworkInfo[] netWorkInfo = connectivityManager
					.getAllNetworkInfo();
			if (netWorkInfo != null) {
				for (int i = 0; i < netWorkInfo.length; i++) {
					if (netWorkInfo[i].getState() == NetworkInfo.State.CONNECTED) {
						return true;
					}
				}
			}

		}
		return false;
	}
}
