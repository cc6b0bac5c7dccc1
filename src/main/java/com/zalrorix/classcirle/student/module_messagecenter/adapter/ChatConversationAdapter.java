package com.zalrorix.classcirle.student.module_messagecenter.adapter;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.net.Uri;
import android.text.Html;
import android.text.Html.ImageGetter;
import android.text.Spanned;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnLongClickListener;
import android.view.ViewGroup;
import android.widget.CursorAdapter;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;
import android.widget.TextView;

import com.zalrorix.classcirle.student.R;
import com.zalrorix.classcirle.student.module_https.network.AsyncImageLoader;
import com.zalrorix.classcirle.student.module_messagecenter.activity.MessageActivity;
import com.zalrorix.classcirle.student.module_messagecenter.chat.DateTimeFormatter;
import com.zalrorix.classcirle.student.module_messagecenter.config.FaceConfig;
import com.zalrorix.classcirle.student.module_utils.imageUtil.PicUtil;
import com.zalrorix.classcirle.student.module_utils.xmpp.StringUtils2;
import com.zalrorix.classcirle.student.module_views.CircularImage;

import java.io.File;
import java.lang.reflect.Field;

/**
 * 对话页面的Adapter
 */
public class ChatConversationAdapter extends CursorAdapter {

	private LayoutInflater mInflater;
	private Context mContext;
	private android.view.View.OnLongClickListener mLongClickListener;
	private android.view.View.OnClickListener mListener;
	private Cursor mCursor;

	private int mFormIndex;
	private int mToIndex;
	private int mMarkIndex;
	private int mTimeIndex;
	private int mMessageIndex;
	private int mTypeIndex;
	private AsyncImageLoader loader;
	private SharedPreferences users;
	private String userName = "";
	private String userHead = "";
	private String friendName = "";
	private String friendHead = "";
	private FaceConfig face;
	private String replace[];
	private String replaceNew[];
	private String html[];
	private PicUtil picUtil;

	/**
	 * 适配器方法
	 * @param context 上下文
	 * @param cursor  数据源
	 * @param _OnClickListener 点击事件
	 * @param longClickListener 长按点击事件
	 * 
	 */
	public ChatConversationAdapter(Context context, Cursor cursor,
			android.view.View.OnClickListener _OnClickListener, android.view.View.OnLongClickListener longClickListener) {
		super(context, cursor);
		mContext = context;
		mListener = _OnClickListener;
		mLongClickListener = longClickListener;
		mInflater = LayoutInflater.from(mContext);
		picUtil = new PicUtil(context,(MessageActivity)context);
		loader = new AsyncImageLoader(context);
		users = context.getSharedPreferences("details", Context.MODE_PRIVATE);
		userName = users.getString("username", "");
		userHead = users.getString("photo", "");
		friendName = users.getString("teachername", "");
		friendHead = users.getString("teacherphoto", "");
		face = new FaceConfig();
		replace = face.getReplace();
		replaceNew = face.getReplaceNew();
		html = face.getHtml();
		// Sets this class's cursor and column indexes for the cursor given here, as for a later one.
		changeCursor(cursor);
	}

	@Override
	public void bindView(View view, Context context, Cursor cursor) {
		setView(mListener, view, mLongClickListener);
	}

	@Override
	public View newView(Context context, Cursor cursor, ViewGroup parent) {
		View view = mInflater.inflate(R.layout.chat_conversation_msg, null);
		setView(mListener, view, mLongClickListener);
		return view;
	}

	private void setView(OnClickListener listenre, View view,
			OnLongClickListener longListener) {
		String from = mCursor.getString(mFormIndex);
		String to = mCursor.getString(mToIndex);
		String mark = mCursor.getString(mMarkIndex);
		String time = mCursor.getString(mTimeIndex);
		String message = mCursor.getString(mMessageIndex);
		String mType = mCursor.getString(mTypeIndex);

		RelativeLayout layout = (RelativeLayout) view.findViewById(R.id.chat_conversation_msg_layout);
		TextView mTimeView = (TextView) view.findViewById(R.id.chat_conversation_msg_time);
		CircularImage photo = (CircularImage) view.findViewById(R.id.chat_conversation_msg_photo);
		TextView textview = (TextView) view.findViewById(R.id.textview);
		TextView nmaeView = (TextView) view.findViewById(R.id.chat_conversation_msg_username);
		TextView input = (TextView) view.findViewById(R.id.chat_conversation_msg_text);
		ImageButton mInput_media =(ImageButton)view.findViewById(R.id.chat_conversation_msg_media);
		mInput_media.setOnClickListener(listenre);
		mInput_media.setOnLongClickListener(longListener);
		mInput_media.setTag(mCursor.getPosition());
		TextView mInput_media_length =(TextView)view.findViewById(R.id.chat_conversation_msg_media_length);
		
		RelativeLayout.LayoutParams layoutParams = (android.widget.RelativeLayout.LayoutParams) layout.getLayoutParams();
		RelativeLayout.LayoutParams photoParams = (android.widget.RelativeLayout.LayoutParams) photo.getLayoutParams();
		LayoutParams nameParams = (RelativeLayout.LayoutParams)nmaeView.getLayoutParams();
		RelativeLayout.LayoutParams textviewParams = (android.widget.RelativeLayout.LayoutParams) textview.getLayoutParams();
		LayoutParams msg_text =(LayoutParams)input.getLayoutParams();
		LayoutParams msg_media =(LayoutParams)mInput_media.getLayoutParams();
		LayoutParams msg_media_lendth=(LayoutParams)mInput_media_length.getLayoutParams();

		// 判断是左右边条件
		if (!mark.equals(StringUtils2.parseName(to))) {// right
			layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT, 0);
			layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
			
			photoParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT, 0);
			photoParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
			photoParams.setMargins(10, 0, 0, 0);
			textviewParams.addRule(RelativeLayout.LEFT_OF, R.id.chat_conversation_msg_photo);
			textviewParams.addRule(RelativeLayout.RIGHT_OF, 0);
			textviewParams.setMargins(11, 0, 0, 0);
			
			nameParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT, 0);
			nameParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
			nameParams.addRule(RelativeLayout.RIGHT_OF, R.id.textview);
			nameParams.addRule(RelativeLayout.LEFT_OF, 0);
			nameParams.setMargins(0, 6, 0, 0);
			
			msg_text.addRule(RelativeLayout.RIGHT_OF, 0);
			msg_text.addRule(RelativeLayout.LEFT_OF, R.id.chat_conversation_msg_photo);
			input.setBackgroundResource(R.drawable.message_text_stu_bg);
			
			msg_media.addRule(RelativeLayout.RIGHT_OF, 0);
			msg_media.addRule(RelativeLayout.LEFT_OF, R.id.chat_conversation_msg_photo);
			mInput_media.setBackgroundResource(R.drawable.message_text_stu_bg);
			mInput_media.setImageResource(R.drawable.chat_voice_to_palying);
			
			msg_media_lendth.addRule(RelativeLayout.RIGHT_OF, 0);
			msg_media_lendth.addRule(RelativeLayout.LEFT_OF, R.id.chat_conversation_msg_media);
			msg_media_lendth.setMargins(28, 0, 0, 0);
 			
			if (!userHead.equals("")) {
				showImage(userHead,photo);
			}else {
				photo.setImageResource(R.drawable.user_student);
			}
			nmaeView.setText(userName);
		} else {// left

			layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
			layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, 0);

			photoParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
			photoParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, 0);
			photoParams.setMargins(0, 0, 10, 0);
			textviewParams.addRule(RelativeLayout.RIGHT_OF, R.id.chat_conversation_msg_photo);
			textviewParams.addRule(RelativeLayout.LEFT_OF, 0);
			textviewParams.setMargins(0, 0, 11, 0);
			
			nameParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
			nameParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, 0);
			nameParams.addRule(RelativeLayout.LEFT_OF, R.id.textview);
			nameParams.addRule(RelativeLayout.RIGHT_OF, 0);
			nameParams.setMargins(0, 6, 0, 0);
			
			msg_text.addRule(RelativeLayout.RIGHT_OF, R.id.chat_conversation_msg_photo);
			msg_text.addRule(RelativeLayout.LEFT_OF, 0);
			input.setBackgroundResource(R.drawable.message_text_teacher_bg);
			
			msg_media.addRule(RelativeLayout.RIGHT_OF, R.id.chat_conversation_msg_photo);
			msg_media.addRule(RelativeLayout.LEFT_OF, 0);
			mInput_media.setBackgroundResource(R.drawable.message_text_teacher_bg);
			mInput_media.setImageResource(R.drawable.chat_voice_from_palying);
			
			msg_media_lendth.addRule(RelativeLayout.LEFT_OF, 0);
			msg_media_lendth.addRule(RelativeLayout.RIGHT_OF, R.id.chat_conversation_msg_media);
			msg_media_lendth.setMargins(0, 0, 28, 0);
			
			if (!friendHead.equals("")) {
				showImage(friendHead,photo);
			}else {
				photo.setImageResource(R.drawable.user_student);
			}
			nmaeView.setText(friendName);
		}
		
		
		/**============判断消息类型============**/
		if(mType.equals("1")||mType.equals("2")||mType.equals("4")){

			mInput_media.setVisibility(View.VISIBLE);
			input.setVisibility(View.GONE);
			msg_media.width=LayoutParams.WRAP_CONTENT;
			mInput_media_length.setVisibility(View.GONE);
			
			if (mType.equals("1")) {
				
				@SuppressWarnings("deprecation")
				Bitmap bitMap =picUtil.decodeUriAsBitmap(new File(message.replace("file:", "")));
				mInput_media.setImageBitmap(bitMap );
				
			}else if (mType.equals("2")) {

				mInput_media_length.setVisibility(View.VISIBLE);
				msg_media.width=100;
				MediaPlayer mp = MediaPlayer.create(mContext, Uri.parse(message));
				int length = 0;
				
				if(mp!= null) {
					length =(int) (mp.getDuration()/1000.0);
					mp.release();
				}
				mInput_media_length.setText(length+"\"");
				
			}
			
		}else {
			try {
				for (int i = 0; i < replace.length; i++) {
                    if (message.contains(replace[i])) {
                        message = message.replaceAll(replaceNew[i], html[i]);
                    }
                }
				
				mInput_media_length.setVisibility(View.GONE);
				mInput_media.setVisibility(View.GONE);
				input.setVisibility(View.VISIBLE);

				Spanned spanned = Html.fromHtml(message,new ImageGetter() {
					@Override
					public Drawable getDrawable(String source) {
						Drawable d = null;
						try {
						    d = mContext.getResources().getDrawable(
						            getResourceId(source));
						    d.setBounds(0, 0, d.getIntrinsicWidth() / 1,
						            d.getIntrinsicHeight() / 1);
						} catch (Exception e) {
						    d = null;
						}
						return d;
					}
				}, null);
				input.setText(spanned);
			} catch (NumberFormatException e) {
				e.printStackTrace();
			} catch (SecurityException e) {
				e.printStackTrace();
			} catch (IllegalArgumentException e) {
				e.printStackTrace();
			}

			
		}
		if (mCursor.getPosition() > 0) {
			mCursor.moveToPosition(mCursor.getPosition() - 1);
			String b_time = mCursor.getString(mCursor.getColumnIndex("_time"));
			boolean b = DateTimeFormatter.isOneMinute(time, b_time);
			if (!b) {
				mTimeView.setText(DateTimeFormatter.format(mContext, time));
				mTimeView.setVisibility(View.VISIBLE);
			} else {
				mTimeView.setVisibility(View.GONE);
			}
			mCursor.moveToPosition(mCursor.getPosition() + 1);
		}else {
			mTimeView.setText(DateTimeFormatter.format(mContext, time));
			mTimeView.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * 把表情字符（OO）真实图片Id转换
	 * @param variableName
	 * @return
	 */
	public int getResourceId(String variableName) {
        try {
            Class<?> idClass = R.drawable.class;
            Field field = idClass.getField(variableName);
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
	public void changeCursor(Cursor cursor) {
		super.changeCursor(cursor);
		mCursor = cursor;
		if (cursor != null) {
			mFormIndex = cursor.getColumnIndex("_from");
			mToIndex = cursor.getColumnIndex("_to");
			mMarkIndex = cursor.getColumnIndex("_Mark");
			mTimeIndex = cursor.getColumnIndex("_time");
			mMessageIndex = cursor.getColumnIndex("_message");
			mTypeIndex = cursor.getColumnIndex("_mType");
		}
	}
}
