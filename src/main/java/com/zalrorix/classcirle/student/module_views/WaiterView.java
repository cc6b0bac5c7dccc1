/*
 * Cancelable dialog whose message text stays hidden until a setMessage overload sets the text and
 * makes it visible.
 */
package com.zalrorix.classcirle.student.module_views;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.zalrorix.classcirle.student.R;

/**
 * loading 页面
 *
 */
public class WaiterView extends Dialog {
	public WaiterView(Context context) {
		super(context, R.style.Theme_Waiter);
		setContentView(R.layout.waiter_view);
		setCancelable(true);
		// Hidden at first so that a dialog with no text set shows no empty line.
		findViewById(R.id.message).setVisibility(View.GONE);
	}
	
	public void setMessage(int resid){
		TextView tv=(TextView)findViewById(R.id.message);
		tv.setVisibility(View.VISIBLE);
		tv.setText(resid);
	}
	
	public void setMessage(CharSequence message){
		TextView tv=(TextView)findViewById(R.id.message);
		tv.setVisibility(View.VISIBLE);
		tv.setText(message);
	}
}
