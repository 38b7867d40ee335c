/*
 * A child fragment that lists the parent SokingFragment's links in a flat ListView. Its adapter
 * works on the parent's linkList itself. Refresh (1101), load-more (11101) and cache fallback
 * through the handler follow the same flow as SokingGridFragment. This fragment also handles
 * deletion and praise. showDelView records the row and opens DelActivity. A result of 1146 sends
 * deleteLink under 1105, and a res of 1 removes the row through the parent. Praise results under
 * 110001 are passed to AFUtil. Each scroll posts the list's attach state on EventBus.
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
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

import com.alibaba.fastjson.JSONObject;
import com.quadefen.R;
import com.quadefen.activity.BearSelectActivity;
import com.quadefen.activity.dialog.DelActivity;
import com.quadefen.adapter.SokingListAdapter;
import com.quadefen.api.ArticleApi;
import com.quadefen.biz.AFUtil;
import com.quadefen.biz.ArticleCache;
import com.quadefen.entity.ResponseInfo;
import com.quadefen.entity.RowsGroup;
import com.quadefen.entity.article.Article;
import com.quadefen.entity.article.RowsEntity;
import com.quadefen.entity.comment.CRowsEntity;
import com.quadefen.utils.AnimUtil;
import com.quadefen.utils.BearUtil;
import com.quadefen.utils.Util;
import com.quadefen.view.MyPullRefresh;
import com.quadefen.view.dragtoplayout.AttachUtil;

import de.greenrobot.event.EventBus;

import java.util.List;

public class SokingListFragment extends com.quadefen.activity.base.BaseFragment
		implements BGARefreshLayout.BGARefreshLayoutDelegate {
	public SokingListAdapter mAdapter;
	private ListView mListView;
	/**
	 * Two values from BearUtil.getPhoneDpi, passed to the adapter as dpi[0] and dpi[1]. init sets
	 * them before setListFragmentAdapter reads them.
	 */
	private int[] dpi;
	private LinearLayout ll_one_add;
	public LinearLayout ll_view_data;// 有数据展示界面
	public RelativeLayout rl_no_data;// 没有数据展示界面
	private BGARefreshLayout bgaRefreshLayout;//下拉刷新
	private MyPullRefresh bgaNormalRefreshViewHolder;//样式
	private String mUserId;
	public ArticleApi mApi;
	/**
	 * -1 means no row chosen. showDelView sets it, and onActivityResult reads it to pick the row
	 * to delete.
	 */
	public int mDownPosition = -1;//按下的位置

	@Override
	@SuppressLint("InflateParams")
	public View onCreateView(LayoutInflater inflater,
	                         ViewGroup container,
	                         Bundle savedInstanceState) {
		if (view == null) {
			// Unlike the grid fragment, this inflates against the container without attaching, so
			// the root's XML layout params apply. mApi is created here before init, because the
			// refresh callbacks use it.
			view = inflater.inflate(R.layout.soking_grid_list, container, false);
			mApi = new ArticleApi();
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
		// The refresh path matches SokingGridFragment: it updates counts, redraws, requests page
		// linkPageCount + 1 under 11101 and saves to cache. The database snapshot is replaced only
		// when rows came back.
		if (requestCode == 1101) {
			Article entity = JSONObject.parseObject(responseInfo.result, Article.class);
			if (entity.getRes() != 1) {
				bgaRefreshLayout.endRefreshing(1, "\u5237\u65b0\u5931\u8d25");
			} else {
				bgaRefreshLayout.endRefreshing(0, "\u5237\u65b0\u6210\u529f");
				if (entity.getObj() != null && entity.getObj().getLinkCountVo() != null) {
					getSokingFragment().linkSum = entity.getObj().getLinkCountVo().getLinkCount();
					getSokingFragment().dailySum = entity.getObj().getLinkCountVo().getDailyCount();
				}
				getSokingFragment().refreshLinkBiz(entity);
				// 设置记忆列表信息
				getSokingFragment().setLinkAndJournalSum();
				// 刷新列表
				getSokingFragment().updateLinkListView();
				getSokingFragment().linkPageCount += 1;
				mApi.findLinkList(getToken(), getSokingFragment().linkPageCount + "", 11101, null, this, null);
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
		} else if (requestCode == 1105) {
			//删除的结果
			JSONObject jsonObject = JSONObject.parseObject(responseInfo.result);
			// position and object are the values given to deleteLink in onActivityResult, so only
			// the row chosen when the dialog opened is removed, and only when res is 1.
			int res = jsonObject.getIntValue("res");
			if (res == 1)
				getSokingFragment().setDelLink(position, (RowsEntity) object);
		} else if (requestCode == 11101) {
			// 11101 is a load-more page. A response with res other than 1 only ends the load-more
			// state.
			Article entity = JSONObject.parseObject(responseInfo.result, Article.class);
			if (entity.getRes() == 1) {
				if (entity.getObj() != null && entity.getObj().getLinkCountVo() != null) {
					getSokingFragment().linkSum = entity.getObj().getLinkCountVo().getLinkCount();
					getSokingFragment().dailySum = entity.getObj().getLinkCountVo().getDailyCount();
				}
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
		} else if (requestCode == 110001) {
			//对link的bearListView点赞的结果
			CRowsEntity cRowsEntity = JSONObject.parseObject(JSONObject.parseObject(responseInfo.result)
					.getString("obj"), CRowsEntity.class);
			if (cRowsEntity != null) {
				cRowsEntity.setUserBaseVo(getApp().getUserLoginInfo().getUserModel());
				AFUtil.postPraiseMessage(((RowsEntity) object).getId(),
						((RowsEntity) object).getType(),
						cRowsEntity,
						1,
						1);
			}
		}
	}

	@Override
	public void requestFailure(int requestCode, int position, Object object, String msg, Throwable error) {
		super.requestFailure(requestCode, position, object, msg, error);
		// Failure handling is the same as in SokingGridFragment. Status 2 (load-more) sends the
		// last row's id and createTime to readLink; status 0 (idle) and status 1 (refresh ended as
		// failed) send empty strings.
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
			String id = "", updateTime = "";
			if (getSokingFragment() != null) {
				if (!Util.isEmpty(getSokingFragment().linkList) && status == 2) {
					id = getSokingFragment().linkList.get(getSokingFragment().linkList.size() - 1).getId();
					updateTime = getSokingFragment().linkList.get(getSokingFragment().linkList.size() - 1).getCreateTime();
				}
			}
			ArticleCache.readLink(getActivity(), mUserId,
					"", updateTime, id,
					handler, status);
		}
	}

	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case 51:
					Bundle bundle = msg.getData();
					if (bundle != null) {
						// 非空判断
						List<RowsEntity> entities = msg.getData().getParcelableArrayList("msk_link_list");
						List<RowsGroup> rowsGroups = msg.getData().getParcelableArrayList("msk_link_group_list");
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
						// addAll has already copied these elements into the parent's lists, so
						// clearing the bundle lists leaves those intact.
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
		switch (v.getId()) {
			case R.id.ll_one_add:
				// This click listener is registered in findByID, not in initListener.
				startBearSelect();
				break;
		}
	}

	@Override
	public void findByID(View view) {
		super.findByID(view);
		mListView = (ListView) view.findViewById(R.id.lv_soking_content);
		bgaRefreshLayout = (BGARefreshLayout) view.findViewById(R.id.refresh_view_rl);
		ll_view_data = (LinearLayout) view.findViewById(R.id.ll_view_data);
		rl_no_data = (RelativeLayout) view.findViewById(R.id.rl_no_data);
		ll_one_add = (LinearLayout) view.findViewById(R.id.ll_one_add);
		ll_one_add.setOnClickListener(this);
	}

	@Override
	public void initListener() {
		super.initListener();
		mListView.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
			                     int visibleItemCount, int totalItemCount) {
				// On every scroll callback, the Boolean from AttachUtil.isAdapterViewAttach is
				// posted to the default EventBus for any subscriber of that type.
				EventBus.getDefault().post(AttachUtil.isAdapterViewAttach(view));
			}
		});
	}

	@SuppressLint("ClickableViewAccessibility")
	@Override
	public void init() {
		super.init();
		BearUtil bearUtil = new BearUtil(getActivity());
		dpi = bearUtil.getPhoneDpi();
		// Passing false lets ancestor views keep intercepting this list's touch events.
		mListView.getParent().requestDisallowInterceptTouchEvent(false);
		setListFragmentAdapter();
	}

	/**
	 * Adapter list
	 */
	public void setListFragmentAdapter() {
		// 初始化adapter
		if (getSokingFragment().linkList == null) return;
		// Returns early when the parent has no linkList, leaving mAdapter null.
		mAdapter = new SokingListAdapter(getActivity(), getSokingFragment().linkList, dpi[0], dpi[1], this);
		mListView.setAdapter(mAdapter);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		Log.i("LT.F", "[onActivityResult] sokingListFragment");
		// resultCode 29 needs nothing here. For 1146 the position is bounds-checked first. With 5
		// rows, mDownPosition 3 sends the delete, while -1 or 5 sends nothing.
		if (resultCode == 29) {
		} else if (resultCode == 1146) {
			if (mDownPosition != -1 && mDownPosition < getSokingFragment().linkList.size()) {
				// 请求删除该link
				mApi.deleteLink(getToken(),
						getSokingFragment().linkList.get(mDownPosition).getId(),
						mDownPosition,
						getSokingFragment().linkList.get(mDownPosition),
						1105,
						null, this, null);
			}
		}
	}

	/**
	 * 删除
	 *
	 * @param position 下标
	 */
	public void showDelView(int position) {
		Log.i("LT.F", "[showDelView] link");
		// The position is stored before the dialog opens because the result comes back later
		// through onActivityResult. 1105 here is an activity request code, and onActivityResult
		// dispatches on resultCode instead.
		mDownPosition = position;
		Intent delIntent = new Intent(getActivity(), DelActivity.class);
		delIntent.putExtra("type", 2);
		startActivityForResult(delIntent, 1105);
		AnimUtil.anim_fade_in(getActivity());
	}

	private SokingFragment getSokingFragment() {
		return (SokingFragment) getParentFragment();
	}

	public void startBearSelect() {
		Intent intent = new Intent(getActivity(), BearSelectActivity.class);
		startActivityForResult(intent, 29);
		AnimUtil.anim_start(getActivity());
	}

	/**
	 * 初始化刷新组件
	 */
	private void initRefreshingView() {
		// 设置下拉刷新和上拉加载更多的风格
		bgaNormalRefreshViewHolder = new MyPullRefresh(getActivity(), true);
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
		// The parent's loadLink result is returned as this callback's result for the layout.
		return getSokingFragment().loadLink(refreshLayout, this);
	}
}
