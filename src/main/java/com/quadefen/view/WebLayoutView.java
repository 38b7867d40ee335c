/*
 * Detects horizontal swipes and taps on a LinearLayout. onInterceptTouchEvent records where the
 * touch went down and takes over the gesture once the horizontal move reaches the system touch
 * slop. onTouchEvent compares that start X with the lift point and calls exactly one listener
 * method: right-to-left, left-to-right, or click. touchDownX is written only by the intercept
 * step, which runs for each down event, so the two methods share it.
 */
package com.quadefen.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;

import com.quadefen.utils.DensityUtil;

public class WebLayoutView extends LinearLayout {

	private setOnSlideListener mSetOnSlideListener;
	private float touchDownX;
	private boolean mScrolling;

	float x1 = 0;
	float x2 = 0;

	public WebLayoutView(Context context) {
		super(context);
		initView();
	}

	@SuppressLint("NewApi")
	public WebLayoutView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		initView();
	}

	public WebLayoutView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView();
	}

	private void initView() {

	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent e) {
		switch (e.getAction()) {
		case MotionEvent.ACTION_DOWN:
			touchDownX = e.getX();
			mScrolling = false;
			break;
		case MotionEvent.ACTION_MOVE:

			// The slop is the platform's minimum distance before a move counts as scrolling.
			float touchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
			float x = Math.abs(touchDownX - e.getX());

			if (x >= touchSlop) {// 判断下滑动的距离是否大于最小滑动距离。
				mScrolling = true;
			} else {
				mScrolling = false;
			}
			
			break;
		case MotionEvent.ACTION_UP:
			mScrolling = false;
			break;
		}
		
		// Returning true from here routes the rest of the gesture to this view's onTouchEvent and
		// sends children a cancel event.
		return mScrolling;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {

		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// Claiming the down event ensures the later up event is delivered here even when no
			// child consumed the touch.
			return true;
		case MotionEvent.ACTION_UP:
			x2 = event.getX();
			// With a threshold of DensityUtil.dip2px(getContext(), 2) pixels, say 4: down at 300
			// and up at 290 gives 10 > 4, a right-to-left slide. Up at 310 gives -10 < -4, a
			// left-to-right slide.
			if (touchDownX - x2 > DensityUtil.dip2px(getContext(), 2)) {
				// 手指向左移动
				if (mSetOnSlideListener != null) {
					mSetOnSlideListener.onRightToLeftSlide();
				}
			} else if (touchDownX - x2 < -DensityUtil.dip2px(getContext(), 2)) {
				if (mSetOnSlideListener != null) {
					mSetOnSlideListener.onLeftToRightSlide();
				}
				// 手指向右移动
			} else if (mSetOnSlideListener != null) {
				// A lift within the threshold either way counts as a click.
				mSetOnSlideListener.clickView();
			}
			break;
		case MotionEvent.ACTION_CANCEL:
			break;
		}
		// Returns the superclass result after any listener call, so the layout's own click
		// handling still runs.
		return super.onTouchEvent(event);
	}

	public interface setOnSlideListener {
		public void onLeftToRightSlide();

		public void onRightToLeftSlide();

		public void clickView();
	}

	public setOnSlideListener getmSetOnSlideListener() {
		return mSetOnSlideListener;
	}

	public void setmSetOnSlideListener(setOnSlideListener mSetOnSlideListener) {
		this.mSetOnSlideListener = mSetOnSlideListener;
	}

}
