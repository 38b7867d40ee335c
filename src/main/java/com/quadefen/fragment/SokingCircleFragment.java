/*
 * Shows the signed-in user's circle feed as a pull-to-refresh list, with comment, reply, praise,
 * share and delete actions on each entry. A refresh (request 49) replaces the list and at once
 * prefetches the next page (request 50) into an in-memory buffer; pulling up for more first drains
 * that buffer, then asks the server for further pages. Server replies come back through
 * successData and requestFailure, keyed by request code; on failure the local cache is read and
 * delivered through the Handler. EventBus events from other screens keep praises, comments,
 * deletions and user names in step. An empty feed is held as a list with a single null entry,
 * which the adapter shows as an empty state.
 */
package com.quadefen.fragment;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;

import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

import com.alibaba.fastjson.JSONObject;
import com.quadefen.R;
import com.quadefen.SApplication;
import com.quadefen.activity.CommentDialog;
import com.quadefen.activity.base.BaseFragment;
import com.quadefen.activity.dialog.DelActivity;
import com.quadefen.activity.regisetLogin.PersonageLoginActivity;
import com.quadefen.adapter.SokingClircleAdapter;
import com.quadefen.api.ArticleApi;
import com.quadefen.bean.CircleInfo;
import com.quadefen.bean.InitBear;
import com.quadefen.bean.MsgInfo;
import com.quadefen.bean.eventbus.CommentMessage;
import com.quadefen.bean.eventbus.QuadeFen;
import com.quadefen.bean.eventbus.MessageBean;
import com.quadefen.bean.eventbus.PraiseMessage;
import com.quadefen.bean.eventbus.UpdateUser;
import com.quadefen.biz.AFUtil;
import com.quadefen.biz.ArticleCache;
import com.quadefen.common.SokingApi;
import com.quadefen.db.CircleDB;
import com.quadefen.db.CommentDB;
import com.quadefen.db.InitDB;
import com.quadefen.db.PraiseDB;
import com.quadefen.db.article.ArticleCircleDB;
import com.quadefen.entity.BaseUser;
import com.quadefen.entity.ResponseInfo;
import com.quadefen.entity.article.Article;
import com.quadefen.entity.article.RowsEntity;
import com.quadefen.entity.comment.CRowsEntity;
import com.quadefen.utils.AnimUtil;
import com.quadefen.utils.Util;
import com.quadefen.view.MyPullRefresh;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SokingCircleFragment extends BaseFragment implements BGARefreshLayout.BGARefreshLayoutDelegate {

    /**
     * Loading indicator; shown only the first time an empty feed is built with a fresh adapter.
     */
    private LinearLayout progressbar;
    private ListView mListView;
    /**
     * Adapter over mCircleLinks; created once in isLogin and afterwards only notified, so the same
     * list object must stay in use.
     */
    public SokingClircleAdapter mAdapter;

    private BGARefreshLayout bgaRefreshLayout;
    private MyPullRefresh bgaNormalRefreshViewHolder;


    private PraiseDB mPraiseDB;
    private SokingApi mSokingApi;

    /**
     * Row index shared by the reply, comment-delete and circle-delete flows; set before a dialog
     * opens and read again when its result returns.
     */
    private int mPosition = -1;
    private int mPraisePosition = -1;
    /**
     * Index of the comment being replied to or deleted within the row's comments; -1 means a new
     * top-level comment.
     */
    private int mItemCommentPosi = -1;
    /**
     * Set to 1 once the first-page state has been reset; while it is not 1, isLogin clears the
     * time and both page buffers before requesting.
     */
    private int mRequestCode = -1;
    /**
     * Keeps the progress bar from being shown more than once for an empty feed.
     */
    public boolean isShowIkon = false;
    /**
     * Number of the last page merged from the server or cache; the next request asks for currPage
     * + 1, and replies numbered no higher are dropped.
     */
    private int currPage = 0;

    public PopupWindow mPopupWindow;

    private String time;
    /**
     * Feed rows backing the adapter. When there is nothing to show it holds exactly one null, so
     * code tests get(0) == null to mean "empty".
     */
    public List<RowsEntity> mCircleLinks;

    private CircleDB mCircleDB;
    private InitDB mInitDB;
    private CommentDB mCommentDB;
    private ArticleCircleDB mArticleCircleDB;
    private MessageReceiver mReceiver;
    private BaseUser mUserInfo;

    public View mPopView;
    private ImageView img_comment, img_share, img_praise;
    private LinearLayout ll_pop_window;
    private View pop_view;
    private LinearLayout ll_circle_show;

    private String commentid;
    private String praiseid;
    private String myCommentId, myPraiseId;
    private ArticleApi mApi;

    /**
     * Prefetch buffer: under the key "linkList" it holds rows fetched ahead of the user, which
     * loadLink moves into the visible list on pull-up.
     */
    private Map<String, List<RowsEntity>> mapCircle = new HashMap<String, List<RowsEntity>>();
    /**
     * Under the key "isNull", the value "1" records that the server returned a short page (fewer
     * than 18 rows), so no further pages are expected.
     */
    private Map<String, String> mapIsNull = new HashMap<String, String>();


    private int mScreenHeight;
    private int mSelectCommentItemOffset;
    private int mSelectCircleItemH;
    private int mCurrentKeyboardH;
    private int mEditTextBodyHeight;
    private List<CircleInfo> ephemeral_data;

    /**
     * Set to 1 once init has run.
     */
    public int executeLogin = -1;

    // 接收本地缓存读取的结果
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Only message 53 is handled, which the cache reader sends after requestFailure.
            switch (msg.what) {
                case 53:
                    Bundle bundle = msg.getData();
                    if (bundle != null) {
                        // arg1 carries the status passed to ArticleCache.readCircle: 2 means a
                        // load-more had failed, so cached rows are appended.
                        if (msg.arg1 == 2) {
                            loadData(bundle, 2);
                        } else if (mCircleLinks == null || mCircleLinks.size() <= 0
                                || mCircleLinks.get(0) == null) {
                            // For any other status, cached rows replace the list only while it is
                            // empty or holds the null placeholder, so rows already shown are not
                            // overwritten.
                            loadData(bundle, 1);
                        }
                    }

                    break;

                default:
                    break;
            }
        }
    };

    @Override
    public void successData(int requestCode, int position, Object object, ResponseInfo<String> responseInfo) {
        // Parsed as a generic object too, so the "res" flag and the "obj" payload can be read
        // apart from the typed Article.
        JSONObject jsonObject = JSONObject.parseObject(responseInfo.result);
        // 圈子首页
        if (requestCode == 49) {
            Article article = JSONObject.parseObject(responseInfo.result, Article.class);
            // res == 1 marks a successful first-page load; anything else ends the refresh with the
            // failure text.
            if (jsonObject.getIntValue("res") == 1) {
                bgaRefreshLayout.endRefreshing(0, "刷新成功");
                // A refresh starts the feed over: visible rows, prefetch buffer and end-of-data
                // flag are all cleared before the new page is added.
                mCircleLinks.clear();
                mapCircle.clear();
                mapIsNull.clear();
                if (article.getPageListVo() != null
                        && article.getPageListVo().getRows().size() > 0) {
                    currPage = article.getPageListVo().getCurrPage();
                    mCircleLinks.addAll(article.getPageListVo().getRows());
                    mAdapter.notifyDataSetChanged();
                    ll_circle_show.setBackgroundResource(R.drawable.ge_grounding_white);
                    // Right after the first page arrives, the next page is fetched with code 50;
                    // since no load-more is in progress then, loadMoreLinkBiz puts it in the
                    // buffer instead of the list.
                    if (mCircleLinks.get(0) != null) {
                        mApi.findCircleList(getToken(), (currPage + 1) + "", 50, null,
                                this, null);
                    }
                    // The raw page is stored as JSON under the user id; isLogin reads it back with
                    // findCircle on the next start to show something before the network replies.
                    mInitDB.replaceCircle(JSONObject.toJSONString(article.getPageListVo().getRows()), "" + getApp().getUserLoginInfo().getId());
                    ArticleCache.circleSave(getActivity(), getApp().getUserLoginInfo().getId(), article.getPageListVo().getRows(), mArticleCircleDB );
                } else {
                    // No rows: the list was just cleared, so updateUI adds the null placeholder
                    // and shows the empty state.
                    updateUI();
                }

            } else {
                bgaRefreshLayout.endRefreshing(1, "刷新失败");
            }
            // 分页上拉加载更多
        } else if (requestCode == 50) {
            Article article = JSONObject.parseObject(responseInfo.result, Article.class);
            // Either appends the page or buffers it, depending on whether the user is waiting on a
            // load-more.
            loadMoreLinkBiz(article, "linkList", "isNull", bgaRefreshLayout);
            if (article.getPageListVo() != null) {
                ArticleCache.circleSave(getActivity(), getApp().getUserLoginInfo().getId(), article.getPageListVo().getRows(), mArticleCircleDB);
            }
            // 点击评论回复
        } else if (requestCode == 110005) {
            // object is the RowsEntity handed to mApi.comment as context, so the new comment is
            // put at the top of that row's comments.
            myCommentId = "1";
            CRowsEntity mCommentResult = JSONObject.parseObject(jsonObject.getString("obj"), CRowsEntity.class);
            if (!Util.isEmpty(mCommentResult) && !Util.isEmpty(object)) {
                ((RowsEntity) object).getCommentVos().add(0, mCommentResult);
                mAdapter.notifyDataSetChanged();
                // 当前activity评论之后发布一个广播
                AFUtil.postCommentMessage(((RowsEntity) object).getId(), ((RowsEntity) object).getType(), mCommentResult, 2, 1);
                return;
            }
            // 点赞回复
        } else if (requestCode == 110001) {
            CRowsEntity mComment = JSONObject.parseObject(jsonObject.getString("obj"), CRowsEntity.class);
            // The server reply is given the current user's profile so the praise list can show the
            // name and photo without another request.
            mComment.setUserBaseVo(getApp().getUserLoginInfo().getUserModel());

            myPraiseId = mComment.getId();
            if (!Util.isEmpty(object)) {
                // Sent with sender flag 2, which this fragment's PraiseMessage handler ignores;
                // the local add follows right after.
                AFUtil.postPraiseMessage(((RowsEntity) object).getId(), ((RowsEntity) object).getType(), mComment, 2, 1);
                ((RowsEntity) object).getPraiseVos().add(mComment);
                mAdapter.notifyDataSetChanged();
            }
            // 删除点赞
        } else if (requestCode == 110002) {

            // 删除评论
        } else if (requestCode == 1145) {
            MobclickAgent.onEvent(getActivity(), "deleteComment");
            if (mPosition < mCircleLinks.size() && mItemCommentPosi < mCircleLinks.get(mPosition).getCommentVos().size()) {
            }
            // 删除圈子
        } else if (requestCode == 1146) {
            // Tells other screens that this entry was deleted (type 4); this fragment's own
            // QuadeFen handler skips type 4, so the row is removed once, here.
            setDelCircle(mCircleLinks.get(mPosition));
            mCircleLinks.remove(mPosition);
            updateUI();
        } else {
            // Any other request code just closes whatever refresh or load-more indicator is still
            // running.
            if (bgaRefreshLayout.mCurrentRefreshStatus.hashCode() != BGARefreshLayout.RefreshStatus.IDLE.hashCode()) {
                bgaRefreshLayout.endRefreshing();
            }
            if (bgaRefreshLayout.mIsLoadingMore) {
                bgaRefreshLayout.endLoadingMore();
            }
        }
    }

    /**
     * Wraps the deleted row in a QuadeFen event of type 4, with position -1, and posts it on the
     * default EventBus.
     */
    public void setDelCircle(RowsEntity circleInfo) {
        QuadeFen quadeFen = new QuadeFen();
        quadeFen.setType(4);
        quadeFen.setPosition(-1);
        quadeFen.setTopicInfo(circleInfo);
        EventBus.getDefault().post(quadeFen);
    }

    @Override
    public void requestFailure(int requestCode, int position,
                               Object object, String msg, Throwable error) {
        super.requestFailure(requestCode, position, object, msg, error);
        progressbar.setVisibility(View.GONE);

        // 圈子首页
        if (requestCode == 49 || requestCode == 50) {
            // Records which pull state failed: 2 = load-more, 0 = no pull running, 1 = pull-down
            // refresh; the value is handed to the cache reader and returns as msg.arg1.
            int status;
            if (bgaRefreshLayout.mIsLoadingMore) {
                bgaRefreshLayout.endLoadingMore();
                status = 2;
            } else if (bgaRefreshLayout.mCurrentRefreshStatus == BGARefreshLayout.RefreshStatus.IDLE) {
                status = 0;
            } else {
                bgaRefreshLayout.endRefreshing(1, "刷新失败");
                status = 1;
            }
            if (requestCode == 49) {
                bgaRefreshLayout.endRefreshing();
            } else if (requestCode == 50) {
                bgaRefreshLayout.endLoadingMore();
            }
            // The cache is read from the last visible row onwards, keyed by its time and id; with
            // an empty or placeholder list both stay "" and the cache is read from the start.
            String newID = "";
            String newTime = "";
            if (mCircleLinks != null && mCircleLinks.size() > 0 && mCircleLinks.get(0) != null) {
                newID = mCircleLinks.get(mCircleLinks.size() - 1).getId();
                newTime = mCircleLinks.get((mCircleLinks.size() - 1)).getCreateTime();
            }

            // 网络失败时读取本地缓存
            if (getApp().getUserLoginInfo() != null) {
                // Reads run apart from this call and reply through handler with message 53, where
                // loadData merges the rows.
                ArticleCache.readCircle(getActivity(), getApp().getUserLoginInfo().getId(), "",
                        newTime, newID, handler, status);
            }
        }

    }


    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.btn_login: {
                Intent intent = new Intent(getActivity(), PersonageLoginActivity.class);
                // Request code 1110 for the login screen; onActivityResult has no branch for its
                // result, and the login itself arrives here through the MsgInfo event.
                startActivityForResult(intent, 1110);
                // Build.VERSION.SDK is a string, so it is parsed before the API-level comparison
                // that gates the slide transition.
                if (Integer.valueOf(android.os.Build.VERSION.SDK) >= 5) {
                    getActivity().overridePendingTransition(
                            R.anim.push_left_in,
                            R.anim.push_left_out
                    );
                }
            }
            break;
            default:
                break;
        }
    }

    @Override
    public void findByID(View view) {
        super.findByID(view);
        mListView = (ListView) view.findViewById(R.id.circle_listview);
        bgaRefreshLayout = (BGARefreshLayout) view.findViewById(R.id.circle_refresh_view);
        progressbar = (LinearLayout) view.findViewById(R.id.progressbar);
        ll_circle_show = (LinearLayout) view.findViewById(R.id.ll_circle_show);
    }

    @Override
    public void initListener() {
        super.initListener();

    }

    @Override
    public void init() {
        super.init();
        mInitDB = new InitDB(getActivity());
        mCircleDB = new CircleDB(getActivity());
        mCommentDB = new CommentDB(getActivity());
        mArticleCircleDB = new ArticleCircleDB(getActivity());
        mPraiseDB = new PraiseDB(getActivity());
        mApi = new ArticleApi();
        mSokingApi = new SokingApi();
        mCircleLinks = new ArrayList<RowsEntity>();
        isLogin();
        executeLogin = 1;
        // When signed in, isLogin has already set mRequestCode to 1; this keeps that mark in place
        // after it returns.
        if (mUserInfo != null && mRequestCode != 1) {
            mRequestCode = 1;
        }
    }

    // 已登录时显示缓存的圈子并请求最新列表
    public void isLogin() {
        mUserInfo = getApp().getUserLoginInfo();
        if (mCircleLinks != null) {
            mCircleLinks.clear();
            if (mAdapter != null) {
                mAdapter.notifyDataSetChanged();
            }
        }
        if (mUserInfo != null) {
            // Cached feed JSON stored by successData for this user; the string "null" counts as
            // empty, like a missing value.
            InitBear mInitBear = mInitDB.findCircle(mUserInfo.getId(), 2);
            List<RowsEntity> mBack = null;
            if (mInitBear != null && !Util.isEmpty(mInitBear.getJsonData(), "null")) {
                mBack = JSONObject.parseArray(mInitBear.getJsonData(), RowsEntity.class);
            }
            // First call builds the adapter over mCircleLinks; later calls reuse it and only
            // append the cached rows.
            if (mAdapter == null) {
                if (mCircleLinks == null) {
                    mCircleLinks = new ArrayList<RowsEntity>();
                }
                mCircleLinks.clear();
                if (!Util.isEmpty(mBack)) {
                    mCircleLinks.addAll(mBack);
                    mBack.clear();
                    ll_circle_show.setBackgroundResource(R.drawable.ge_grounding_white);
                }
                // Nothing cached: the null placeholder gives the adapter an empty-state row while
                // the first request is in flight.
                if (mCircleLinks.size() == 0) {
                    mCircleLinks.add(null);
                    ll_circle_show.setBackgroundColor(getActivity().getResources().getColor(
                            android.R.color.transparent));
                    if (!isShowIkon) {
                        isShowIkon = true;
                        progressbar.setVisibility(View.VISIBLE);
                    }
                } else {
                    ll_circle_show.setBackgroundResource(R.drawable.ge_grounding_white);
                }
                mAdapter = new SokingClircleAdapter(getActivity(), mCircleLinks,
                        mUserInfo.getName(), this);
                mListView.setAdapter(mAdapter);
            } else {
                if (((SApplication) getActivity().getApplication()).ephemeral_data != null) {

                }
                if (!Util.isEmpty(mBack)) {
                    mCircleLinks.addAll(mBack);
                    mBack.clear();
                    mAdapter.notifyDataSetChanged();
                    ll_circle_show.setBackgroundResource(R.drawable.ge_grounding_white);
                }

                if (!isShowIkon && (mCircleLinks == null
                        || mCircleLinks.size() == 0 ||
                        mCircleLinks.get(0) == null) && mRequestCode != 1) {
                    isShowIkon = true;
                }
            }

            progressbar.setVisibility(View.GONE);
            // The first time through, the page buffer and end-of-data flag are cleared so a new
            // session does not reuse another session's prefetched rows.
            if (mRequestCode != 1) {
                time = "";
                mRequestCode = 1;
                if (mapCircle != null) {
                    mapCircle.clear();
                }
                if (mapIsNull != null) {
                    mapIsNull.clear();
                }
            }
            // Asks for the first page with code 49; the reply replaces whatever came from the
            // cache.
            mApi.findCircleList(getToken(), "", 49, null, this, null);

        }
    }

    /**
     * Opens the comment dialog as a reply to one existing comment; the typed text comes back
     * through onActivityResult and getMIntent to comment, which uses mItemCommentPosi to address
     * the reply.
     */
    public void commentReply(int position, int itemCommentPosi) {
        mPosition = position;
        mItemCommentPosi = itemCommentPosi;
        closePopWindow();
        CRowsEntity mCommentInfo = mCircleLinks
                .get(position).getCommentVos().get(mItemCommentPosi);
        Intent intent = new Intent(getActivity(), CommentDialog.class);
        intent.putExtra("position", mPosition);
        intent.putExtra("comment", mCommentInfo);
        startActivityForResult(intent, 1142);
    }

    /**
     * Asks for confirmation before deleting a comment; the indexes saved here are what
     * onActivityResult uses when the dialog returns result 1145.
     */
    public void delComment(int position, int itemCommentPosi) {
        mPosition = position;
        mItemCommentPosi = itemCommentPosi;
        Intent intent = new Intent(getActivity(), DelActivity.class);
        intent.putExtra("type", 1);
        startActivityForResult(intent, 1145);
        AnimUtil.anim_fade_in(getActivity());
    }

    /**
     * Asks for confirmation before deleting an entry; rows of type 2 pass dialog type 8, all other
     * rows pass type 2, and the row index is kept for result 1146.
     */
    public void delCircle(int position) {
        mPosition = position;
        Intent intent = new Intent(getActivity(), DelActivity.class);
        if(mCircleLinks.get(mPosition).getType() == 2){
            intent.putExtra("type",8);
        }else {
            intent.putExtra("type",2);
        }
        startActivityForResult(intent, 1146);
        AnimUtil.anim_fade_in(getActivity());
    }

    public void closePopWindow() {
        if (mPopupWindow != null && mPopupWindow.isShowing()) {
            mPopupWindow.dismiss();
        }
    }

    /**
     * A new listener is bound on every call, which also resets mItemCommentPosi to -1 (see
     * MyComment).
     */
    public void commentBingdingListener(View view, int position) {
        view.setOnClickListener(new MyComment(position));

    }

    @Override
    public void startRunable() {
        super.startRunable();

    }

    @SuppressLint("InflateParams")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated view is kept across calls, so set-up runs once; on a later call the old
        // view is taken off its previous parent so it can be attached again.
        super.onCreateView(inflater, container, savedInstanceState);
        if (view == null) {
            // Registered once per inflated view and paired with the unregister in onDestroy.
            EventBus.getDefault().register(this);
            view = inflater.inflate(R.layout.circle_home, container, false);
            findByID(view);
            inintReceiver();
            init();
            initListener();
            initRefreshingView();
        } else {
            ViewGroup mViewGroup = (ViewGroup) view.getParent();
            mViewGroup.removeView(view);
        }
        return view;
    }
    /**
     * 删除活动
     *
     * @param quadeFen
     */
    public void onEventMainThread(QuadeFen quadeFen) {
        // Type 4 is this fragment's own delete event (see setDelCircle), already applied locally.
        if (quadeFen.getType() == 4) {
        } else {
            boolean isChange = false;
            for (int i = 0; i < mCircleLinks.size(); i++) {
                // Null rows are skipped so the empty-state placeholder is never matched; only the
                // first row with the same id is removed.
                if (mCircleLinks.get(i) != null && quadeFen.getTopicInfo().getId().equals(mCircleLinks.get(i).getId())) {
                    mCircleLinks.remove(mCircleLinks.get(i));
                    isChange = true;
                    break;
                }
            }
            if (isChange) {
                updateUI();
            }
        }
    }

    /**
     * 作者修改头像或昵称 更新DB
     *
     * @param info
     */
    @Override
    public void onEventMainThread(UpdateUser info) {
        // Walks every row and copies the changed name and photo onto the row's author, source
        // author, comment authors, reply targets and praise users whose id matches.
        boolean isChange = false;
        for (int i = 0; i < mCircleLinks.size(); i++) {

            if (mCircleLinks.get(i) == null) {
                continue;
            }
            if (mCircleLinks.get(i).getUserBaseVo() != null &&
                    info.getUserInfo().getUserId().equals(mCircleLinks.get(i).getUserBaseVo().getId())) {
                mCircleLinks.get(i).getUserBaseVo().setHeadPhotoUrl(info.getUserInfo().getHeadPhotoUrl());
                mCircleLinks.get(i).getUserBaseVo().setUserName(info.getUserInfo().getName());
                isChange = true;
            }
            if (mCircleLinks.get(i).getSourceUserBaseVo() != null
                    && info.getUserInfo().getUserId().equals(mCircleLinks.get(i).getSourceUserBaseVo().getId())) {
                mCircleLinks.get(i).getSourceUserBaseVo().setHeadPhotoUrl(info.getUserInfo().getHeadPhotoUrl());
                mCircleLinks.get(i).getSourceUserBaseVo().setUserName(info.getUserInfo().getName());
                mCircleLinks.get(i).setSourceUserName(info.getUserInfo().getName());
            }
            // Comment authors are read without a null check, so every comment here is expected to
            // carry a user object.
            for (int j = 0; j < mCircleLinks.get(i).getCommentVos().size(); j++) {
                if (info.getUserInfo().getUserId().equals(mCircleLinks.get(i).getCommentVos().get(j).getUserBaseVo().getId())) {
                    mCircleLinks.get(i).getCommentVos().get(j).getUserBaseVo().setUserName(info.getUserInfo().getName());
                    mCircleLinks.get(i).getCommentVos().get(j).getUserBaseVo().setHeadPhotoUrl(info.getUserInfo().getHeadPhotoUrl());
                    isChange = true;
                }
                if (mCircleLinks.get(i).getCommentVos().get(j).getParentUserVo() != null
                        && info.getUserInfo().getUserId().equals(mCircleLinks.get(i).getCommentVos().get(j).getParentUserVo().getId())) {
                    mCircleLinks.get(i).getCommentVos().get(j).getParentUserVo().setUserName(info.getUserInfo().getName());
                    mCircleLinks.get(i).getCommentVos().get(j).getParentUserVo().setHeadPhotoUrl(info.getUserInfo().getHeadPhotoUrl());
                    isChange = true;
                }
            }
            for (int j = 0; j < mCircleLinks.get(i).getPraiseVos().size(); j++) {
                if (info.getUserInfo().getUserId().equals(mCircleLinks.get(i).getPraiseVos().get(j).getUserId())) {
                    mCircleLinks.get(i).getPraiseVos().get(j).setUserName(info.getUserInfo().getName());
                    mCircleLinks.get(i).getPraiseVos().get(j).getUserBaseVo().setHeadPhotoUrl(info.getUserInfo().getHeadPhotoUrl());
                    isChange = true;
                }
            }
        }
        // Only when something matched: refresh the list and write the changed rows back to the
        // article cache.
        if (isChange) {

            mAdapter.notifyDataSetChanged();
            ArticleCache.circleSave(getActivity(), getApp().getUserLoginInfo().getId(), mCircleLinks, mArticleCircleDB);
        }

    }

    /**
     * 登录
     *
     * @param msgInfo
     */
    public void onEventMainThread(MsgInfo msgInfo) {
        // After a login, the feed is rebuilt for the new user from cache and then from the server.
        if (msgInfo != null && msgInfo.isLogin()) {
            mUserInfo = getApp().getUserLoginInfo();
            isLogin();
        }


    }

    /**
     * 赞或取消赞某个信息
     *
     * @param info
     */
    public void onEventMainThread(PraiseMessage info) {
        // Sender flag 2 marks praises this fragment posted itself, which are already applied.
        if (info.getIsWhoPraise() != 2  && mCircleLinks != null) {
            for (int i = 0; i < mCircleLinks.size(); i++) {

                if (mCircleLinks.get(i) != null && mCircleLinks.get(i).getId().equals(info.getContentId())) {
                    // Type 1 adds the praise at the top and marks the row as praised by the
                    // current user.
                    if (info.getType() == 1) {
                        if (info.getPraise() != null) {
                            mCircleLinks.get(i).getPraiseVos().add(0, info.getPraise());
                        }
                        mCircleLinks.get(i).setSelfPraise("1");
                        mAdapter.notifyDataSetChanged();
                        return;
                    } else {
                        // 如果是cancel就删除本地点赞的这条数据
                        if (info.getPraise() != null) {
                            for (int j = 0; j < mCircleLinks.get(i)
                                    .getPraiseVos().size(); j++) {
                                if (mCircleLinks.get(i).getPraiseVos()
                                        .get(j).getId()
                                        .equals(info.getPraise().getId())) {
                                    mCircleLinks.get(i)
                                            .getPraiseVos().remove(j);
                                    break;
                                }
                            }
                        } else {
                            int isPraise = AFUtil.findPraisePosition(mCircleLinks.get(i).getPraiseVos(),
                                    getApp().getUserLoginInfo().getId());
                            if (isPraise != -1) {
                                mCircleLinks.get(i).getPraiseVos()
                                        .remove(isPraise);
                            }
                            mCircleLinks.get(i).setSelfPraise("0");
                        }
                        mAdapter.notifyDataSetChanged();
                    }
                    return;
                }
            }
        }
    }

    /**
     * 新增或删除某条信息的评论
     *
     * @param info
     */
    public void onEventMainThread(CommentMessage info) {
        // Skips comments this fragment posted itself (sender flag 2); otherwise type 1 appends the
        // comment to the matching row and any other type removes the comment with the same id.
        if (info.getIsWhoComment() != 2  ) {
            for (int i = 0; i < mCircleLinks.size(); i++) {
                if (mCircleLinks.get(i) != null && mCircleLinks.get(i).getId().equals(info.getContentId())) {
                    // 新增评论
                    if (info.getType() == 1) {
                        mCircleLinks.get(i).getCommentVos().add(
                                info.getComment());
                    } else {
                        // 否则删除本地的这条评论
                        for (int j = 0; j < mCircleLinks.get(i)
                                .getCommentVos().size(); j++) {
                            if (mCircleLinks.get(i).getCommentVos()
                                    .get(j).getId()
                                    .equals(info.getComment().getId())) {
                                mCircleLinks.get(i)
                                        .getCommentVos().remove(j);
                                break;
                            }
                        }
                    }
                    updateUI();
                    return;
                }
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Branches on the result code, not the request code, so the comment and delete dialogs
        // must return 1142, 1145 or 1146 as their result.
        if (resultCode == 1142) {
            getMIntent(data);
        } else if (resultCode == 1145) {
            // Comment deletion is applied locally and broadcast before the server replies; the
            // server call carries code 1145 with "0" as its status.
            CRowsEntity mCommentInfo = mCircleLinks
                    .get(mPosition).getCommentVos().get(mItemCommentPosi);
            AFUtil.postCommentMessage(mCircleLinks.get(mPosition).getId(), mCircleLinks.get(mPosition).getType(), mCommentInfo, 2, 2);
            mApi.updateComment(getToken(), mCommentInfo.getId(), "0",
                    mPosition, mCommentInfo, 1145, null, this,
                    null);
            // Removed after the call above so mCommentInfo is still read from the list when the
            // request is built.
            mCircleLinks.get(mPosition)
                    .getCommentVos().remove(mItemCommentPosi);
            mAdapter.notifyDataSetChanged();
        } else if (resultCode == 1146) {
            // mPosition is range-checked because the list may have changed while the dialog was
            // open.
            if (mPosition >= 0 && mPosition < mCircleLinks.size()) {
                String mCircleID = mCircleLinks.get(mPosition).getId();
                String userID = "" + getApp().getUserLoginInfo().getId();
                // The delete request is sent only when the signed-in user's id equals the row's
                // owner id; type 1 rows go to deleteLink, other types to deleteDaily, both with
                // code 1146.
                if (userID.equals(mCircleLinks.get(mPosition).getUserId())) {
                    if (mCircleLinks.get(mPosition).getType() == 1) {
                        mApi.deleteLink(getToken(), mCircleID, mPosition, mCircleLinks.get(mPosition),
                                1146, null, this, null);
                    } else {
                        mApi.deleteDaily(getToken(), mCircleID, mPosition, mCircleLinks.get(mPosition),
                                1146, null, this, null);
                    }

                }
            }
        }
    }

    // 评论的click事件点击reply后执行的方法
    private void getMIntent(Intent data) {
        if (data != null) {
            // The dialog sends back the row index it was opened for and the typed text; empty text
            // leaves everything unchanged.
            int position = data.getIntExtra("position", -1);
            String comment_content = data.getStringExtra("comment_content");
            if (!Util.isEmpty(comment_content)) { // 评论不为空
                mPosition = position;
                comment(position, comment_content);
            }
        } else {
            // A dialog closed without data clears the selected row.
            mPosition = -1;
        }

    }

    private void inintReceiver() {
        IntentFilter filter = new IntentFilter();
        // Listens for the login-success broadcast; the receiver is unregistered in onDestroy.
        filter.addAction("quadefen_user_login_ok");
        mReceiver = new MessageReceiver();
        getActivity().registerReceiver(mReceiver, filter);
    }

    @SuppressLint({"NewApi", "InflateParams"})
    public void showPopWindow(View parent, View view, int position) {
        if (mPopupWindow == null) {
            LayoutInflater mLayoutInflater = LayoutInflater.from(getActivity());
            pop_view = mLayoutInflater.inflate(
                    R.layout.circle_pop_window, null);
            ll_pop_window = (LinearLayout) pop_view
                    .findViewById(R.id.ll_pop_window);
            img_praise = (ImageView) pop_view
                    .findViewById(R.id.img_praise);
            img_comment = (ImageView) pop_view
                    .findViewById(R.id.img_comment);
            img_share = (ImageView) pop_view.findViewById(R.id.img_share);
            mPopupWindow = new PopupWindow(pop_view,
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            mPopupWindow.setFocusable(true);
            mPopupWindow.setOutsideTouchable(true);
            // A background drawable is set alongside outside-touchable so a tap outside can
            // dismiss the popup.
            mPopupWindow.setBackgroundDrawable(new BitmapDrawable());
        }
        if (img_comment != null && img_praise != null
                && img_share != null) {
            commentBingdingListener(img_comment, position);
            commentBingdingListener(img_praise, position);
            commentBingdingListener(img_share, position);
            commentBingdingListener(ll_pop_window, position);
        }

        if (!Util.isEmpty(mCircleLinks.get(position).getSelfPraise()) &&
                mCircleLinks.get(position).getSelfPraise()
                        .equals("1")) {
            img_praise.setImageResource(R.drawable.praise_grey_selected);
        } else {
            img_praise.setImageResource(R.drawable.circle_praise_selector);
        }
        if (mPopupWindow.isShowing()) {
            mPopupWindow.dismiss();
        } else {
            int[] location = new int[2];
            view.getLocationOnScreen(location);
            mPopupWindow.showAtLocation(view, Gravity.NO_GRAVITY, location[0], location[1] - 20);
        }
    }

    /**
     * Sends a comment on the row at position with code 110005; when mItemCommentPosi points at a
     * comment, that comment's id is sent as the parent, otherwise "" makes it top-level.
     */
    public void comment(int position, String comment_content) {
        commentid = mCircleLinks.get(position).getId();
        // Empty text, or the string "null", shows a hint dialog and no request is sent.
        if (Util.isEmpty(comment_content, "null")) {
            Util.showHintDialog(getActivity(), "评论内容不能为空", 1);
        } else {
            if (mItemCommentPosi != -1) {
                CRowsEntity mCommentInfo = mCircleLinks
                        .get(position).getCommentVos().get(mItemCommentPosi);
                mApi.comment(getToken(), mCommentInfo.getId(),
                        mCircleLinks.get(position).getType() + "", mCircleLinks
                                .get(position).getId(), comment_content,
                        position, mCircleLinks.get(position),
                        110005, null, this, null);
            } else {
                mApi.comment(getToken(), "", mCircleLinks.get(position).getType() + "",
                        mCircleLinks.get(position).getId(), comment_content,
                        position, mCircleLinks.get(position),
                        110005, null, this, null);
            }


        }
    }

    // 判断是点赞还是取消点赞
    public void praise(int position) {
        mPraisePosition = position;
        praiseid = mCircleLinks.get(position).getId();
        if ("1".equals(mCircleLinks.get(position).getSelfPraise())) {
            // Finds the current user's praise within the row; -1 leaves the row unchanged even
            // though selfPraise is "1".
            int parisePosi = AFUtil.findPraisePosition(mCircleLinks.get(position)
                            .getPraiseVos(),
                    getApp()
                            .getUserLoginInfo().getId());
            if (parisePosi != -1) {
                mCircleLinks.get(position).setSelfPraise("0");
                img_praise.setImageResource(R.drawable.circle_praise_red_selector);
                // The praise at parisePosi is passed as context and broadcast before it is removed
                // from the list, so it must be removed last.
                mApi.praise(getToken(), mCircleLinks.get(position).getType() + "",
                        mCircleLinks.get(position).getId(), "0", parisePosi,
                        mCircleLinks.get(position).getPraiseVos().get(parisePosi),
                        110002, null, this, null);

                AFUtil.postPraiseMessage(mCircleLinks.get(position).getId(), mCircleLinks.get(position).getType(),
                        mCircleLinks.get(position).getPraiseVos().get(parisePosi), 2, 2);
                mCircleLinks.get(position).getPraiseVos().remove(parisePosi);
                mAdapter.notifyDataSetChanged();
            }

        } else {
            // Marked as praised at once so the icon updates; the praise object itself comes from
            // the server reply.
            mCircleLinks.get(position).setSelfPraise("1");
            img_praise.setImageResource(R.drawable.circle_praise_selector);

            mApi.praise(getToken(), mCircleLinks.get(position).getType() + "",
                    mCircleLinks.get(position).getId(), "1", position,
                    mCircleLinks.get(position),
                    110001, null, this, null);


        }

    }

    /**
     * Click handler for the popup's buttons, bound to one row index; its constructor resets the
     * fragment's mItemCommentPosi so a comment started from the popup is top-level, not a reply.
     */
    class MyComment implements View.OnClickListener {
        int mPosition;

        public MyComment(int position) {
            mItemCommentPosi = -1;
            mPosition = position;
        }

        @Override
        public void onClick(View v) {

            if (v.getId() == R.id.img_comment) {
                closePopWindow();
                Intent intent = new Intent(getActivity(), CommentDialog.class);
                // Only the row index is passed, so the text returned with 1142 becomes a top-level
                // comment on that row.
                intent.putExtra("position", mPosition);
                startActivityForResult(intent, 1142);
            } else if (v.getId() == R.id.img_praise) {
                closePopWindow();
                praise(mPosition);
            } else if (v.getId() == R.id.img_share) {
                closePopWindow();
                AFUtil.setShareInfo(getActivity(), mCircleLinks.get(mPosition));
            } else if (R.id.ll_pop_window == v.getId()) {
                closePopWindow();
            }
        }

    }

    // 接收广播
    class MessageReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {

        }
    }

    /**
     * Reloads the first page when a MessageBean event arrives and a user is signed in.
     */
    public void onEventMainThread(MessageBean bean) {
        if (getApp().getUserLoginInfo() != null) {
            mApi.findCircleList(getToken(), "", 49, null, this, null);
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the register in onCreateView and the receiver registered in inintReceiver.
        EventBus.getDefault().unregister(this);
        if (mReceiver != null) {
            getActivity().unregisterReceiver(mReceiver);
        }
    }

    private void initRefreshingView() {

        // Custom header and footer for the refresh layout; this fragment is set as its delegate so
        // pulls reach the two callbacks below.
        bgaNormalRefreshViewHolder = new MyPullRefresh(getActivity(), true);

        bgaRefreshLayout.setRefreshViewHolder(bgaNormalRefreshViewHolder);

        bgaRefreshLayout.setDelegate(this);

    }

    @Override
    public void onBGARefreshLayoutBeginRefreshing(
            BGARefreshLayout refreshLayout) {
        // A pull-down refresh always asks for the first page again with code 49.
        mApi.findCircleList(getToken(), "", 49, null, this, null);
    }

    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {
        boolean result = false;
        closePopWindow();
        if (mCircleLinks == null || mCircleLinks.size() == 0 || mCircleLinks.get(0) == null) {
            refreshLayout.endLoadingMore();
        } else {
            mRequestCode = 1;
            result = loadLink(bgaRefreshLayout, this);
        }
        return result;

    }

    /**
     * Merges rows read from the local cache: result 1 replaces the list and restarts page counting
     * at 0, any other value appends and moves currPage forward by one.
     */
    private void loadData(Bundle bundle, int result) {
        List<RowsEntity> mCircleBacks = bundle.getParcelableArrayList("msk_circle_list");
        if (mCircleBacks != null && mCircleBacks.size() > 0) {
            if (result == 1) {
                mCircleLinks.clear();
                currPage = 0;
            } else {
                currPage++;
            }
            mCircleLinks.addAll(mCircleBacks);
            mCircleBacks.clear();
            updateUI();
        }
    }

    /**
     * Keeps the empty-state rule: an emptied list gets a single null row and a transparent
     * background; otherwise the white background is restored.
     */
    private void updateUI() {
        if (mCircleLinks.size() == 0) {
            mCircleLinks.add(null);
            ll_circle_show.setBackgroundColor(getActivity().getResources().getColor(
                    android.R.color.transparent));
        } else {
            ll_circle_show.setBackgroundResource(R.drawable.ge_grounding_white);
        }
        mAdapter.notifyDataSetChanged();
    }

    /**
     * Serves a pull-up from the prefetch buffer first, then decides whether to fetch again.
     * Example: 20 buffered rows, so 17 are shown and 3 stay; size is 20, so the next page is
     * requested and true is returned. With 10 buffered rows and the end flag "1", all 10 are shown
     * and loading ends. On the next pull the buffer is empty and the flag is "1", so "已无更多" is
     * shown.
     */
    protected boolean loadLink(BGARefreshLayout bgaRefreshLayout, BaseFragment loadMoreTask) {
        String listKey = "linkList";
        String isNullKey = "isNull";
        boolean isCancelLoadMore = false;
        if (mCircleLinks == null || mCircleLinks.size() == 0) {
            bgaRefreshLayout.endLoadingMore();
        } else {
            int size = 0;
            // 1.缓存超过18条时，先取出前17条显示
            if (mapCircle.get(listKey) != null && mapCircle.get(listKey).size() > 0) {
                size = mapCircle.get(listKey).size();
                // Over 18 buffered rows, only the first 17 are moved; the rest stay buffered for
                // the next pull.
                if (mapCircle.get(listKey).size() > 18) {
                    List<RowsEntity> mCircles = new ArrayList<RowsEntity>(mapCircle.get(listKey).subList(0, 17));
                    mCircleLinks.addAll(mCircles);
                    if (mCircles != null
                            && mapCircle.get(listKey).containsAll(mCircles)) {
                        mapCircle.get(listKey).removeAll(mCircles);
                    }
                    mCircles.clear();
                    mAdapter.notifyDataSetChanged();
                    ll_circle_show.setBackgroundResource(R.drawable.ge_grounding_white);
                } else {
                    // 如果缓存的数据小于18时，默认显示全部缓存的数据
                    List<RowsEntity> mCircles = mapCircle.get(listKey);
                    mCircleLinks.addAll(mCircles);
                    if (mapCircle.get(listKey).containsAll(mCircles)) {
                        mapCircle.get(listKey).removeAll(mCircles);
                    }
                    mCircles.clear();
                    mAdapter.notifyDataSetChanged();
                    ll_circle_show.setBackgroundResource(R.drawable.ge_grounding_white);
                }

            }
            // 如果当前缓存的数据，服务器没有了，加载更多停止
            if ((mapIsNull.get(isNullKey) != null && mapIsNull.get(isNullKey).toString().equals("1"))
                    && size == 0) {
                bgaRefreshLayout.endLoadingMore("已无更多");
                isCancelLoadMore = true;
            } else if (size < 18 && (mapIsNull.get(isNullKey) != null && !mapIsNull
                    .get(isNullKey).toString().equals("0"))) {
                bgaRefreshLayout.endLoadingMore();
                isCancelLoadMore = false;
            } else {
                // 从服务器请求下一页
                mApi.findCircleList(getToken(), (currPage + 1) + "", 50, null,
                        this, null);
                isCancelLoadMore = true;
            }
        }
        return isCancelLoadMore;
    }

    /**
     * Handles a page-50 reply: a page number no higher than currPage is stale or repeated and only
     * stops the loading indicator; a newer page moves currPage forward and goes to the visible
     * list if a load-more is running, or to the buffer if it was a prefetch.
     */
    protected void loadMoreLinkBiz(Article entity, String listKey, String isNullKey, BGARefreshLayout refreshLayout) {

        int curPage = 0;
        if (entity.getPageListVo() != null) {
            curPage = entity.getPageListVo().getCurrPage();
        }
        if (curPage <= currPage) {
            if (refreshLayout.mIsLoadingMore) {
                refreshLayout.endLoadingMore();
            }
        } else {
            currPage = curPage;
            List<RowsEntity> listRow = entity.getPageListVo().getRows();
            // A page with fewer than 18 rows, or none, is taken to be the last one.
            if (listRow == null || listRow.size() < 18) {
                mapIsNull.put(isNullKey, "1");
            }
            if (refreshLayout != null && refreshLayout.mIsLoadingMore) {

                if (listRow != null) {
                    mCircleLinks.addAll(listRow);
                }
                mAdapter.notifyDataSetChanged();
                ll_circle_show.setBackgroundResource(R.drawable.ge_grounding_white);
                refreshLayout.endLoadingMore();
                // 缓存为空时再预取下一页
                if (mapIsNull.get(isNullKey) != null && !mapIsNull.get(isNullKey).equals("1")
                        && (mapCircle.get(listKey) == null || mapCircle.get(listKey).size() == 0)) {
                    mApi.findCircleList(getToken(), (currPage + 1) + "", 50, null, this, null);
                }

            } else {

                // Prefetched rows join any rows already buffered under listKey, or start the
                // buffer.
                if (mapCircle.get(listKey) != null) {
                    mapCircle.get(listKey).addAll(listRow);
                } else {
                    mapCircle.put(listKey, listRow);
                }
                refreshLayout.endLoadingMore();
            }

        }

    }


}
