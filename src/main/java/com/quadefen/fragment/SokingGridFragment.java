/*
 * A child fragment that shows the parent SokingFragment's link rows in an ExpandableListView, with
 * every group kept open, pull-to-refresh and load-more through BGARefreshLayout. A refresh sends
 * findLinkList under request code 1101. On success it copies the counts to the parent, redraws,
 * asks at once for the next page under 11101, and writes the rows to ArticleCache. Load-more is
 * handed to the parent's loadLink. When either request fails, the layout state picks a status, and
 * cached links are read back into the handler, which merges them into the parent's lists. All list
 * state lives on the parent, so getSokingFragment's cast requires the parent to be a
 * SokingFragment.
 */
package com.quadefen.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

import com.alibaba.fastjson.JSONObject;
import com.quadefen.R;
import com.quadefen.activity.BearSelectActivity;
import com.quadefen.adapter.SokingAdapter;
import com.quadefen.api.ArticleApi;
import com.quadefen.biz.ArticleCache;
import com.quadefen.entity.ResponseInfo;
import com.quadefen.entity.RowsGroup;
import com.quadefen.entity.article.Article;
import com.quadefen.entity.article.RowsEntity;
import com.quadefen.utils.AnimUtil;
import com.quadefen.utils.Util;
import com.quadefen.view.MyPullRefresh;

import java.util.List;

public class SokingGridFragment extends com.quadefen.activity.base.BaseFragment implements BGARefreshLayout.BGARefreshLayoutDelegate {
	public SokingAdapter mAdapter;
	private ArticleApi mApi;
	private ExpandableListView mListView;
	private LinearLayout ll_one_add;
	public LinearLayout ll_view_data;// 有数据展示界面
	public RelativeLayout rl_no_data;// 没有数据展示界面
	private BGARefreshLayout bgaRefreshLayout;
	private MyPullRefresh bgaNormalRefreshViewHolder;
	/**
	 * Taken from the login info each time a refresh or load-more starts, and handed to
	 * ArticleCache.readLink when a request fails, so it holds the user of the latest request.
	 */
	private String mUserId;

	@Override
	@SuppressLint("InflateParams")
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The view field comes from the base class and outlives this call. The first pass inflates
		// and wires it. Later passes detach the kept view from its old parent, because a view may
		// have only one parent. findByID must run before initListener and init, which use the
		// views it finds.
		if (view == null) {
			// With a null root, the root element's layout params from XML are not applied.
			view = inflater.inflate(R.layout.soking_grid_expandable_list, null);
			findByID(view);
			initListener();
			init();
			initRefreshingView();
		} else {
			ViewGroup mViewGroup = (ViewGroup) view.getParent();
			mViewGroup.removeView(view);
		}
		return view;
	}

	@Override
	public void successData(int requestCode, int position,
	                        Object object, ResponseInfo<String> responseInfo) {
		super.successData(requestCode, position, object, responseInfo);
		// 1101 is the code sent by onBGARefreshLayoutBeginRefreshing. A res other than 1 only ends
		// the refresh in its failed state.
		if (requestCode == 1101) {
			Article entity = JSONObject.parseObject(responseInfo.result, Article.class);
			if (entity.getRes() != 1) {
				bgaRefreshLayout.endRefreshing(1, "\u5237\u65b0\u5931\u8d25");
			} else {
				bgaRefreshLayout.endRefreshing(0, "\u5237\u65b0\u6210\u529f");
				// Both obj and linkCountVo must be present, otherwise the parent's previous
				// linkSum and dailySum stay as they were.
				if (entity.getObj() != null && entity.getObj().getLinkCountVo() != null) {
					getSokingFragment().linkSum = entity.getObj().getLinkCountVo().getLinkCount();
					getSokingFragment().dailySum = entity.getObj().getLinkCountVo().getDailyCount();
				}
				getSokingFragment().refreshLinkBiz(entity);
				// 设置记忆列表信息
				getSokingFragment().setLinkAndJournalSum();
				// 刷新列表
				getSokingFragment().updateLinkListView();
				// After a good refresh the page count goes up by one and its new value is sent as
				// the page argument, so each refresh is followed by one load-more request.
				getSokingFragment().linkPageCount += 1;
				mApi.findLinkList(getToken(), getSokingFragment().linkPageCount + "", 11101, null, this, null);
				// The rows are always saved to ArticleCache, but the database snapshot of
				// linkRowsGroups is replaced only when the page held rows, so an empty refresh
				// keeps the last snapshot.
				ArticleCache.linkSave(getActivity().getApplicationContext(),
						getApp().getUserLoginInfo().getId(),
						entity.getPageListVo().getRows(),
						entity.getObj().getLinkGroupCountVos(),
						null);
				// 更新并存储缓存信息
				if (!Util.isEmpty(entity.getPageListVo().getRows()))
					getSokingFragment().mInitDB.replaceMySokingLink(JSONObject.
							toJSONString(getSokingFragment().linkRowsGroups), getApp().getUserLoginInfo().getUserId());
			}
		} else if (requestCode == 11101) {
			// 11101 is a load-more page. A response with res other than 1 only ends the
			// load-more state.
			Article entity = JSONObject.parseObject(responseInfo.result, Article.class);
			if (entity.getRes() == 1) {
				if (entity.getObj() != null && entity.getObj().getLinkCountVo() != null) {
					getSokingFragment().linkSum = entity.getObj().getLinkCountVo().getLinkCount();
					getSokingFragment().dailySum = entity.getObj().getLinkCountVo().getDailyCount();
				}
				// Unlike the refresh path, this path requests no further page and does not replace
				// the database snapshot; only ArticleCache.linkSave runs.
				getSokingFragment().loadMoreLinkBiz(entity, bgaRefreshLayout);
				// 设置记忆列表信息
				getSokingFragment().setLinkAndJournalSum();
				// 刷新列表
				getSokingFragment().updateLinkListView();
				ArticleCache.linkSave(getActivity().getApplicationContext(),
						getApp().getUserLoginInfo().getId(),
						entity.getPageListVo().getRows(),
						entity.getObj().getLinkGroupCountVos(),
						null);
			} else {
				bgaRefreshLayout.endLoadingMore();
			}
		}
	}

	@Override
	public void requestFailure(int requestCode, int position,
	                           Object object, String msg, Throwable error) {
		super.requestFailure(requestCode, position, object, msg, error);
		// The status comes from the layout. If a load-more is running, the status is 2 and
		// load-more ends. If the layout is idle, the status is 0 and there is nothing to end.
		// Otherwise the status is 1 and the refresh ends as failed. For example, a failed 11101
		// while mIsLoadingMore is true gives 2.
		if (requestCode == 1101 || requestCode == 11101) {
			int status;// 0 空闲、1 正在刷新、2 加载更多
			if (bgaRefreshLayout.mIsLoadingMore) {
				status = 2;// 加载更多
				bgaRefreshLayout.endLoadingMore();
			} else {
				if (bgaRefreshLayout.mCurrentRefreshStatus == BGARefreshLayout.RefreshStatus.IDLE) { // 是否为空闲状态
					status = 0; // 空闲状态
				} else {
					status = 1; // 正在刷新
					bgaRefreshLayout.endRefreshing(1, "\u5237\u65b0\u5931\u8d25");
				}
			}
			// Only for status 2, the last row's id and createTime are passed as the place to read
			// cache from. With 20 rows that is index 19. For 0 and 1 both are passed empty.
			String id = "";
			String updateTime = "";
			if (getSokingFragment() != null) {
				if (!Util.isEmpty(getSokingFragment().linkList) && status == 2) {
					id = getSokingFragment().linkList.get(getSokingFragment().linkList.size() - 1).getId();
					updateTime = getSokingFragment().linkList.get(getSokingFragment().linkList.size() - 1).getCreateTime();
				}
			}
			// The handler below treats arg1 == 2 as the load-more case, which matches status 2
			// passed here.
			ArticleCache.readLink(getActivity(), mUserId,
					"", updateTime, id,
					handler, status);
		}
	}

	/**
	 * 接收从缓存读取的link列表
	 */
	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Only what == 51 is handled; any other message is ignored.
			switch (msg.what) {
				case 51:
					Bundle bundle = msg.getData();
					if (bundle != null) {
						// 非空判断
						List<RowsEntity> entities = msg.getData().getParcelableArrayList("msk_link_list");
						List<RowsGroup> rowsGroups = msg.getData().getParcelableArrayList("msk_link_group_list");
						// For load-more, non-empty cached rows are appended and the page count
						// goes up, so the next network load-more asks for the page after them.
						if (msg.arg1 == 2) {//加载更多
							if (entities != null && rowsGroups != null && entities.size() > 0) {
								// 页码+1
								getSokingFragment().linkPageCount += 1;
								getSokingFragment().setGroupLink(rowsGroups);
								// 刷新列表
								getSokingFragment().linkList.addAll(entities);
								getSokingFragment().updateLinkListView();
							}
						} else {
							// A non-empty list means the network data already shown wins, and
							// cache is ignored. The early return also skips the clear calls at the
							// end.
							if (getSokingFragment().linkList != null && getSokingFragment().linkList.size() > 0)
								return;// 当前列表内容不为空
							if (entities != null && rowsGroups != null && entities.size() > 0) {
								getSokingFragment().linkPageCount += 1;
								getSokingFragment().linkList.clear();
								getSokingFragment().linkRowsGroups.clear();
								getSokingFragment().linkList.addAll(entities);
								getSokingFragment().linkRowsGroups.addAll(rowsGroups);
								// 刷新列表
								getSokingFragment().updateLinkListView();
							}
						}
						// addAll has already copied the elements into linkList, so clearing the
						// bundle's lists does not empty the parent's.
						entities.clear();
						rowsGroups.clear();
					}
					break;
			}
		}
	};

	@Override
	public void onClick(View v) {
		super.onClick(v);
	}

	@Override
	public void findByID(View view) {
		super.findByID(view);
		mListView = (ExpandableListView) view.findViewById(R.id.lv_soking_content);
		bgaRefreshLayout = (BGARefreshLayout) view.findViewById(R.id.refresh_view_rl);
		ll_view_data = (LinearLayout) view.findViewById(R.id.ll_view_data);
		rl_no_data = (RelativeLayout) view.findViewById(R.id.rl_no_data);
		ll_one_add = (LinearLayout) view.findViewById(R.id.ll_one_add);
		// A null indicator removes the default expand/collapse arrow from group headers.
		mListView.setGroupIndicator(null);
	}

	@Override
	public void initListener() {
		super.initListener();
		ll_one_add.setOnClickListener(this);
		//组-点击不关闭-展示子项目
		mListView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
			@Override
			public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
				// Returning true consumes the group click, so groups can never collapse. Together
				// with the expandGroup loops this keeps all groups open.
				return true;
			}
		});
	}

	@SuppressLint("ClickableViewAccessibility")
	@Override
	public void init() {
		super.init();
		mApi = new ArticleApi();
		setListFragmentAdapter();
	}

	/**
	 * Adapter list
	 */
	public void setListFragmentAdapter() {
		// 初始化adapter
		if (getParentFragment() == null || getSokingFragment().linkRowsGroups == null) return;
		// The adapter holds the parent's linkRowsGroups list itself, so later changes to that list
		// show after notifyDataSetChanged. It returns early with no parent, leaving mAdapter null.
		mAdapter = new SokingAdapter(getActivity(), getSokingFragment().linkRowsGroups, this);
		mListView.setAdapter(mAdapter);
		for (int i = 0; mAdapter != null && i < mAdapter.getGroupCount(); i++) {
			mListView.expandGroup(i);
		}
	}

	/**
	 * Called after the parent changes its data. The loop runs again because groups added since the
	 * last pass would otherwise stay collapsed.
	 */
	public void mNotifyDataSetChanged() {
		if (mAdapter != null) {
			mAdapter.notifyDataSetChanged();
			// 让组头时时显示！
			for (int i = 0; mAdapter != null && i < mAdapter.getGroupCount(); i++) {
				mListView.expandGroup(i);
			}
		}
	}

	private SokingFragment getSokingFragment() {
		return (SokingFragment) getParentFragment();
	}

	public void startBearSelect() {
		Intent intent = new Intent(getActivity(), BearSelectActivity.class);
		startActivityForResult(intent, 29);
		AnimUtil.anim_start(getActivity());
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// This checks resultCode, not requestCode, for 29: the activity opened with request code
		// 29 must return 29 as its result to switch from the no-data layout to the data layout.
		if (resultCode == 29) {
			rl_no_data.setVisibility(View.GONE);
			ll_view_data.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * 初始化刷新组件
	 */
	@SuppressLint("ResourceAsColor")
	private void initRefreshingView() {
		// 设置下拉刷新和上拉加载更多的风格
		bgaNormalRefreshViewHolder = new MyPullRefresh(getActivity(), true);
		// setDelegate routes pull and load-more gestures to the two callbacks at the end of this
		// class.
		bgaRefreshLayout.setRefreshViewHolder(bgaNormalRefreshViewHolder);
		// 下拉刷新
		bgaRefreshLayout.setDelegate(this);
	}

	@Override
	public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {
		// Without login info no request is sent and the refresh just ends.
		if (getApp().getUserLoginInfo() != null) {
			mUserId = getApp().getUserLoginInfo().getId();
			mApi.findLinkList(getToken(), "", 1101, null, this, null);
		} else
			refreshLayout.endRefreshing();
	}

	@Override
	public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {
		if (getApp().getUserLoginInfo() != null) {
			mUserId = getApp().getUserLoginInfo().getId();
		}
		// The parent's loadLink decides the load-more, and its boolean becomes this callback's
		// result for the layout.
		return getSokingFragment().loadLink(bgaRefreshLayout, this);
	}
}
