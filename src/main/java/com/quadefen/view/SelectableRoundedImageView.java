package com.quadefen.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * ImageView whose corners are each rounded with their own radius, set through
 * {@link #setCornerRadiiDP}. With no radii set it draws square corners.
 */
public class SelectableRoundedImageView extends ImageView {

	private final Path mPath = new Path();
	private final RectF mRect = new RectF();
	/** x/y pairs: top-left, top-right, bottom-right, bottom-left (px) */
	private final float[] mRadii = new float[8];

	public SelectableRoundedImageView(Context context) {
		super(context);
	}

	public SelectableRoundedImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public SelectableRoundedImageView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	/**
	 * 设置四个角的圆角半径 (dp)
	 */
	public void setCornerRadiiDP(int leftTop, int rightTop, int leftBottom, int rightBottom) {
		float density = getResources().getDisplayMetrics().density;
		mRadii[0] = mRadii[1] = leftTop * density;
		mRadii[2] = mRadii[3] = rightTop * density;
		mRadii[4] = mRadii[5] = rightBottom * density;
		mRadii[6] = mRadii[7] = leftBottom * density;
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		mRect.set(getPaddingLeft(), getPaddingTop(), getWidth() - getPaddingRight(),
				getHeight() - getPaddingBottom());
		mPath.reset();
		mPath.addRoundRect(mRect, mRadii, Path.Direction.CW);
		int save = canvas.save();
		canvas.clipPath(mPath);
		super.onDraw(canvas);
		canvas.restoreToCount(save);
	}
}
