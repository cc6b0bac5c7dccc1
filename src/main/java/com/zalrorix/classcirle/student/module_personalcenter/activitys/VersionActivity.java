/*
 * Shows "V" followed by the installed version name. Tapping the check button asks AppUpdate
 * whether the server has a newer version. The answer comes back as a message to handler, which
 * updates the status text and, when there is a newer version, starts AppUpdate's update flow.
 */
package com.zalrorix.classcirle.student.module_personalcenter.activitys;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.zalrorix.classcirle.student.R;
import com.zalrorix.classcirle.student.module_personalcenter.update.AppUpdate;

/**
 * Shows the app's version and checks the server for a newer one.
 */
public class VersionActivity extends Activity {
	private TextView updateTv;
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// arg1 0 means a newer version was found: the new-version text is shown and
			// checkAppUpdate runs. Any other value is treated as already up to date.
			if (msg.arg1 == 0) {
				updateTv.setText("发现新版本");
				AppUpdate.checkAppUpdate(VersionActivity.this);
			} else {
				updateTv.setText("已是最新版本");
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.version);
		new AppUpdate(this);
		// updateTv is assigned before the button is wired below. Replies come only after a tap, so
		// the handler never reads it while it is still null.
		updateTv = (TextView) findViewById(R.id.tv_update);
		((TextView) findViewById(R.id.tv_versioncode)).setText("V" + AppUpdate.getVersionName(this));
		findViewById(R.id.check_the_update).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				AppUpdate.isAppdaUpdate(VersionActivity.this, handler, 0);
			}
		});
	}
}
