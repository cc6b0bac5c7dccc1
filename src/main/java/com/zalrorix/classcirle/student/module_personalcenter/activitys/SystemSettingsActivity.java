/*
 * Builds the settings menu. Four rows open other screens, a checkbox stores a preference, and one
 * row clears cached data after the user confirms. findViews binds the views and wires the
 * checkbox, setClick wires the rows and the back button, and initDialog builds the confirmation
 * dialog that the clear row shows. Confirming deletes the current user's chat file and chat
 * records, then the image cache directory on external storage, then posts a message that lets
 * handler mark the row as done.
 */
package com.zalrorix.classcirle.student.module_personalcenter.activitys;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.analytics.tracking.android.EasyTracker;
import com.zalrorix.classcirle.student.R;
import com.zalrorix.classcirle.student.module_messagecenter.chat.database.ChatMessageDAO;
import com.zalrorix.classcirle.student.module_utils.FileConfig;
import com.zalrorix.classcirle.student.module_utils.SharedPerUtils;
import com.zalrorix.classcirle.student.module_views.RoastView;
import com.zalrorix.classcirle.student.module_views.TsingdaDialogView;

import java.io.File;

public class SystemSettingsActivity extends Activity {
	private RelativeLayout opinionLayout;
	private RelativeLayout userAgreementLayout;
	private RelativeLayout aboutAsLayout;
	private RelativeLayout lawLayout;
	private RelativeLayout versionInfoLayout;
	private RelativeLayout clearCache;
	/**
	 * Every navigation row reuses this field, and each click overwrites it with a new Intent.
	 */
	private Intent intent;
	ImageView back;
	private static final String CACHDIR = "ImgCach";
	ImageView clear_cache_img;
	TextView tv;
	CheckBox mcheck;
	TsingdaDialogView submit_dialog;
	/**
	 * Acts only on what == 1, which is sent after a cache clear: it swaps the row's icon and shows
	 * the done text. Other codes are ignored.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == 1) {
				clear_cache_img
						.setBackgroundResource(R.drawable.system_clear_right);
				tv.setVisibility(View.VISIBLE);
				tv.setText("缓存已清理完毕");
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.system_settings);
		findViews();
		setClick();
		initDialog();
	}

	@Override
	protected void onStart() {
		super.onStart();
		EasyTracker.getInstance(this).activityStart(this);
	}

	@Override
	protected void onStop() {
		super.onStop();
		EasyTracker.getInstance(this).activityStop(this);
	}

	private void setClick() {
		opinionLayout.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				intent = new Intent(SystemSettingsActivity.this,
						OpinionActivity.class);
				startActivity(intent);
			}
		});
		userAgreementLayout.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				intent = new Intent(SystemSettingsActivity.this,
						UserAgreementActivity.class);
				startActivity(intent);
			}
		});
		aboutAsLayout.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				intent = new Intent(SystemSettingsActivity.this,
						AboutUsActivity.class);
				startActivity(intent);
			}
		});
		versionInfoLayout.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				intent = new Intent(SystemSettingsActivity.this,
						VersionActivity.class);
				startActivity(intent);
			}
		});
		clearCache.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				submit_dialog.show();
			}
		});
		back.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				SystemSettingsActivity.this.finish();		
			}
		});	
	}

	private void findViews() {
		opinionLayout = (RelativeLayout) findViewById(R.id.yijian_re);
		aboutAsLayout = (RelativeLayout) findViewById(R.id.abount_us_re);
		userAgreementLayout = (RelativeLayout) findViewById(R.id.user_xueyi_re);
		versionInfoLayout = (RelativeLayout) findViewById(R.id.version_info_re);
		clearCache = (RelativeLayout) findViewById(R.id.clear_context);
		back =(ImageView) findViewById(R.id.back_system);
		clear_cache_img = (ImageView) findViewById(R.id.clear_cache_img);
		tv = (TextView) findViewById(R.id.clear__context_tv);
		mcheck = (CheckBox) findViewById(R.id.checkb_setting_messagenotice);
		// setChecked runs before the listener is attached, so restoring the saved value does not
		// write it back. Every later toggle is saved immediately.
		mcheck.setChecked(SharedPerUtils.getInstanse(this).getAssisFouction());
		mcheck.setOnCheckedChangeListener(new OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				SharedPerUtils.getInstanse(SystemSettingsActivity.this).savaAssisFouction(isChecked);
			}
		});
	}

	/**
	 * Deletes a file or a directory tree depth first, removing the children by recursion before
	 * their parent. A missing path shows the already-cleared message and stops. A plain file or an
	 * empty directory is deleted without a message. A directory that had children shows the
	 * success message after its own delete call.
	 */
	public void DeleteFile(File file) {
		if (!file.exists()) {
			RoastView.show(this, "缓存已清空");
			return;
		} else {
			if (file.isFile()) {
				file.delete();
				return;
			}
			if (file.isDirectory()) {
				File[] childFile = file.listFiles();
				// listFiles returns null when the directory cannot be listed. That case and an
				// empty directory both go straight to deleting the directory itself.
				if (childFile == null || childFile.length == 0) {
					file.delete();
					return;
				}
				for (File f : childFile) {
					DeleteFile(f);
				}
				file.delete();
			}
			RoastView.show(this, "缓存清空成功");

		}
	}

	/**
	 * With no mounted card, getSDPath returns "", so the path becomes "/ImgCach" at the filesystem
	 * root.
	 */
	private String getDirectory() {
		return getSDPath() + "/" + CACHDIR;

	}

	/**
	 * 获取sd卡的路径
	 * 
	 * @return - sd卡的路径
	 */
	private String getSDPath() {
		File sdDir = null;
		boolean sdCardExist = Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED); // 判断sd卡是否存在
		if (sdCardExist) {
			sdDir = Environment.getExternalStorageDirectory();// 获取跟目录
		}

		// Returns an empty string when external storage is not mounted. The caller adds the
		// separator.
		return sdDir != null ? sdDir.toString() : "";

	}

	public void initDialog() {
		submit_dialog = new TsingdaDialogView.Builder(this).setCancelable(false)
				.setTsingTitle("确定要清除缓存吗?")
				.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// 清空当前用户的聊天记录
						cleanMess();
						// The chat data is cleared first and the image cache second. The message
						// to handler is sent only after both have returned, so the done state
						// appears after the deletion.
						String dir = getDirectory();
						File file = new File(dir);
						DeleteFile(file);
						Message msg = new Message();
						msg.what = 1;
						// handler was created with the activity on its main thread, so the icon
						// and text change on a later pass of that thread's loop.
						handler.sendMessage(msg);
						submit_dialog.dismiss();
					}
				})
				.setNegativeButton("取消", new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
					}
				}).create();
		// Taps outside the dialog do not close it.
		submit_dialog.setCanceledOnTouchOutside(false);
	}

	protected void cleanMess() {
		String currentUserId=SharedPerUtils.getInstanse(this).getCurrentUserId();
		// The chat path is FileConfig.PATH_CHAT joined directly to the user id, with no separator
		// added here.
		String pathFile=FileConfig.PATH_CHAT+currentUserId;
		FileConfig.delFile(pathFile);
		// Also removes the user's stored chat messages through ChatMessageDAO.
		ChatMessageDAO.onDeleteAsUser(this, currentUserId);
	}

}
