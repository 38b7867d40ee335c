package com.quadefen.view.viewzoom;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * Shows a picture too big for an ImageView (more than 4096 px on a side, the texture limit): the
 * picture is drawn fitted and centred from a copy scaled down to at most the view size, so no
 * oversized bitmap reaches the canvas. With debug on, the picture size and scale are written in
 * the top-left corner.
 */
public class SubsamplingScaleImageView extends View {

	private Bitmap mSource;
	/** 缩小后的图 */
	private Bitmap mScaled;
	private boolean mDebug;
	private final Paint mPaint = new Paint(Paint.FILTER_BITMAP_FLAG);
	private final Paint mDebugPaint = new Paint();
	private final RectF mDst = new RectF();

	public SubsamplingScaleImageView(Context context) {
		this(context, null);
	}

	public SubsamplingScaleImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mDebugPaint.setColor(Color.MAGENTA);
		mDebugPaint.setTextSize(12 * getResources().getDisplayMetrics().scaledDensity);
	}

	public void setDebug(boolean debug) {
		this.mDebug = debug;
		invalidate();
	}

	public void setImage(ImageSource imageSource) {
		mSource = imageSource.getBitmap();
		mScaled = null;
		invalidate();
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		mScaled = null;
	}

	private float fitScale() {
		return Math.min(getWidth() / (float) mSource.getWidth(), getHeight() / (float) mSource.getHeight());
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (mSource == null || getWidth() == 0 || getHeight() == 0) {
			return;
		}
		float scale = fitScale();
		int w = Math.max(1, Math.round(mSource.getWidth() * scale));
		int h = Math.max(1, Math.round(mSource.getHeight() * scale));
		if (mScaled == null) {
			mScaled = Bitmap.createScaledBitmap(mSource, w, h, true);
		}
		float left = (getWidth() - w) / 2f;
		float top = (getHeight() - h) / 2f;
		mDst.set(left, top, left + w, top + h);
		canvas.drawBitmap(mScaled, null, mDst, mPaint);
		if (mDebug) {
			canvas.drawText(mSource.getWidth() + "x" + mSource.getHeight() + " scale " + scale, 10,
					mDebugPaint.getTextSize() + 10, mDebugPaint);
		}
	}
}
