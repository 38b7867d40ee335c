/*
 * Downloads an image from a URL on a background task, shows a short toast saying whether saving
 * worked, and on success registers the saved file with the system media store and asks the media
 * scanner to scan it. The context is held in a static field that every getInstace call replaces.
 * Callbacks therefore use whichever context was passed most recently, even though the single
 * instance is created only once.
 */
package com.quadefen.download;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.Toast;

import com.quadefen.utils.AppConstants;

import java.io.FileNotFoundException;

public class DownloadIcon {

	private static final String TAG = "DownloadIcon";

	private static DownloadIcon mDownloadIcon = null;
	private static Context mcontext;

	public static DownloadIcon getInstace(Context context) {
		if (mDownloadIcon == null) {
			mDownloadIcon = new DownloadIcon();
		}
		// Reassigned on every call, not only the first, so the toast and content resolver follow
		// the latest caller's context.
		mcontext = context;
		return mDownloadIcon;
	}

	public static int DOWNLOADING_USER_ICON = 0;

	public static String UIDICON;
	public DownloadIcon() {

	}

	public void downloadIcon(String imageurl) {
		IconImageAsyncTask task = new IconImageAsyncTask(
				new IconImageAsyncTask.LoadIconImageAsynTaskCallBack() {

					@Override
					public void onImageLoaded(String path) {

						if (path != null) {
							Toast.makeText(mcontext, "图片保存成功",
									Toast.LENGTH_SHORT).show();
							notificationSystemImage(path);
						} else {
							Toast.makeText(mcontext, "图片保存失败",
									Toast.LENGTH_SHORT).show();
						}
					}

					@Override
					public void beforeImageLoad() {

					}
				});
		task.execute(imageurl);
	}
	
	private void notificationSystemImage(String path) {
		int lastlength = path.lastIndexOf("/");
		try {
			MediaStore.Images.Media.insertImage(mcontext.getContentResolver(),
					path.substring(0, lastlength), path.substring(
							lastlength + 1, path.length()), null);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}
		// The path reported by IconImageAsyncTask has no extension, so ICON_TYPE is appended here
		// to point the scanner at the file actually written.
		mcontext.sendBroadcast(new Intent(
				Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse("file://"
						+ path + AppConstants.ICON_TYPE)));
	}
}
