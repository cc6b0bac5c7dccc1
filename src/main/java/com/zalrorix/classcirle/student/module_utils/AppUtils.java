package com.zalrorix.classcirle.student.module_utils;

import android.content.Context;
import android.net.wifi.WifiManager;

/**
 * Device and package facts reported with the first-install statistics.
 */
public class AppUtils {
	/** The Wi-Fi MAC address, or "" when there is no Wi-Fi. */
	public static String getMac(Context context) {
		WifiManager wifi = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
		if (wifi == null || wifi.getConnectionInfo() == null || wifi.getConnectionInfo().getMacAddress() == null) {
			return "";
		}
		return wifi.getConnectionInfo().getMacAddress();
	}

	public static String getVersionName(Context context) {
		try {
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
		} catch (Exception e) {
			return "";
		}
	}
}
