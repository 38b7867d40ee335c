package com.quadefen.view.clip;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * 头像裁剪: a movable, zoomable picture ({@link #mZoomImageView}) under a square frame. The frame
 * is as wide as the layout less 20 dp on each side and centred vertically; the area outside it is
 * shaded. {@link #clip()} returns the part of the picture inside the frame.
 */
public class ClipImageLayout extends RelativeLayout {

	/** 裁剪框左右的边距 (dp) */
	private static final int HORIZONTAL_PADDING_DP = 20;

	public ClipZoomImageView mZoomImageView;
	private final int mHorizontalPadding;
	private final Paint mShadePaint = new Paint();
	private final Paint mBorderPaint = new Paint();

	public ClipImageLayout(Context context) {
		this(context, null);
	}

	public ClipImageLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		float density = getResources().getDisplayMetrics().density;
		mHorizontalPadding = (int) (HORIZONTAL_PADDING_DP * density);
		mZoomImageView = new ClipZoomImageView(context);
		mZoomImageView.setHorizontalPadding(mHorizontalPadding);
		addView(mZoomImageView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		mShadePaint.setColor(Color.parseColor("#aa000000"));
		mBorderPaint.setColor(Color.WHITE);
		mBorderPaint.setStyle(Paint.Style.STROKE);
		mBorderPaint.setStrokeWidth(density);
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
		int w = getWidth();
		int h = getHeight();
		int frame = w - 2 * mHorizontalPadding;
		int top = (h - frame) / 2;
		// 框外阴影
		canvas.drawRect(0, 0, w, top, mShadePaint);
		canvas.drawRect(0, top + frame, w, h, mShadePaint);
		canvas.drawRect(0, top, mHorizontalPadding, top + frame, mShadePaint);
		canvas.drawRect(w - mHorizontalPadding, top, w, top + frame, mShadePaint);
		// 框
		canvas.drawRect(mHorizontalPadding, top, w - mHorizontalPadding, top + frame, mBorderPaint);
	}

	/**
	 * 裁剪图片
	 *
	 * @return 裁剪框里的图片 (正方形)
	 */
	public Bitmap clip() {
		int w = mZoomImageView.getWidth();
		int h = mZoomImageView.getHeight();
		Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		mZoomImageView.draw(canvas);
		int frame = w - 2 * mHorizontalPadding;
		Bitmap clipped = Bitmap.createBitmap(bitmap, mHorizontalPadding, (h - frame) / 2, frame, frame);
		if (clipped != bitmap) {
			bitmap.recycle();
		}
		return clipped;
	}
}
