/*
 * Handles a broadcast only by printing a fixed label to standard output.
 */
package com.zalrorix.classcirle.student.module_service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class WorkReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		System.out.println("作业");

	}

}
