/*
 * Shows a short toast whose view is the roast_view layout, with the text put into its textview.
 */
package com.zalrorix.classcirle.student.module_views;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.zalrorix.classcirle.student.R;

/**
 * The app's toast: a short message in the roast_view layout.
 */
public class RoastView {
	public static void show(Context context, String text) {
		View view = LayoutInflater.from(context).inflate(R.layout.roast_view, null);
		((TextView) view.findViewById(R.id.textview)).setText(text);
		Toast toast = new Toast(context);
		toast.setView(view);
		toast.setDuration(Toast.LENGTH_SHORT);
		toast.show();
	}

	public static void show(Context context, int resId) {
		// Resolves the resource string and goes through the text overload, so both overloads show
		// the same layout.
		show(context, context.getString(resId));
	}
}
