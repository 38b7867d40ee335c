// Small working replacement of the BGARefreshLayout API as this app calls it (not the served 1.1.7).
package cn.bingoogolapple.refreshlayout;

import android.content.Context;
import android.view.View;

/**
 * Small working replacement of BGARefreshLayout's refresh view holder as this app calls it: the
 * base of the app's own header (view.MyPullRefresh). BGARefreshLayout puts the header view on
 * top and tells the holder the pull state through these methods.
 */
public abstract class BGARefreshViewHolder {

	/** 头部刷新控件，子类在 getRefreshHeaderView 中创建 */
	protected View mRefreshHeaderView;
	/** 头部背景颜色资源，-1 表示未设置 */
	protected int mRefreshViewBackgroundColorRes = -1;
	/** 头部背景图片资源，-1 表示未设置 */
	protected int mRefreshViewBackgroundDrawableRes = -1;

	private final boolean mIsLoadingMoreEnabled;

	public BGARefreshViewHolder(Context context, boolean isLoadingMoreEnabled) {
		mIsLoadingMoreEnabled = isLoadingMoreEnabled;
	}

	boolean isLoadingMoreEnabled() {
		return mIsLoadingMoreEnabled;
	}

	/**
	 * 头部刷新控件
	 */
	public abstract View getRefreshHeaderView();

	/**
	 * 下拉时调用；scale 为下拉距离与头部高度之比（0 到 1），moveYDistance 为下拉距离
	 */
	public abstract void handleScale(float scale, int moveYDistance);

	/** 进入空闲状态 */
	public abstract void changeToIdle();

	/** 进入下拉状态 */
	public abstract void changeToPullDown();

	/** 进入释放刷新状态 */
	public abstract void changeToReleaseRefresh();

	/** 进入正在刷新状态 */
	public abstract void changeToRefreshing();

	/** 结束刷新 */
	public abstract void onEndRefreshing();

	/** 刷新成功，hint 为提示文字 */
	public abstract void onEndRefreshingSuccess(String hint);

	/** 刷新失败，hint 为提示文字 */
	public abstract void onEndRefreshingFailure(String hint);
}
