package com.quadefen.view.clip;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

/**
 * The picture inside {@link ClipImageLayout}: it can be moved with one finger and zoomed with two,
 * and always covers the square clip frame (the view width less the horizontal padding on each
 * side, centred vertically). A new picture starts just covering the frame, centred.
 */
public class ClipZoomImageView extends ImageView implements ScaleGestureDetector.OnScaleGestureListener {

	/** 最大放大倍数 (相对初始大小) */
	private static final float MAX_ZOOM = 4f;

	private final Matrix mMatrix = new Matrix();
	private final float[] mValues = new float[9];
	private final ScaleGestureDetector mScaleDetector;
	private int mHorizontalPadding;
	private float mInitScale = 1f;
	private boolean mNeedInit = true;
	private float mLastX;
	private float mLastY;
	private int mLastPointerCount;

	public ClipZoomImageView(Context context) {
		super(context);
		setScaleType(ScaleType.MATRIX);
		mScaleDetector = new ScaleGestureDetector(context, this);
	}

	void setHorizontalPadding(int horizontalPadding) {
		this.mHorizontalPadding = horizontalPadding;
	}

	@Override
	public void setImageDrawable(Drawable drawable) {
		super.setImageDrawable(drawable);
		mNeedInit = true;
		fitFrame();
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		if (changed) {
			mNeedInit = true;
		}
		fitFrame();
	}

	/**
	 * 图片刚好盖住裁剪框并居中
	 */
	private void fitFrame() {
		Drawable d = getDrawable();
		if (!mNeedInit || d == null || getWidth() == 0 || d.getIntrinsicWidth() <= 0
				|| d.getIntrinsicHeight() <= 0) {
			return;
		}
		mNeedInit = false;
		int dw = d.getIntrinsicWidth();
		int dh = d.getIntrinsicHeight();
		float frame = getWidth() - 2 * mHorizontalPadding;
		mInitScale = Math.max(frame / dw, frame / dh);
		mMatrix.reset();
		mMatrix.postScale(mInitScale, mInitScale);
		mMatrix.postTranslate((getWidth() - dw * mInitScale) / 2, (getHeight() - dh * mInitScale) / 2);
		setImageMatrix(mMatrix);
	}

	private float getScale() {
		mMatrix.getValues(mValues);
		return mValues[Matrix.MSCALE_X];
	}

	@Override
	public boolean onScale(ScaleGestureDetector detector) {
		if (getDrawable() == null) {
			return true;
		}
		float scale = getScale();
		float factor = detector.getScaleFactor();
		if (scale * factor < mInitScale) {
			factor = mInitScale / scale;
		} else if (scale * factor > mInitScale * MAX_ZOOM) {
			factor = mInitScale * MAX_ZOOM / scale;
		}
		mMatrix.postScale(factor, factor, detector.getFocusX(), detector.getFocusY());
		keepFrameCovered();
		setImageMatrix(mMatrix);
		return true;
	}

	@Override
	public boolean onScaleBegin(ScaleGestureDetector detector) {
		return true;
	}

	@Override
	public void onScaleEnd(ScaleGestureDetector detector) {
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		mScaleDetector.onTouchEvent(event);
		// 手指中心点
		float x = 0;
		float y = 0;
		int count = event.getPointerCount();
		for (int i = 0; i < count; i++) {
			x += event.getX(i);
			y += event.getY(i);
		}
		x /= count;
		y /= count;
		if (count != mLastPointerCount) {
			mLastX = x;
			mLastY = y;
			mLastPointerCount = count;
		}
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_MOVE:
			if (getDrawable() != null) {
				mMatrix.postTranslate(x - mLastX, y - mLastY);
				keepFrameCovered();
				setImageMatrix(mMatrix);
			}
			mLastX = x;
			mLastY = y;
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			mLastPointerCount = 0;
			break;
		default:
			break;
		}
		return true;
	}

	/**
	 * 移动后图片不能离开裁剪框
	 */
	private void keepFrameCovered() {
		Drawable d = getDrawable();
		RectF rect = new RectF(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
		mMatrix.mapRect(rect);
		float frame = getWidth() - 2 * mHorizontalPadding;
		float left = mHorizontalPadding;
		float top = (getHeight() - frame) / 2;
		float dx = 0;
		float dy = 0;
		if (rect.left > left) {
			dx = left - rect.left;
		} else if (rect.right < left + frame) {
			dx = left + frame - rect.right;
		}
		if (rect.top > top) {
			dy = top - rect.top;
		} else if (rect.bottom < top + frame) {
			dy = top + frame - rect.bottom;
		}
		mMatrix.postTranslate(dx, dy);
	}
}
