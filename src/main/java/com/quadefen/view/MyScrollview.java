package com.quadefen.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ScrollView;

/**
 * ScrollView that tells a listener when it has been scrolled to the bottom of its content (used
 * to load more comments / recommendations on the details screen).
 */
public class MyScrollview extends ScrollView {

	private ScrollBottomListener mScrollBottomListener;

	public MyScrollview(Context context) {
		super(context);
	}

	public MyScrollview(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public MyScrollview(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	public void setScrollBottomListener(ScrollBottomListener scrollBottomListener) {
		this.mScrollBottomListener = scrollBottomListener;
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);
		if (mScrollBottomListener == null || getChildCount() == 0 || t <= oldt) {
			return;
		}
		View child = getChildAt(0);
		// 滑到底部
		if (t + getHeight() - getPaddingTop() - getPaddingBottom() >= child.getMeasuredHeight()) {
			mScrollBottomListener.scrollBottom();
		}
	}

	public interface ScrollBottomListener {
		void scrollBottom();
	}
}
