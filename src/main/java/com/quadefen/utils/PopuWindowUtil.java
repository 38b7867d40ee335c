/*
 * Shows a short text popup near the bottom of the screen, sized from the screen width, hides it
 * after one second and then notifies the caller. getInstance lazily creates one shared instance
 * that keeps the latest popup and the caller's Handler. popuwindow stores both, shows the window
 * and posts message 0 to the internal handler, which dismisses the window and forwards message 0
 * to the caller 100 ms later. hiddenPopuwindow can close the current popup before the timer fires.
 */
package com.quadefen.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.quadefen.R;

/**
 * 抽取 popuWindow 工具类  
 *
 */

public class PopuWindowUtil {
	/**
	 * Only the most recent popup is kept, because each popuwindow call replaces this reference.
	 */
	private PopupWindow mBookmarksPopupWindow;
	//隐藏 popuWindow
	protected static final int MAG_HIDDEN_BOOKMARKS_POPUWINDOW = 0;
	
	private Handler mHandler;
	
	private static PopuWindowUtil mPopuWindowUtil = null;

	public static PopuWindowUtil getInstance() {
		if (mPopuWindowUtil == null) {
			mPopuWindowUtil = new PopuWindowUtil();

		}
		return mPopuWindowUtil;// 单例模式
	}

	public void hiddenPopuwindow() {
		if (mBookmarksPopupWindow != null) {

			mBookmarksPopupWindow.dismiss();
		}
	}

	/**
	 * @param parentView
	 *            Activity 父布局 
	 * @param text
	 *            popuWindow 显示文字 
	 * @param mHandler
	 *            窗口隐藏后接收通知
	 */
	public void popuwindow(Context context, Activity activity,
			View parentView, String text, Handler mHandler) {
		this.mHandler = mHandler;
		BearUtil mPhoneUtile = new BearUtil(activity);
		int phonew = mPhoneUtile.getPhoneW();
		int phoneh = mPhoneUtile.getPhoneH();
		// The scale is taken against a 720-pixel reference width. A width of 1080 gives 1.5, a 480
		// × 288 window, and with a height of 1920 a y offset of 640 + 144 = 784 from the bottom
		// edge.
		float size = (Float.parseFloat(""+ phonew) / Float.parseFloat("720"));

		int w = (int) (320 * size);
		int h = (int) (192 * size);
		View view_pop = LayoutInflater.from(activity).inflate(
				R.layout.navigation_bookmarks_popuwindow, null);
		TextView navigation_popuwindow_text = (TextView) view_pop
				.findViewById(R.id.navigation_popuwindow_text);
		//宽高按屏幕宽度比例缩放
		mBookmarksPopupWindow = new PopupWindow(view_pop,
				w,h, true);
		// Outside touches together with the background drawable let a tap outside close the popup
		// early.
		mBookmarksPopupWindow.setOutsideTouchable(true);
		mBookmarksPopupWindow.setBackgroundDrawable(new BitmapDrawable());

		navigation_popuwindow_text.setText(text);

		// 显示状态
		mBookmarksPopupWindow.showAtLocation(parentView, Gravity.BOTTOM,
				0, phoneh / 3 + (h/2));

		// 1秒后隐藏
		handler.sendMessageDelayed(handler.obtainMessage(MAG_HIDDEN_BOOKMARKS_POPUWINDOW),
				1000);
	}

	/**
	 * The field initializer runs in the constructor, so this handler binds to the Looper of the
	 * thread that first calls getInstance.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case MAG_HIDDEN_BOOKMARKS_POPUWINDOW:

				mBookmarksPopupWindow.dismiss();
				// The caller's Handler gets what 0 100 ms after the dismissal, so it must be
				// non-null.
				mHandler.sendMessageDelayed(mHandler
						.obtainMessage(MAG_HIDDEN_BOOKMARKS_POPUWINDOW), 100);
				break;

			default:
				break;
			}
		};
	};



}
