/*
 * An image-loader listener that clears the target view's background to transparent once a bitmap
 * has loaded. The other loading callbacks keep the superclass's behaviour.
 */
package com.quadefen.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;

import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

/**
 * 图片区域已按宽高排好时用：加载完成后去掉占位的随机背景色，只显示图片
 */
public class MImageLoadingListener extends SimpleImageLoadingListener {

	private Context context;

	public MImageLoadingListener(Context context) {
		this.context = context;
	}

	@Override
	public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
		// If the view or bitmap is missing, the existing background stays.
		if (view != null && loadedImage != null) {
			view.setBackgroundColor(context.getResources().getColor(android.R.color.transparent));
		}
	}
}
