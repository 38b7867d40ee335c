/*
 * Journal grid for another user's page: an ExpandableListView grouped by month, whose lists and
 * page counter (dailyList, dailyRowsGroups, dailyPageCount) live on the host activity that
 * getCheckSoking casts to. A pull refresh sends 1114 and, on success, immediately asks for the
 * next page as 11114; load-more is handed to the activity's loadDaily. Successful replies update
 * the activity's counts and lists and save rows and groups with ArticleCache.dailySave. Failed
 * requests read the cache through ArticleCache.readDaily, which posts message 52 back to handler
 * with the action in arg1.
 */
package com.quadefen.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;

import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

import com.alibaba.fastjson.JSONObject;
import com.quadefen.R;
import com.quadefen.activity.CheckSokingActivity;
import com.quadefen.adapter.CheckDailyAdapter;
import com.quadefen.api.ArticleApi;
import com.quadefen.biz.ArticleCache;
import com.quadefen.entity.ResponseInfo;
import com.quadefen.entity.RowsGroup;
import com.quadefen.entity.article.Article;
import com.quadefen.entity.article.RowsEntity;
import com.quadefen.utils.Util;
import com.quadefen.view.MyPullRefresh;

import java.util.List;

/**
 * 浏览他人日志的网格视图: 按月分组, 数据在 CheckSokingActivity 中。下拉刷新和加载更多走网络,
 * 请求失败时读 ArticleCache 缓存。
 */
public class CheckJournalGridFragment extends com.quadefen.activity.base.BaseFragment implements BGARefreshLayout.BGARefreshLayoutDelegate {
	private ExpandableListView mListView;
	private ArticleApi mApi;
	public CheckDailyAdapter mAdapter;
	/**
	 * Copied from the host activity in init and used for every request and cache read.
	 */
	private String mUserId;
	//下拉刷新控件
	private BGARefreshLayout bgaRefreshLayout;
	private MyPullRefresh bgaNormalRefreshViewHolder;
	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case 52: // 缓存的日志
					Bundle bundle = msg.getData();
					if (bundle != null) {
						List<RowsEntity> mDailyList = msg.getData().getParcelableArrayList("msk_daily_list");
						List<RowsGroup> mDailyGroupList = msg.getData().getParcelableArrayList("msk_daily_group_list");
						// 加载更多：缓存的日志接在后面
						if (msg.arg1 == 2) {
							if (mDailyList != null && mDailyGroupList != null && mDailyList.size() > 0) {
								// The page counter advances as if a page had loaded, so the next
								// network load-more asks for the page after the cached one.
								getCheckSoking().dailyPageCount++;
								getCheckSoking().setGroupDaily(mDailyGroupList);
								getCheckSoking().dailyList.addAll(mDailyList);
								getCheckSoking().updateJournalListView();
							}
						} else {
							// 已有数据时不替换
							if (getCheckSoking().dailyList != null && getCheckSoking().dailyList.size() > 0) {
								break;
							} else {
								if (mDailyList != null && mDailyGroupList != null && mDailyList.size() > 0) {
									getCheckSoking().dailyPageCount++;
									// Rows and groups are replaced together so the group counts
									// stay in step with the rows.
									getCheckSoking().dailyList.clear();
									getCheckSoking().dailyRowsGroups.clear();
									getCheckSoking().dailyList.addAll(mDailyList);
									getCheckSoking().dailyRowsGroups.addAll(mDailyGroupList);
									getCheckSoking().updateJournalListView();
								}
							}
						}
						if (mDailyList != null)
							mDailyList.clear();
						if (mDailyGroupList != null)
							mDailyGroupList.clear();
					}
					break;
			}
		}
	};

	@Override
	public void findByID(View mView) {
		super.findByID(mView);
		mListView = (ExpandableListView) mView.findViewById(R.id.lv_soking_content);
		bgaRefreshLayout = (BGARefreshLayout) mView.findViewById(R.id.refresh_view_rl);
		// 不显示分组箭头, 分组全部展开
		mListView.setGroupIndicator(null);
	}

	@Override
	public void init() {
		super.init();
		mApi = new ArticleApi();
		// Read before setListFragmentAdapter; both need the host to be CheckSokingActivity, or the
		// cast in getCheckSoking throws.
		mUserId = getCheckSoking().mUserId;
		setListFragmentAdapter();
	}

	@SuppressLint("InflateParams")
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		if (view == null) {
			view = inflater.inflate(R.layout.soking_grid_expandable_list, null);
			findByID(view);
			// init runs before initRefreshingView, and both only on the first creation.
			init();
			initRefreshingView();
		} else {
			ViewGroup mViewGroup = (ViewGroup) view.getParent();
			mViewGroup.removeView(view);
		}
		return view;
	}

	public void setListFragmentAdapter() {
		// Without the activity's group list no adapter is made, so mAdapter stays null and
		// mNotifyDataSetChanged does nothing.
		if (getCheckSoking().dailyRowsGroups != null) {
			mAdapter = new CheckDailyAdapter(getActivity(), getCheckSoking().dailyRowsGroups, this);
			mListView.setAdapter(mAdapter);
			// 展开所有分组
			for (int i = 0; mAdapter != null && i < mAdapter.getGroupCount(); i++) {
				mListView.expandGroup(i);
			}
		}
	}

	/**
	 * Groups added by new data start collapsed in an ExpandableListView, so every group is
	 * expanded again after each notify.
	 */
	public void mNotifyDataSetChanged() {
		if (mAdapter != null) {
			mAdapter.notifyDataSetChanged();
			// 新加的分组也要展开
			for (int i = 0; mAdapter != null && i < mAdapter.getGroupCount(); i++) {
				mListView.expandGroup(i);
			}
		}
	}

	@Override
	public void successData(int requestCode, int position, Object t, ResponseInfo<String> response) {
		super.successData(requestCode, position, t, response);
		if (requestCode == 1114) { // 头部刷新
			Article article = JSONObject.parseObject(response.result, Article.class);
			if (article.getRes() != 1) {
				bgaRefreshLayout.endRefreshing(1, "刷新失败");
			} else {
				bgaRefreshLayout.endRefreshing(0, "刷新成功");
				// The counts are left as they were when the reply has no obj or LinkCountVo.
				if (article.getObj() != null && article.getObj().getLinkCountVo() != null) {
					getCheckSoking().linkSum = article.getObj().getLinkCountVo().getLinkCount();
					getCheckSoking().dailySum = article.getObj().getLinkCountVo().getDailyCount();
				}
				getCheckSoking().refreshDailyBiz(article);
				getCheckSoking().setLinkAndJournalSum();
				getCheckSoking().updateJournalListView();
				// 接着请求下一页
				getCheckSoking().dailyPageCount++;
				mApi.findTADailyList(getToken(), mUserId, getCheckSoking().dailyPageCount + "", 11114, null, this, null);
				// 缓存数据
				ArticleCache.dailySave(getActivity().getApplicationContext(), mUserId, article.getPageListVo().getRows(),
						article.getObj().getDailyGroupCountVos(), null);
			}
		} else if (requestCode == 11114) { // 底部加载
			Article article = JSONObject.parseObject(response.result, Article.class);
			if (article.getRes() == 1) {
				if (article.getObj() != null && article.getObj().getLinkCountVo() != null) {
					getCheckSoking().linkSum = article.getObj().getLinkCountVo().getLinkCount();
					getCheckSoking().dailySum = article.getObj().getLinkCountVo().getDailyCount();
				}
				// The layout is passed to the activity's loadMoreDailyBiz; this branch never ends
				// the loading itself, and a reply with res other than 1 does nothing.
				getCheckSoking().loadMoreDailyBiz(article, bgaRefreshLayout);
				getCheckSoking().setLinkAndJournalSum();
				getCheckSoking().updateJournalListView();
				ArticleCache.dailySave(getActivity().getApplicationContext(), mUserId, article.getPageListVo().getRows(),
						article.getObj().getDailyGroupCountVos(), null);
			}
		}
	}

	@Override
	public void requestFailure(int requestCode, int position, Object t, String msg, Throwable error) {
		super.requestFailure(requestCode, position, t, msg, error);
		if (requestCode == 1114 || requestCode == 11114) {
			// 2 加载更多, 1 刷新, 0 空闲
			int action = 0;
			// Load-more is checked before the refresh status, so a failure during load-more always
			// reports 2.
			if (bgaRefreshLayout.mIsLoadingMore) {
				bgaRefreshLayout.endLoadingMore();
				action = 2;
			} else if (bgaRefreshLayout.mCurrentRefreshStatus == BGARefreshLayout.RefreshStatus.IDLE) {
				action = 0;
			} else {
				bgaRefreshLayout.endRefreshing(1, "刷新失败");
				action = 1;
			}
			String mLastDailyID = "";
			String mLastDailyTime = "";
			// 加载更多时从最后一条之后读缓存
			if (getCheckSoking() != null && !Util.isEmpty(getCheckSoking().dailyList) && action == 2) {
				mLastDailyID = getCheckSoking().dailyList.get(getCheckSoking().dailyList.size() - 1).getId();
				mLastDailyTime = getCheckSoking().dailyList.get(getCheckSoking().dailyList.size() - 1).getCreateTime();
			}
			// The keyword argument is always empty here.
			ArticleCache.readDaily(getActivity(), mUserId, "", mLastDailyTime, mLastDailyID, handler, action);
		}
	}

	private CheckSokingActivity getCheckSoking() {
		return (CheckSokingActivity) getActivity();
	}

	//设置下拉刷新控件
	private void initRefreshingView() {
		bgaNormalRefreshViewHolder = new MyPullRefresh(getActivity(), true);
		bgaRefreshLayout.setRefreshViewHolder(bgaNormalRefreshViewHolder);
		bgaRefreshLayout.setDelegate(this);
	}

	//下拉刷新
	@Override
	public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {
		// Sent without a page number; the reply is handled by the 1114 branch.
		mApi.findTADailyList(getToken(), mUserId, "", 1114, null, this, null);
	}

	//点击加载更多的时候
	@Override
	public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {
		// The activity decides whether to load, sends the request with this fragment as its
		// callback, and supplies the return value for the layout.
		return getCheckSoking().loadDaily(bgaRefreshLayout, CheckJournalGridFragment.this);
	}
}
