/*
 * Image loader callback that, on success, shows the bitmap in its ImageView at the full target
 * width with the original aspect ratio kept. On failure it resets the container layout and the
 * view to match-parent width and wrap-content height. Cancel and start events are ignored.
 */
package com.quadefen.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

public class MyImageLoadingListener implements ImageLoadingListener{
	private RelativeLayout mLayout;
	private String mUrl;
	private BearUtil mBearUtil;
	private Context context;
	protected ImageView mImageView;
	
	public MyImageLoadingListener (Context context, RelativeLayout layout, ImageView imageView,
			String url, BearUtil bearUtil) {
		super();
		mLayout = layout;
		mUrl = url;
		mImageView = imageView;
		mBearUtil = bearUtil;
		this.context = context;
	}

	@Override
	public void onLoadingCancelled(String arg0, View arg1) {
	}

	@Override
	public void onLoadingComplete(String url, View view, Bitmap bitmap) {
		
		// Only acts when the callback's url is the same String object stored as mUrl.
		if (url == mUrl) {
			//进行按比例适应屏幕显示.
			int width = bitmap.getWidth();
			int height = bitmap.getHeight();
			int[] dpi = mBearUtil.getPhoneDpi();
			// The height scales by the width ratio, and multiplying before dividing keeps integer
			// precision: dpi[0] of 1080 and an 800x600 bitmap give 1080*600/800 = 810.
			int itemHeight =dpi[0] * height / width;
			ViewGroup.LayoutParams imgParams = ((ImageView) view).getLayoutParams();
			imgParams.height = itemHeight;
			imgParams.width = dpi[0];
			((ImageView) view).setLayoutParams(imgParams);

			//显示.
			((ImageView) view).setImageBitmap(bitmap);
			((ImageView) view).setBackgroundColor(context.getResources().getColor(
					android.R.color.transparent));
		}

	}

	@Override
	public void onLoadingFailed(String arg0, View view, FailReason arg2) {
		// mLayout may be null, in which case only the view is reset.
		if(mLayout!=null){
			ViewGroup.LayoutParams layoutParams = mLayout.getLayoutParams();
			layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
			layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
			mLayout.setLayoutParams(layoutParams);
		}
		if(view!=null){
			ViewGroup.LayoutParams imgParams = ((ImageView) view).getLayoutParams();
			imgParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
			imgParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
			((ImageView) view).setLayoutParams(imgParams);
		}
	}

	@Override
	public void onLoadingStarted(String arg0, View arg1) {
	}
}
