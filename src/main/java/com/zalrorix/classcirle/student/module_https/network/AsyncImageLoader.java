/*
 * Serves bitmaps in two steps. loadDrawable answers at once from a process-wide map of soft
 * references. On a miss it queues work on ThreadHelper that gets the file, decodes it, stores the
 * bitmap and posts it to the callback on the main looper. The map is static, so all loaders share
 * it. The soft references let the collector drop bitmaps under memory pressure, and the next call
 * then loads the image again.
 */
package com.zalrorix.classcirle.student.module_https.network;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;

import com.zalrorix.classcirle.student.module_utils.FileUploadUtil;

import java.io.File;
import java.lang.ref.SoftReference;
import java.util.HashMap;
import java.util.Map;

/**
 * Loads images by URL on the thread pool, keeping them in memory and in the ImgCach folder that
 * the settings screen clears. The context is not needed, so adapters may build a loader before
 * they have one.
 */
public class AsyncImageLoader {
	private static final Map<String, SoftReference<Bitmap>> CACHE = new HashMap<String, SoftReference<Bitmap>>();
	private final Handler handler = new Handler(Looper.getMainLooper());

	public AsyncImageLoader(Context context) {
	}

	/**
	 * Returns the bitmap held in memory, or null; in that case it is read from the folder or
	 * fetched, and handed to the callback on the main thread.
	 */
	public Bitmap loadDrawable(final String imageUrl, final ImageCallBack callBack) {
		synchronized (CACHE) {
			SoftReference<Bitmap> cached = CACHE.get(imageUrl);
			if (cached != null && cached.get() != null) {
				return cached.get();
			}
		}
		ThreadHelper.executeThread(new Runnable() {
			public void run() {
				String dir = Environment.getExternalStorageDirectory() + "/ImgCach/";
				// The file name is the URL's hash in hex, so one URL always maps to the same file.
				String name = Integer.toHexString(imageUrl.hashCode());
				// A failed download or an undecodable file returns without calling the callback,
				// so callers keep whatever placeholder they show.
				if (new FileUploadUtil().downFile(imageUrl, dir, name) == -1) {
					return;
				}
				final Bitmap bitmap = BitmapFactory.decodeFile(dir + name);
				if (bitmap == null) {
					return;
				}
				synchronized (CACHE) {
					CACHE.put(imageUrl, new SoftReference<Bitmap>(bitmap));
				}
				handler.post(new Runnable() {
					public void run() {
						callBack.imageLoaded(bitmap, imageUrl);
					}
				});
			}
		});
		return null;
	}

	public interface ImageCallBack {
		void imageLoaded(Bitmap imageDrawable, String imageUrl);
	}
}
