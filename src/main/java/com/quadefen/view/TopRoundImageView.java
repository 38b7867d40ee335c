package com.quadefen.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 上圆角图片: an ImageView whose two top corners are rounded with a 5 dp radius; the bottom
 * corners stay square.
 */
public class TopRoundImageView extends ImageView {

	/** 圆角半径 (dp) */
	private static final int RADIUS_DP = 5;

	private final Path mPath = new Path();
	private final RectF mRect = new RectF();
	private final float[] mRadii = new float[8];

	public TopRoundImageView(Context context) {
		super(context);
		init();
	}

	public TopRoundImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public TopRoundImageView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		init();
	}

	private void init() {
		float r = RADIUS_DP * getResources().getDisplayMetrics().density;
		// x/y pairs: top-left, top-right, bottom-right, bottom-left
		mRadii[0] = r;
		mRadii[1] = r;
		mRadii[2] = r;
		mRadii[3] = r;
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
