/*
 * Gives two device facts as strings: the Wi-Fi MAC address, read through WifiManager, and the
 * app's version name, taken from AppUpdate.
 */
package com.zalrorix.classcirle.student.module_utils;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import com.zalrorix.classcirle.student.module_personalcenter.update.AppUpdate;

/**
 * Device and package facts reported with the first-install statistics.
 */
public class AppUtils {
	/** The Wi-Fi MAC address, or "" when there is no Wi-Fi. */
	public static String getMac(Context context) {
		// Using the application context keeps the Wi-Fi service from holding on to an activity.
		WifiManager wifi = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
		WifiInfo info = wifi == null ? null : wifi.getConnectionInfo();
		// The service, the connection info and the address can each be null; every such case
		// returns "".
		return info == null || info.getMacAddress() == null ? "" : info.getMacAddress();
	}

	public static String getVersionName(Context context) {
		return AppUpdate.getVersionName(context);
	}
}
