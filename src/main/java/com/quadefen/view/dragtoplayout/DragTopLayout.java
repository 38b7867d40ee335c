package com.quadefen.view.dragtoplayout;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

/**
 * Layout of two children: the first is the top view (e.g. the user header), the second the
 * content (a list) laid out below it. The content can cover the top view (COLLAPSED) or sit under
 * its full height (EXPANDED). It moves through {@link #openTopView(boolean)}, or, while touch mode
 * is on, by dragging it vertically; a released drag settles to the nearer end.
 */
public class DragTopLayout extends FrameLayout {

	/** 面板状态 */
	public enum PanelState {
		COLLAPSED(0), EXPANDED(1), SLIDING(2);

		private final int value;

		PanelState(int value) {
			this.value = value;
		}

		public int toInt() {
			return value;
		}
	}

	public PanelState panelState = PanelState.EXPANDED;
	/** SLIDING 时内容的顶部位置 */
	private int mSlideOffset;
	private boolean mTouchMode = true;
	private final int mTouchSlop;
	private float mDownY;
	private float mLastY;
	private boolean mDragging;
	private ValueAnimator mAnimator;

	public DragTopLayout(Context context) {
		this(context, null);
	}

	public DragTopLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	/**
	 * 展开顶部
	 *
	 * @param anim 是否动画
	 */
	public void openTopView(boolean anim) {
		if (anim && getChildCount() >= 2 && getHeight() > 0) {
			slideTo(getTopHeight(), PanelState.EXPANDED);
		} else {
			if (mAnimator != null) {
				mAnimator.cancel();
			}
			panelState = PanelState.EXPANDED;
			requestLayout();
		}
	}

	/**
	 * 是否可以用手拖动
	 */
	public void setTouchMode(boolean touchMode) {
		this.mTouchMode = touchMode;
	}

	private int getTopHeight() {
		return getChildAt(0).getMeasuredHeight();
	}

	private int getContentTop() {
		if (getChildCount() < 2) {
			return 0;
		}
		switch (panelState) {
		case EXPANDED:
			return getTopHeight();
		case COLLAPSED:
			return 0;
		default:
			return Math.max(0, Math.min(mSlideOffset, getTopHeight()));
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		if (getChildCount() < 2) {
			return;
		}
		View top = getChildAt(0);
		measureChild(top, widthMeasureSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
		View content = getChildAt(1);
		int height = Math.max(0, getMeasuredHeight() - getContentTop());
		content.measure(MeasureSpec.makeMeasureSpec(getMeasuredWidth(), MeasureSpec.EXACTLY),
				MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		if (getChildCount() < 2) {
			super.onLayout(changed, left, top, right, bottom);
			return;
		}
		View topView = getChildAt(0);
		topView.layout(0, 0, topView.getMeasuredWidth(), topView.getMeasuredHeight());
		View content = getChildAt(1);
		int contentTop = getContentTop();
		content.layout(0, contentTop, content.getMeasuredWidth(), contentTop + content.getMeasuredHeight());
	}

	private void slideTo(int target, final PanelState endState) {
		if (mAnimator != null) {
			mAnimator.cancel();
		}
		int from = getContentTop();
		panelState = PanelState.SLIDING;
		mSlideOffset = from;
		mAnimator = ValueAnimator.ofInt(from, target);
		mAnimator.setDuration(200);
		mAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				mSlideOffset = (Integer) animation.getAnimatedValue();
				if (animation.getAnimatedFraction() >= 1f) {
					panelState = endState;
				}
				requestLayout();
			}
		});
		mAnimator.start();
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (!mTouchMode || getChildCount() < 2) {
			return false;
		}
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			mDownY = ev.getY();
			mLastY = mDownY;
			mDragging = false;
			break;
		case MotionEvent.ACTION_MOVE:
			if (Math.abs(ev.getY() - mDownY) > mTouchSlop) {
				mDragging = true;
				mLastY = ev.getY();
			}
			break;
		default:
			break;
		}
		return mDragging;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (!mTouchMode || getChildCount() < 2) {
			return super.onTouchEvent(ev);
		}
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			mDownY = ev.getY();
			mLastY = mDownY;
			return true;
		case MotionEvent.ACTION_MOVE:
			if (mAnimator != null) {
				mAnimator.cancel();
			}
			int offset = getContentTop() + (int) (ev.getY() - mLastY);
			mLastY = ev.getY();
			mSlideOffset = Math.max(0, Math.min(offset, getTopHeight()));
			panelState = PanelState.SLIDING;
			requestLayout();
			return true;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			mDragging = false;
			if (panelState == PanelState.SLIDING) {
				if (mSlideOffset > getTopHeight() / 2) {
					slideTo(getTopHeight(), PanelState.EXPANDED);
				} else {
					slideTo(0, PanelState.COLLAPSED);
				}
			}
			return true;
		default:
			return true;
		}
	}
}
