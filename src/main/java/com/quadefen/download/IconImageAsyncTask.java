/*
 * Streams the bytes at a URL into a new file in a fixed folder under DCIM on external storage,
 * names it from the current date, and reports the result to a callback on the main thread.
 * beforeImageLoad runs before the download starts. onPostExecute then passes the doInBackground
 * result to onImageLoaded: the path without the ICON_TYPE extension, or null if any exception
 * occurred.
 */
package com.quadefen.download;

import android.os.AsyncTask;
import android.os.Environment;

import com.quadefen.utils.AppConstants;
import com.quadefen.utils.ConvertUtil;
import com.quadefen.utils.MyFileUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Date;

public class IconImageAsyncTask extends AsyncTask<String, Integer, String> {

	private LoadIconImageAsynTaskCallBack callback;
	private boolean result;

	public IconImageAsyncTask(LoadIconImageAsynTaskCallBack callback) {
		this.callback = callback;
	}

	@Override
	protected void onPreExecute() {// 主要是一些初始化操作,是在主线程中执行
		callback.beforeImageLoad();
		super.onPreExecute();
	}

	@Override
	protected void onPostExecute(String result) {// 执行结果展示,主线程
		callback.onImageLoaded(result);
		super.onPostExecute(result);
	}

	@Override
	protected String doInBackground(String... params) {

		// The file name comes from ConvertUtil.dateFormString of the current time; two downloads
		// that format to the same string share one name, and FileOutputStream truncates the
		// earlier file.
		String outputpaths = Environment.getExternalStorageDirectory()
				.getPath()
				+ "/DCIM/guxiong/" + ConvertUtil.dateFormString(new Date());
		File file = new File(outputpaths + AppConstants.ICON_TYPE);
		try {
			file.createNewFile();
		} catch (IOException e1) {
			e1.printStackTrace();
		}
		HttpURLConnection conn = null;
		InputStream mStream = null;
		FileOutputStream out = null;
		try {
			result = false;
			URL url = new URL(params[0]);
			conn = (HttpURLConnection) url.openConnection();
			conn.setRequestMethod("GET");
			conn.setConnectTimeout(8000);
			mStream = conn.getInputStream();
			out = new FileOutputStream(new File(outputpaths
					+ AppConstants.ICON_TYPE));
			byte[] buf = new byte[50];
			// result is false for the whole copy, so the loop ends only through the break when
			// read returns -1 or 0; each pass copies at most 50 bytes.
			while (!result) {
				int numread = mStream.read(buf);
				if (numread <= 0) {
					break;
				}
				out.write(buf, 0, numread);
			}
			result = true;
			out.close();
			mStream.close();
			// Returns the path without ICON_TYPE; callers must append it themselves to reach the
			// file on disk.
			return outputpaths;
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			MyFileUtil.closeQuietly(out);
			MyFileUtil.closeQuietly(mStream);
			if (conn != null) {
				conn.disconnect();
			}
		}
		return null;
	}

	public interface LoadIconImageAsynTaskCallBack {
		public void onImageLoaded(String imagePath);

		public void beforeImageLoad();
	}

}
