package com.quadefen.view.viewzoom;

import android.graphics.Bitmap;

/**
 * 图片来源 for {@link SubsamplingScaleImageView}: here a bitmap already in memory.
 */
public final class ImageSource {

	private final Bitmap mBitmap;

	private ImageSource(Bitmap bitmap) {
		this.mBitmap = bitmap;
	}

	public static ImageSource bitmap(Bitmap bitmap) {
		return new ImageSource(bitmap);
	}

	Bitmap getBitmap() {
		return mBitmap;
	}
}
