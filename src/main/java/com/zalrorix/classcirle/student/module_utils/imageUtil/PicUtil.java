/*
 * Opens a dialog offering the camera or the album and starts the matching activity for a result.
 * Each pick names a new jpg file under FileConfig's crop folder and stores its path in the static
 * picPath, which the activity reads when the result returns. cropImage and putCropExtras also
 * write to picPath, so it must be set before either is called.
 */
package com.zalrorix.classcirle.student.module_utils.imageUtil;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;

import com.zalrorix.classcirle.student.module_utils.FileConfig;

import java.io.File;

/**
 * Takes a picture with the camera or picks one from the album, and crops it. The picture is
 * written to picPath; the activity gets the camera's photo as request 2 (then crops it), the
 * album's cropped picture as request 22.
 */
public class PicUtil {
	/**
	 * Static, so the path survives until the result arrives even if another PicUtil is created.
	 * Each pick overwrites it.
	 */
	public static String picPath;
	private Context context;
	private Activity activity;

	public PicUtil(Context context, Activity activity) {
		this.context = context;
		this.activity = activity;
	}

	public void showPicturePicker(View anchor) {
		new AlertDialog.Builder(context).setItems(new String[] { "拍照", "相册" },
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						// The millisecond time names the file, so each pick gets a fresh file.
						// mkdirs creates the folder the first time.
						File file = new File(FileConfig.getPATH_CROPPIC(), System.currentTimeMillis() + ".jpg");
						file.getParentFile().mkdirs();
						picPath = file.getAbsolutePath();
						// which is 0 for the first item, the camera, and 1 for the album.
						if (which == 0) {
							Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
							// EXTRA_OUTPUT makes the camera save the full picture to the file
							// instead of returning only a small image.
							intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(file));
							activity.startActivityForResult(intent, 2);
						} else {
							Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
							intent.setType("image/*");
							// The album request carries the crop extras itself, so picking and
							// cropping happen in one step at 300 by 300 pixels.
							putCropExtras(intent, 300, 300);
							activity.startActivityForResult(intent, 22);
						}
					}
				}).show();
	}

	/** Crops the picture at uri into picPath; the result comes back as requestCode. */
	public void cropImage(Uri uri, int outputX, int outputY, int requestCode) {
		// This crop action is not part of the public Android API, so not every device has an app
		// that handles it.
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		putCropExtras(intent, outputX, outputY);
		activity.startActivityForResult(intent, requestCode);
	}

	private void putCropExtras(Intent intent, int outputX, int outputY) {
		intent.putExtra("crop", "true");
		// The 1:1 aspect makes the crop square, and outputX and outputY set the result's size in
		// pixels.
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		intent.putExtra("outputX", outputX);
		intent.putExtra("outputY", outputY);
		// With return-data false and EXTRA_OUTPUT set, the cropper writes to picPath instead of
		// sending the bitmap back in the result Intent, which has a size limit.
		intent.putExtra("return-data", false);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(picPath)));
		intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
	}

	public Bitmap decodeUriAsBitmap(File file) {
		// Decodes the whole file at full size and returns null if it cannot be decoded.
		return BitmapFactory.decodeFile(file.getAbsolutePath());
	}
}
