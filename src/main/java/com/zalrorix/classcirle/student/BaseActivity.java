/*
 * Declares only initTitleBar, which every concrete subclass must implement; nothing here calls it,
 * so each screen decides when to build its bar.
 */
package com.zalrorix.classcirle.student;

import android.app.Activity;

/**
 * Base of the screens that set up their own title bar.
 */
public abstract class BaseActivity extends Activity {
	public abstract void initTitleBar();
}
