/*
 * Asks the server whether a newer app version exists. When one does, it either reports the result
 * to a Handler or shows a dialog that starts an APK download through the system DownloadManager.
 * All state is static. The constructor stores the Context and the installed version name. The
 * check methods send that name to the server and compare against it, and updateApp and
 * showNoticeDialog use the stored Context. An AppUpdate must therefore be constructed before any
 * static method is called; otherwise the version sent is an empty string and mContext is null.
 */
package com.zalrorix.classcirle.student.module_personalcenter.update;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DownloadManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.zalrorix.classcirle.student.R;
import com.zalrorix.classcirle.student.module_https.task.HttpConnectTaskResult;
import com.zalrorix.classcirle.student.module_https.task.PostExecute;
import com.zalrorix.classcirle.student.module_personalcenter.entity.AppEntity;

import java.io.File;

import org.json.JSONException;

/**
 * 检查app软件版本
 * 
 */
@SuppressLint("NewApi")
public class AppUpdate {
	/**
	 * Set only by the constructor and shared by every static method, so the most recently created
	 * AppUpdate decides which Context the dialogs and downloads use.
	 */
	private static Context mContext;
	private static Dialog mDownloadDialog;
	private static int progress;
	private static ProgressBar mProgress;
	private static final int DOWNLOAD = 1;
	private static final int DOWNLOAD_FINISH = 2;
	private static AppEntity appEntity;
	private static String apptypeID = "2";
	private static String currentAppVersionCode = "0";
	/**
	 * Installed version name, empty until the constructor runs; it is compared to the server's
	 * latest version by plain string equality.
	 */
	private static String currentAppVersionName = "";
	private static String currentAppVersionType = "0";
	private static PackageInfo packInfo;
	private static String sdpath = Environment.getExternalStorageDirectory()
			+ "/";
	/**
	 * Resolves to a classcrilefile folder at the root of external storage, the same folder the
	 * download targets through setDestinationInExternalPublicDir.
	 */
	private static String mSavePath = sdpath + "classcrilefile";
	private static String downloadurl = "";
	private static String downloadappname = "ClassCirlForStudent.apk";
	private static TextView textView;
	/** 是否取消更新 */
	private static boolean cancelUpdate = false;
	/** 是否强制更新 */
	private static boolean isForcedUpDate = false;
	/** 更新内容 */
	private static String upDateContent = "";
	static String updateString = "";

	public AppUpdate(Context context) {
		super();
		mContext = context;
		// getVersiontype always returns 1, so the stored type is always "1".
		currentAppVersionType = String.valueOf(getVersiontype(mContext));
		currentAppVersionCode = String.valueOf(getVersionCode(mContext));
		currentAppVersionName = String.valueOf(getVersionName(mContext));

	}

	public static String getUpdateString() {
		return updateString;
	}

	public static void setUpdateString(String updateString) {
		AppUpdate.updateString = updateString;
	}

	/**
	 * 检查是否需要升级，通过handler发送结果（arg1: 0 有更新，1 无需更新）
	 * 
	 */
	public static void isAppdaUpdate(final Context context,
			final Handler handler, final int message) {

		PostExecute execute = new PostExecute() {
			@Override
			public void onPostExecute(Object obj) {
				// The result's s field holds the JSON text that is parsed and then logged.
				HttpConnectTaskResult httpresult = (HttpConnectTaskResult) obj;

				AppDataParser json = new AppDataParser(context);

				try {
					appEntity = json.getAppDataInfo(httpresult.s);
					Log.d("appupdate", httpresult.s);
					if (appEntity != null) {
						String softVersionName = appEntity.getLatestversion();
						// An empty latest version sends no message at all, so the handler receives
						// nothing in that case.
						if (!softVersionName.equals("")) {
							// 判断版本号，检查是否有更新
							if (!softVersionName
									.equals(currentAppVersionName)) {
								// 有更新

								Message m = new Message();
								m.what = message;
								m.arg1 = 0;
								handler.sendMessage(m);

							} else {
								// 无需更新
								Message m = new Message();
								m.what = message;
								m.arg1 = 1;
								handler.sendMessage(m);
							}
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		};
		AppUpdateConnection updateConn = new AppUpdateConnection(context);

		// Sends a fixed software id with the installed version name; onPostExecute above runs when
		// the task delivers its result.
		updateConn.requestAppUpdate("7", currentAppVersionName, execute);

	}

	/**
	 * 检查是否需要升级，有更新时显示更新对话框
	 * 
	 */
	public static void checkAppUpdate(final Context context) {
		PostExecute execute = new PostExecute() {
			@Override
			public void onPostExecute(Object obj) {
				HttpConnectTaskResult httpresult = (HttpConnectTaskResult) obj;
				AppDataParser json = new AppDataParser(context);
				try {
					appEntity = json.getAppDataInfo(httpresult.s);
					Log.d("appupdate", httpresult.s);
					if (appEntity != null) {

						String softVersionName = appEntity.getLatestversion();

						// Only the exact string "1" marks the update as forced; any other value
						// clears the static flag left by an earlier check.
						if (appEntity.getIsforcedupdate().equals("1")) {
							isForcedUpDate = true;
						} else {
							isForcedUpDate = false;
						}
						// 判断版本号，检查是否有更新
						if (!softVersionName.equals(currentAppVersionName)&& !appEntity.getDownloadurl().equals("") ) {
							downloadurl = appEntity.getDownloadurl();
							upDateContent = appEntity.getUpdateMemo();

							Log.i("downLoadUrl", downloadurl);

							// The dialog is built on the static mContext, not on this method's
							// context parameter.
							showNoticeDialog(downloadurl, isForcedUpDate,
									upDateContent);
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		};
		AppUpdateConnection updateConn = new AppUpdateConnection(context);

		updateConn.requestAppUpdate("7", currentAppVersionName, execute);

	}

	/**
	 * 获取应用程序版本号
	 * 
	 * @return
	 */
	public static int getVersionCode(Context context) {
		// Returned as 0 when the package lookup throws.
		int Versioncode = 0;
		try {
			PackageManager pm = context.getPackageManager();
			PackageInfo pi = pm.getPackageInfo(context.getPackageName(), 0);
			// 得到版本信息
			Versioncode = pi.versionCode;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return Versioncode;
	}

	/**
	 * 获取应用版本名称
	 * 
	 * @return
	 */
	public static String getVersionName(Context context) {
		// Returned as an empty string when the package lookup throws.
		String versionName = "";
		try {
			PackageManager pm = context.getPackageManager();
			PackageInfo pi = pm.getPackageInfo(context.getPackageName(), 0);
			versionName = pi.versionName;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return versionName;
	}

	/**
	 * 获取版本类型
	 * 
	 * @return
	 */
	public static int getVersiontype(Context context) {
		String versionName = getVersionName(context);
		// Takes the text after the last underscore: for 1.2_3 that is 3, and with no underscore
		// lastIndexOf gives -1, so the whole name is kept.
		String versiontype = versionName.substring(versionName.lastIndexOf("_")
				+ 1);
		Log.d("appupdate", "versiontype" + versiontype);

		// The parsed suffix is only logged; the method always returns 1.
		return 1;
	}

	/**
	 * 获取应用包名
	 * 
	 * @return
	 */
	public static String getPackageName(Context context) {
		PackageManager packageManager = context.getPackageManager();
		try {
			// The lookup is stored in the static packInfo, and that object's packageName is what
			// gets returned.
			packInfo = packageManager.getPackageInfo(
					context.getPackageName(), 0);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();

		}
		return packInfo.packageName;
	}

	/**
	 * 
	 * 
	 * 更新app
	 * 
	 */

	public static void updateApp(String mdownloadurl) {

		// Creates the classcrilefile folder under external storage before the download is queued,
		// so its destination directory exists.
		File file = new File(mSavePath);
		if (!file.exists()) {
			file.mkdirs();
		}

		DownloadManager manager = (DownloadManager) mContext
				.getSystemService(Context.DOWNLOAD_SERVICE);

		Uri uri = Uri.parse(mdownloadurl);

		DownloadManager.Request down = new DownloadManager.Request(uri);

		// The two flags are OR-ed into a bitmask, which allows the download over either mobile
		// data or Wi-Fi.
		down.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_MOBILE
				| DownloadManager.Request.NETWORK_WIFI);// 指定网络条件

		down.setShowRunningNotification(true);// 在通知栏中显示下载状况（默认）

		down.setVisibleInDownloadsUi(true);// 指定下载文件在手机中的可见性

		Log.d("appupdate", "下載存放路徑" + mSavePath);

		// Writes the APK under the fixed name downloadappname inside the public classcrilefile
		// directory, the same place mSavePath points to.
		down.setDestinationInExternalPublicDir("/classcrilefile",
				downloadappname);

		// The id that enqueue returns is discarded, so this class never tracks the download; its
		// progress and completion are handled by the system service.
		manager.enqueue(down);

	}

	/**
	 * 显示软件更新对话框
	 * 
	 * @param url
	 * 
	 */
	public static void showNoticeDialog(final String url,
			final boolean forceUpdate, String upDateContent) {
		// 构造对话框
		AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
		builder.setTitle(R.string.soft_update_title);
		builder.setMessage(upDateContent);
		// A forced update can only be taken or end the app, not dismissed.
		builder.setCancelable(!forceUpdate);
		// 更新
		builder.setPositiveButton(R.string.soft_update_updatebtn,
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// The dialog is dismissed first, so it closes before the download request
						// is built and queued.
						dialog.dismiss();
						updateApp(url);
					}
				});
		// 稍后更新
		builder.setNegativeButton(R.string.soft_update_later,
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						// For a forced update, declining ends the app's own process instead of
						// closing the dialog, so the installed version does not keep running past
						// this prompt.
						if (forceUpdate == false) {
							dialog.dismiss();
						} else {
							android.os.Process
									.killProcess(android.os.Process.myPid());
						}

					}
				});
		Dialog noticeDialog = builder.create();
		noticeDialog.show();
	}

}
