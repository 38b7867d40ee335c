/*
 * Shows a horizontal row of tag words above a pull-to-refresh grid of posts. init seeds default
 * tags, then requests server tags (1130, inserted at the front) and the first default page (49).
 * Tapping a tag stashes the default list and its paging state in mBearLinks, bearPage and
 * bearIsNull before searching, and cancelSearch puts them back. Replies to 49 replace the grid,
 * replies to 50 append, and dropLoadMore discards a load-more still in flight when the list
 * switched. When 49 or 50 fails, ArticleCache.quadeFenRead posts cached rows as message 54 to
 * mHandler; QuadeFen events remove a deleted post.
 */
package com.quadefen.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.quadefen.R;
import com.quadefen.activity.NoSearchResultActivity;
import com.quadefen.activity.SokingDetailsActivity;
import com.quadefen.activity.base.BaseFragment;
import com.quadefen.adapter.BearGridViewAdapter;
import com.quadefen.adapter.LabelAdapter;
import com.quadefen.api.ArticleApi;
import com.quadefen.bean.Label;
import com.quadefen.bean.eventbus.QuadeFen;
import com.quadefen.biz.ArticleCache;
import com.quadefen.db.article.ArticleDB;
import com.quadefen.entity.ResponseInfo;
import com.quadefen.entity.article.Article;
import com.quadefen.entity.article.RowsEntity;
import com.quadefen.recyclerviewutil.DividerItemDecoration;
import com.quadefen.utils.AnimUtil;
import com.quadefen.utils.Util;
import com.quadefen.view.MyPullRefresh;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * 小词云：上方一排标签词，下方是公开内容的宫格。
 * 点词按标签搜索(/quadefen/search)，点格子进入详情；搜索中按返回键回到默认列表。
 */
public class BearFragment extends BaseFragment implements AdapterView.OnItemClickListener,
		BGARefreshLayout.BGARefreshLayoutDelegate {

	private final String TAG = BearFragment.class.getSimpleName();
	private RecyclerView mLabelView;
	private RelativeLayout rl_bear_search_label;
	private TextView tv_bear_search_label;
	private GridView mGridView;
	private BGARefreshLayout bgaRefreshLayout;
	private MyPullRefresh bgaNormalRefreshViewHolder;
	private BearGridViewAdapter mAdapter;
	private LabelAdapter mLabelAdapter;
	private List<Label> labels;
	private List<RowsEntity> mLinks;	// 当前显示的内容
	private List<RowsEntity> mBearLinks;	// 搜索前的默认列表
	private ArticleApi mApi;
	private ArticleDB db;
	private String keyword = "";	// 当前搜索的标签，空为默认列表
	/**
	 * Holds the server's currPage of the last page shown; load-more asks for page + 1 and ignores
	 * any reply whose currPage is not above it.
	 */
	private int page = 0;	// 已加载的页码
	private boolean isNull = false;	// 已无更多
	private int bearPage = 0;	// 搜索前默认列表的页码
	private boolean bearIsNull = false;	// 搜索前默认列表是否已无更多
	private boolean dropLoadMore = false;	// 切换列表时未返回的加载更多结果不再使用

	/**
	 * 网络失败时从缓存读取的列表(54)
	 */
	@SuppressLint("HandlerLeak")
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Message 54 carries in arg1 the status passed to quadeFenRead in requestFailure,
			// where 2 means load-more.
			if (msg.what == 54 && msg.getData() != null) {
				List<RowsEntity> entities = msg.getData().getParcelableArrayList("bear_list");
				if (entities != null && entities.size() > 0) {
					// 加载更多时追加，否则只在列表为空时填入
					if (msg.arg1 == 2) {
						mLinks.addAll(entities);
					} else if (mLinks.size() == 0) {
						mLinks.addAll(entities);
					}
					mAdapter.notifyDataSetChanged();
				}
			}
		}
	};

	@Override
	@SuppressLint("InflateParams")
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// 视图只创建一次，再次进入时从旧的父布局上取下
		if (view == null) {
			// Registered once per created view and unregistered in onDestroy; initListener must
			// run after init because it needs mLabelAdapter.
			EventBus.getDefault().register(this);
			view = inflater.inflate(R.layout.bear_fragment_home, null);
			findByID(view);
			initRefreshingView();
			init();
			initListener();
		} else {
			// A view can have only one parent, so the kept view is taken off its old container
			// before being returned again.
			ViewGroup mViewGroup = (ViewGroup) view.getParent();
			if (mViewGroup != null) {
				mViewGroup.removeView(view);
			}
		}
		return view;
	}

	@Override
	public void findByID(View view) {
		super.findByID(view);
		mLabelView = (RecyclerView) view.findViewById(R.id.rv_bear_label);
		rl_bear_search_label = (RelativeLayout) view.findViewById(R.id.rl_bear_search_label);
		tv_bear_search_label = (TextView) view.findViewById(R.id.tv_bear_search_label);
		mGridView = (GridView) view.findViewById(R.id.gv_bear);
		bgaRefreshLayout = (BGARefreshLayout) view.findViewById(R.id.refresh_bear);
	}

	@Override
	public void init() {
		super.init();
		mApi = new ArticleApi();
		db = new ArticleDB(getActivity());
		mLinks = new ArrayList<RowsEntity>();
		mBearLinks = new ArrayList<RowsEntity>();
		initLabel();
		LinearLayoutManager mLayoutManager = new LinearLayoutManager(getActivity());
		mLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
		mLabelView.setLayoutManager(mLayoutManager);
		mLabelView.addItemDecoration(new DividerItemDecoration(getActivity(), LinearLayoutManager.HORIZONTAL));
		mLabelAdapter = new LabelAdapter(getActivity(), labels);
		mLabelView.setAdapter(mLabelAdapter);
		// BearGridViewAdapter 需要 Activity
		mAdapter = new BearGridViewAdapter(getActivity(), mLinks);
		mGridView.setAdapter(mAdapter);
		// 服务器上的标签词
		mApi.findTag(getToken(), 1130, null, this, null);
		// 默认列表第一页
		mApi.bearSearch("", "", 49, null, this, null);
	}

	@Override
	public void initListener() {
		super.initListener();
		mGridView.setOnItemClickListener(this);
		rl_bear_search_label.setOnClickListener(this);
		tv_bear_search_label.setOnClickListener(this);
		mLabelAdapter.setOnItemClickLitener(new LabelAdapter.OnItemClickLitener() {

			@Override
			public void onItemClick(View view, int position) {
				// Tag taps go to search, which ignores the tag already being shown.
				search(labels.get(position).getTagName());
			}

			@Override
			public void onItemLongClick(View view, int position) {
			}
		});
	}

	private void initRefreshingView() {
		bgaNormalRefreshViewHolder = new MyPullRefresh(getActivity(), true);
		bgaRefreshLayout.setRefreshViewHolder(bgaNormalRefreshViewHolder);
		bgaRefreshLayout.setDelegate(this);
	}

	/**
	 * 默认标签词，服务器返回的标签插在前面
	 */
	private void initLabel() {
		labels = new ArrayList<Label>();
		labels.add(new Label("品牌", -1));
		labels.add(new Label("明星", -1));
		labels.add(new Label("设计", -1));
		labels.add(new Label("摄影", -1));
		labels.add(new Label("艺术", -1));
		labels.add(new Label("创意", -1));
		labels.add(new Label("广告", -1));
		labels.add(new Label("时尚", -1));
		labels.add(new Label("杂志", -1));
		labels.add(new Label("思想", -1));
		labels.add(new Label("视频", -1));
		labels.add(new Label("音乐", -1));
		labels.add(new Label("文学", -1));
		labels.add(new Label("海报", -1));
		labels.add(new Label("产品", -1));
		labels.add(new Label("娱乐", -1));
		labels.add(new Label("旅行", -1));
	}

	/**
	 * 按标签搜索：保存默认列表，从第一页开始
	 */
	private void search(String tagName) {
		// Returns early for a tag that Util.isEmpty rejects or for the tag already searched, so
		// repeated taps do not restart paging.
		if (Util.isEmpty(tagName, "null") || tagName.equals(keyword)) {
			return;
		}
		// Stashes only while the default list is shown: going from one tag straight to another
		// keeps the earlier default list instead of overwriting it with tag results.
		if (Util.isEmpty(keyword)) {
			mBearLinks.clear();
			mBearLinks.addAll(mLinks);
			bearPage = page;
			bearIsNull = isNull;
		}
		keyword = tagName;
		page = 0;
		isNull = false;
		// A load-more still running belongs to the old list, so its reply must be dropped; the OR
		// keeps a flag already set by an earlier switch that has not been consumed yet.
		dropLoadMore = dropLoadMore || bgaRefreshLayout.mIsLoadingMore;
		rl_bear_search_label.setVisibility(View.VISIBLE);
		tv_bear_search_label.setText("" + tagName);
		// The grid is emptied at once so old results are not shown while the tag search loads.
		mLinks.clear();
		mAdapter.notifyDataSetChanged();
		// Sent as code 49, so the reply takes the replace path in successData and resets page to
		// the server's page.
		mApi.bearSearch(keyword, "1", 49, null, this, null);
	}

	/**
	 * 取消搜索，显示原来的默认列表
	 */
	private void cancelSearch() {
		keyword = "";
		rl_bear_search_label.setVisibility(View.GONE);
		mLinks.clear();
		// The stashed default list and its page and isNull are restored, so load-more continues
		// where the default list stopped.
		mLinks.addAll(mBearLinks);
		mBearLinks.clear();
		mAdapter.notifyDataSetChanged();
		page = bearPage;
		isNull = bearIsNull;
		dropLoadMore = dropLoadMore || bgaRefreshLayout.mIsLoadingMore;
		// 默认列表还没有内容时重新获取
		if (mLinks.size() == 0) {
			mApi.bearSearch("", "", 49, null, this, null);
		}
	}

	/**
	 * 返回键：正在显示标签搜索时取消搜索并返回true，由本界面处理返回键
	 */
	public boolean isCancelShow() {
		// Returns false when detached, hidden or not searching, leaving the back key to the
		// caller.
		if (isAdded() && !isHidden() && !Util.isEmpty(keyword)) {
			cancelSearch();
			return true;
		}
		return false;
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
			case R.id.rl_bear_search_label:
			case R.id.tv_bear_search_label:
				cancelSearch();
				break;
			default:
				break;
		}
	}

	/**
	 * 点击格子进入详情(type 3：公开内容，相关推荐不需要登录)
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Bundle bundle = new Bundle();
		bundle.putInt("position", position);
		// The tapped post and its grid position go to the details screen with type 3.
		bundle.putParcelable("topic_Info", mLinks.get(position));
		bundle.putInt("type", 3);
		Intent intent = new Intent(getActivity(), SokingDetailsActivity.class);
		intent.putExtras(bundle);
		startActivity(intent);
		// Build.VERSION.SDK is a string, so it is parsed before comparing the API level.
		if (Integer.valueOf(Build.VERSION.SDK) >= 5) {
			getActivity().overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
		}
	}

	@Override
	public void successData(int requestCode, int position, ResponseInfo<String> responseInfo) {
		super.successData(requestCode, position, responseInfo);
		if (requestCode == 49) {
			Article article = JSONObject.parseObject(responseInfo.result, Article.class);
			// Any res other than 1 ends the refresh with a failure message and leaves the grid
			// unchanged.
			if (article.getRes() != 1) {
				bgaRefreshLayout.endRefreshing(1, "刷新失败");
				return;
			}
			bgaRefreshLayout.endRefreshing(0, "刷新成功");
			// An empty tag search opens NoSearchResultActivity with the reply's "list" JSON;
			// coming back with code 37 runs cancelSearch through onActivityResult.
			if (!Util.isEmpty(keyword) && (article.getPageListVo() == null || Util.isEmpty(article.getPageListVo().getRows()))) {
				// 标签搜索无结果：显示推荐内容，返回37时回到默认列表
				JSONObject jsonObject = JSON.parseObject(responseInfo.result);
				Intent intent = new Intent(getActivity(), NoSearchResultActivity.class);
				intent.putExtra("hint", keyword);
				intent.putExtra("key_result", jsonObject.getString("list"));
				startActivityForResult(intent, 37);
				AnimUtil.anim_start(getActivity());
			} else if (article.getPageListVo() != null) {
				// A refresh replaces the grid and takes the server's page number.
				page = article.getPageListVo().getCurrPage();
				List<RowsEntity> rows = article.getPageListVo().getRows();
				mLinks.clear();
				if (rows != null) {
					mLinks.addAll(rows);
				}
				// Fewer than 18 rows counts as the last page: a reply with 12 rows sets isNull, so
				// the next load-more only shows 已无更多 without a request.
				isNull = rows == null || rows.size() < 18;
				mAdapter.notifyDataSetChanged();
				// Saved so requestFailure can fall back to these rows through quadeFenRead.
				ArticleCache.quadeFenSave(getActivity(), rows, db);
			}
		} else if (requestCode == 50) {
			Article article = JSONObject.parseObject(responseInfo.result, Article.class);
			// The spinner stops first, whether the reply is kept or dropped.
			if (bgaRefreshLayout.mIsLoadingMore) {
				bgaRefreshLayout.endLoadingMore();
			}
			// Drops exactly one stale reply and clears the flag so the next load-more is used.
			if (dropLoadMore) {
				dropLoadMore = false;
				return;
			}
			if (article.getRes() == 1 && article.getPageListVo() != null) {
				// 重复或过期的页不再追加
				if (article.getPageListVo().getCurrPage() <= page) {
					return;
				}
				page = article.getPageListVo().getCurrPage();
				List<RowsEntity> rows = article.getPageListVo().getRows();
				if (rows != null) {
					mLinks.addAll(rows);
				}
				isNull = rows == null || rows.size() < 18;
				mAdapter.notifyDataSetChanged();
				ArticleCache.quadeFenSave(getActivity(), rows, db);
			}
		} else if (requestCode == 1130) {
			JSONObject jsonObject = JSONObject.parseObject(responseInfo.result);
			if (jsonObject.getIntValue("res") == 1) {
				List<Label> list = JSONObject.parseArray(jsonObject.getString("list"), Label.class);
				for (int i = 0; list != null && i < list.size(); i++) {
					// Each new tag is inserted at index 0, so server order is reversed: tags a, b,
					// c end up as c, b, a ahead of the defaults; names already present are
					// skipped.
					if (!Util.isEmpty(list.get(i).getTagName(), "null") && !hasLabel(list.get(i).getTagName())) {
						labels.add(0, list.get(i));
					}
				}
				mLabelAdapter.notifyDataSetChanged();
			}
		}
	}

	/**
	 * Linear scan over labels by tag name, used so server tags do not repeat the defaults.
	 */
	private boolean hasLabel(String tagName) {
		for (int i = 0; i < labels.size(); i++) {
			if (tagName.equals(labels.get(i).getTagName())) {
				return true;
			}
		}
		return false;
	}

	@Override
	public void requestFailure(int requestCode, int position, String msg, Throwable error) {
		super.requestFailure(requestCode, position, msg, error);
		Log.e(TAG, "[requestFailure] requestCode:" + requestCode + " msg:" + msg);
		// A failed load-more that was to be dropped only clears the flag and stops the spinner,
		// with no cache read.
		if (requestCode == 50 && dropLoadMore) {
			dropLoadMore = false;
			if (bgaRefreshLayout.mIsLoadingMore) {
				bgaRefreshLayout.endLoadingMore();
			}
			return;
		}
		if (requestCode == 49 || requestCode == 50) {
			// 0 空闲、1 正在刷新、2 加载更多
			int status;
			// Load-more is checked first, so a failure during load-more always reports 2 even if a
			// refresh status is also set; the status comes back in message 54 as arg1.
			if (bgaRefreshLayout.mIsLoadingMore) {
				status = 2;
				bgaRefreshLayout.endLoadingMore();
			} else if (bgaRefreshLayout.mCurrentRefreshStatus == BGARefreshLayout.RefreshStatus.IDLE) {
				status = 0;
			} else {
				status = 1;
				bgaRefreshLayout.endRefreshing(1, "刷新失败");
			}
			String updateTime = "";
			String id = "";
			// Only for load-more is the last shown post's id and createTime passed to
			// quadeFenRead; otherwise both stay empty.
			if (mLinks.size() > 0 && status == 2) {
				id = mLinks.get(mLinks.size() - 1).getId();
				updateTime = mLinks.get(mLinks.size() - 1).getCreateTime();
			}
			// 网络失败时读取本地缓存
			ArticleCache.quadeFenRead(getActivity(), keyword, updateTime, id, mHandler, db, status);
		}
	}

	@Override
	public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {
		// A refresh always asks for page "1" of the current keyword, empty for the default list.
		mApi.bearSearch(keyword, "1", 49, null, this, null);
	}

	@Override
	public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {
		// With an empty grid no request is sent and false is returned.
		if (mLinks.size() == 0) {
			return false;
		}
		// Past the last page, the footer shows 已无更多 and no request is sent.
		if (isNull) {
			refreshLayout.endLoadingMore("已无更多");
			return true;
		}
		// Sent as code 50 so the reply is appended, or dropped if dropLoadMore was set meanwhile.
		mApi.bearSearch(keyword, (page + 1) + "", 50, null, this, null);
		return true;
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// 从搜索无结果界面返回
		if (requestCode == 37 || resultCode == 37) {
			cancelSearch();
		}
	}

	/**
	 * 内容被删除，从宫格中移除
	 */
	public void onEventMainThread(QuadeFen quadeFen) {
		// Events can arrive before init has built mLinks, and a post without TopicInfo has nothing
		// to match.
		if (quadeFen.getTopicInfo() == null || mLinks == null) {
			return;
		}
		for (int i = 0; i < mLinks.size(); i++) {
			if (quadeFen.getTopicInfo().getId() != null && quadeFen.getTopicInfo().getId().equals(mLinks.get(i).getId())) {
				// Only the first post with the same id is removed; the break keeps the index valid
				// after removal.
				mLinks.remove(i);
				mAdapter.notifyDataSetChanged();
				break;
			}
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Paired with the register in onCreateView so events stop once the fragment is destroyed.
		EventBus.getDefault().unregister(this);
	}
}
