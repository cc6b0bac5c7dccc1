/*
 * Builds form parameters for two server calls, an update check and an installation report. Each
 * call is sent through a new HttpConnectTask bound to the stored Context. Results reach only the
 * caller's PostExecute callback, and the header list passed along is always empty.
 */
package com.zalrorix.classcirle.student.module_personalcenter.update;

import android.content.Context;

import com.zalrorix.classcirle.student.module_https.task.HttpConnectTask;
import com.zalrorix.classcirle.student.module_https.task.PostExecute;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class AppUpdateConnection {
	private Context mContext;

	public AppUpdateConnection(Context context) {
		super();
		mContext = context;
	}

	// 是否有更新
	public void requestAppUpdate(String softwareid, String currentversion,
			PostExecute pe) {

		HttpConnectTask task = new HttpConnectTask();
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		List<NameValuePair> heads = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("softwareid", softwareid));
		params.add(new BasicNameValuePair("currentversion", currentversion));

		// Only the endpoint path is given here; no host or scheme appears in this class.
		task.setTaskParams(mContext, "/Software/Update");
		// The request is marked not cancellable and the callback is attached before execute, so
		// the result has a receiver by the time the task runs.
		task.CanCancel(false);
		task.setPostExecute(pe);
		task.execute(params, heads);
	}

	// app软件安装信息上传
	public void sendAppLuncher(String AppType, String downFrom,
			String mobileModle, String phoneMac, String appVersion,
			String moblieBulid, PostExecute pe) {

		HttpConnectTask task = new HttpConnectTask();
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		List<NameValuePair> heads = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("apptype", AppType));
		params.add(new BasicNameValuePair("downfrom", downFrom));
		// Model and maker are merged into one mobilemodle value with Chinese labels; for example,
		// model X1 and maker Y give 型号:X1厂商:Y, and moblieBulid is not sent as a separate
		// parameter.
		params.add(new BasicNameValuePair("mobilemodle", "型号:" + mobileModle
				+ "厂商:" + moblieBulid));
		params.add(new BasicNameValuePair("mobilemac", phoneMac));
		params.add(new BasicNameValuePair("appversion", appVersion));

		// Posts to the installation endpoint with the same not-cancellable,
		// callback-before-execute order as the update check.
		task.setTaskParams(mContext, "/Home/AppInstallation");
		task.CanCancel(false);
		task.setPostExecute(pe);
		task.execute(params, heads);
	}

}
