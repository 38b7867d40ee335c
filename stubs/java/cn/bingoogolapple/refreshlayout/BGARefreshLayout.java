// Small working replacement of the BGARefreshLayout API as this app calls it (not the served 1.1.7).
package cn.bingoogolapple.refreshlayout;

import android.content.Context;
import android.support.v4.view.ScrollingView;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

/**
 * Small working replacement of BGARefreshLayout's API as this app calls it (the modified copy
 * with public mIsLoadingMore / mCurrentRefreshStatus, endRefreshing(int, String) and
 * endLoadingMore(String)). A vertical LinearLayout holding its content child, with the refresh
 * header of the BGARefreshViewHolder above it and a one-line loading-more footer below it.
 * Pulling down while the content is at its top shows the header; letting go past the header's
 * height begins refreshing. Reaching the content's end (by scrolling, or by dragging up there)
 * begins loading more.
 */
public class BGARefreshLayout extends LinearLayout {

	/** 刷新状态 */
	public enum RefreshStatus {
		IDLE, PULL_DOWN, RELEASE_REFRESH, REFRESHING
	}

	/** 刷新和加载更多的回调 */
	public interface BGARefreshLayoutDelegate {
		/** 开始刷新 */
		void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout);

		/** 开始加载更多；返回 false 表示不加载，加载状态随即结束 */
		boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout);
	}

	/** 是否正在加载更多 */
	public boolean mIsLoadingMore = false;
	/** 当前刷新状态 */
	public RefreshStatus mCurrentRefreshStatus = RefreshStatus.IDLE;

	/** 结束刷新或加载后提示文字停留的时间 */
	private static final int HINT_MILLIS = 1000;

	private BGARefreshLayoutDelegate mDelegate;
	private BGARefreshViewHolder mRefreshViewHolder;
	private View mRefreshHeaderView;
	private int mHeaderHeight;
	private final TextView mFooterView;
	private final int mTouchSlop;
	/** 下拉起点 */
	private float mPullStartY;
	/** 手指按下的位置，用于判断上拉 */
	private float mDownY;
	/** 内容上次是否已在底部 */
	private boolean mWasAtEnd;

	private final Runnable mHideHeader = new Runnable() {
		@Override
		public void run() {
			hideHeader();
		}
	};

	private final Runnable mHideFooter = new Runnable() {
		@Override
		public void run() {
			mFooterView.setVisibility(View.GONE);
		}
	};

	private final ViewTreeObserver.OnScrollChangedListener mScrollChangedListener = new ViewTreeObserver.OnScrollChangedListener() {
		@Override
		public void onScrollChanged() {
			View target = getScrollTarget();
			boolean atEnd = target != null && target.canScrollVertically(-1) && !target.canScrollVertically(1);
			if (atEnd && !mWasAtEnd) {
				beginLoadingMore();
			}
			mWasAtEnd = atEnd;
		}
	};

	public BGARefreshLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		int padding = (int) (10 * getResources().getDisplayMetrics().density);
		// The loading-more footer here is a plain TextView made by the layout itself, while the
		// library takes its footer from the BGARefreshViewHolder's getLoadMoreFooterView.
		mFooterView = new TextView(context);
		mFooterView.setGravity(Gravity.CENTER);
		mFooterView.setPadding(padding, padding, padding, padding);
		mFooterView.setVisibility(View.GONE);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		// 只有一个内容控件时让它占满剩余空间，头部和底部都能显示
		if (getChildCount() == 1) {
			LayoutParams params = (LayoutParams) getChildAt(0).getLayoutParams();
			params.height = 0;
			params.weight = 1;
		}
		addView(mFooterView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		getViewTreeObserver().addOnScrollChangedListener(mScrollChangedListener);
	}

	@Override
	protected void onDetachedFromWindow() {
		getViewTreeObserver().removeOnScrollChangedListener(mScrollChangedListener);
		super.onDetachedFromWindow();
	}

	public void setDelegate(BGARefreshLayoutDelegate delegate) {
		mDelegate = delegate;
	}

	/**
	 * 设置头部控件（放在最上面，平时隐藏）
	 */
	public void setRefreshViewHolder(BGARefreshViewHolder refreshViewHolder) {
		if (mRefreshHeaderView != null) {
			removeView(mRefreshHeaderView);
		}
		mRefreshViewHolder = refreshViewHolder;
		mRefreshHeaderView = refreshViewHolder.getRefreshHeaderView();
		if (mRefreshHeaderView.getParent() != null) {
			((ViewGroup) mRefreshHeaderView.getParent()).removeView(mRefreshHeaderView);
		}
		addView(mRefreshHeaderView, 0, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		mRefreshHeaderView.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
				MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
		mHeaderHeight = mRefreshHeaderView.getMeasuredHeight();
		if (mHeaderHeight <= 0) {
			mHeaderHeight = (int) (60 * getResources().getDisplayMetrics().density);
		}
		hideHeader();
	}

	/**
	 * 开始刷新：显示头部并回调 onBGARefreshLayoutBeginRefreshing
	 */
	public void beginRefreshing() {
		if (mCurrentRefreshStatus == RefreshStatus.REFRESHING || mIsLoadingMore) {
			return;
		}
		removeCallbacks(mHideHeader);
		mCurrentRefreshStatus = RefreshStatus.REFRESHING;
		if (mRefreshHeaderView != null) {
			mRefreshHeaderView.setPadding(0, 0, 0, 0);
			mRefreshHeaderView.setVisibility(View.VISIBLE);
			mRefreshViewHolder.changeToRefreshing();
		}
		if (mDelegate != null) {
			mDelegate.onBGARefreshLayoutBeginRefreshing(this);
		}
	}

	/**
	 * 结束刷新，头部马上隐藏
	 */
	public void endRefreshing() {
		if (mCurrentRefreshStatus == RefreshStatus.IDLE) {
			return;
		}
		mCurrentRefreshStatus = RefreshStatus.IDLE;
		if (mRefreshViewHolder != null) {
			mRefreshViewHolder.onEndRefreshing();
		}
		hideHeader();
	}

	/**
	 * 结束刷新并在头部显示结果
	 * 
	 * @param result 0 成功，1 失败
	 * @param hint 提示文字
	 */
	public void endRefreshing(int result, String hint) {
		if (mCurrentRefreshStatus == RefreshStatus.IDLE) {
			return;
		}
		mCurrentRefreshStatus = RefreshStatus.IDLE;
		if (mRefreshViewHolder != null) {
			mRefreshViewHolder.onEndRefreshing();
			if (result == 0) {
				mRefreshViewHolder.onEndRefreshingSuccess(hint);
			} else {
				mRefreshViewHolder.onEndRefreshingFailure(hint);
			}
		}
		removeCallbacks(mHideHeader);
		postDelayed(mHideHeader, HINT_MILLIS);
	}

	/**
	 * 开始加载更多：显示底部并回调 onBGARefreshLayoutBeginLoadingMore
	 */
	public void beginLoadingMore() {
		if (mIsLoadingMore || mDelegate == null || mCurrentRefreshStatus != RefreshStatus.IDLE
				|| (mRefreshViewHolder != null && !mRefreshViewHolder.isLoadingMoreEnabled())) {
			return;
		}
		removeCallbacks(mHideFooter);
		mIsLoadingMore = true;
		mFooterView.setText("加载中...");
		mFooterView.setVisibility(View.VISIBLE);
		if (!mDelegate.onBGARefreshLayoutBeginLoadingMore(this)) {
			endLoadingMore();
		}
	}

	/**
	 * 结束加载更多，底部马上隐藏
	 */
	public void endLoadingMore() {
		mIsLoadingMore = false;
		removeCallbacks(mHideFooter);
		mFooterView.setVisibility(View.GONE);
	}

	/**
	 * 结束加载更多并在底部显示提示（如“已无更多”“加载失败”）
	 */
	public void endLoadingMore(String hint) {
		mIsLoadingMore = false;
		removeCallbacks(mHideFooter);
		mFooterView.setText(hint);
		mFooterView.setVisibility(View.VISIBLE);
		postDelayed(mHideFooter, HINT_MILLIS);
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
			mDownY = ev.getY();
		}
		boolean handled = super.dispatchTouchEvent(ev);
		// 在底部向上拖动后松手：加载更多
		if (ev.getActionMasked() == MotionEvent.ACTION_UP && mDownY - ev.getY() > mTouchSlop) {
			View target = getScrollTarget();
			if (target != null && !target.canScrollVertically(1)) {
				beginLoadingMore();
			}
		}
		return handled;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			mPullStartY = ev.getY();
			break;
		case MotionEvent.ACTION_MOVE:
			// 内容在顶部时向下拖动：由本控件处理下拉
			if (mRefreshHeaderView != null && mCurrentRefreshStatus == RefreshStatus.IDLE && !mIsLoadingMore
					&& ev.getY() - mPullStartY > mTouchSlop && isContentAtTop()) {
				mPullStartY = ev.getY();
				return true;
			}
			break;
		}
		return super.onInterceptTouchEvent(ev);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (mRefreshHeaderView == null) {
			return super.onTouchEvent(ev);
		}
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			mPullStartY = ev.getY();
			return true;
		case MotionEvent.ACTION_MOVE: {
			if (mCurrentRefreshStatus == RefreshStatus.REFRESHING || mIsLoadingMore) {
				return true;
			}
			// 下拉距离为手指移动距离的一半
			int distance = Math.max(0, (int) ((ev.getY() - mPullStartY) / 2));
			removeCallbacks(mHideHeader);
			mRefreshHeaderView.setPadding(0, distance - mHeaderHeight, 0, 0);
			mRefreshHeaderView.setVisibility(View.VISIBLE);
			mRefreshViewHolder.handleScale(Math.min(1f, distance / (float) mHeaderHeight), distance);
			if (distance >= mHeaderHeight) {
				mCurrentRefreshStatus = RefreshStatus.RELEASE_REFRESH;
				mRefreshViewHolder.changeToReleaseRefresh();
			} else {
				mCurrentRefreshStatus = RefreshStatus.PULL_DOWN;
				mRefreshViewHolder.changeToPullDown();
			}
			return true;
		}
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			if (mCurrentRefreshStatus == RefreshStatus.RELEASE_REFRESH) {
				mCurrentRefreshStatus = RefreshStatus.IDLE;
				beginRefreshing();
			} else if (mCurrentRefreshStatus == RefreshStatus.PULL_DOWN) {
				mCurrentRefreshStatus = RefreshStatus.IDLE;
				hideHeader();
			}
			return true;
		}
		return super.onTouchEvent(ev);
	}

	private void hideHeader() {
		if (mRefreshHeaderView != null) {
			mRefreshHeaderView.setPadding(0, -mHeaderHeight, 0, 0);
			mRefreshHeaderView.setVisibility(View.GONE);
			mRefreshViewHolder.changeToIdle();
		}
	}

	private boolean isContentAtTop() {
		View target = getScrollTarget();
		return target == null || !target.canScrollVertically(-1);
	}

	/**
	 * 内容中第一个可见的滚动控件（列表、ScrollView、RecyclerView），没有时为第一个内容控件
	 */
	private View getScrollTarget() {
		View first = null;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			if (child == mRefreshHeaderView || child == mFooterView || child.getVisibility() != View.VISIBLE) {
				continue;
			}
			View found = findScrollable(child);
			if (found != null) {
				return found;
			}
			if (first == null) {
				first = child;
			}
		}
		return first;
	}

	private View findScrollable(View view) {
		if (view.getVisibility() != View.VISIBLE) {
			return null;
		}
		if (view instanceof AbsListView || view instanceof ScrollView || view instanceof ScrollingView) {
			return view;
		}
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				View found = findScrollable(group.getChildAt(i));
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}
}
