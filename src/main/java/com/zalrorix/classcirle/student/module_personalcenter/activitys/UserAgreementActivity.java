/*
 * Shows the text of the raw resource xieyi, decoded by StringUtil.decodeUTF8String, on the
 * useragreement layout with no title bar.
 */
package com.zalrorix.classcirle.student.module_personalcenter.activitys;

import android.app.Activity;
import android.os.Bundle;
import android.view.Window;
import android.widget.TextView;

import com.zalrorix.classcirle.student.R;
import com.zalrorix.classcirle.student.module_utils.StringUtil;

/**
 * The user agreement, from the settings.
 */
public class UserAgreementActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// This comes before setContentView because window features cannot be requested once
		// content has been added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.useragreement);
		((TextView) findViewById(R.id.agreement_context))
				.setText(StringUtil.decodeUTF8String(getResources().openRawResource(R.raw.xieyi)));
	}
}
