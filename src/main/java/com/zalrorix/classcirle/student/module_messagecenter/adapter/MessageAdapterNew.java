package com.zalrorix.classcirle.student.module_messagecenter.adapter;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.text.Spanned;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.CursorAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalrorix.classcirle.student.R;
import com.zalrorix.classcirle.student.module_https.network.AsyncImageLoader;
import com.zalrorix.classcirle.student.module_messagecenter.activity.SystemMessageActivity;
import com.zalrorix.classcirle.student.module_messagecenter.config.FaceConfig;
import com.zalrorix.classcirle.student.module_mycirle.activitys.DetailsActivity;
import com.zalrorix.classcirle.student.module_views.CircularImage;

public class MessageAdapterNew extends CursorAdapter {

	private Cursor mCursor;
	private LayoutInflater mInflater;
	private Context context;
	private int mNameIndex;
	private int mPhotoIndex;
	private int mLastcontentIndex;
	private int mSystemCountIndex;
	private int mWorkCountIndex;
	private int mQuestionCountIndex;
	private int mMessageCountIndex;
	private AsyncImageLoader loader;
	private FaceConfig face;
	private String replace[];
	private String replaceNew[];
	private String html[];

	/**
	 * 适配器方法
	 * @param context 上下文
	 * @param cursor 数据源
	 */
	public MessageAdapterNew(Context context, Cursor cursor) {
		super(context, cursor);
		this.context = context;
		mInflater = LayoutInflater.from(context);
		loader = new AsyncImageLoader(context);
		face = new FaceConfig();
		replace = face.getReplace();
		replaceNew = face.getReplaceNew();
		html = face.getHtml();
		// Sets this class's cursor and column indexes for the cursor given here, as for a later one.
		changeCursor(cursor);
	}

	@Override
	public void bindView(View view, Context context, Cursor cursor) {
		String name = mCursor.getString(mNameIndex);
		String photo = mCursor.getString(mPhotoIndex);
		String lastcontent = mCursor.getString(mLastcontentIndex);

		int systemcount = mCursor.getInt(mSystemCountIndex);
		int workcount = mCursor.getInt(mWorkCountIndex);
		int questioncount = mCursor.getInt(mQuestionCountIndex);
		int messagecount = mCursor.getInt(mMessageCountIndex);
		int count = systemcount + workcount + questioncount+messagecount;
		
		
		TextView userName = (TextView) view.findViewById(R.id.lesson);
		TextView lastcontentView = (TextView) view.findViewById(R.id.homework);
		CircularImage headPhoto = (CircularImage) view.findViewById(R.id.ima_iv);
		TextView addCount = (TextView) view.findViewById(R.id.right_iv);
		RelativeLayout ll_classcirle =(RelativeLayout)view.findViewById(R.id.ll_message_item);
		ll_classcirle.setTag(mCursor.getPosition());
		addCount.setVisibility(View.VISIBLE);
		if(name.equals("系统")){
			userName.setText("系统消息");
		}else{
			userName.setText(name);
		}
		
		
		for (int i = 0; i < replace.length; i++) {
			if (lastcontent == null) {
				break;
			}
			if (lastcontent.contains(replace[i])) {
				lastcontent = lastcontent.replaceAll(replaceNew[i], html[i]);
			}
		}
		
			if (lastcontent != null) {
				Spanned spanned = Html.fromHtml(lastcontent, new Html.ImageGetter() {
					@Override
					public Drawable getDrawable(String source) {
						Drawable d = null;
						try {
							d = context.getResources().getDrawable(getResourceId(source));
							d.setBounds(0, 0, d.getIntrinsicWidth() / 1, d.getIntrinsicHeight() / 1);
						} catch (Exception e) {
							d = null;
						}
						return d;
					}
				}, null);
				
				if(spanned.toString().startsWith("您的作业《")){
					lastcontentView.setText("批改了您的作业!");
				}else if (spanned.toString().startsWith("您的提问《")) {
					lastcontentView.setText("回答了您的提问!");
				}else {
					lastcontentView.setText("发来一条消息!");
				}
				
				System.out.println("charSequence=="+spanned.toString());
				
			}else {
				lastcontentView.setText("");
			}
		addCount.setText(count + "");
		if (count == 0) {
			addCount.setVisibility(View.GONE);
		}
		if (!photo.equals("")) {
			showImage(photo, headPhoto);
		} else {
			if(name.equals("系统")){
				headPhoto.setImageResource(R.drawable.notify);
			}else{
				headPhoto.setImageResource(R.drawable.user_student);
			}
		}
		ll_classcirle.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if(v instanceof RelativeLayout){
					int position = (Integer) v.getTag();
					mCursor.moveToPosition(position);
					String frmuserid = mCursor.getString(mCursor.getColumnIndex("fromuserid"));
					if(frmuserid.equals("0")){
						Intent intent = new Intent(context, SystemMessageActivity.class);
						context.startActivity(intent);
					}else {
						SharedPreferences sp=context.getSharedPreferences("details", Context.MODE_PRIVATE);
						Editor editor = sp.edit();
						editor.putString("teachername", mCursor.getString(mCursor.getColumnIndex("name")));
						editor.putString("teacherphoto", mCursor.getString(mCursor.getColumnIndex("photo")));
						editor.commit();
						//进入详情页面
						Intent i = new Intent(context, DetailsActivity.class);
						i.putExtra("TeacherID", mCursor.getString(mCursor.getColumnIndex("fromuserid")));
						context.startActivity(i);
					}
				}
				
			}
		});
		
	}

	/**
	 * 把表情字符（OO）真实图片Id转换
	 * 
	 * @param variableName
	 * @return
	 */
	public int getResourceId(String variableName) {
		try {
			Class<?> idClass = R.drawable.class;
			java.lang.reflect.Field field = idClass.getField(variableName);
			Object val = field.get(null);
			return Integer.parseInt(val.toString());
		} catch (Exception e) {
			return 0;
		}
	}

	
	/**
	 * 设置头像
	 * @param url 头像链接
	 * @param image 要设置的ImageView
	 */
	private void showImage(String url, final CircularImage image) {
		Bitmap imageDrawable;
		imageDrawable = loader.loadDrawable(url,
				new AsyncImageLoader.ImageCallBack() {
					@Override
					public void imageLoaded(Bitmap imageDrawable, String imageUrl) {
						image.setImageBitmap(imageDrawable);
					}
				});

		if (imageDrawable != null) {
			image.setImageBitmap(imageDrawable);
		}
	}

	@Override
	public View newView(Context context, Cursor cursor, ViewGroup group) {
		View view = mInflater.inflate(R.layout.message_item, null);

		return view;

	}

	@Override
	public void changeCursor(Cursor cursor) {
		super.changeCursor(cursor);
		mCursor = cursor;
		if (cursor != null) {

			mNameIndex = cursor.getColumnIndex("name");
			mPhotoIndex = cursor.getColumnIndex("photo");
			mLastcontentIndex = cursor.getColumnIndex("lastcontent");
			mSystemCountIndex = cursor.getColumnIndex("systemcount");
			mWorkCountIndex = cursor.getColumnIndex("workcount");
			mQuestionCountIndex = cursor.getColumnIndex("questioncount");
			mMessageCountIndex = cursor.getColumnIndex("messagecount");
		}
	}
}
