/*
 * Routes to one of two screens and closes itself at once.
 */
package com.zalrorix.classcirle.student.module_login.activitys;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

/**
 * Hands on to activation when the extra "activation" says so, else to registration.
 */
public class RegistOrActivationActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Comparing from the constant side sends a missing extra, which is null, to registration.
		boolean activation = "activation".equals(getIntent().getStringExtra("activation"));
		startActivity(new Intent(this, activation ? ActivationActivity.class : RegistActivity.class));
		// Finishing keeps this blank screen out of the back stack.
		finish();
	}
}
