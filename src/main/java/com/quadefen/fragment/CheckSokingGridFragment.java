/*
 * Shows the links of the user viewed in the hosting CheckSokingActivity as an expandable list
 * grouped by the activity's link groups, with every group kept expanded. A pull-down sends
 * findTALinkList with an empty page under code 1101. On success it updates the header user info,
 * the totals and the link data, bumps the activity's link page counter and fetches the next page
 * under 11101. Each successful page is saved to ArticleCache. On failure of either request the
 * cached links are read back and delivered to the handler as message 51, where they are appended
 * or used to fill an empty list.
 */
package com.quadefen.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Build;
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
import com.quadefen.activity.CheckSokingActivity;
import com.quadefen.adapter.CheckSokingAdapter;
import com.quadefen.api.ArticleApi;
import com.quadefen.biz.ArticleCache;
import com.quadefen.entity.ResponseInfo;
import com.quadefen.entity.RowsGroup;
import com.quadefen.entity.article.Article;
import com.quadefen.entity.article.RowsEntity;
import com.quadefen.utils.Util;
import com.quadefen.view.MyPullRefresh;

import java.util.List;

public class CheckSokingGridFragment extends com.quadefen.activity.base.BaseFragment implements BGARefreshLayout.BGARefreshLayoutDelegate{
    private ExpandableListView mListView;
    private ArticleApi mApi;
    private RelativeLayout rl_no_data;
    public CheckSokingAdapter mAdapter;
    private String linkid;
    private LinearLayout ll_view_data,ll_one_add;
    private String time;
    private String mUserId;
    //下拉刷新控件
    private BGARefreshLayout bgaRefreshLayout;
    private MyPullRefresh bgaNormalRefreshViewHolder;
    /**
     * Receives links that ArticleCache.readLink loads after a failed request, as message 51
     * carrying the link list and the group list in its bundle.
     */
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 51:
                    Bundle bundle = msg.getData();
                    if (bundle != null) {
                        List<RowsEntity> mLinkList = msg.getData().getParcelableArrayList("msk_link_list");
                        List<RowsGroup> mLinkGroupList = msg.getData().getParcelableArrayList("msk_link_group_list");
                        // With arg1 2, the cached links are appended: the link page counter moves
                        // on, the groups are merged through setGroupLink, and the rows are added
                        // after the shown ones.
                        if (msg.arg1 == 2) {
                            if (mLinkList != null && mLinkGroupList != null && mLinkList.size() > 0) {
                                getCheckSoking().linkPageCount++;
                                getCheckSoking().setGroupLink(mLinkGroupList);
                                getCheckSoking().linkList.addAll(mLinkList);
                                getCheckSoking().updateLinkListView();
                            }
                        } else {
                            // In any other mode, cached links fill the list only when the activity
                            // holds no links, so shown data is never replaced.
                            if (getCheckSoking().linkList != null && getCheckSoking().linkList.size() > 0) {
                                break;
                            } else {
                                if (mLinkList != null && mLinkGroupList != null && mLinkList.size() > 0) {
                                    getCheckSoking().linkPageCount++;
                                    getCheckSoking().linkList.clear();
                                    getCheckSoking().linkRowsGroups.clear();
                                    getCheckSoking().linkList.addAll(mLinkList);
                                    getCheckSoking().linkRowsGroups.addAll(mLinkGroupList);
                                    getCheckSoking().updateLinkListView();
                                }
                            }
                        }
                        // Empties the received lists after their elements have been copied into
                        // the activity's lists.
                        mLinkList.clear();
                        mLinkGroupList.clear();
                    }
                    break;
            }
        }
    };


    @Override
    public void findByID(View mView) {
        super.findByID(mView);
        mListView = (ExpandableListView)mView.findViewById(R.id.lv_soking_content);
        bgaRefreshLayout = (BGARefreshLayout)mView.findViewById(R.id.refresh_view_rl);
        ll_view_data = (LinearLayout)mView.findViewById(R.id.ll_view_data);
        rl_no_data = (RelativeLayout)mView.findViewById(R.id.rl_no_data);
        ll_one_add = (LinearLayout)mView.findViewById(R.id.ll_one_add);
        // A null indicator removes the default expand arrow from each group header.
        mListView.setGroupIndicator(null);
    }
    @Override
    public void initListener() {
        super.initListener();
        // Clicks on ll_one_add go to this fragment's onClick, which hands them to the base class.
        ll_one_add.setOnClickListener(this);
    }
    @SuppressLint("ClickableViewAccessibility")
    @Override
    public void init() {
        super.init();
        mApi = new ArticleApi();
        setListFragmentAdapter();
        mUserId = ((CheckSokingActivity)getActivity()).mUserId;
    }
    @Override
    public void startRunable() {
        super.startRunable();
    }
    @SuppressLint("InflateParams")
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (view == null) {
            // Inflating with a null parent means the root's layout parameters from the XML are not
            // applied.
            view = inflater.inflate(R.layout.soking_grid_expandable_list, null);
            findByID(view);
            // init must run before initRefreshingView, because it creates mApi, which the refresh
            // callbacks use.
            init();
            initRefreshingView();
        } else {
            ViewGroup mViewGroup = (ViewGroup) view.getParent();
            mViewGroup.removeView(view);
        }
        return view;
    }
    /**
     * The adapter is built on the activity's linkRowsGroups list, and each group is then expanded
     * so all rows show.
     */
    public void setListFragmentAdapter() {
        if (getCheckSoking().dailyRowsGroups != null) {
            mAdapter = new CheckSokingAdapter(getActivity(), getCheckSoking().linkRowsGroups, this);
            mListView.setAdapter(mAdapter);
            for (int i = 0; mAdapter != null && i < mAdapter.getGroupCount(); i++) {
                mListView.expandGroup(i);
            }
        }
    }
    /**
     * Groups are expanded again after each notify, so groups that have just been added do not
     * appear collapsed.
     */
    public void mNotifyDataSetChanged() {
        if (mAdapter != null){
            mAdapter.notifyDataSetChanged();
            for (int i = 0; mAdapter != null && i < mAdapter.getGroupCount(); i++) {
                mListView.expandGroup(i);
            }
        }
    }
    @Override
    public void successData(int requestCode, int position, Object t, ResponseInfo<String> response) {
        super.successData(requestCode, position, t, response);
        // Code 1101 is the pull-down result and 11101 is the page fetched right after it.
        if (requestCode == 1101) {
            Article article = JSONObject.parseObject(response.result, Article.class);
            if (article.getRes() != 1) {
                bgaRefreshLayout.endRefreshing(1, "刷新失败");
            } else {
                // The header user info is replaced and redrawn only when the response carries a
                // user type object.
                if(article.getObj().getUserTypeVo()!=null){
                    getCheckSoking().mUserInfo = article.getObj().getUserTypeVo();
                    getCheckSoking().updateTopUI();
                }
                bgaRefreshLayout.endRefreshing(0, "刷新成功");
                if(article.getObj()!=null && article.getObj().getLinkCountVo()!=null){
                    getCheckSoking().linkSum = article.getObj().getLinkCountVo().getLinkCount();
                    getCheckSoking().dailySum = article.getObj().getLinkCountVo().getDailyCount();
                }
                getCheckSoking().refreshLinkBiz(article);
                getCheckSoking().setLinkAndJournalSum();
                getCheckSoking().updateLinkListView();
                // The counter is bumped first, and its new value is sent as the page number of the
                // 11101 request.
                getCheckSoking().linkPageCount++;
                mApi.findTALinkList(getToken(), mUserId, getCheckSoking().linkPageCount + "", 11101, null, this,null);
                // Rows and group counts from this response are cached under the user id, which is
                // what a later failure reads back.
                ArticleCache.linkSave(getActivity().getApplicationContext(),mUserId, article.getPageListVo().getRows(),article.getObj().getLinkGroupCountVos(), null);
            }
        } else if (requestCode == 11101) {
            Article article = JSONObject.parseObject(response.result, Article.class);
            if (article.getRes() == 1) {
                if(article.getObj()!=null && article.getObj().getLinkCountVo()!=null){
                    getCheckSoking().linkSum = article.getObj().getLinkCountVo().getLinkCount();
                    getCheckSoking().dailySum = article.getObj().getLinkCountVo().getDailyCount();
                }
                // The layout is passed along so loadMoreLinkBiz can change its load-more state
                // itself.
                getCheckSoking().loadMoreLinkBiz(article,bgaRefreshLayout);
                getCheckSoking().setLinkAndJournalSum();
                getCheckSoking().updateLinkListView();
                ArticleCache.linkSave(getActivity().getApplicationContext(),mUserId, article.getPageListVo().getRows(),
                        article.getObj().getLinkGroupCountVos(), null);
            }
        }
    }
    @Override
    public void requestFailure(int requestCode, int position, Object t, String msg, Throwable error) {
        super.requestFailure(requestCode, position, t, msg, error);
        if (requestCode == 1101 || requestCode == 11101) {
            // action becomes 2 while loading more, 0 when idle, and 1 for a refresh, which is
            // ended as failed.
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
            String mLastLinkID = "";
            String mLastLinkTime = "";
            // Only a load-more over a non-empty list supplies the last shown link's id and create
            // time. Otherwise both are passed as empty strings.
            if (getCheckSoking() != null && !Util.isEmpty(getCheckSoking().linkList) && action == 2) {
                mLastLinkID = getCheckSoking().linkList.get(getCheckSoking().linkList.size() - 1).getId();
                mLastLinkTime = getCheckSoking().linkList.get(getCheckSoking().linkList.size() - 1).getCreateTime();
            }
            // The state code worked out above is handed to readLink along with the last link's id
            // and time, and the handler receives what it loads.
            ArticleCache.readLink(getActivity(),mUserId, "", mLastLinkTime, mLastLinkID, handler, action);
        }
    }
    @Override
    public void onClick(View v) {
        super.onClick(v);
    }
    private CheckSokingActivity getCheckSoking() {
        return (CheckSokingActivity) getActivity();
    }
    /**
     * Opens BearSelectActivity under request code 29. The slide transition applies when the SDK
     * level parsed from Build.VERSION.SDK is at least 5.
     */
    public void startBearSelect() {
        Intent mIntent = new Intent(getActivity(), BearSelectActivity.class);
        startActivityForResult(mIntent, 29);
        if (Integer.valueOf(Build.VERSION.SDK).intValue() >= 5) getActivity().overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
    }
    //设置下拉刷新控件
    private void initRefreshingView() {
        // The refresh header is built with true as its second argument, and this fragment is made
        // the delegate so gestures reach the callbacks below.
        bgaNormalRefreshViewHolder = new MyPullRefresh(getActivity(), true);
        bgaRefreshLayout.setRefreshViewHolder(bgaNormalRefreshViewHolder);
        bgaRefreshLayout.setDelegate(this);
    }
    //下拉刷新
    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {
        // A pull-down asks for links with an empty page string, and its result comes back under
        // 1101.
        mApi.findTALinkList(getToken(), mUserId, "", 1101, null, this,null);
    }
    //点击加载更多的时候
    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {
        // Load-more is left to the activity's loadLink, and its boolean tells the layout whether
        // loading started.
        return getCheckSoking().loadLink(bgaRefreshLayout, CheckSokingGridFragment.this);
    }
}
