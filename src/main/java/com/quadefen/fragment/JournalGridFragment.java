/*
 * Shows the parent SokingFragment's grouped journal list in an expandable list inside a
 * pull-to-refresh layout, and keeps the parent's lists, page counter and totals up to date.
 * Pulling down sends request 1114 for the first page; on success it updates the parent, caches the
 * rows and chains request 11114 for the next page. Pulling up hands load-more to the parent's
 * loadDaily. When either request fails, ArticleCache.readDaily is given the handler, and message
 * 52 fills or extends the parent's lists from the cache. All list data lives in the parent, so
 * this fragment only works nested in a SokingFragment.
 */
package com.quadefen.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.ScrollView;

import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

import com.alibaba.fastjson.JSONObject;
import com.quadefen.R;
import com.quadefen.adapter.DailyAdapter;
import com.quadefen.api.ArticleApi;
import com.quadefen.biz.ArticleCache;
import com.quadefen.entity.ResponseInfo;
import com.quadefen.entity.RowsGroup;
import com.quadefen.entity.article.Article;
import com.quadefen.entity.article.RowsEntity;
import com.quadefen.utils.Util;
import com.quadefen.view.MyPullRefresh;

import java.util.List;

public class JournalGridFragment extends com.quadefen.activity.base.BaseFragment implements BGARefreshLayout.BGARefreshLayoutDelegate {
	private ExpandableListView mListView;
	private ArticleApi mApi;
    public ScrollView mScrollView;
	public DailyAdapter mAdapter;
	private BGARefreshLayout bgaRefreshLayout;
	private MyPullRefresh bgaNormalRefreshViewHolder;
	/**
	 * Set from the logged-in user on refresh or load-more, and used as the cache key when
	 * requestFailure reads cached journals.
	 */
	private String mUserId;

	/**
	 * Takes the cached row and group lists from message 52's Bundle; arg1 carries the same 0/1/2
	 * type that requestFailure passes to readDaily.
	 */
	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 52:
				Bundle bundle = msg.getData();

				Log.i("LT.F", "[dailyList] "+ getMyParentFragment().dailyList);
				if (bundle != null) {
					List<RowsEntity> tempDailyList = msg.getData().getParcelableArrayList("msk_daily_list");
					List<RowsGroup> tempDailyRowsGroups = msg.getData().getParcelableArrayList("msk_daily_group_list");
					// 加载更多：追加数据
					if (msg.arg1 == 2) {
						// 首先，数组必须要有数据
						if ((tempDailyList != null && tempDailyRowsGroups != null && tempDailyList.size() > 0)) {
							// 页码加一
							getMyParentFragment().dailyPageCount = getMyParentFragment().dailyPageCount + 1;
							// Load-more case: the cached page is accepted only if it has at least
							// one row, and then it bumps the page counter, merges groups through
							// setGroupDaily and appends the rows.
							getMyParentFragment().setGroupDaily(tempDailyRowsGroups);
							getMyParentFragment().dailyList.addAll(tempDailyList);
							getMyParentFragment().updateJournalListView();
						}

					} else {
						// 如果数据已经存在直接跳出
						if (getMyParentFragment().dailyList != null && getMyParentFragment().dailyList.size() > 0)
							break;
						// Reached only when the parent has no rows yet, so a cache read never
						// replaces rows already on screen; both parent lists are then replaced as
						// a pair.
						if ((tempDailyList != null && tempDailyRowsGroups != null && tempDailyList.size() > 0)) {
							// 页码加一
							getMyParentFragment().dailyPageCount = getMyParentFragment().dailyPageCount + 1;
							getMyParentFragment().dailyList.clear();
							getMyParentFragment().dailyRowsGroups.clear();
							getMyParentFragment().dailyList.addAll(tempDailyList);
							getMyParentFragment().dailyRowsGroups.addAll(tempDailyRowsGroups);
							// 更新刷新
							getMyParentFragment().updateJournalListView();
						}
					}
					// The temporary lists are emptied after their items have been copied into the
					// parent's lists.
					if (tempDailyList != null)
						tempDailyList.clear();
					if (tempDailyRowsGroups != null)
						tempDailyRowsGroups.clear();
				}
				break;

			default:
				break;
			}
		}
	};
	@Override
	public void successData(int requestCode, int position, Object object, ResponseInfo<String> responseInfo) {
		super.successData(requestCode, position, object, responseInfo);
		// 1114 is the pull-down refresh of the first page, and 11114 is the next-page request that
		// this refresh chains.
		if (requestCode == 1114) {
			Article entity = JSONObject.parseObject(responseInfo.result, Article.class);
			if (entity.getRes() != 1) {
				// A reply with res other than 1 only ends the refresh with failure state 1; the
				// parent's data is left untouched.
				bgaRefreshLayout.endRefreshing(1, "刷新失败");
			} else {
				bgaRefreshLayout.endRefreshing(0, "刷新成功");
				// Totals are updated only when the reply carries a count object, so a missing one
				// keeps the previous totals.
				if (entity.getObj() != null && entity.getObj().getLinkCountVo() != null) {
					getMyParentFragment().linkSum = entity.getObj().getLinkCountVo().getLinkCount();
					getMyParentFragment().dailySum = entity.getObj().getLinkCountVo().getDailyCount();
				}
				getMyParentFragment().refreshDailyBiz(entity);
				getMyParentFragment().setLinkAndJournalSum();
				getMyParentFragment().updateJournalListView();
				// The counter is bumped before the next-page call, so if it was 1 it becomes 2 and
				// "2" is sent as the page.
				getMyParentFragment().dailyPageCount = getMyParentFragment().dailyPageCount + 1;
				mApi.findDailyList(getToken(), getMyParentFragment().dailyPageCount + "", 11114, null, this, null);
				// 缓存数据
				ArticleCache.dailySave(getActivity().getApplicationContext(), getApp().getUserLoginInfo().getId(),
						entity.getPageListVo().getRows(), entity.getObj().getDailyGroupCountVos(), null);
				// The database row is keyed by getUserId, not the getId used for the cache, and
				// stores the parent's whole merged group list, written only when this page has
				// rows.
				if (!Util.isEmpty(entity.getPageListVo().getRows())) {
					// 将获取到的数据保存到数据库中
					getMyParentFragment().mInitDB
							.replaceMySokingDaily(JSONObject.toJSONString(getMyParentFragment().dailyRowsGroups),
									getApp().getUserLoginInfo().getUserId());
				}
			}
		} else if (requestCode == 11114) {
			Article entity = JSONObject.parseObject(responseInfo.result, Article.class);
			if (entity.getRes() == 1) {
				if (entity.getObj() != null && entity.getObj().getLinkCountVo() != null) {
					getMyParentFragment().linkSum = entity.getObj().getLinkCountVo().getLinkCount();
					getMyParentFragment().dailySum = entity.getObj().getLinkCountVo().getDailyCount();
				}
				// The parent receives the refresh layout so its load-more handling has access to
				// the layout.
				getMyParentFragment().loadMoreDailyBiz(entity, bgaRefreshLayout);
				getMyParentFragment().setLinkAndJournalSum();
				getMyParentFragment().updateJournalListView();
				// 缓存数据
				ArticleCache.dailySave(getActivity().getApplicationContext(), getApp().getUserLoginInfo().getId(),
						entity.getPageListVo().getRows(), entity.getObj().getDailyGroupCountVos(), null);
			}

		}
	}

	@Override
	public void requestFailure(int requestCode, int position, Object object,
			String msg, Throwable error) {
		super.requestFailure(requestCode, position, object, msg, error);
		Log.i("", "[requestFailure] msg:" + msg);
		// The type is chosen in order: an active load-more gives 2, an idle layout means the first
		// load before any cache (0), and anything else is a failed pull-down refresh (1).
		if (requestCode == 1114 || requestCode == 11114) {
			int typeRefreshOrLoadmore = 0;// 0为首次加载，即在刷新成功到缓存之前，1为刷新，2为加载更多
			if (bgaRefreshLayout.mIsLoadingMore) {
				bgaRefreshLayout.endLoadingMore();
				typeRefreshOrLoadmore = 2;
			} else if (bgaRefreshLayout.mCurrentRefreshStatus == BGARefreshLayout.RefreshStatus.IDLE) {
				typeRefreshOrLoadmore = 0;
			} else {
				bgaRefreshLayout.endRefreshing(1, "刷新失败");
				typeRefreshOrLoadmore = 1;
			}
			String createTime = "";
			String id = "";
			// Only load-more passes a position. For example, with 20 rows shown, the id and
			// createTime of row 19 are handed to readDaily; refresh and first load pass empty
			// strings.
			if (getMyParentFragment() != null&&!Util.isEmpty(getMyParentFragment().dailyList)) {
				if (typeRefreshOrLoadmore == 2) {
					id = getMyParentFragment().dailyList.get(getMyParentFragment().dailyList.size() - 1).getId();
					createTime = getMyParentFragment().dailyList.get(getMyParentFragment().dailyList.size() - 1).getCreateTime();
				}
			}
			ArticleCache.readDaily(getActivity(), mUserId, "", createTime, id, handler, typeRefreshOrLoadmore);
		}
	}

	@SuppressLint("InflateParams")
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		if (view == null) {
			// Inflated without a parent; the view is cached and detached on later calls just as in
			// the registration form.
			view = inflater.inflate(R.layout.soking_grid_expandable_list, null);
			findByID(view);
			init();
			initRefreshingView();
		} else {
			ViewGroup mViewGroup = (ViewGroup) view.getParent();
			mViewGroup.removeView(view);
		}
		return view;
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
	}

	@Override
	public void findByID(View view) {
		super.findByID(view);
		mListView = (ExpandableListView) view.findViewById(R.id.lv_soking_content);
		bgaRefreshLayout = (BGARefreshLayout) view.findViewById(R.id.refresh_view_rl);
		// A null indicator removes the default expand arrow from every group.
		mListView.setGroupIndicator(null);
	}

	public void initListener() {
		super.initListener();
	}

	@Override
	public void init() {
		super.init();
		mApi = new ArticleApi();
		setListFragmentAdapter();
	}

	public void setListFragmentAdapter() {
		// The adapter holds the parent's dailyRowsGroups list object itself, so changes the parent
		// makes to it appear after the next notify.
		if (getActivity() != null && getMyParentFragment().dailyRowsGroups != null) {
			mAdapter = new DailyAdapter(getActivity(), getMyParentFragment().dailyRowsGroups, this);
			mListView.setAdapter(mAdapter);
			// 展开所有分组
			for (int i = 0; mAdapter != null && i < mAdapter.getGroupCount(); i++) {
				mListView.expandGroup(i);
			}
		}
	}

	public void mNotifyDataSetChanged() {
		if (mAdapter != null) {
			mAdapter.notifyDataSetChanged();
			// Groups are expanded again after each notify, so any groups added by the update also
			// show expanded.
			for (int i = 0; mAdapter != null && i < mAdapter.getGroupCount(); i++) {
				mListView.expandGroup(i);
			}
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

	public SokingFragment getMyParentFragment() {
		// Assumes the parent fragment is a SokingFragment; with any other parent the cast throws.
		return ((SokingFragment) getParentFragment());
	}

	private void initRefreshingView() {
		bgaNormalRefreshViewHolder = new MyPullRefresh(getActivity(), true);
		// The layout calls back into this fragment for both refresh and load-more.
		bgaRefreshLayout.setRefreshViewHolder(bgaNormalRefreshViewHolder);
		bgaRefreshLayout.setDelegate(this);
	}

	@Override
	public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {
		// Without a logged-in user the refresh spinner is stopped at once; otherwise page "" asks
		// for the first page.
		if (getApp().getUserLoginInfo() != null) {
			mUserId = getApp().getUserLoginInfo().getId();
			mApi.findDailyList(getToken(), "", 1114, null, this, null);
		} else
			refreshLayout.endRefreshing();
	}

	/**
	 * 加载更多
	 */
	@Override
	public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {
		// Whatever loadDaily returns is given back to the refresh layout as this method's answer
		// to the load-more request.
		if (getApp().getUserLoginInfo() != null) {
			mUserId = getApp().getUserLoginInfo().getId();
		}
		return getMyParentFragment().loadDaily(bgaRefreshLayout, this);
	}
}
