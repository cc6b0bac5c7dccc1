/*
 * Draws one filled rectangle in blue_color whose width is the given percentage of the view's
 * width. setProgress stores the value and calls invalidate, which brings a fresh onDraw.
 */
package com.zalrorix.classcirle.student.module_mycirle.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.zalrorix.classcirle.student.R;

/**
 * A thin bar showing how far a web page has loaded, from 0 to 100.
 */
public class PageProgressView extends View {
	private final Paint paint = new Paint();
	private int progress;

	public PageProgressView(Context context, AttributeSet attrs) {
		super(context, attrs);
		paint.setColor(context.getResources().getColor(R.color.blue_color));
	}

	public void setProgress(int progress) {
		this.progress = progress;
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// Dividing by 100f keeps the fraction: a 300-pixel view at 45 fills 135 pixels. Progress
		// is not clamped, so values outside 0 to 100 are drawn as given.
		canvas.drawRect(0, 0, getWidth() * progress / 100f, getHeight(), paint);
	}
}
