/*
 * Lets the WebView measure as tall as its content needs instead of the height its parent offers.
 */
package com.zalrorix.classcirle.student.module_views;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

/**
 * A WebView that takes the full height of its HTML, so it can sit inside a list row.
 */
public class MyWebView extends WebView {
	public MyWebView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Integer.MAX_VALUE >> 2 is the largest size the 30 size bits of a MeasureSpec can hold,
		// and AT_MOST lets the page choose its own height under it.
		super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
	}
}
