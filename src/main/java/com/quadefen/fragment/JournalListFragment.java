/*
 * Shows the logged-in user's daily ("文苑") entries as a list inside a parent SokingFragment, which
 * owns the list data, page counter and counts. A pull-down refresh requests the first page with
 * code 1114. Once that page is applied, the fragment advances the parent's page counter and at
 * once requests the next page with code 11114. Further loading is delegated to the parent's
 * loadDaily. When either request fails, the list is filled from ArticleCache instead, and the
 * results come back through a Handler. Deletion runs as a confirm dialog, then request code 1113,
 * then the parent's setDelJournal.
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
import com.quadefen.activity.dialog.DelActivity;
import com.quadefen.adapter.SokingJournalAdapter;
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

import java.util.List;

public class JournalListFragment extends com.quadefen.activity.base.BaseFragment implements BGARefreshLayout.BGARefreshLayoutDelegate{

    /**
     * Built over the parent's dailyList itself rather than a copy of it, so any change the parent
     * makes to that list shows up once notifyDataSetChanged runs.
     */
    public SokingJournalAdapter mAdapter;
    private MyPullRefresh bgaNormalRefreshViewHolder;
    /**
     * Two values from BearUtil.getPhoneDpi; index 0 and index 1 are passed to the adapter.
     */
    private int[] dpi;
    /**
     * Row picked for deletion by showDelView; -1 means no row has been picked.
     */
    public int mDownPosition = -1;
    private String mUserId;
    public ArticleApi mApi;
    public LinearLayout ll_soking_list;
    public ScrollView mScrollView;
    private BGARefreshLayout bgaRefreshLayout;
    private ListView mListView;

    @Override
    public void successData(int postRequestCode, int position, Object object, ResponseInfo<String> responseInfo) {
        super.successData(postRequestCode, position, object, responseInfo);
        // For a delete, the position and object are the ones passed to deleteDaily in
        // onActivityResult.
        if (postRequestCode == 1113) {
            //删除文苑
            getMyParentFragment().setDelJournal(position,(RowsEntity)object);
        }else if(postRequestCode == 110001){
            //点赞
            CRowsEntity rowsEntity = JSONObject.parseObject(JSONObject.parseObject(responseInfo.result).getString("obj"), CRowsEntity.class);
            // The praise branch runs only when the response carries an "obj" that parses to an
            // entity.
            if (rowsEntity != null) {
                // The returned entity is stamped with the current user's model before it is
                // broadcast with the praised entry's id and type.
                rowsEntity.setUserBaseVo(getApp().getUserLoginInfo().getUserModel());
                AFUtil.postPraiseMessage(((RowsEntity)object).getId(), ((RowsEntity)object).getType(), rowsEntity, 1, 1);
            }
        }else if(postRequestCode == 1114){
            //刷新
            Article etArticle = JSONObject.parseObject(responseInfo.result,Article.class);
            // A res of 1 marks success. Any other value ends the refresh with failure state 1,
            // while success ends it with state 0.
            if (etArticle.getRes() == 1) {
                bgaRefreshLayout.endRefreshing(0, "刷新成功");
                // The counts are overwritten only when linkCountVo is present; otherwise the
                // parent keeps its previous link and daily sums.
                if (etArticle.getObj() != null && etArticle.getObj().getLinkCountVo() != null) {
                    getMyParentFragment().linkSum = etArticle.getObj().getLinkCountVo().getLinkCount();
                    getMyParentFragment().dailySum = etArticle.getObj().getLinkCountVo().getDailyCount();
                }
                getMyParentFragment().refreshDailyBiz(etArticle);
                getMyParentFragment().setLinkAndJournalSum();
                getMyParentFragment().updateJournalListView();

                // After the first page is shown, the following page is fetched right away under
                // code 11114, so that response is handled by the load-more branch below.
                getMyParentFragment().dailyPageCount += 1;
                mApi.findDailyList(getToken(),getMyParentFragment().dailyPageCount+"",11114,null, this, null);
                ArticleCache.dailySave(getActivity().getApplicationContext(), getApp().getUserLoginInfo().getId(), etArticle.getPageListVo().getRows(), etArticle.getObj().getDailyGroupCountVos(), null);
                // The rows groups are written to mInitDB only when the refreshed page has rows, so
                // an empty page leaves the stored copy as it was.
                if(!Util.isEmpty(etArticle.getPageListVo().getRows())){
                    getMyParentFragment().mInitDB.replaceMySokingDaily(JSONObject.toJSONString(getMyParentFragment().dailyRowsGroups), getApp().getUserLoginInfo().getUserId());
                }
            } else {
                bgaRefreshLayout.endRefreshing(1, "刷新失败");
            }

        }else if(postRequestCode == 11114){
            //加载更多
            Article etArticle = JSONObject.parseObject(responseInfo.result, Article.class);
            // When a load-more reply has a res other than 1, nothing is changed here.
            if (etArticle.getRes() == 1) {
                if (etArticle.getObj() != null && etArticle.getObj().getLinkCountVo() != null) {
                    getMyParentFragment().linkSum = etArticle.getObj().getLinkCountVo().getLinkCount();
                    getMyParentFragment().dailySum = etArticle.getObj().getLinkCountVo().getDailyCount();
                }
                getMyParentFragment().loadMoreDailyBiz(etArticle,bgaRefreshLayout);
                getMyParentFragment().setLinkAndJournalSum();
                getMyParentFragment().updateJournalListView();
                ArticleCache.dailySave(getActivity().getApplicationContext(), getApp().getUserLoginInfo().getId(), etArticle.getPageListVo().getRows(), etArticle.getObj().getDailyGroupCountVos(), null);
            }

        }
    }

    @Override
    public void requestFailure(int postRequestCode, int position, Object object, String message, Throwable error) {
        super.requestFailure(postRequestCode, position, object, message, error);
        // dailyvState records what was in progress. It is 2 for load-more, 0 when the layout is
        // idle (no gesture running, as for the chained page request), and 1 for an active
        // pull-down, which is ended as failed.
        if (postRequestCode == 1114||postRequestCode==11114) {
            int dailyvState = 1;
            if (bgaRefreshLayout.mIsLoadingMore) {
                bgaRefreshLayout.endLoadingMore();
                dailyvState = 2;
            } else {
                if(bgaRefreshLayout.mCurrentRefreshStatus == BGARefreshLayout.RefreshStatus.IDLE){
                    dailyvState = 0;
                }else{
                    bgaRefreshLayout.endRefreshing(1, "刷新失败");
                    dailyvState = 1;
                }
            }
            String lastId = "";
            String updateTime = "";
            // Only a failed load-more with a non-empty list passes the last entry's id and
            // createTime as a cursor, so the cache read continues after it. Every other case
            // passes empty strings.
            if(getMyParentFragment()!=null && !Util.isEmpty(getMyParentFragment().dailyList)&&dailyvState==2){
                lastId = getMyParentFragment().dailyList.get(getMyParentFragment().dailyList.size() - 1).getId();
                updateTime = getMyParentFragment().dailyList.get(getMyParentFragment().dailyList.size() - 1).getCreateTime();
            }
            ArticleCache.readDaily(getActivity(), mUserId,"", updateTime, lastId, handler, 2);
        }
    }
    /**
     * Receives cache reads from ArticleCache.readDaily. Message what 51 carries the entry list and
     * group list in its data bundle.
     */
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 51: // 文苑
                    Bundle bundle = msg.getData();
                    if (bundle != null) {
                        List<RowsEntity> crList = msg.getData().getParcelableArrayList("msk_daily_list");
                        List<RowsGroup> groupList = msg.getData().getParcelableArrayList("msk_daily_group_list");
                        if (msg.arg1 == 2) {// 进入页面加载更多的文苑
                            if (crList != null && groupList != null && crList.size() > 0) {
                                // The page counter advances only when the cache returned at least
                                // one entry, the same as for a network page.
                                getMyParentFragment().dailyPageCount = getMyParentFragment().dailyPageCount + 1;
                                getMyParentFragment().setGroupDaily(groupList);
                                getMyParentFragment().dailyList.addAll(crList);
                                getMyParentFragment().updateJournalListView();
                            }
                        } else {// 首页查询的文苑
                            // Cached data never replaces a list that already has entries; it only
                            // fills an empty one.
                            if (getMyParentFragment().dailyList != null && getMyParentFragment().dailyList.size() > 0) {
                                break;
                            }
                            if (crList != null && groupList != null && crList.size() > 0) {
                                getMyParentFragment().dailyPageCount = getMyParentFragment().dailyPageCount + 1;
                                getMyParentFragment().dailyList.clear();
                                getMyParentFragment().dailyRowsGroups.clear();
                                getMyParentFragment().dailyList.addAll(crList);
                                getMyParentFragment().dailyRowsGroups.addAll(groupList);
                                getMyParentFragment().updateJournalListView();
                            }
                        }
                        // The lists are cleared after their contents have been copied into the
                        // parent's lists.
                        crList.clear();
                        groupList.clear();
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
        mListView = (ListView) view.findViewById(R.id.lv_soking_content);
        bgaRefreshLayout = (BGARefreshLayout) view.findViewById(R.id.refresh_view_rl);
    }

    @Override
    public void initListener() {
        super.initListener();

    }

    @Override
    public void init() {
        super.init();
        BearUtil bearUtil = new BearUtil(getActivity());
        dpi = bearUtil.getPhoneDpi();
        setListFragmentAdapter();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated view is kept and reused. On a later call it is detached from its old parent
        // first, because a View can have only one parent. findByID must run before init and
        // initRefreshingView, since both use the views it looks up.
        if (view == null) {
            view = inflater.inflate(R.layout.soking_grid_list, container, false);
            mApi = new ArticleApi();
            findByID(view);
            init();
            initRefreshingView();
        } else {
            ViewGroup mViewGroup = (ViewGroup) view.getParent();
            mViewGroup.removeView(view);
        }
        return view;
    }

    public void setListFragmentAdapter() {
        // The adapter is set only while the fragment is attached and the parent's list exists.
        if (getActivity() != null && getMyParentFragment().dailyList != null) {
            mAdapter = new SokingJournalAdapter(getActivity(), getMyParentFragment().dailyList, dpi[0], dpi[1],this);
            mListView.setAdapter(mAdapter);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == 29) {//重新登陆成功的序列
            mUserId = getApp().getUserLoginInfo().getId();
        } else if (resultCode == 1146) {
            if (mDownPosition != -1 && mDownPosition < getMyParentFragment().dailyList.size()) {
                mApi.deleteDaily(getToken(), getMyParentFragment().dailyList.get(mDownPosition).getId(), mDownPosition,getMyParentFragment().dailyList.get(mDownPosition), 1113,null, this, null);
            }
        }
    }

    public void showDelView(int position) {
        // The position is stored so onActivityResult knows which entry to delete once the dialog
        // confirms.
        this.mDownPosition = position;
        Intent delIntent = new Intent(getActivity(), DelActivity.class);
        delIntent.putExtra("type", 8);
        startActivityForResult(delIntent, 1113);
        AnimUtil.anim_fade_in(getActivity());
    }

    public void mNotifyDataSetChanged() {
        if (mAdapter != null) {
            mAdapter.notifyDataSetChanged();
        }
    }

    /**
     * The parent must be a SokingFragment or the cast throws; the method returns null when the
     * fragment is not nested.
     */
    public SokingFragment getMyParentFragment() {
        return (SokingFragment) getParentFragment();
    }

    /**
     * 初始化自定义的刷新配置
     */
    private void initRefreshingView() {
        // 设置下拉刷新和上拉加载更多的风格    参数1：应用程序上下文，参数2：是否具有上拉加载更多功能
        bgaNormalRefreshViewHolder = new MyPullRefresh(getActivity(), true);
        bgaRefreshLayout.setRefreshViewHolder(bgaNormalRefreshViewHolder);
        bgaRefreshLayout.setDelegate(this);
    }
    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {
        // Without login info, the refresh ends at once and no request is sent.
        if (getApp().getUserLoginInfo() != null) {
            mUserId = getApp().getUserLoginInfo().getId();
            // An empty page argument asks for the first page.
            mApi.findDailyList(getToken(),"",1114,null, this, null);
        } else {
            refreshLayout.endRefreshing();
        }
    }

    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {
        if (getApp().getUserLoginInfo() != null) {
            mUserId = getApp().getUserLoginInfo().getId();
        }
        // The parent's boolean answers the library's question of whether loading more goes ahead.
        return getMyParentFragment().loadDaily(bgaRefreshLayout, this);
    }

}
