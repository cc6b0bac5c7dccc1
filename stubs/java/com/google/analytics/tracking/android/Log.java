package com.google.analytics.tracking.android;

/**
 * Stand-in for the Google Analytics v3 logger: writes the error to the Android log.
 */
public class Log {
	public static void e(Exception e) {
		android.util.Log.e("GAV3", String.valueOf(e.getMessage()), e);
	}
}
