/*
 * Shows the text of the raw resource about_us, decoded by StringUtil.decodeUTF8String, on the
 * aboutus layout with no title bar.
 */
package com.zalrorix.classcirle.student.module_personalcenter.activitys;

import android.app.Activity;
import android.os.Bundle;
import android.view.Window;
import android.widget.TextView;

import com.zalrorix.classcirle.student.R;
import com.zalrorix.classcirle.student.module_utils.StringUtil;

/**
 * About the app.
 */
public class AboutUsActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// requestWindowFeature must run before setContentView; once content is set, Android
		// refuses to add window features.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.aboutus);
		((TextView) findViewById(R.id.about_us_editext))
				.setText(StringUtil.decodeUTF8String(getResources().openRawResource(R.raw.about_us)));
	}
}
