/*
 * Shows the journal entries of the user viewed in the hosting CheckSokingActivity as a list with
 * pull-to-refresh and load-more, while the entries, group lists, page counter and totals all live
 * on that activity. A pull-down sends findTADailyList with an empty page under code 1114. On
 * success the activity's data is rebuilt, its page counter is bumped and the next page is fetched
 * at once under 11114, and each successful page is written to ArticleCache. When either request
 * fails, cached entries are read back and arrive at the handler as message 51. A delete goes
 * through DelActivity, then onActivityResult, then a delete request whose success comes back under
 * 1113.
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
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;

import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

import com.alibaba.fastjson.JSONObject;
import com.quadefen.R;
import com.quadefen.activity.CheckSokingActivity;
import com.quadefen.activity.dialog.DelActivity;
import com.quadefen.adapter.CheckSokingJournalAdapter;
import com.quadefen.api.ArticleApi;
import com.quadefen.biz.AFUtil;
import com.quadefen.biz.ArticleCache;
import com.quadefen.db.DailyInfoDB;
import com.quadefen.entity.ResponseInfo;
import com.quadefen.entity.RowsGroup;
import com.quadefen.entity.article.Article;
import com.quadefen.entity.article.RowsEntity;
import com.quadefen.entity.comment.CRowsEntity;
import com.quadefen.utils.AnimUtil;
import com.quadefen.utils.BearUtil;
import com.quadefen.utils.Util;
import com.quadefen.view.MyPullRefresh;

import java.util.List;

/**
 * Acts as the refresh layout's delegate, so pull-down and load-more gestures call back into the
 * two onBGARefreshLayout methods at the end of the class.
 */
public class CheckJournalListFragment extends com.quadefen.activity.base.BaseFragment implements BGARefreshLayout.BGARefreshLayoutDelegate{
    public ScrollView mScrollView;
    public LinearLayout ll_soking_list;
    private int[] dpi;
    /**
     * These fixed sizes go to the adapter together with the two screen dpi values from BearUtil.
     */
    private int width = 1200, height = 940;
    public CheckSokingJournalAdapter mAdapter;
    private ListView mListView;
    public ArticleApi mApi;
    private DailyInfoDB mDailyInfoDB;
    private String mUserId, daily_id;
    /**
     * Holds the index of the row whose delete was requested in showDelView, with -1 meaning none.
     * It is read again only when DelActivity returns.
     */
    public int mDownPosition  = -1;
    //下拉刷新控件
    private BGARefreshLayout bgaRefreshLayout;
    private MyPullRefresh bgaNormalRefreshViewHolder;
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 51:
                    Bundle bundle = msg.getData();
                    if (bundle != null) {
                        List<RowsEntity> mDailyList = msg.getData().getParcelableArrayList("msk_daily_list");
                        List<RowsGroup> mDailyGroupList = msg.getData().getParcelableArrayList("msk_daily_group_list");
                        // With arg1 2, the cached page is appended after what is shown: the page
                        // counter moves on, the groups are merged through setGroupDaily, and the
                        // entries are added to the end.
                        if (msg.arg1 == 2) {
                            if (mDailyList != null && mDailyGroupList != null && mDailyList.size() > 0) {
                                getCheckSoking().dailyPageCount++;
                                getCheckSoking().setGroupDaily(mDailyGroupList);
                                getCheckSoking().dailyList.addAll(mDailyList);
                                getCheckSoking().updateJournalListView();
                            }
                        } else {
                            // In any other mode, cached entries are used only when the activity
                            // has nothing to show, so they never replace entries already on
                            // screen.
                            if (getCheckSoking().dailyList != null && getCheckSoking().dailyList.size() > 0) {
                                break;
                            } else {
                                if (mDailyList != null && mDailyGroupList != null && mDailyList.size() > 0) {
                                    getCheckSoking().dailyPageCount++;
                                    getCheckSoking().dailyList.clear();
                                    getCheckSoking().dailyRowsGroups.clear();
                                    getCheckSoking().dailyList.addAll(mDailyList);
                                    getCheckSoking().dailyRowsGroups.addAll(mDailyGroupList);
                                    getCheckSoking().updateJournalListView();
                                }
                            }
                        }
                        // The received lists are emptied once their elements have been copied into
                        // the activity's lists with addAll. The copies keep their elements.
                        mDailyList.clear();
                        mDailyGroupList.clear();
                    }
                    break;
            }
        }
    };
    @Override
    public void findByID(View mView) {
        super.findByID(mView);
        mListView = (ListView)mView.findViewById(R.id.lv_soking_content);
        bgaRefreshLayout = (BGARefreshLayout)mView.findViewById(R.id.refresh_view_rl);
    }
    @Override
    public void initListener() {
        super.initListener();
    }
    @Override
    public void init() {
        super.init();
        mUserId = getCheckSoking().mUserId;
        BearUtil mBearUtil = new BearUtil(getActivity());
        dpi = mBearUtil.getPhoneDpi();
        mDailyInfoDB = new DailyInfoDB(getActivity());
        setListFragmentAdapter();
    }
    @Override
    public void startRunable() {
        super.startRunable();
    }
    /**
     * The inflated view is kept across calls. On a later call it is detached from its old parent
     * before being returned, because a view that still has a parent cannot be added again.
     * findByID must run before initRefreshingView and init, since both use the views it looks up.
     */
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (view == null) {
            view = inflater.inflate(R.layout.soking_grid_list, container, false);
            mApi = new ArticleApi();
            findByID(view);
            initRefreshingView();
            init();
        } else {
            ViewGroup mViewGroup = (ViewGroup) view.getParent();
            mViewGroup.removeView(view);
        }
        return view;
    }
    /**
     * The adapter wraps the activity's dailyList itself, so later changes to that list appear
     * after a notify. No adapter is set while that list is null.
     */
    public void setListFragmentAdapter() {
        if (getCheckSoking().dailyList != null) {
            mAdapter = new CheckSokingJournalAdapter(getActivity(), getCheckSoking().dailyList, width, height, dpi[0], dpi[1],CheckJournalListFragment.this);
            mListView.setAdapter(mAdapter);
        }
    }
    // 在这里进行回调的操作
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == 29) {
            mUserId = getApp().getUserLoginInfo().getId();
        } else if(resultCode == 1146) {//删除日志
            // The index is checked against the current list size because the list may have changed
            // while the dialog was open. For example, a stored index of 5 with only 5 entries left
            // sends no request.
            if(mDownPosition!=-1 && mDownPosition < getCheckSoking().dailyList.size()){
                // The entry and its position travel with the request, so successData can hand both
                // to setDelJournal under code 1113.
                mApi.deleteDaily(getToken(), getCheckSoking().dailyList.get(mDownPosition).getId(), mDownPosition, getCheckSoking().dailyList.get(mDownPosition), 1113, null, this,null);
            }
        }
    }
    /**
     * Remembers the row, then opens DelActivity with type 8 under request code 1113, using a
     * fade-in transition.
     */
    public void showDelView(int currentPostion){
        mDownPosition = currentPostion;
        Intent mIntent = new Intent(getActivity(), DelActivity.class);
        mIntent.putExtra("type", 8);
        startActivityForResult(mIntent, 1113);
        AnimUtil.anim_fade_in(getActivity());
    }
    public void mNotifyDataSetChanged() {
        if (mAdapter != null) mAdapter.notifyDataSetChanged();
    }

    @Override
    public void successData(int requestCode, int position, Object t, ResponseInfo<String> response) {
        super.successData(requestCode, position, t, response);
        if(requestCode == 1113){//删除
            getCheckSoking().setDelJournal(position,(RowsEntity) t);
        }
        else if(requestCode == 110001) {//发布赞
            // The new praise is read from the response's obj field. The logged-in user's model is
            // attached to it before it is posted through AFUtil with the liked entry's id and
            // type.
            CRowsEntity mCrowsEntity = JSONObject.parseObject(JSONObject.parseObject(response.result).getString("obj"), CRowsEntity.class);
            if(mCrowsEntity!= null){
                mCrowsEntity.setUserBaseVo(getApp().getUserLoginInfo().getUserModel());
                AFUtil.postPraiseMessage(((RowsEntity)t).getId(), ((RowsEntity)t).getType(), mCrowsEntity, 4, 1);
            }
        }
        else if(requestCode == 1114){ // 头部刷新
            Article article = JSONObject.parseObject(response.result, Article.class);
            // Any res other than 1 ends the refresh as failed and leaves the shown data alone.
            if (article.getRes() != 1) {
                bgaRefreshLayout.endRefreshing(1, "刷新失败");
            } else {
                bgaRefreshLayout.endRefreshing(0, "刷新成功");
                // The link and journal totals are overwritten only when the response carries a
                // count object.
                if(article.getObj()!=null && article.getObj().getLinkCountVo()!=null){
                    getCheckSoking().linkSum = article.getObj().getLinkCountVo().getLinkCount();
                    getCheckSoking().dailySum = article.getObj().getLinkCountVo().getDailyCount();
                }
                getCheckSoking().refreshDailyBiz(article);
                getCheckSoking().setLinkAndJournalSum();
                getCheckSoking().updateJournalListView();
                // The counter is bumped before the next fetch, and its new value is sent as the
                // page number of the 11114 request.
                getCheckSoking().dailyPageCount++;
                mApi.findTADailyList(getToken(), mUserId, (getCheckSoking().dailyPageCount)+"", 11114, null, this,null);
                // The rows and group counts of this response are cached under the user id, which
                // is what requestFailure later reads back.
                ArticleCache.dailySave(getActivity().getApplicationContext(), mUserId,article.getPageListVo().getRows(),article.getObj().getDailyGroupCountVos(), null);
            }
        }
        else if(requestCode == 11114){//底部刷新
            Article article = JSONObject.parseObject(response.result, Article.class);
            if (article.getRes() == 1) {
                if(article.getObj()!=null && article.getObj().getLinkCountVo()!=null){
                    getCheckSoking().linkSum = article.getObj().getLinkCountVo().getLinkCount();
                    getCheckSoking().dailySum = article.getObj().getLinkCountVo().getDailyCount();
                }
                // The layout is passed in so loadMoreDailyBiz can change its load-more state
                // itself.
                getCheckSoking().loadMoreDailyBiz(article, bgaRefreshLayout);
                getCheckSoking().setLinkAndJournalSum();
                getCheckSoking().updateJournalListView();
                ArticleCache.dailySave(getActivity().getApplicationContext(), mUserId,article.getPageListVo().getRows(),article.getObj().getDailyGroupCountVos(), null);
            }
        }
    }
    @Override
    public void requestFailure(int requestCode, int position, Object t, String msg, Throwable error) {
        super.requestFailure(requestCode, position, t, msg, error);
        if (requestCode == 1114  || requestCode == 11114) {
            // action becomes 2 while loading more, 0 when the layout is idle, and 1 for a refresh,
            // which is ended as failed.
            int action = 0;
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
            // Only for load-more with a non-empty list are the id and create time of the last
            // shown entry passed to the cache read. In every other case both stay empty.
            if (getCheckSoking() != null && !Util.isEmpty(getCheckSoking().dailyList) && action == 2) {
                mLastDailyID = getCheckSoking().dailyList.get(getCheckSoking().dailyList.size() - 1).getId();
                mLastDailyTime = getCheckSoking().dailyList.get(getCheckSoking().dailyList.size() - 1).getCreateTime();
            }
            ArticleCache.readDaily(getActivity(), mUserId, "", mLastDailyTime, mLastDailyID, handler, 2);
        }
    }
    /**
     * Casts the host activity. Every use of shared state in this class therefore depends on the
     * fragment being attached to a CheckSokingActivity.
     */
    public CheckSokingActivity getCheckSoking() {
        return (CheckSokingActivity) getActivity();
    }
    //设置下拉刷新控件
    private void initRefreshingView() {
        // The refresh header is built with true as its second argument. This fragment is
        // registered as the delegate so gestures reach the callbacks below.
        bgaNormalRefreshViewHolder = new MyPullRefresh(getActivity(), true);
        bgaRefreshLayout.setRefreshViewHolder(bgaNormalRefreshViewHolder);
        bgaRefreshLayout.setDelegate(this);
    }
    //下拉刷新
    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {
        // A pull-down asks for the list with an empty page string, and its result comes back under
        // 1114.
        mApi.findTADailyList(getToken(), mUserId, "", 1114, null, this,null);
    }
    //点击加载更多的时候
    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {
        // Load-more is left to the activity's loadDaily, and its return value tells the layout
        // whether loading started.
        return getCheckSoking().loadDaily(bgaRefreshLayout, CheckJournalListFragment.this);
    }
}
