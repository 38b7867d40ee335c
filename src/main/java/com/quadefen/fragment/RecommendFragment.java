/*
 * Shows, inside SokingDetailsActivity, a paged list of related articles in a two-column staggered
 * grid and appends further pages when the BGARefreshLayout footer asks for more. The view is
 * inflated once, and init() takes the type and topic from the host activity and sends the first
 * request with code 49. loadMore() sends code 50 for page currPage + 1. Both replies come back
 * through successData or requestFailure, which fill mLinks, create the adapter on the first page
 * and close the loading footer. Tapping an item opens a new SokingDetailsActivity for that item
 * and finishes the current one.
 */
package com.quadefen.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

import com.alibaba.fastjson.JSONObject;
import com.quadefen.R;
import com.quadefen.activity.SokingDetailsActivity;
import com.quadefen.activity.base.BaseFragment;
import com.quadefen.adapter.MyRecommendAdapter;
import com.quadefen.adapter.RecommendAdapter;
import com.quadefen.api.ArticleApi;
import com.quadefen.entity.ResponseInfo;
import com.quadefen.entity.article.Article;
import com.quadefen.entity.article.RowsEntity;
import com.quadefen.recyclerviewutil.DividerGridItemDecoration;
import com.quadefen.utils.BearUtil;
import com.quadefen.utils.Util;
import com.quadefen.view.MyPullRefresh;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * 用户相关的推荐
 *
 */
@SuppressLint("HandlerLeak")
public class RecommendFragment extends BaseFragment implements
        BGARefreshLayout.BGARefreshLayoutDelegate {

    public final String TAG = RecommendFragment.class.getSimpleName();
    private MyRecommendAdapter mAdapter;
    /**
     * Rows shown by the grid; this list is given to the adapter, and later appends are followed by
     * notifyItemInserted on that adapter.
     */
    private List<RowsEntity> mLinks;
    private RecyclerView mRecyclerView;
    private TextView tv_recommend_title;
    private BGARefreshLayout bgaRefreshLayout;
    private MyPullRefresh bgaNormalRefreshViewHolder;
    public BearUtil mUtil;
    private StaggeredGridLayoutManager layoutManager;
    private ArticleApi mApi;
    /**
     * Last page number accepted from a reply; loadMore asks for currPage + 1, and a code-50 reply
     * whose page is not above it appends nothing.
     */
    private int currPage;
    /**
     * Copied from the host activity in init; 3 selects findTopicMore and the alternative title,
     * any other value uses findMore, and it is also passed on to the opened detail screen.
     */
    private int type = 1;
    /**
     * Set to 1 while the first-page request is pending and reset to 0 in both callbacks; only
     * getRecommendData reads it.
     */
    private int isRequest = 0;

    /**
     * @Title: successData
     * @Description: 成功执行数据的处理
     */
    @Override
    public void successData(int requesCode, int poa,
                            ResponseInfo<String> response) {
        super.successData(requesCode, poa, response);
        // Cleared before parsing, so getRecommendData may send the first request again afterwards.
        isRequest = 0;
        Article mArticle = JSONObject.parseObject(response.result, Article.class);
        // A code-49 reply that fails any of these checks also fails the code-50 test below, so
        // nothing changes: the title stays hidden and mLinks stays empty, which leaves
        // getRecommendData free to retry.
        if (mArticle.getRes() == 1 && mArticle.getPageListVo() != null && !Util.isEmpty(mArticle.getPageListVo().getRows()) && requesCode == 49) {
            currPage = mArticle.getPageListVo().getCurrPage();
            List<RowsEntity> mLink = mArticle.getPageListVo().getRows();
            if (!Util.isEmpty(mLink) && tv_recommend_title.getVisibility() == View.INVISIBLE) {
                tv_recommend_title.setVisibility(View.VISIBLE);
            }
            mLinks.addAll(mLink);
            mLink.clear();
            // The adapter is created only on the first non-empty page.
            // onBGARefreshLayoutBeginLoadingMore refuses to load while mLinks is empty, which
            // keeps a code-50 reply from reaching notifyItemInserted before this runs.
            if (mAdapter == null) {

                int[] deviaceSize = mUtil.getPhoneDpi();
                mAdapter = new MyRecommendAdapter(getActivity(), mLinks, deviaceSize[0], deviaceSize[1]);
                mRecyclerView.setAdapter(mAdapter);
                mAdapter.setOnItemClickLitener(new ItemClick());
            }
        } else if (requesCode == 50) {
            if (mArticle.getRes() == 1 && mArticle.getPageListVo() != null) {
                if (!Util.isEmpty(mArticle.getPageListVo().getRows())) {
                    if (tv_recommend_title.getVisibility() == View.INVISIBLE) {
                        tv_recommend_title.setVisibility(View.VISIBLE);
                    }
                    int loadPage = mArticle.getPageListVo().getCurrPage();
                    // Example: with currPage 2, a reply for page 2 only ends the footer, while
                    // page 3 is appended and becomes currPage.
                    if (loadPage <= currPage) {
                        if (bgaRefreshLayout != null
                                && bgaRefreshLayout.mIsLoadingMore) {
                            bgaRefreshLayout.endLoadingMore();
                        }
                    } else {
                        currPage = loadPage;
                        List<RowsEntity> mLink = mArticle.getPageListVo().getRows();
                        int oldSize = mLinks.size();
                        // Each row gets its own insert notice at the new last index; with 10 rows
                        // already shown and 4 arriving, the notices are for 10, 11, 12 and 13.
                        for (int i = 0; i < mLink.size(); i++) {
                            mLinks.add(mLink.get(i));
                            mAdapter.notifyItemInserted(mLinks.size() - 1);
                        }
                        bgaRefreshLayout.endLoadingMore();
                    }
                } else {
                    // An empty page or an unsuccessful reply ends loading with the "no more" text
                    // instead of appending.
                    bgaRefreshLayout.endLoadingMore("已无更多");
                }
            } else {
                bgaRefreshLayout.endLoadingMore("已无更多");
            }
        }
    }

    // 请求失败的数据处理
    @Override
    public void requestFailure(int requesCode, int poa, String errorMsg,
                               Throwable error) {
        super.requestFailure(requesCode, poa, errorMsg, error);
        // A failed first-page request only resets the flag, while a failed load-more ends the
        // footer with the failure text.
        isRequest = 0;
        if (requesCode == 50) {
            bgaRefreshLayout.endLoadingMore("加载失败");
        }

    }

    // recommendlist的Recycle点击事件
    class ItemClick implements RecommendAdapter.OnItemClickLitener, MyRecommendAdapter.OnItemClickLitener {

        @Override
        public void onItemClick(View view, int position) {
            MobclickAgent.onEvent(getActivity(), "associateRead");
            Bundle mBundle = new Bundle();
            mBundle.putInt("position", position);
            // The adapter position indexes mLinks directly, so it relies on the adapter showing
            // rows in the same order as mLinks.
            mBundle.putParcelable("topic_Info", (Parcelable) mLinks.get(position));
            mBundle.putInt("type", type);
            Intent mIntent = new Intent(getActivity(),
                    SokingDetailsActivity.class);
            mIntent.putExtras(mBundle);
            startActivityForResult(mIntent, 7);
            // Build.VERSION.SDK is the API level as a string; overridePendingTransition exists
            // from API level 5.
            if (Integer.valueOf(Build.VERSION.SDK) >= 5) {
                getActivity().overridePendingTransition(R.anim.push_left_in,
                        R.anim.push_left_out);
            }
            // Finishing the host right after starting the new detail screen makes the new screen
            // replace the current one instead of stacking on it.
            getActivity().finish();
        }

        @Override
        public void onItemLongClick(View view, int position) {

        }
    }

    /**
     * @param v
     * @Title: onClick
     * @Description: 相应onClick事件
     */
    @Override
    public void onClick(View v) {
        super.onClick(v);
    }

    /**
     * @param view
     * @Title: findByID
     * @Description: 查找Layout中的组件
     */
    @Override
    public void findByID(View view) {
        super.findByID(view);
        mRecyclerView = (RecyclerView) view.findViewById(R.id.rv_recommend);
        tv_recommend_title = (TextView) view.findViewById(R.id.tv_recommend_title);
        bgaRefreshLayout = (BGARefreshLayout) view
                .findViewById(R.id.rl_recyclerview_refresh);
        // The refresh layout gets its header holder and delegate here, before init() runs.
        initRefreshingView();
    }

    /**
     * @Title: initListener
     * @Description: 对响应事件进行监听
     */
    @Override
    public void initListener() {
        super.initListener();
    }

    /**
     * @Title: init
     * @Description: 对本界面的变量进行初始化，和从上一个界面传来的数据进行相应的处理
     */
    @Override
    public void init() {
        super.init();
        mApi = new ArticleApi();
        mLinks = new ArrayList<RowsEntity>();
        mUtil = new BearUtil(getActivity());
        // Two spans, and orientation 1 is StaggeredGridLayoutManager.VERTICAL.
        layoutManager = new StaggeredGridLayoutManager(2, 1);
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.addItemDecoration(new DividerGridItemDecoration(
                getActivity()));
        // The cast assumes the host is SokingDetailsActivity; any other host throws
        // ClassCastException here.
        type = ((SokingDetailsActivity) getActivity()).type;
        if (type == 3) {
            tv_recommend_title.setText("" + getString(R.string.guess_you_like));
        }
        // The title stays hidden until a page with rows arrives.
        tv_recommend_title.setVisibility(View.INVISIBLE);
        mRecyclerView.addOnItemTouchListener(new RecyclerView.OnItemTouchListener() {
            @Override
            public void onTouchEvent(RecyclerView rv, MotionEvent e) {
            }

            @Override
            public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
                // On down and move, the parent is allowed to intercept again so an enclosing
                // scrolling view can take the gesture; returning false leaves other events to the
                // RecyclerView.
                int action = e.getAction();
                switch (action) {
                    case MotionEvent.ACTION_DOWN:
                    case MotionEvent.ACTION_MOVE:
                        // 允许父控件继续拦截触摸事件
                        rv.getParent().requestDisallowInterceptTouchEvent(false);
                        break;

                    default:
                        break;
                }
                return false;
            }

            @Override
            public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {

            }
        });

        // The first load needs the host's topicInfo, because both request methods read its id.
        if (getActivity() != null && ((SokingDetailsActivity) getActivity()).topicInfo != null) {
            getRecommendData(type);
        }
    }

    // 网络获取推荐列表的信息
    public void getRecommendData(int loadType) {
        // This skips the request while the first page is pending or once rows are shown, so
        // calling it again does not load the first page twice.
        if (isRequest != 1 && Util.isEmpty(mLinks)) {
            if (loadType == 3) {
                isRequest = 1;
                mApi.findTopicMore(((SokingDetailsActivity) getActivity()).topicInfo.getId(), "", 49, null, this, null);
            } else {
                isRequest = 1;
                mApi.findMore(getToken(), ((SokingDetailsActivity) getActivity()).topicInfo.getId(), ((SokingDetailsActivity) getActivity()).topicInfo.getType(), "", 49, null, this, null);
            }
        }
    }

    /**
     * The page is sent as a string, currPage + 1, while the first request sends an empty string.
     * Unlike getRecommendData, this does not set isRequest.
     */
    private void loadMore() {
        if (type == 3)
            mApi.findTopicMore(((SokingDetailsActivity) getActivity()).topicInfo.getId(), (currPage + 1) + "", 50, null, this, null);
        else {
            mApi.findMore(getToken(), ((SokingDetailsActivity) getActivity()).topicInfo.getId(), ((SokingDetailsActivity) getActivity()).topicInfo.getType(), (currPage + 1) + "", 50, null, this, null);
        }
    }

    /**
     * @Title: startRunable
     * @Description: 开启线程获取必要的数据
     */
    @Override
    public void startRunable() {
        super.startRunable();
    }

    /**
     * 初始化下拉刷新和加载更多部件
     */
    private void initRefreshingView() {
        bgaNormalRefreshViewHolder = new MyPullRefresh(getActivity(), true);
        bgaRefreshLayout.setRefreshViewHolder(bgaNormalRefreshViewHolder);
        bgaRefreshLayout.setDelegate(this);
    }

    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {
        // Pull-down refresh is closed at once and the list is not reloaded.
        if (bgaRefreshLayout != null) {
            bgaRefreshLayout.endRefreshing();
        }
    }

    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(
            BGARefreshLayout refreshLayout) {
        // This boolean is handed back to BGARefreshLayout. It is false only when nothing has
        // loaded yet, and the footer is closed before returning.
        boolean mark = true;
        if (bgaRefreshLayout != null
                && (mLinks == null || mLinks.size() == 0)) {
            bgaRefreshLayout.endLoadingMore();
            mark = false;
        } else {
            loadMore();
        }
        return mark;
    }

    public void loadMoreList() {
        // This starts the footer load only when the layout is not already loading more, which
        // avoids a second request for the same page.
        if (!bgaRefreshLayout.mIsLoadingMore) {
            bgaRefreshLayout.beginLoadingMore();
        }
    }

    /**
     * @param inflater
     * @param container
     * @param savedInstanceState
     * @Title: onCreateView
     * @Description: 对碎片进行创建并加载到Activity中
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The view is kept across calls, so findByID and init run only on the first inflation.
        // Later calls detach it from its old parent first, because a View can have only one
        // parent.
        if (view == null) {
            view = inflater.inflate(R.layout.recommend_main, container, false);
            findByID(view);
            init();
        } else {
            ViewGroup mViewGroup = (ViewGroup) view.getParent();
            mViewGroup.removeView(view);
        }
        return view;
    }
}
