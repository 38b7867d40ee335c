/*
 * Shows another user's profile header plus two paged streams of that user's content: link rows and
 * daily rows. Each stream can be shown as a list or a grid fragment. init fires first-page
 * requests for both streams, and successData rebuilds each stream as a flat row list plus
 * month-named RowsGroup lists, caches the page, and at once prefetches the next page. Prefetched
 * pages wait in linkMap and dailyMap until loadLink or loadDaily moves them into the visible
 * lists. The public lists and maps are shared with the fragments through updateLinkListView and
 * updateJournalListView, and EventBus handlers patch praise counts, comment counts and deletions
 * in place.
 */
package com.quadefen.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.quadefen.R;
import com.quadefen.SApplication;
import com.quadefen.activity.base.BaseFragment;
import com.quadefen.activity.base.BaseFragmentActivity;
import com.quadefen.activity.regisetLogin.PersonageLoginActivity;
import com.quadefen.activity.user.EnterpriseInfoActivity;
import com.quadefen.activity.user.EnterpriseSettingActivity;
import com.quadefen.activity.user.PersonageInfoActivity;
import com.quadefen.activity.user.PersonageSettingActivity;
import com.quadefen.api.ArticleApi;
import com.quadefen.bean.UserInfo;
import com.quadefen.bean.eventbus.CommentMessage;
import com.quadefen.bean.eventbus.QuadeFen;
import com.quadefen.bean.eventbus.PraiseMessage;
import com.quadefen.biz.ArticleCache;
import com.quadefen.common.FriendApi;
import com.quadefen.dao.BearUserDao;
import com.quadefen.db.DailyInfoDB;
import com.quadefen.db.LinkInfoDB;
import com.quadefen.entity.BaseUser;
import com.quadefen.entity.CompanyModel;
import com.quadefen.entity.ResponseInfo;
import com.quadefen.entity.RowsGroup;
import com.quadefen.entity.article.Article;
import com.quadefen.entity.article.GroupCountVosEntity;
import com.quadefen.entity.article.RowsEntity;
import com.quadefen.fragment.CheckJournalGridFragment;
import com.quadefen.fragment.CheckJournalListFragment;
import com.quadefen.fragment.CheckSokingGridFragment;
import com.quadefen.fragment.CheckSokingListFragment;
import com.quadefen.utils.AnimUtil;
import com.quadefen.utils.BearUtil;
import com.quadefen.utils.ConvertUtil;
import com.quadefen.utils.Util;
import com.quadefen.view.dragtoplayout.DragTopLayout;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 查看他人的搜客
 *
 */
public class CheckSokingActivity extends BaseFragmentActivity {
    /**
     * Opened and made touch-insensitive in findByID; onEvent turns touch mode off again whenever
     * it receives true and the panel is not expanded.
     */
    private DragTopLayout mDragtop;

    private ImageView mImgQh;//切换样式ImageView
    private CheckJournalListFragment mJournalFragment;//日志列表视图
    public CheckSokingListFragment mListFragment;//搜客列表视图
    public CheckSokingGridFragment mGridFragment;//搜客网格视图
    private CheckJournalGridFragment mJournalGridFragment;//日志网格视图

    /**
     * Flat rows of the link stream in display order. linkRowsGroups holds the same rows split by
     * group name, so every add or delete must touch both lists. When the list is empty,
     * updateLinkListView puts a single null into each of them as a placeholder, which is why
     * readers test get(0) != null before treating the list as real data.
     */
    public List<RowsEntity> linkList = new ArrayList<>();//搜客集合
    public List<RowsGroup> linkRowsGroups = new ArrayList<>();//搜客分组
    public List<RowsEntity> dailyList = new ArrayList<>();//日志集合
    public List<RowsGroup> dailyRowsGroups = new ArrayList<>();//日志分组

    /**
     * Maps a group name to its count object and is filled from every link page received.
     * refreshLinkBiz and loadMoreLinkBiz look names up here to attach a count object to each
     * RowsGroup they build, so a group that arrives on a later page can still find its count.
     */
    public Map<String, GroupCountVosEntity> linkGroupCount = new HashMap<>();
    public Map<String, GroupCountVosEntity> dailyGroupCount = new HashMap<>();
    /**
     * Page number of the last link page applied. Follow-up requests ask for linkPageCount + 1, and
     * loadMoreLinkBiz drops any response whose page is not greater than this value, so a repeated
     * or stale page is never appended twice.
     */
    public int linkPageCount = 0;
    public int dailyPageCount = 0;
    /**
     * Holds "isNull" ("0" while more pages may follow, "1" once a page came back with fewer than
     * 18 rows). It also holds "linkList" and "linkGroupList", the prefetched rows and groups that
     * are not shown yet. dailyMap holds the same keys for the daily stream, under "dailyList" and
     * "dailyGroupList".
     */
    public Map<String, Object> linkMap = new HashMap<>();
    public Map<String, Object> dailyMap = new HashMap<>();

    /**
     * Read from the "userid" intent extra in getMUserId; init finishes the activity when it is
     * empty, and every request and cache call uses it.
     */
    public String mUserId;//他人的id
    private UserInfo fUserInfo;
    private BearUserDao userDao;
    private ArticleApi api;
    private BaseUser loginInfo;

    private LinearLayout ll_title_link;//左上搜客布局
    private LinearLayout ll_title_journal;//右上日志布局

    private TextView tv_title_link;//左上搜客
    private TextView tv_title_link_num;//左上搜客数量
    private TextView tv_title_journal;//右上日志
    private TextView tv_title_journal_num;//右上日志数量

    LinearLayout ll_qiehuang;

    /**
     * isList and currentId together pick the visible fragment. currentId is a layout id
     * (ll_title_link or ll_title_journal) while lists are shown, or 1 for the link grid and 2 for
     * the journal grid, and updateContent switches on exactly these four values.
     */
    private boolean isList = true;// true表示列表，false表示网格
    private int currentId;//当前左上还是右上

    private ImageView img_soking_icon;//搜客图标
    private LinearLayout ll_soking_user;//点击用户信息跳转
    public TextView tv_username;//搜客名字
    public TextView tv_userid;//搜客编号
    private LinearLayout ll_title_go_back, ll_message_or_add;//左上返回、右上信息/添加好友

    private TextView tv_message_or_add;//右上信息/添加好友
    /**
     * Taken from the response object of requests 1101 and 1114; a value of 1 makes updateTopUI
     * hide the add-friend button.
     */
    private int friendFlag;
    public BearUtil mBearUtil;
    public DailyInfoDB mDailyInfoDB;
    public LinkInfoDB mLinkInfoDB;
    /**
     * Totals from the response's link count object, shown by setLinkAndJournalSum and decremented
     * by delLinkList and delJournalList.
     */
    public int linkSum;//搜客数量
    public int dailySum;//日志数量
    private TextView tv_user_label;//个人标签
    private LinearLayout in_soking_title;

    private RelativeLayout progressbar;
    public TextView mTVContent;
    /**
     * Null until the first fragment is shown; updateContent hides the fragment with this tag
     * before showing the next one.
     */
    private String currentContentFragmentTag = null;// 当前的显示fragment的Tag
    /**
     * Profile of the viewed user, taken from response 1101; header drawing, the friend check and
     * header clicks all need it to be set.
     */
    public BaseUser mUserInfo;

    private RelativeLayout rl_user_info_top;

    /**
     * Set only by updateTopUI and read by the top-right button click: 1 opens the message list, 2
     * sends the friend check (request 44), and any other value does nothing.
     */
    private int type = -1;//1是自己的页面，2可添加好友，3其他

    /**
     * Handles messages with what 51 (link stream) and 52 (daily stream), each carrying a
     * parcelable row list and a group list in its Bundle. Both cases restore the back button, hide
     * the progress bar and refresh the matching views.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 51:
                    if (ll_title_go_back.getVisibility() == View.GONE) {
                        ll_title_go_back.setVisibility(View.VISIBLE);
                    }
                    if (progressbar.getVisibility() == View.VISIBLE) {
                        progressbar.setVisibility(View.GONE);
                    }
                    // The current link data is replaced only when the row list is non-empty and a
                    // group list is present; otherwise the lists stay as they were and only the
                    // view is refreshed. Refreshing an empty list adds the null placeholder.
                    List<RowsEntity> li = msg.getData().getParcelableArrayList("msk_link_list");
                    List<RowsGroup> rowli = msg.getData().getParcelableArrayList("msk_link_group_list");
                    if (null != li && li.size() > 0 && null != rowli) {
                        // Counts each accepted message as one more page, so the next request asks
                        // for the page after it.
                        linkPageCount = linkPageCount + 1;
                        linkList.clear();
                        linkRowsGroups.clear();
                        linkList.addAll(li);
                        linkRowsGroups.addAll(rowli);
                        // The received lists are emptied after their contents have been copied
                        // into linkList and linkRowsGroups.
                        li.clear();
                        rowli.clear();
                    }
                    updateLinkListView();
                    break;
                case 52:
                    if (ll_title_go_back.getVisibility() == View.GONE) {
                        ll_title_go_back.setVisibility(View.VISIBLE);
                    }
                    if (progressbar.getVisibility() == View.VISIBLE) {
                        progressbar.setVisibility(View.GONE);
                    }
                    List<RowsEntity> li2 = msg.getData().getParcelableArrayList("msk_daily_list");
                    List<RowsGroup> rowli2 = msg.getData().getParcelableArrayList("msk_daily_group_list");
                    if (null != li2 && li2.size() > 0 && null != rowli2) {
                        dailyPageCount = dailyPageCount + 1;
                        dailyList.clear();
                        dailyRowsGroups.clear();
                        dailyList.addAll(li2);
                        dailyRowsGroups.addAll(rowli2);
                        li2.clear();
                        rowli2.clear();
                    }
                    updateJournalListView();
                    break;
            }
        }
    };


    /**
     * Dispatches on request code. 1114 and 1101 are the first daily and link pages, 11114 and
     * 11101 are follow-up pages, and 44 is the friend check sent from the top-right button.
     */
    @Override
    public void successData(int requestCode, int position, Object object,
                            ResponseInfo<String> responseInfo) {
        super.successData(requestCode, position, object, responseInfo);
        // The back button was hidden in init while loading; any first-page reply brings it back.
        if (requestCode == 1114) {//获取数据成功后，缓存到本地
            if (ll_title_go_back.getVisibility() == View.GONE)
                ll_title_go_back.setVisibility(View.VISIBLE);
            // res 1 marks success; on any other value nothing in this branch runs and the progress
            // bar stays up.
            Article entity = JSONObject.parseObject(responseInfo.result, Article.class);
            if (entity.getRes() == 1) {
                if (entity.getObj() != null)
                    friendFlag = entity.getObj().getFriendFlag();
                // Rebuilds the daily lists from scratch and shows them. The call that follows
                // prefetches page dailyPageCount + 1 with code 11114 and this activity as
                // listener, so that page lands in loadMoreDailyBiz with no refresh layout and is
                // buffered, not shown.
                refreshDailyBiz(entity);
                updateJournalListView();
                //获取日志下一页数据
                api.findTADailyList(getToken(), mUserId, (dailyPageCount + 1) + "", 11114, null, null, this);
                //缓存数据
                ArticleCache.dailySave(getApplicationContext(), mUserId, entity.getPageListVo().getRows()
                        , entity.getObj().getDailyGroupCountVos(), null);
                // The progress bar is hidden here only when the profile from the link reply has
                // already arrived; otherwise the 1101 branch hides it.
                if (mUserInfo != null)
                    if (progressbar.getVisibility() == View.VISIBLE)
                        progressbar.setVisibility(View.GONE);
            }
        } else if (requestCode == 1101) {
            // First link page. Besides the rows, this reply carries the viewed user's profile and
            // the totals for both streams, so the header and both counters are filled here.
            if (ll_title_go_back.getVisibility() == View.GONE)
                ll_title_go_back.setVisibility(View.VISIBLE);
            Article entity = JSONObject.parseObject(responseInfo.result, Article.class);
            if (entity.getRes() == 1) {
                if (entity.getObj() != null)
                    friendFlag = entity.getObj().getFriendFlag();
                // Prefers the profile in the reply. If none is sent and the viewed id equals the
                // logged-in user's id, the logged-in user's own profile stands in, so viewing
                // one's own page still draws a header.
                if (!Util.isEmpty(entity.getObj().getUserTypeVo())) {
                    mUserInfo = entity.getObj().getUserTypeVo();
                    updateTopUI();
                } else if (!Util.isEmpty(mUserId) && getApp().getUserLoginInfo() != null && mUserId.equals(getApp().getUserLoginInfo().getId())) {
                    mUserInfo = getApp().getUserLoginInfo();
                    updateTopUI();
                }
                // linkSum and dailySum are only overwritten when a count object is present;
                // setLinkAndJournalSum then shows whatever values they hold.
                if (entity.getObj() != null)
                    if (entity.getObj().getLinkCountVo() != null) {
                        linkSum = entity.getObj().getLinkCountVo().getLinkCount();
                        dailySum = entity.getObj().getLinkCountVo().getDailyCount();
                    }
                setLinkAndJournalSum();
                // Rebuild and show the first link page, then prefetch page linkPageCount + 1 under
                // code 11101. That reply goes through loadMoreLinkBiz with a null layout and is
                // buffered.
                refreshLinkBiz(entity);
                updateLinkListView();
                //获取搜客下一页数据
                api.findTALinkList(getToken(), mUserId, (linkPageCount + 1) + "", 11101, null, null, this);
                ArticleCache.linkSave(getApplicationContext(), mUserId, entity.getPageListVo().getRows()
                        , entity.getObj().getLinkGroupCountVos(), null);
                // With no profile after this reply, a short toast is shown and the progress bar
                // stays visible.
                if (mUserInfo == null)
                    Toast.makeText(this, "该数据已被删除", Toast.LENGTH_SHORT).show();
                else {
                    if (progressbar.getVisibility() == View.VISIBLE)
                        progressbar.setVisibility(View.GONE);
                }
            }
        } else if (requestCode == 11101) {
            // Prefetched link page: it refreshes the totals, is buffered through loadMoreLinkBiz,
            // and is written to the cache like the first page. setLinkAndJournalSum is not called
            // here, so the labels keep their earlier text.
            Article entity = JSONObject.parseObject(responseInfo.result, Article.class);
            if (entity.getRes() == 1) {
                if (entity.getObj() != null)
                    if (entity.getObj().getLinkCountVo() != null) {
                        linkSum = entity.getObj().getLinkCountVo().getLinkCount();
                        dailySum = entity.getObj().getLinkCountVo().getDailyCount();
                    }
                // A null refresh layout sends the page into the linkMap buffer rather than into
                // linkList.
                loadMoreLinkBiz(entity, null);
                ArticleCache.linkSave(getApplicationContext(), mUserId, entity.getPageListVo().getRows()
                        , entity.getObj().getLinkGroupCountVos(), null);
            }
        } else if (requestCode == 11114) {
            Article entity = JSONObject.parseObject(responseInfo.result, Article.class);
            if (entity.getRes() == 1) {
                if (entity.getObj() != null)
                    if (entity.getObj().getLinkCountVo() != null) {
                        linkSum = entity.getObj().getLinkCountVo().getLinkCount();
                        dailySum = entity.getObj().getLinkCountVo().getDailyCount();
                    }
                loadMoreDailyBiz(entity, null);
                ArticleCache.dailySave(getApplicationContext(), mUserId, entity.getPageListVo().getRows()
                        , entity.getObj().getDailyGroupCountVos(), null);
            }
        } else if (requestCode == 44) {
            // Reply to the friend check. isFriend was sent with mUserInfo.getId(), so mUserInfo
            // was set when the request went out, and its fields are copied into a UserInfo entity
            // for the local friend table or the verify screen.
            JSONObject jsonObject = JSON.parseObject(responseInfo.result);
            com.quadefen.entity.UserInfo userInfo = new com.quadefen.entity.UserInfo();

            userInfo.setUserName(mUserInfo.getName());//用户姓名
            userInfo.setId(mUserInfo.getUserId());//用户id
            userInfo.setUserType(mUserInfo.getUserType());//用户类型
            userInfo.setHeadPhotoUrl(mUserInfo.getHeadPhotoUrl());
            userInfo.setIdCode(mUserInfo.getIdCode());

            // res 1 with a count of at least one means the two users are already friends: the
            // button is hidden, the friend row is stored under the logged-in user's id code, and a
            // toast is shown.
            if (jsonObject.getIntValue("res") == 1 && jsonObject.getIntValue("count") >= 1) {
                ll_message_or_add.setVisibility(View.GONE);
                BearUserDao userDao = new BearUserDao(this);
                userDao.insert(userInfo, getApp().getUserLoginInfo().getIdCode());  //插入一条朋友数据
                Toast.makeText(this, "已是好友了", Toast.LENGTH_SHORT).show();
            } else {
                // Not yet friends. A user with a company model that is not marked as friend is
                // added directly, and the result comes back as code 1140 to the three-argument
                // successData. Any other user is sent to FriendVerifyActivity with the entity and
                // activity_type 2.
                if (!Util.isEmpty(mUserInfo.getCompanyModel())) {
                    CompanyModel company = mUserInfo.getCompanyModel();
                    if (company != null && !company.isFriend()) {
                        FriendApi mApi = new FriendApi();
                        mApi.addFriend(company.getId(), "", getToken(),
                                1140, null, null, this);
                    }
                } else {
                    Intent toFriendVerifyIntent = new Intent(CheckSokingActivity.this, FriendVerifyActivity.class);
                    toFriendVerifyIntent.putExtra("userinfo", userInfo);
                    toFriendVerifyIntent.putExtra("activity_type", 2);
                    startActivity(toFriendVerifyIntent);
                    // Build.VERSION.SDK is a numeric string; the slide transition is applied only
                    // on API level 5 and above. The same check recurs wherever an activity is
                    // started here.
                    if (Integer.valueOf(android.os.Build.VERSION.SDK) >= 5) {
                        overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                    }
                }
            }
        }
    }

    /**
     * Failures are left wholly to the base class; no request code gets special handling, so the
     * progress bar stays as it was on failure.
     */
    @Override
    public void requestFailure(int requestCode, int position, Object object,
                               String msg, Throwable error) {
        super.requestFailure(requestCode, position, object, msg, error);
    }

    /**
     * Only the add-friend reply (1140) is handled. res 1 shows a success dialog and hides the add
     * text view; anything else shows a failure dialog and keeps the view visible.
     */
    @Override
    public void successData(int requestCode, int position, ResponseInfo<String> responseInfo) {
        if (requestCode == 1140) {
            JSONObject result = JSONObject.parseObject(responseInfo.result);
            int res = result.getInteger("res");
            if (1 == res) {
                Util.showHintDialog(this, "添加好友成功");
                tv_message_or_add.setVisibility(View.GONE);
            } else {
                Util.showHintDialog(this, "添加好友失败");
                tv_message_or_add.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * The base class sees every click first; the switch below adds handling for this screen's own
     * views.
     */
    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            // Back closes the screen with the shared exit animation, as the back key does in
            // onKeyDown.
            case R.id.ll_title_go_back:
                finish();
                AnimUtil.anim_finish(CheckSokingActivity.this);
                break;
            // Both tab headers share one path. The tapped tab gets colour s11 and the other s3,
            // and currentId is set to the tab's list id or to grid code 1 or 2 depending on
            // isList, so switching tabs keeps the chosen list or grid style.
            case R.id.ll_title_link:
            case R.id.ll_title_journal:
                switch (v.getId()) {
                    case R.id.ll_title_link:
                        tv_title_link.setTextColor(getResources().getColor(R.color.s11));
                        tv_title_link_num.setTextColor(getResources().getColor(R.color.s11));
                        tv_title_journal.setTextColor(getResources().getColor(R.color.s3));
                        tv_title_journal_num.setTextColor(getResources().getColor(R.color.s3));
                        if (isList) {
                            currentId = R.id.ll_title_link;
                            updateContent(currentId);
                        } else {
                            currentId = 1;
                            updateContent(currentId);
                        }
                        break;
                    case R.id.ll_title_journal:
                        tv_title_journal.setTextColor(getResources().getColor(R.color.s11));
                        tv_title_journal_num.setTextColor(getResources().getColor(R.color.s11));
                        tv_title_link.setTextColor(getResources().getColor(R.color.s3));
                        tv_title_link_num.setTextColor(getResources().getColor(R.color.s3));
                        if (isList) {
                            currentId = R.id.ll_title_journal;
                            updateContent(currentId);
                        } else {
                            currentId = 2;
                            updateContent(currentId);
                        }
                        break;
                }
                break;
            // Toggles list and grid for the current tab by mapping ll_title_link to 1 and
            // ll_title_journal to 2, and back. For example, on the journal list a tap sets isList
            // to false and currentId to 2, and updateContent shows CheckJournalGridFragment.
            case R.id.ll_qiehuang://切换列表和网格
            case R.id.img_qh:
                if (isList) {//如果当前是列表，点击切换到网格；
                    isList = false;
                    if (currentId == R.id.ll_title_link) {//当前是搜客列表，点击切换到搜客网格
                        currentId = 1;
                    } else if (currentId == R.id.ll_title_journal) {//当前是日志列表，点击切换到日志网格
                        currentId = 2;
                    }
                    updateContent(currentId);
                } else {//如果当前是网格，点击切换到列表
                    isList = true;
                    if (currentId == 1) {//当前是搜客网格，点击切换到搜客列表
                        currentId = R.id.ll_title_link;
                    } else if (currentId == 2) {//当前是日志网格，点击切换到日志列表
                        currentId = R.id.ll_title_journal;
                    }
                    updateContent(currentId);
                }
                break;
            // Taps on the avatar or user block open a settings screen on one's own page, chosen by
            // the login user type (2 opens the enterprise settings, anything else the personal
            // settings). On another user's page they open an info screen carrying the company
            // model for user type "2", or the user model otherwise. Nothing happens until
            // mUserInfo is loaded.
            case R.id.img_soking_icon:
            case R.id.ll_soking_user:
                if (mUserInfo != null) {
                    if (!Util.isEmpty(getApp().getUserLoginInfo()) && mUserInfo.getId().equals(getApp().getUserLoginInfo().getId())) {
                        int type = Integer.parseInt(getApp().getUserLoginInfo().getUserType());
                        if (type == 2) {
                            Intent it = new Intent(CheckSokingActivity.this, EnterpriseSettingActivity.class);
                            startActivity(it);
                            if (Integer.valueOf(android.os.Build.VERSION.SDK) >= 5) {
                                overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                            }
                        } else {
                            Intent it = new Intent(CheckSokingActivity.this, PersonageSettingActivity.class);
                            startActivity(it);
                            if (Integer.valueOf(android.os.Build.VERSION.SDK) >= 5) {
                                overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                            }
                        }
                    } else {
                        if (mUserInfo.getUserType().equals("2")) {//企业
                            Intent it = new Intent(CheckSokingActivity.this, EnterpriseInfoActivity.class);
                            it.putExtra("user", mUserInfo.getCompanyModel());
                            startActivity(it);
                            if (Integer.valueOf(android.os.Build.VERSION.SDK) >= 5) {
                                overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                            }
                        } else {//个人
                            Intent it = new Intent(CheckSokingActivity.this, PersonageInfoActivity.class);
                            it.putExtra("ta_user", mUserInfo.getUserModel());
                            startActivity(it);
                            if (Integer.valueOf(android.os.Build.VERSION.SDK) >= 5) {
                                overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                            }
                        }
                    }
                }
                break;
            // Top-right button. A logged-out user is sent to the login screen for result 1110.
            // Otherwise type 1 opens the message list, type 2 sends the friend check whose reply
            // arrives as code 44, and any other type is ignored.
            case R.id.tv_message_or_add://添加好友或消息按钮
            case R.id.ll_message_or_add:
                BaseUser loginInfo = getApp().getUserLoginInfo();
                if (loginInfo == null) {
                    Intent it = new Intent(this, PersonageLoginActivity.class);
                    startActivityForResult(it, 1110);
                    if (Integer.valueOf(android.os.Build.VERSION.SDK) >= 5) {
                        overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                    }
                } else {
                    if (type == 1) {//如果是登录用户自己的页面
                        startActivity(new Intent(CheckSokingActivity.this, MessageListActivity.class));
                        if (Integer.valueOf(android.os.Build.VERSION.SDK) >= 5) {
                            overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                        }
                    } else if (type == 2) {
                        api.isFriend(getToken(), mUserInfo.getId(), 44, null, null, this);
                    }
                }
                break;
        }
    }

    /**
     * Binds every view used later. The back button starts visible, and the message/add button
     * starts hidden until updateTopUI decides whether it applies. The drag layout opens its top
     * view and has touch disabled.
     */
    @Override
    public void findByID() {
        super.findByID();
        mImgQh = ((ImageView) findViewById(R.id.img_qh));//切换样式ImageView
        img_soking_icon = ((ImageView) findViewById(R.id.img_soking_icon));//搜客图片
        ll_soking_user = ((LinearLayout) findViewById(R.id.ll_soking_user));//搜客信息
        mDragtop = ((DragTopLayout) findViewById(R.id.dragtop));
        tv_message_or_add = ((TextView) findViewById(R.id.tv_message_or_add));//添加好友或消息按钮
        ll_title_link = ((LinearLayout) findViewById(R.id.ll_title_link));//左上搜客
        ll_title_journal = ((LinearLayout) findViewById(R.id.ll_title_journal));//右上日志
        tv_title_journal = ((TextView) findViewById(R.id.tv_title_journal));//右上日志
        tv_title_journal_num = ((TextView) findViewById(R.id.tv_title_journal_num));//右上日志数量
        tv_title_link = ((TextView) findViewById(R.id.tv_title_link));//左上搜客
        tv_title_link_num = ((TextView) findViewById(R.id.tv_title_link_num));//左上搜客数量
        tv_username = ((TextView) findViewById(R.id.tv_username));//搜客姓名
        tv_userid = ((TextView) findViewById(R.id.tv_userid));//搜客编号
        ll_title_go_back = ((LinearLayout) findViewById(R.id.ll_title_go_back));//返回
        ll_title_go_back.setVisibility(View.VISIBLE);
        ll_message_or_add = ((LinearLayout) findViewById(R.id.ll_message_or_add));//消息或者添加好友
        ll_message_or_add.setVisibility(View.GONE);
        tv_user_label = ((TextView) findViewById(R.id.tv_user_label));//个人标签
        ll_qiehuang = ((LinearLayout) findViewById(R.id.ll_qiehuang));
        progressbar = ((RelativeLayout) findViewById(R.id.progressbar));
        rl_user_info_top = ((RelativeLayout) findViewById(R.id.rl_user_info_top));
        in_soking_title = ((LinearLayout) findViewById(R.id.in_soking_title));
        mDragtop.openTopView(true);
        mDragtop.setTouchMode(false);

    }

    /**
     * Acts only on true, and only when the panel state is not EXPANDED, turning touch mode off.
     * False and the expanded state leave the layout as it is.
     */
    @Override
    public void onEvent(Boolean event) {
        if (event) {
            if (mDragtop.panelState.toInt() != DragTopLayout.PanelState.EXPANDED.toInt()) {
                mDragtop.setTouchMode(false);
            }
        }
    }

    /**
     * Every bound clickable view reports to onClick. rl_user_info_top and in_soking_title have no
     * case in that switch, so only the base class handling applies to them.
     */
    @Override
    public void initListener() {
        super.initListener();
        mImgQh.setOnClickListener(this);
        img_soking_icon.setOnClickListener(this);
        ll_soking_user.setOnClickListener(this);
        tv_message_or_add.setOnClickListener(this);
        ll_title_journal.setOnClickListener(this);
        ll_title_link.setOnClickListener(this);
        ll_title_go_back.setOnClickListener(this);
        ll_message_or_add.setOnClickListener(this);
        ll_qiehuang.setOnClickListener(this);
        rl_user_info_top.setOnClickListener(this);
        in_soking_title.setOnClickListener(this);
    }

    /**
     * Must run after findByID because it touches progressbar and ll_title_go_back. It records an
     * analytics event, creates the helpers, takes a snapshot of the login info for updateTopUI,
     * and reads the viewed user id.
     */
    @Override
    public void init() {
        super.init();
        MobclickAgent.onEvent(getApplicationContext(), "enterOtherSouKe");//友盟统计
        mBearUtil = new BearUtil(this);
        userDao = new BearUserDao(this);
        api = new ArticleApi();
        loginInfo = getApp().getUserLoginInfo();
        getMUserId(getIntent());
        // Without a user id there is nothing to request, so the activity finishes.
        if (Util.isEmpty(mUserId)) {
            finish();
        } else {
            // The progress bar shows and the back button hides until a first-page reply arrives.
            // Both streams are then requested with an empty page string (codes 1101 and 1114),
            // with no token when no one is logged in.
            progressbar.setVisibility(View.VISIBLE);
            ll_title_go_back.setVisibility(View.GONE);
            String token = "";
            if (getApp().getUserLoginInfo() == null) {
                token = "";
            } else {
                token = getToken();
            }
            api.findTALinkList(token, mUserId, "", 1101, null, null, this);/**获取他人搜客日志信息*/
            api.findTADailyList(token, mUserId, "", 1114, null, null, this);/**获取他人搜客日志信息*/

        }
    }

    /**
     * Order matters: views are bound before listeners and init use them, and currentId gets its
     * default before updateContent adds the link list fragment. The requests are already in flight
     * when that fragment is added.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.soking_home);
        findByID();
        initListener();
        currentId = R.id.ll_title_link;//默认第一个为当前需要加载的页面
        init();
        updateContent(currentId);
    }

    /**
     * 更新Fragment页面内容
     *
     * @param id
     */

    public void updateContent(int id) {
        // Shows the fragment for the given id in fl_soking_navigation. It hides the previous one
        // by tag, reuses a fragment already held by the manager under the new tag or creates one,
        // and stores it in the matching field so the update methods can reach it.
        try {
            Fragment fragment = null;
            FragmentManager fm = getSupportFragmentManager();
            String tag = null;
            FragmentTransaction tr = fm.beginTransaction();
            // Nothing is hidden on the first call, because no tag has been recorded yet.
            if (currentContentFragmentTag != null) {// 一开始不隐藏任何fragment
                Fragment currentFragment = fm.findFragmentByTag(currentContentFragmentTag);
                if (currentFragment != null) {
                    tr.hide(currentFragment);
                }
            }
            Fragment f = null;
            // 1 is the link grid, 2 the journal grid, and the two layout ids are the lists. Any
            // other value falls back to the link list without changing the toggle icon.
            switch (id) {
                case 1:
                    tag = CheckSokingGridFragment.class.getSimpleName();
                    // Looking the fragment up by tag first prevents a second instance from being
                    // added after the manager has restored one.
                    f = fm.findFragmentByTag(tag);
                    if (f != null) {
                        mGridFragment = (CheckSokingGridFragment) f;
                    } else {
                        mGridFragment = new CheckSokingGridFragment();
                    }
                    fragment = mGridFragment;
                    mImgQh.setImageResource(R.drawable.soking_grid);
                    break;
                case 2:
                    tag = CheckJournalGridFragment.class.getSimpleName();
                    f = fm.findFragmentByTag(tag);
                    if (f != null) {
                        mJournalGridFragment = (CheckJournalGridFragment) f;
                    } else {
                        mJournalGridFragment = new CheckJournalGridFragment();
                    }
                    fragment = mJournalGridFragment;
                    mImgQh.setImageResource(R.drawable.soking_grid);
                    break;
                case R.id.ll_title_link:
                    tag = CheckSokingListFragment.class.getSimpleName();
                    f = fm.findFragmentByTag(tag);
                    if (f != null) {
                        mListFragment = (CheckSokingListFragment) f;
                    } else {
                        mListFragment = new CheckSokingListFragment();
                    }
                    fragment = mListFragment;
                    mImgQh.setImageResource(R.drawable.soking_list);
                    break;
                case R.id.ll_title_journal:
                    tag = CheckJournalListFragment.class.getSimpleName();
                    f = fm.findFragmentByTag(tag);
                    if (f != null) {
                        mJournalFragment = (CheckJournalListFragment) f;
                    } else {
                        mJournalFragment = new CheckJournalListFragment();
                    }
                    fragment = mJournalFragment;
                    mImgQh.setImageResource(R.drawable.soking_list);
                    break;
                default:
                    tag = CheckSokingListFragment.class.getSimpleName();
                    f = fm.findFragmentByTag(tag);
                    if (f != null) {
                        mListFragment = (CheckSokingListFragment) f;
                    } else {
                        mListFragment = new CheckSokingListFragment();
                    }
                    fragment = mListFragment;
                    break;
            }
            // A fragment already added is only shown; a new one is added under its tag so later
            // lookups find it. The transaction runs immediately, and the tag and currentId are
            // recorded only after that.
            if (fragment != null) {
                if (fragment.isAdded()) {
                    tr.show(fragment);
                } else {
                    tr.add(R.id.fl_soking_navigation, fragment, tag);
                }
                tr.commitAllowingStateLoss();
                fm.executePendingTransactions();
                currentContentFragmentTag = tag;
                currentId = id;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onDestroy() {
        removeAllFragment();
        super.onDestroy();
    }

    /**
     * When dailyList is empty, a null row and a null group are added so that readers see the
     * placeholder. Each journal fragment that exists then either has its adapter notified or is
     * asked to create one, so both list and grid stay in step whichever is showing.
     */
    public void updateJournalListView() {
        if (dailyList.size() == 0){
            dailyRowsGroups.add(null);
            dailyList.add(null);
        }
        if (mJournalFragment != null) {
            if (mJournalFragment.mAdapter != null) {
                mJournalFragment.mAdapter.notifyDataSetChanged();
            } else {
                mJournalFragment.setListFragmentAdapter();
            }
        }
        if (mJournalGridFragment != null) {
            if (mJournalGridFragment.mAdapter != null) {
                mJournalGridFragment.mNotifyDataSetChanged();
            } else {
                mJournalGridFragment.setListFragmentAdapter();
            }
        }
    }

    /**
     * Same placeholder and refresh steps as updateJournalListView, for the link stream and its two
     * fragments.
     */
    public void updateLinkListView() {
        if (linkList.size() == 0){
            linkRowsGroups.add(null);
            linkList.add(null);
        }
        if (mListFragment != null) {
            if (mListFragment.mAdapter != null) {
                mListFragment.mAdapter.notifyDataSetChanged();
            } else {
                mListFragment.setListFragmentAdapter();
            }
        }
        if (mGridFragment != null) {
            if (mGridFragment.mAdapter != null) {
                mGridFragment.mNotifyDataSetChanged();
            } else {
                mGridFragment.setListFragmentAdapter();
            }
        }
    }

    /**
     * A null intent leaves mUserId null, which init then treats as empty.
     */
    private void getMUserId(Intent intent) {
        if (intent != null)
            mUserId = intent.getStringExtra("userid");
    }

    /**
     * Result code 1110 finishes every tracked activity whose class is not MainActivity,
     * BrowserMultiwindowActivtiy or PersonageInfoActivity. It then calls onActivityResult(-1, 38,
     * null) on the first MainActivity found and finishes this screen. Result code 26 opens the
     * login screen again.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == 1110) {
            // Activities are matched by simple class name, and the list is read from SApplication
            // on each pass.
            for (int i = 0; i < ((SApplication) getApplication()).allActivity.size(); i++) {
                if (!((SApplication) getApplication()).allActivity.get(i).getClass().getSimpleName().equals(MainActivity.class.getSimpleName() + "") && !((SApplication) getApplication()).allActivity.get(i).getClass().getSimpleName().equals(BrowserMultiwindowActivtiy.class.getSimpleName() + "") && !((SApplication) getApplication()).allActivity.get(i).getClass().getSimpleName().equals(PersonageInfoActivity.class.getSimpleName() + ""))
                    ((SApplication) getApplication()).allActivity.get(i).finish();
            }
            for (int i = 0; i < ((SApplication) getApplication()).allActivity.size(); i++) {
                if (((SApplication) getApplication()).allActivity.get(i).getClass().getSimpleName().equals(MainActivity.class.getSimpleName() + "")) {
                    MainActivity mainActivity = (MainActivity) ((SApplication) getApplication()).allActivity.get(i);
                    mainActivity.onActivityResult(-1, 38, null);
                    break;
                }
            }
            finish();
        } else if (resultCode == 26) {
            Intent it = new Intent(this, PersonageLoginActivity.class);
            startActivityForResult(it, 1110);
            if (Integer.valueOf(android.os.Build.VERSION.SDK) >= 5) {
                overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
            }
        }
    }

    /**
     * Redraws the header whenever the screen returns, so changes made on the settings screens show
     * up. One's own page uses the fresh login profile; otherwise mUserInfo is used.
     */
    @Override
    protected void onResume() {
        super.onResume();
        BaseUser loginUserInfo = getApp().getUserLoginInfo();
        if (!Util.isEmpty(mUserInfo) && !Util.isEmpty(loginUserInfo) && mUserInfo.getId().equals(loginUserInfo.getId())) {
            updateTopUI(loginUserInfo);
        } else if (mUserInfo != null) {
            updateTopUI(mUserInfo);
        }
        // Both profiles are needed to decide on the button. It is hidden when the ids match or
        // when the local friend table already has a row for this pair of id codes.
        if(mUserInfo!=null && loginUserInfo!=null){
            // 是自己或已是好友时隐藏右上按钮
            boolean filter = false;
            if (userDao != null) {
                filter = loginUserInfo.getId().equals(mUserInfo.getId()) || !Util.isEmpty(userDao.findUser(loginUserInfo.getIdCode(), mUserInfo.getIdCode()));
            }
            if (filter) {
                ll_message_or_add.setVisibility(View.GONE);
                tv_message_or_add.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Clamps negative totals to zero, then formats each label: 1 to 999 show the number, 1000 and
     * above show "1000+", and zero shows an empty label. For example, linkSum -1 after a delete
     * becomes 0 and shows blank, and 1500 shows "1000+".
     */
    public void setLinkAndJournalSum() {
        if (linkSum < 0) {
            linkSum = 0;
        }
        if (dailySum < 0) {
            dailySum = 0;
        }
        if (linkSum > 0 && linkSum < 1000) {
            tv_title_link_num.setText(linkSum + "");
        } else if (linkSum >= 1000) {
            tv_title_link_num.setText("1000+");
        } else {
            tv_title_link_num.setText("");
        }
        if (dailySum > 0 && dailySum < 1000) {
            tv_title_journal_num.setText(dailySum + "");
        } else if (dailySum >= 1000) {
            tv_title_journal_num.setText("1000+");
        } else {
            tv_title_journal_num.setText("");
        }
    }

    /**
     * Removes the row from linkList, then finds the group whose name equals
     * ConvertUtil.stringformToYYYYMM of the row's create time. It removes the row there and lowers
     * that group's count by one, stopping at the first matching group.
     */
    public void delLinkList(RowsEntity entity) {
        linkList.remove(entity);
        if (linkRowsGroups == null)
            linkRowsGroups = new ArrayList<>();
        String time = ConvertUtil.stringformToYYYYMM(entity.getCreateTime());
        for (int i = 0; i < linkRowsGroups.size(); i++) {//搜客分组处理
            if (time.equals(linkRowsGroups.get(i).getGroupCountVos().getGroupName())) {//找到当前分组所在位置
                linkRowsGroups.get(i).getRowsEntities().remove(entity);//删除当前内容
                // The count is lowered only when Util.isEmpty with "null" reports the group count
                // as non-empty.
                if (!Util.isEmpty(linkRowsGroups.get(i).getGroupCountVos().getGroupCount(), "null")) {
                    int count = linkRowsGroups.get(i).getGroupCountVos().getGroupCount() - 1;
                    linkRowsGroups.get(i).getGroupCountVos().setGroupCount(count);//当前分组个数减一
                }
                break;
            }
        }
        //去除所有没有内容的分组
        if (linkRowsGroups.size() == 1) {
            // Only the first group is checked afterwards. If it is the sole group and holds
            // exactly one row, it is removed. With more groups, removing it also puts a null at
            // the front of the next group's rows. For example, groups [A with 2 rows, B with 3]:
            // deleting from A leaves A with 1 row, so A goes and B becomes [null, b1, b2, b3].
            if (linkRowsGroups.get(0).getRowsEntities().size() == 1) {
                linkRowsGroups.remove(0);
            }
        } else if (linkRowsGroups.size() > 1) {
            if (linkRowsGroups.get(0).getRowsEntities().size() == 1) {
                linkRowsGroups.remove(0);
                linkRowsGroups.get(0).getRowsEntities().add(0, null);
            }
        }else if (linkList.size() == 0){
            // Reached only when there are no groups at all; if linkList is also empty, a null
            // placeholder goes into both lists.
            linkRowsGroups.add(null);
            linkList.add(null);
        }
        // The view is refreshed before the total drops, and the label is then redrawn from the new
        // linkSum.
        updateLinkListView();
        linkSum--;
        setLinkAndJournalSum();
    }

    //删除日志方法
    public void delJournalList(RowsEntity entity) {
        // Mirrors delLinkList for the daily stream. It has no separate empty-groups branch;
        // updateJournalListView adds the placeholder when dailyList ends up empty.
        dailyList.remove(entity);
        if (dailyRowsGroups == null)
            dailyRowsGroups = new ArrayList<>();
        String time = ConvertUtil.stringformToYYYYMM(entity.getCreateTime());
        for (int i = 0; i < dailyRowsGroups.size(); i++) {//日志分组处理
            if (time.equals(dailyRowsGroups.get(i).getGroupCountVos().getGroupName())) {//找到当前分组所在位置
                dailyRowsGroups.get(i).getRowsEntities().remove(entity);//删除当前内容
                if (!Util.isEmpty(dailyRowsGroups.get(i).getGroupCountVos().getGroupCount(), "null")) {
                    int count = dailyRowsGroups.get(i).getGroupCountVos().getGroupCount() - 1;
                    dailyRowsGroups.get(i).getGroupCountVos().setGroupCount(count);//当前分组个数减一
                }
                break;
            }
        }
        //去除所有没有内容的分组
        if (dailyRowsGroups.size() == 1) {
            if (dailyRowsGroups.get(0).getRowsEntities().size() == 1) {
                dailyRowsGroups.remove(0);
            }
        } else if (dailyRowsGroups.size() > 1) {
            if (dailyRowsGroups.get(0).getRowsEntities().size() == 1) {
                dailyRowsGroups.remove(0);
                dailyRowsGroups.get(0).getRowsEntities().add(0, null);
            }
        }
        updateJournalListView();
        dailySum--;
        setLinkAndJournalSum();
    }

    //删除日志或搜客都走这里
    public void onEventMainThread(QuadeFen quadeFen) {
        // position -1 means the row must be found by id; any other value is an index into a
        // group's rows (when group_position is not -1) or into the flat list.
        int position = quadeFen.getPosition();//-1点击的item里展示的user_info，非-1点击的item
        int group_position = quadeFen.getGroup_position();

        // Type 8 is what setDelLink and setDelJournal post after deleting locally, so skipping it
        // keeps this activity from deleting the same row twice.
        if (quadeFen.getType() != 8) {
            RowsEntity entity = null;
            // Topic type 1 is a link row. Here an event type other than 1 also forces a search by
            // id, even when a position is given.
            if (quadeFen.getTopicInfo() != null && quadeFen.getTopicInfo().getType() == 1) {//删除搜客
                if (position == -1 || quadeFen.getType() != 1) {
                    for (int i = 0; i < linkList.size(); i++) {
                        if (linkList.get(i) != null && linkList.get(i).getId().equals(quadeFen.getTopicInfo().getId())) {
                            entity = linkList.get(i);
                            break;
                        }
                    }
                } else {
                    // Indexes straight into the group or flat list with the given positions;
                    // nothing checks them against the list sizes.
                    if(group_position != -1){
                        entity = linkRowsGroups.get(group_position).getRowsEntities().get(position);
                    }else{
                        entity = linkList.get(position);
                    }
                }
                if (entity != null)
                    delLinkList(entity);
            } else if (quadeFen.getTopicInfo() != null && quadeFen.getTopicInfo().getType() == 2) {//删除日志
                // Topic type 2 is a daily row; only position -1 triggers a search by id.
                if (position == -1) {
                    for (int i = 0; i < dailyList.size(); i++) {
                        if (dailyList.get(i) != null && dailyList.get(i).getId().equals(quadeFen.getTopicInfo().getId())) {
                            entity = dailyList.get(i);
                            break;
                        }
                    }
                } else {
                    if(group_position != -1){
                        entity = dailyRowsGroups.get(group_position).getRowsEntities().get(position);
                    }else{
                        entity = dailyList.get(position);
                    }
                }
                if (entity != null)
                    delJournalList(entity);
            }
        }
    }

    /**
     * Events with isWhoPraise 4 are ignored. isLink 1 picks linkList with view type 1; any other
     * value picks dailyList with view type 2.
     */
    public void onEventMainThread(PraiseMessage praiseMessage) {//获取点赞信息
        if (praiseMessage.getIsWhoPraise() != 4) {
            if (praiseMessage.getIsLink() == 1) {
                updatePraise(praiseMessage, linkList, 1);
            } else {
                updatePraise(praiseMessage, dailyList, 2);
            }
        }
    }

    /**
     * Does nothing when the list is empty or holds only the placeholder. Otherwise it finds the
     * first row whose id equals the content id and applies the praise change. Message type 2
     * removes the praise entry, sets selfPraise to "0" and lowers the count without going below
     * zero (count 0 stays 0). Any other type adds the entry, sets "1" and adds one. It then
     * refreshes the list named by the type argument.
     */
    public void updatePraise(PraiseMessage m, List<RowsEntity> articleEntity, int type) {
        if (articleEntity.size() > 0 && articleEntity.get(0) != null) {
            for (int i = 0; i < articleEntity.size(); i++) {
                if (m.getContentId().equals(articleEntity.get(i).getId())) {
                    int praiseCount = articleEntity.get(i).getPraiseCount();
                    if (m.getType() == 2) {
                        articleEntity.get(i).setSelfPraise("0");
                        articleEntity.get(i).getPraiseVos().remove(m.getPraise());
                        articleEntity.get(i).setPraiseCount(praiseCount > 0 ? (praiseCount -= 1) : 0);
                    } else {
                        articleEntity.get(i).getPraiseVos().add(m.getPraise());
                        articleEntity.get(i).setSelfPraise("1");
                        articleEntity.get(i).setPraiseCount(praiseCount + 1);
                    }
                    if (type == 1) {
                        updateLinkListView();
                    } else {
                        updateJournalListView();
                    }
                    break;
                }
            }
        }
    }

    /**
     * Same filtering as the praise handler: isWhoComment 4 is ignored, and isLink chooses the
     * stream.
     */
    public void onEventMainThread(CommentMessage commentMessage) {
        if (commentMessage.getIsWhoComment() != 4) {
            if (commentMessage.getIsLink() == 1) {
                updateComment(commentMessage, linkList, 1);
            } else {
                updateComment(commentMessage, dailyList, 2);
            }
        }
    }

    /**
     * Finds the first row with the message's content id. Type 2 lowers the comment count by one
     * but not below zero; any other type adds one. The matching views are then refreshed. An empty
     * list or the placeholder alone leaves everything untouched.
     */
    private void updateComment(CommentMessage m, List<RowsEntity> articleEntity, int type) {
        if (articleEntity.size() > 0 && articleEntity.get(0) != null) {
            for (int i = 0; i < articleEntity.size(); i++) {
                if (m.getContentId().equals(articleEntity.get(i).getId())) {
                    int comment_count = articleEntity.get(i).getCommentCount();
                    RowsEntity rowsEntity = articleEntity.get(i);
                    if (m.getType() == 2) {
                        rowsEntity.setCommentCount(comment_count > 0 ? (comment_count - 1) : 0);
                    } else {
                        rowsEntity.setCommentCount(comment_count + 1);
                    }
                    if (type == 1) {
                        updateLinkListView();
                    } else {
                        updateJournalListView();
                    }
                    break;
                }
            }
        }
    }

    //删除搜客时发eventbus
    public void setDelLink(int position, RowsEntity entity) {
        // Deletes the row here first, then posts the type-8 event with its position and row so
        // that other subscribers can drop it too; this activity's own QuadeFen handler skips type
        // 8.
        QuadeFen quadeFen = new QuadeFen();
        quadeFen.setType(8);//type上要继续区分用户信息的里的更多内的点击转发：1
        quadeFen.setPosition(position);
        quadeFen.setTopicInfo(entity);
        delLinkList(entity);
        EventBus.getDefault().post(quadeFen);
    }

    /**
     * Journal twin of setDelLink: delete locally, then post the type-8 event.
     */
    public void setDelJournal(int position, RowsEntity entity) {
        QuadeFen quadeFen = new QuadeFen();
        quadeFen.setType(8);//type上要继续区分用户信息的里的更多内的点击转发：1
        quadeFen.setPosition(position);
        quadeFen.setTopicInfo(entity);
        delJournalList(entity);
        EventBus.getDefault().post(quadeFen);
    }

    /**
     * The back key finishes with the exit animation, and the key event still goes on to the base
     * class.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            AnimUtil.anim_finish(CheckSokingActivity.this);
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 移除所有的fragment
     */
    public void removeAllFragment() {
        // Looks up each of the four fragment tags and hides and removes those that are added, all
        // in one transaction that is executed immediately rather than queued.
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction tr = fm.beginTransaction();
        String tag1 = CheckSokingListFragment.class.getSimpleName();
        Fragment f = fm.findFragmentByTag(tag1);
        if (f != null && f.isAdded()) {
            tr.hide(f);
            tr.remove(f);
        }

        String tag2 = CheckSokingGridFragment.class.getSimpleName();
        Fragment f2 = fm.findFragmentByTag(tag2);
        if (f2 != null && f2.isAdded()) {
            tr.hide(f2);
            tr.remove(f2);
        }
        String tag3 = CheckJournalListFragment.class.getSimpleName();
        Fragment f3 = fm.findFragmentByTag(tag3);
        if (f3 != null && f3.isAdded()) {
            tr.hide(f3);
            tr.remove(f3);
        }

        String tag5 = CheckJournalGridFragment.class.getSimpleName();
        Fragment f4 = fm.findFragmentByTag(tag5);
        if (f4 != null && f4.isAdded()) {
            tr.hide(f4);
            tr.remove(f4);
        }
        tr.commitAllowingStateLoss();
        fm.executePendingTransactions();

    }

    /**
     * Appends groups from a new page to linkRowsGroups. When the last existing group and the first
     * new group have the same name, the new rows join the existing group and copying starts from
     * index 1. For example, existing [..., 201604 with 5 rows] plus new [201604 with 3, 201603
     * with 10] gives 201604 with 8 rows, then 201603. Nothing is appended when either list is
     * empty.
     */
    public void setGroupLink(List<RowsGroup> rows) {
        RowsGroup entity1 = null;
        RowsGroup entity2 = null;
        if (linkRowsGroups.size() > 0 && rows != null && rows.size() > 0) {
            entity1 = linkRowsGroups.get(linkRowsGroups.size() - 1);// 上次请求的最后一行
            entity2 = rows.get(0);
        }
        if (entity1 != null && entity2 != null) {
            int num = 0;
            if (entity1.getGroupCountVos() != null && entity1.getGroupCountVos().getGroupName().equals(entity2.getGroupCountVos().getGroupName())) {
                num = 1;
                linkRowsGroups.get(linkRowsGroups.size() - 1).getRowsEntities().addAll(entity2.getRowsEntities());
            }
            for (int i = num; i < rows.size(); i++) {
                linkRowsGroups.add(rows.get(i));
            }
        }
    }

    /**
     * Daily twin of setGroupLink, merging a group split across a page boundary into
     * dailyRowsGroups.
     */
    public void setGroupDaily(List<RowsGroup> rows) {
        RowsGroup entity1 = null;
        RowsGroup entity2 = null;
        if (dailyRowsGroups.size() > 0 && rows != null && rows.size() > 0) {
            entity1 = dailyRowsGroups.get(dailyRowsGroups.size() - 1);// 上次请求的最后一行
            entity2 = rows.get(0);
        }
        if (entity1 != null && entity2 != null) {
            int num = 0;
            if (entity1.getGroupCountVos() != null && entity1.getGroupCountVos().getGroupName().equals(entity2.getGroupCountVos().getGroupName())) {
                num = 1;
                dailyRowsGroups.get(dailyRowsGroups.size() - 1).getRowsEntities().addAll(entity2.getRowsEntities());
            }
            for (int i = num; i < rows.size(); i++) {
                dailyRowsGroups.add(rows.get(i));
            }
        }
    }



    // 刷新搜客列表处理
    public void refreshLinkBiz(Article article_entity) {
        // Rebuilds the link stream from a first page. It records every group count by name, clears
        // the rows, the groups and the whole linkMap (dropping any buffered prefetch), sets the
        // page number and marks more pages as possible. It then cuts the page's rows into
        // consecutive slices, one per page-count entry.
        for (int i = 0; i < article_entity.getObj().getLinkGroupCountVos().size(); i++) {// 分组个数集合存入data结构
            linkGroupCount.put(article_entity.getObj().getLinkGroupCountVos().get(i).getGroupName(),article_entity.getObj().getLinkGroupCountVos().get(i));
        }
        linkList.clear();
        linkRowsGroups.clear();
        if (null != linkMap) {
            linkMap.clear();
        }
        // linkList.addAll runs before the null check on getPageListVo, so a reply without a page
        // list object cannot get past this line.
        linkList.addAll(article_entity.getPageListVo().getRows());// 主内容集合
        if (article_entity.getPageListVo() != null) {
            linkPageCount = article_entity.getPageListVo().getCurrPage();
        }
        linkMap.put("isNull", "0");// 是否为最后一页
        int offset = 0;
        // Each page-count entry names a group and gives how many of this page's rows belong to it,
        // so slice i covers [offset, offset + count). For example, counts 3 and 5 over 8 rows give
        // rows 0–2 and 3–7. A name missing from linkGroupCount leaves that group's count object
        // null.
        for (int i = 0; i < article_entity.getObj().getLinkPageCountVos().size(); i++) {// 去掉分页的格式，组合成分组
            RowsGroup row = new RowsGroup();
            String pageName = article_entity.getObj().getLinkPageCountVos().get(i).getPageName();// 分组名字，如："201604"//2016年4月
            row.setGroupCountVos(linkGroupCount.get(pageName));
            List<RowsEntity> row_li = new ArrayList<>();
            int last = offset + article_entity.getObj().getLinkPageCountVos().get(i).getPageCount();// 分组最后一行之后在总内容集合的位置
            // A count of zero or less skips subList and leaves the group with no rows, though the
            // group is still added.
            if (last > offset) {// 有可能会在总内容集合中找不到位置
                row_li.addAll(article_entity.getPageListVo().getRows().subList(offset, last));// 分组集合
            }
            offset += article_entity.getObj().getLinkPageCountVos().get(i).getPageCount();// 下回开始的起点
            row.setRowsEntities(row_li);
            linkRowsGroups.add(row);
        }
    }

    // 刷新日志列表处理
    public void refreshDailyBiz(Article article_entity) {
        // Daily twin of refreshLinkBiz. It copies each slice row by row with get(j) instead of
        // subList, so a count of zero or less simply adds no rows.
        for (int i = 0; i < article_entity.getObj().getDailyGroupCountVos().size(); i++) {// 分组个数集合存入data结构
            dailyGroupCount.put(article_entity.getObj().getDailyGroupCountVos().get(i).getGroupName(), article_entity.getObj().getDailyGroupCountVos().get(i));
        }
        if (article_entity.getPageListVo() != null) {
            dailyPageCount = article_entity.getPageListVo().getCurrPage();
        }
        dailyList.clear();
        dailyRowsGroups.clear();
        if (null != dailyMap) {
            dailyMap.clear();
        }
        dailyMap.put("isNull", "0");// 是否为最后一页
        dailyList.addAll(article_entity.getPageListVo().getRows());// 主内容集合
        int offset = 0;
        for (int i = 0; i < article_entity.getObj().getDailyPageCountVos().size(); i++) {// 去掉分页的格式，组合成分组
            RowsGroup row = new RowsGroup();
            String pageName = article_entity.getObj().getDailyPageCountVos().get(i).getPageName();// 分组名字，如："201604"//2016年4月
            row.setGroupCountVos(dailyGroupCount.get(pageName));
            List<RowsEntity> row_li = new ArrayList<>();
            for (int j = offset; j < article_entity.getObj()
                    .getDailyPageCountVos().get(i).getPageCount() + offset; j++) {// 页数范围，以分组为单位
                row_li.add(article_entity.getPageListVo().getRows().get(j));// 为分组集合赋值
            }
            offset += article_entity.getObj().getDailyPageCountVos().get(i).getPageCount();// 下回开始的起点
            row.setRowsEntities(row_li);
            dailyRowsGroups.add(row);
        }
    }


    /**
     * Serves a pull-up on the link list. It moves buffered rows from linkMap into the visible
     * lists or asks for the next page. The return value and the layout's loading state tell the
     * caller whether loading continues. With only the placeholder or no rows, loading ends and
     * false is returned.
     */
    public boolean loadLink(BGARefreshLayout mRefreshLayout, BaseFragment base) {
        if (linkList != null && linkList.size() != 0 && linkList.get(0) != null) {
            int size = 0;
            if (linkMap.get("linkList") != null && ((List<RowsEntity>) linkMap.get("linkList")).size() > 0) {
                List<RowsEntity> tempLinkList = new ArrayList<>();
                List<RowsGroup> tempLinkGroupList = new ArrayList<>();
                // size is the buffer length before draining. A later check uses it to tell "buffer
                // was empty" apart from "rows were just shown".
                size = ((List<RowsEntity>) linkMap.get("linkList")).size();// 现有的最后一行之后的行的数量，不是总数
                // With more than 18 buffered rows, the first 17 move (subList's end is exclusive).
                // Groups are taken in order while their running row total stays at or below 18.
                // For example, buffered groups of 10, 7 and 8 rows give totals 10 and 17, which
                // pass, and 25, which stops, so 17 rows and two groups move.
                if (((List<RowsEntity>) linkMap.get("linkList")).size() > 18) {
                    tempLinkList = new ArrayList<>(((List<RowsEntity>) linkMap.get("linkList")).subList(
                            0, 17));
                    linkList.addAll(tempLinkList);
                    int row_num = 0;
                    for (int i = 0; i < ((List<RowsGroup>) linkMap
                            .get("linkGroupList")).size(); i++) {
                        row_num += ((List<RowsGroup>) linkMap
                                .get("linkGroupList")).get(i).getRowsEntities().size();
                        if (row_num <= 18) {
                            tempLinkGroupList.add(((List<RowsGroup>) linkMap
                                    .get("linkGroupList")).get(i));
                        } else {
                            break;
                        }
                    }
                    // Moved rows and groups are removed from the buffers by equality, so the next
                    // pull-up starts after them.
                    setGroupLink(tempLinkGroupList);
                    ((List<RowsEntity>) linkMap.get("linkList"))
                            .removeAll(tempLinkList);
                    ((List<RowsGroup>) linkMap.get("linkGroupList"))
                            .removeAll(tempLinkGroupList);
                    tempLinkList.clear();
                    tempLinkGroupList.clear();
                    updateLinkListView();
                } else {
                    // The buffer list object itself is used here, so after its rows are copied
                    // into linkList, removeAll and clear leave the buffer empty.
                    tempLinkList = (List<RowsEntity>) linkMap.get("linkList");
                    linkList.addAll(tempLinkList);
                    tempLinkGroupList.addAll((List<RowsGroup>) linkMap
                            .get("linkGroupList"));
                    setGroupLink(tempLinkGroupList);
                    ((List<RowsEntity>) linkMap.get("linkList"))
                            .removeAll(tempLinkList);
                    ((List<RowsGroup>) linkMap.get("linkGroupList"))
                            .removeAll(tempLinkGroupList);
                    tempLinkList.clear();
                    tempLinkGroupList.clear();
                    updateLinkListView();
                }
            }
            // Last page reached and nothing buffered: loading ends with the no-more text and true
            // is returned.
            if (linkMap.get("isNull") != null
                    && linkMap.get("isNull").toString().equals("1") && size == 0) {
                mRefreshLayout.endLoadingMore("已无更多");
                return true;
            } else if (size < 18
                    && linkMap.get("isNull") != null
                    && !linkMap.get("isNull").toString().equals("0")) {
                // Loading ends with false when fewer than 18 rows were buffered and isNull is
                // anything other than "0".
                mRefreshLayout.endLoadingMore();
                return false;
            } else {
                // Any other case requests the next page under code 11101, passing the fragment and
                // no listener, unlike the prefetch calls that pass this activity.
                api.findTALinkList(getToken(), mUserId, (linkPageCount + 1) + "", 11101, null, base, null);
            }
            return true;
        }
        mRefreshLayout.endLoadingMore();
        return false;
    }

    /**
     * Applies a follow-up link page. A page number not greater than linkPageCount is dropped, and
     * any active loading is ended; for example, with linkPageCount 2 a reply for page 2 is
     * ignored. Otherwise counts are merged, the page number is advanced, and the rows are grouped
     * the same way refreshLinkBiz does.
     */
    public void loadMoreLinkBiz(Article article_entity, BGARefreshLayout mRefreshLayout) {
        int nextPage = 0;
        if (article_entity.getPageListVo() != null)
            nextPage = article_entity.getPageListVo().getCurrPage();
        if (nextPage <= linkPageCount) {
            if (mRefreshLayout != null && mRefreshLayout.mIsLoadingMore) {
                mRefreshLayout.endLoadingMore();// 结束加载更多
            }
            return;
        }
        for (int i = 0; i < article_entity.getObj().getLinkGroupCountVos()
                .size(); i++) {
            linkGroupCount.put(article_entity.getObj().getLinkGroupCountVos()
                    .get(i).getGroupName(), article_entity.getObj()
                    .getLinkGroupCountVos().get(i));
        }
        linkPageCount = nextPage;
        List<RowsEntity> listRow = article_entity.getPageListVo().getRows();
        List<RowsGroup> listGroup = new ArrayList<>();
        int offset = 0;
        for (int i = 0; i < article_entity.getObj().getLinkPageCountVos().size(); i++) {
            RowsGroup row = new RowsGroup();
            String pageName = article_entity.getObj().getLinkPageCountVos().get(i).getPageName();// 分组名字，如："201604"
            row.setGroupCountVos(linkGroupCount.get(pageName));
            List<RowsEntity> row_li = new ArrayList<>();
            int last = offset + article_entity.getObj().getLinkPageCountVos().get(i).getPageCount();// 分组最后一行之后在总内容集合的位置
            if (last > offset) {
                row_li.addAll(article_entity.getPageListVo().getRows().subList(
                        offset, last));
            }
            offset += article_entity.getObj().getLinkPageCountVos().get(i).getPageCount();// 下回开始的起点
            row.setRowsEntities(row_li);
            listGroup.add(row);
        }
        // A page of 18 or more rows suggests another page may follow; a shorter page marks the
        // stream as finished.
        if (null != listRow && listRow.size() >= 18) {// true下次还会执行加载更多
            linkMap.put("isNull", "0");// 记录是否存在下一页
        } else {
            linkMap.put("isNull", "1");
        }
        // While a pull-up is loading, the page goes straight into the visible lists. Then, if more
        // pages may follow and the buffer is empty, the next page is prefetched under code 11101.
        if (null != mRefreshLayout && mRefreshLayout.mIsLoadingMore) {// 向上拉加载更多的参数
            linkList.addAll(listRow);
            setGroupLink(listGroup);
            mRefreshLayout.endLoadingMore();// 结束加载更多
            if (null != linkMap.get("isNull")
                    && !linkMap.get("isNull").toString().equals("1")) {
                if (null == linkMap.get("linkList")
                        || ((List<RowsEntity>) linkMap.get("linkList")).size() == 0) {
                    api.findTALinkList(getToken(), mUserId, (linkPageCount + 1) + "", 11101, null, null, this);
                }
            }
        } else {// 预加载的数据先缓存起来
            // With no active pull-up, the page is buffered. It is appended to existing buffers, or
            // its own row list and the new group list become the buffers.
            if (null != linkMap.get("linkList")) {
                ((List<RowsEntity>) linkMap.get("linkList")).addAll(listRow);
                ((List<RowsGroup>) linkMap.get("linkGroupList")).addAll(listGroup);
            } else {
                linkMap.put("linkList", listRow);
                linkMap.put("linkGroupList", listGroup);
            }
        }
    }


    /**
     * Daily twin of loadLink, draining dailyMap in the same way: 17 rows and groups up to 18 rows
     * when more than 18 are buffered, otherwise all of them. It asks for the next daily page under
     * code 11114 when neither end case applies.
     */
    public boolean loadDaily(BGARefreshLayout mRefreshLayout, BaseFragment base) {
        if (dailyList != null && dailyList.size() != 0 && dailyList.get(0) != null) {
            int size = 0;
            if (dailyMap.get("dailyList") != null
                    && ((List<RowsEntity>) dailyMap.get("dailyList")).size() > 0) {
                List<RowsEntity> tempDayList = new ArrayList<>();
                List<RowsGroup> tempDayGroupList = new ArrayList<>();
                size = ((List<RowsEntity>) dailyMap.get("dailyList")).size();
                int row_num = 0;
                if (((List<RowsEntity>) dailyMap.get("dailyList")).size() > 18) {
                    tempDayList = new ArrayList<>(((List<RowsEntity>) dailyMap.get("dailyList")).subList(0, 17));
                    dailyList.addAll(tempDayList);
                    for (int i = 0; i < ((List<RowsGroup>) dailyMap.get("dailyGroupList")).size(); i++) {
                        row_num += ((List<RowsGroup>) dailyMap
                                .get("dailyGroupList")).get(i).getRowsEntities().size();
                        if (row_num <= 18) {
                            tempDayGroupList.add(((List<RowsGroup>) dailyMap
                                    .get("dailyGroupList")).get(i));
                        } else {
                            break;
                        }
                    }
                    setGroupDaily(tempDayGroupList);
                    ((List<RowsEntity>) dailyMap.get("dailyList")).removeAll(tempDayList);
                    ((List<RowsGroup>) dailyMap.get("dailyGroupList")).removeAll(tempDayGroupList);
                    tempDayList.clear();
                    tempDayGroupList.clear();
                    updateJournalListView();
                } else {
                    tempDayList = (List<RowsEntity>) dailyMap.get("dailyList");
                    dailyList.addAll(tempDayList);
                    tempDayGroupList.addAll((List<RowsGroup>) dailyMap
                            .get("dailyGroupList"));
                    setGroupDaily(tempDayGroupList);
                    ((List<RowsEntity>) dailyMap.get("dailyList")).removeAll(tempDayList);
                    ((List<RowsGroup>) dailyMap.get("dailyGroupList")).removeAll(tempDayGroupList);
                    tempDayList.clear();
                    tempDayGroupList.clear();
                    updateJournalListView();
                }
            }
            if (dailyMap.get("isNull") != null
                    && dailyMap.get("isNull").toString().equals("1") && size == 0) {
                mRefreshLayout.endLoadingMore("已无更多");
                return true;
            } else if (size < 18 && dailyMap.get("isNull") != null
                    && !dailyMap.get("isNull").toString().equals("0")) {
                mRefreshLayout.endLoadingMore();
                return false;
            } else {
                api.findTADailyList(getToken(), mUserId, (dailyPageCount + 1) + "", 11114, null, base, null);
            }
            return true;
        }
        mRefreshLayout.endLoadingMore();
        return false;
    }

    /**
     * Daily twin of loadMoreLinkBiz: stale pages are dropped, pages shorter than 18 rows set
     * isNull to "1", and the page is either shown during a pull-up or buffered in dailyMap.
     */
    public void loadMoreDailyBiz(Article article_entity, BGARefreshLayout mRefreshLayout) {
        int nextPage = 0;
        if (article_entity.getPageListVo() != null)
            nextPage = article_entity.getPageListVo().getCurrPage();
        if (nextPage <= dailyPageCount) {
            if (mRefreshLayout != null && mRefreshLayout.mIsLoadingMore) {
                mRefreshLayout.endLoadingMore();// 结束加载更多
            }
            return;
        }
        for (int i = 0; i < article_entity.getObj().getDailyGroupCountVos().size(); i++) {// 分组个数集合存入data结构
            dailyGroupCount.put(article_entity.getObj().getDailyGroupCountVos().get(i).getGroupName(), article_entity.getObj().getDailyGroupCountVos().get(i));
        }
        dailyPageCount = nextPage;
        List<RowsEntity> listRow = article_entity.getPageListVo().getRows();
        List<RowsGroup> listGroup = new ArrayList<>();
        int offset = 0;
        for (int i = 0; i < article_entity.getObj().getDailyPageCountVos()
                .size(); i++) {// 去掉分页的格式，组合成分组
            RowsGroup row = new RowsGroup();
            String pageName = article_entity.getObj().getDailyPageCountVos()
                    .get(i).getPageName();// 分组名字，如："201604"
            row.setGroupCountVos(dailyGroupCount.get(pageName));
            List<RowsEntity> row_li = new ArrayList<>();
            int last = offset + article_entity.getObj().getDailyPageCountVos()
                    .get(i).getPageCount();// 分组最后一行之后在总内容集合的位置
            if (last > offset) {// 有可能会在总内容集合中找不到位置
                row_li.addAll(article_entity.getPageListVo().getRows().subList(
                        offset, last));
            }
            offset += article_entity.getObj().getDailyPageCountVos().get(i)
                    .getPageCount();// 下回开始的起点
            row.setRowsEntities(row_li);
            listGroup.add(row);
        }
        if (null != listRow && listRow.size() >= 18) {// true下次还会执行加载更多
            dailyMap.put("isNull", "0");// 记录是否存在下一页
        } else {
            dailyMap.put("isNull", "1");
        }
        if (null != mRefreshLayout && mRefreshLayout.mIsLoadingMore) {// 向上拉加载更多的参数
            dailyList.addAll(listRow);
            setGroupDaily(listGroup);
            mRefreshLayout.endLoadingMore();// 结束加载更多
            if (null != dailyMap.get("isNull")
                    && !dailyMap.get("isNull").toString().equals("1")) {
                if (null == dailyMap.get("dailyList")
                        || ((List<RowsEntity>) dailyMap.get("dailyList")).size() == 0) {
                    api.findTADailyList(getToken(), mUserId, (dailyPageCount + 1) + "", 11114, null, null, this);
                }
            }
        } else {// 预加载的数据先缓存起来
            if (null != dailyMap.get("dailyList")) {
                ((List<RowsEntity>) dailyMap.get("dailyList")).addAll(listRow);
                ((List<RowsGroup>) dailyMap.get("dailyGroupList")).addAll(listGroup);
            } else {
                dailyMap.put("dailyList", listRow);
                dailyMap.put("dailyGroupList", listGroup);
            }
        }

    }

    /**
     * Fills the header from mUserInfo and decides the top-right button and type. The description
     * is the note for user type "1" and the company introduction otherwise. It becomes "" when
     * Util.isEmpty with "null" reports it as empty, and text longer than 17 characters is cut to
     * 17 plus "..."; a 20-character note shows its first 17 characters followed by "...".
     */
    public void updateTopUI() {
        if (mUserInfo != null) {
            String description = "";
            if (mUserInfo.getUserType().equals("1")) {// 个人
                description = mUserInfo.getUserModel().getNote();
            } else {// 企业
                description = mUserInfo.getCompanyModel().getIntroduction();
            }
            if (Util.isEmpty(description, "null"))
                description = "";
            if (!Util.isEmpty(description, "null") && description.length() > 17) {
                tv_user_label.setText(description.substring(0, 17) + "...");
            } else {
                tv_user_label.setText(description + "");
            }
            tv_username.setText(mUserInfo.getName() + "");
            tv_userid.setText(mUserInfo.getIdCode() + "");
            // A head photo path is turned into a full address by Util.getImageUrl and loaded with
            // the image loader; without one, the default user icon is used.
            if (!Util.isEmpty(mUserInfo.getHeadPhotoUrl())) {
                ImageLoader.getInstance().displayImage(Util.getImageUrl(mUserInfo.getHeadPhotoUrl()), img_soking_icon);
            } else {
                img_soking_icon.setImageResource(R.drawable.user_icon);
            }
            // Checks run in order: one's own page (type 1), then a set fUserInfo (type 3), then
            // friendFlag 1, then the local friend table. When the user is already a friend by
            // either test, type keeps its previous value and the button is hidden. Only the last
            // branch sets type 2 and shows the add button.
            if (loginInfo != null && loginInfo.getId().equals(mUserInfo.getId())) {// 查看登录用户是否是自己
                ll_message_or_add.setVisibility(View.GONE);
                type = 1;//是自己状态type=1
            } else if (fUserInfo != null) {
                type = 3;
                ll_message_or_add.setVisibility(View.GONE);
            } else {
                if (friendFlag == 1) {//已经是好友了
                    ll_message_or_add.setVisibility(View.GONE);
                    tv_message_or_add.setVisibility(View.GONE);
                } else {
                    // 本地好友库中已有此用户时隐藏添加按钮
                    boolean filter = false;
                    if (userDao != null && loginInfo != null) {
                        filter = loginInfo.getId().equals(mUserInfo.getId()) || !Util.isEmpty(userDao.findUser(loginInfo.getIdCode(), mUserInfo.getIdCode()));
                    }
                    if (filter) {
                        ll_message_or_add.setVisibility(View.GONE);
                        tv_message_or_add.setVisibility(View.GONE);
                    } else {
                        type = 2;
                        tv_message_or_add.setText("");
                        tv_message_or_add.setBackgroundResource(R.drawable.soking_add_friend_selector);
                        ll_message_or_add.setVisibility(View.VISIBLE);
                    }
                }
            }
        } else {
            // With no profile, the button is hidden and type is left unchanged.
            ll_message_or_add.setVisibility(View.GONE);
        }
    }

    /**
     * Header refresh used by onResume. The photo, name and id code come from the given user, with
     * the photo address built by Util.getHeadUrl. The description comes from mUserInfo, using the
     * company's descr when the given user's type is "2" and the user note otherwise, and it is
     * shortened to 17 characters plus "..." like in updateTopUI.
     */
    private void updateTopUI(BaseUser loginUserInfo) {
        if (!Util.isEmpty(loginUserInfo.getHeadPhotoUrl(), "null")) {
            ImageLoader.getInstance().displayImage(Util.getHeadUrl(loginUserInfo.getHeadPhotoUrl()), img_soking_icon);
        } else {
            img_soking_icon.setImageResource(R.drawable.user_icon);
        }
        tv_username.setText(loginUserInfo.getName() + "");
        tv_userid.setText(loginUserInfo.getIdCode() + "");
        String description = "";
        if (loginUserInfo.getUserType().equals("2")) {//如果是企业
            description = mUserInfo.getCompanyModel().getDescr() + "";
        } else {
            description = mUserInfo.getUserModel().getNote() + "";
        }
        if (Util.isEmpty(description, "null"))
            description = "";
        if (!Util.isEmpty(description, "null") && description.length() > 17) {
            tv_user_label.setText(description.substring(0, 17) + "...");
        } else {
            tv_user_label.setText(description + "");
        }
    }
}
