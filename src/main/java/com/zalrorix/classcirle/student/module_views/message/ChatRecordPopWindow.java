/*
 * Builds a popup for voice recording: a vertical LinearLayout with a background holds one image
 * view whose background is the record animation drawable. The inner MyImageView keeps that
 * drawable and starts it on each draw if it is Animatable, so the animation runs once the view is
 * on screen without the caller starting it.
 */
package com.zalrorix.classcirle.student.module_views.message;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.zalrorix.classcirle.student.R;

/**
 * 说话时弹出悬浮录音框
 * 
 */
public class ChatRecordPopWindow extends PopupWindow {
	private LinearLayout mRecordView;
	private MyImageView mRecordImage;
	public ChatRecordPopWindow(Context context) {
		super(context);
		mRecordView = new LinearLayout(context);
		mRecordView.setOrientation(LinearLayout.VERTICAL);
		mRecordView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		mRecordView.setGravity(Gravity.CENTER);
		mRecordView.setBackgroundResource(R.drawable.chat_conversation_record_bg);
		mRecordImage = new MyImageView(context);
		mRecordImage.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		Drawable draw = context.getResources().getDrawable(R.drawable.chat_conversation_record_anim);
		// Going through the overridden setBackgroundDrawable stores the drawable and requests a
		// redraw, and that redraw starts the animation in onDraw.
		mRecordImage.setBackgroundDrawable(draw);
		mRecordView.addView(mRecordImage);
		setContentView(mRecordView);
		setBackgroundDrawable(context.getResources().getDrawable(R.drawable.chat_conversation_record_bg));
		setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
		setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		// Focusable lets the popup take key events, such as back, away from the window below.
		setFocusable(true);
	}
	
	private class MyImageView extends ImageView {

		private Drawable mBackDrawable;
		
		public MyImageView(Context context) {
			super(context);
		}
		@Override
		public void setBackgroundDrawable(Drawable d) {
			super.setBackgroundDrawable(d);
			mBackDrawable = d;
			postInvalidate();
		}
		@Override
		protected void onDraw(Canvas canvas) {
			super.onDraw(canvas);
			if (mBackDrawable instanceof  Animatable) {
				((Animatable)mBackDrawable).start();
			}
		}
		
	}
}
