/*
 * Shows the community feed as a pull-to-refresh list of posts and lets the logged-in user praise,
 * comment on, reply to, share and delete posts and comments. Requests go out through ArticleApi
 * with numeric request codes, and the replies come back through successData or requestFailure,
 * which branch on that code. A failed page load falls back to rows read from the local cache,
 * which arrive through the handler. Pages fetched ahead of the user wait in mapCircle until
 * loadLink drains them, and mapIsNull records that the server has no later page. The row list
 * mCircleLinks is shared by the adapter, the EventBus handlers and the dialog round trips: an
 * empty feed is held as a single null element, and mPosition and mItemCommentPosi carry the target
 * row across startActivityForResult.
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
import android.util.Log;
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
import com.quadefen.activity.dialog.DelActivity;
import com.quadefen.activity.regisetLogin.PersonageLoginActivity;
import com.quadefen.adapter.ClircleAdapter;
import com.quadefen.api.ArticleApi;
import com.quadefen.bean.CircleInfo;
import com.quadefen.bean.MsgInfo;
import com.quadefen.bean.UserInfo;
import com.quadefen.bean.eventbus.CommentMessage;
import com.quadefen.bean.eventbus.QuadeFen;
import com.quadefen.bean.eventbus.MessageBean;
import com.quadefen.bean.eventbus.PraiseMessage;
import com.quadefen.biz.AFUtil;
import com.quadefen.biz.ArticleCache;
import com.quadefen.common.SokingApi;
import com.quadefen.db.CircleDB;
import com.quadefen.db.CommentDB;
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

/**
 * 对应社区首页
 *
 */
public class CircleFragment extends com.quadefen.activity.base.BaseFragment implements BGARefreshLayout.BGARefreshLayoutDelegate {
    /**
     * Created lazily by showPopWindow and reused for every row; closePopWindow dismisses it before
     * a dialog opens or a load-more starts.
     */
    public PopupWindow mPopupWindow;
    public ClircleAdapter mAdapter;
    /**
     * Rows backing the adapter. When there is nothing to show, the list holds exactly one null
     * element, and many checks below test for that with get(0) == null.
     */
    public List<RowsEntity> mCircleLinks = null;//帖子列表
    private ListView mListView;
    private SokingApi mSokingApi;
    private ArticleApi mApi;
    private View pop_view;
    private LinearLayout ll_pop_window;
    private ImageView img_praise, img_comment, img_share;
    public View mPopView;
    /**
     * Row index used by the comment and delete dialog round trips and by praise; -1 means no row
     * is selected.
     */
    private int mPosition = -1, mPraisePosition = -1;
    public boolean isShowIkon = false;

    private String commentid, praiseid, myCommentId,
            myPraiseId;

    private CircleDB mCircleDB;
    private CommentDB mCommentDB;
    private ArticleCircleDB mArticleCircleDB;
    private PraiseDB mPraiseDB;
    private LinearLayout progressbar;
    private MessageReceiver mReceiver;
    /**
     * Index, inside a post's comment list, of the comment that a reply or delete targets; -1 means
     * a top-level comment on the post itself.
     */
    private int mItemCommentPosi = -1;
    private BaseUser mUserInfo;//用户登录信息

    private List<CircleInfo> ephemeral_data;//社区临时数据
    private String time;

    private MyPullRefresh bgaNormalRefreshViewHolder;
    private BGARefreshLayout bgaRefreshLayout;
    /**
     * Becomes 1 once a load has been set up; while it is not 1, isLogin resets the prefetch caches
     * before it requests the first page.
     */
    private int mRequestCode = -1;
    /**
     * Page number last reported by the server, or counted by loadData from cached pages; load-more
     * requests ask for currPage + 1.
     */
    private int currPage = 0;
    /**
     * Only the key linkList is used. Rows that are prefetched while the user is not loading more
     * wait here until loadLink moves them into the list.
     */
    private Map<String, List<RowsEntity>> mapCircle = new HashMap<String, List<RowsEntity>>();//缓存每次刷新的行
    /**
     * The key isNull is set to "1" when a page comes back with fewer than 18 rows, meaning there
     * is no later page; a refresh clears it.
     */
    private Map<String, String> mapIsNull = new HashMap<String, String>();// 分页时 是否有下一页数据

    /**
     * Receives cached rows in the bundle under msk_circle_list for what 53. An arg1 of 2 appends
     * them as a further page. Any other value fills the list only when it is empty or holds only
     * the placeholder, so cached rows never replace rows already on screen.
     */
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
                case 53:// 获取缓存记录

                    Bundle bundle = msg.getData();
                    Log.i("LT.F", "圈子来了 arg:" + msg.arg1);
                    if (bundle != null) {
                        switch (msg.arg1) {
                            case 2://上拉加载更多
                                loadData(bundle, 2);
                                break;
                            default:
                                if (mCircleLinks == null || mCircleLinks.size() <= 0 || mCircleLinks.get(0) == null) {
                                    loadData(bundle, 1);
                                }
                                break;
                        }

                    }
                    break;
            }
        }
    };

    public int executeLogin = -1;

    /**
     * Looks up the list, the refresh layout and the progress bar. init and isLogin use these
     * views, so this must run first, as it does in onCreateView.
     */
    public void findByID(View view) {
        super.findByID(view);
        mListView = (ListView) view.findViewById(R.id.circle_listview);
        bgaRefreshLayout = (BGARefreshLayout) view.findViewById(R.id.circle_refresh_view);
        progressbar = (LinearLayout) view.findViewById(R.id.progressbar);
    }

    public CircleFragment() {

    }

    public void initListener() {
        super.initListener();
    }

    /**
     * Builds the database helpers, the two APIs and an empty row list, then runs isLogin, which
     * sends the first page request when a user is logged in.
     */
    public void init() {
        super.init();
        mCircleDB = new CircleDB(getActivity());
        mCommentDB = new CommentDB(getActivity());
        mArticleCircleDB = new ArticleCircleDB(getActivity());

        mPraiseDB = new PraiseDB(getActivity());
        mApi = new ArticleApi();
        mSokingApi = new SokingApi();
        mCircleLinks = new ArrayList<RowsEntity>();
        isLogin();
        executeLogin = 1;

        if (mUserInfo != null && mRequestCode != 1) {
            mRequestCode = 1;
        }
    }

    /**
     * Reloads the login info and empties the list. For a logged-in user it creates the adapter on
     * first use around a list holding only the null placeholder, resets the prefetch caches unless
     * mRequestCode is already 1, and requests the first page. With no logged-in user nothing is
     * requested and the list stays empty.
     */
    public void isLogin() {
        mUserInfo = getApp().getUserLoginInfo();
        if (mCircleLinks != null) {
            mCircleLinks.clear();
            if (mAdapter != null) {
                mAdapter.notifyDataSetChanged();
            }
        }

        if (mUserInfo != null) {
            if (mAdapter == null) {
                if (mCircleLinks == null)
                    mCircleLinks = new ArrayList<RowsEntity>();
                mCircleLinks.clear();
                if (mCircleLinks.size() == 0) {
                    // Placeholder row, so the list is not empty while the first page loads.
                    mCircleLinks.add(null);
                    if (isShowIkon == false) {
                        isShowIkon = true;
                        progressbar.setVisibility(View.VISIBLE);
                    }
                }
                mAdapter = new ClircleAdapter(getActivity(), mCircleLinks, mUserInfo.getName(), this);
                mListView.setAdapter(mAdapter);
            } else {
                if (((SApplication) getActivity().getApplication()).ephemeral_data != null) {

                }
                if (isShowIkon == false && (mCircleLinks == null || mCircleLinks.size() == 0 || mCircleLinks.get(0) == null) && mRequestCode != 1) {
                    isShowIkon = true;
                }
            }

            progressbar.setVisibility(View.GONE);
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

            // An empty page argument asks for the first page; the reply reaches successData under
            // code 49.
            mApi.findCircleList(getToken(), "", 49, null, this, null);
        }
    }

    //评论回复
    public void commentReply(int position, int itemCommentPosi) {
        // Stores the target row and comment, then opens CommentDialog with that comment. Its
        // result 1142 is handled by getMIntent, which calls comment; because mItemCommentPosi is
        // set, comment sends a reply.
        mPosition = position;
        mItemCommentPosi = itemCommentPosi;// 将回复标示放在图标評論
        closePopWindow();

        Intent intent = new Intent(getActivity(), CommentDialog.class);
        intent.putExtra("position", mPosition);
        CRowsEntity comment = mCircleLinks.get(position).getCommentVos().get(mItemCommentPosi);
        intent.putExtra("comment", comment);
        startActivityForResult(intent, 1142);
    }

    //删除评论
    public void delComment(int position, int itemCommentPosi) {
        // Opens the delete confirmation with type 1. Confirming returns result 1145, which
        // onActivityResult handles using the stored mPosition and mItemCommentPosi.
        mPosition = position;
        mItemCommentPosi = itemCommentPosi;// 将回复标示放在图标評論
        Intent intent = new Intent(getActivity(), DelActivity.class);
        intent.putExtra("type", 1);
        startActivityForResult(intent, 1145);
        AnimUtil.anim_fade_in(getActivity());
    }

    //删除帖子
    public void delCircle(int position) {
        // Posts of type 2 open the confirmation with type 8 and all others with type 2; result
        // 1146 is handled in onActivityResult.
        mPosition = position;
        Intent intent = new Intent(getActivity(), DelActivity.class);
        if (mCircleLinks.get(mPosition).getType() == 2) {
            intent.putExtra("type", 8);
        } else {
            intent.putExtra("type", 2);
        }
        startActivityForResult(intent, 1146);
        AnimUtil.anim_fade_in(getActivity());
    }

    /**
     * 关闭弹窗
     */
    public void closePopWindow() {
        if (mPopupWindow != null && mPopupWindow.isShowing()) {
            mPopupWindow.dismiss();
        }
    }

    public void commentBingdingListener(View view, final int position) {
        // Binds a new MyComment for this position. Its constructor also resets the outer
        // mItemCommentPosi to -1, so a comment started from the popup is top-level.
        view.setOnClickListener(new MyComment(position));
    }

    public void startRunable() {
        super.startRunable();
    }

    @SuppressLint("InflateParams")
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // The inflated view is kept across onCreateView calls. The first call inflates it, wires
        // the views and registers with EventBus once. Later calls detach the cached view from its
        // old parent, because a view can be added to only one parent.
        if (this.view == null) {
            EventBus.getDefault().register(this);
            this.view = inflater.inflate(R.layout.circle_home, container, false);
            findByID(this.view);
            inintReceiver();
            init();
            initListener();
            initRefreshingView();

        } else {
            ViewGroup mViewGroup = (ViewGroup) this.view.getParent();
            mViewGroup.removeView(this.view);
        }

        return this.view;
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            //登录
            case R.id.btn_login:
                Intent loginIntent = new Intent(getActivity(),
                        PersonageLoginActivity.class);
                startActivityForResult(loginIntent, 1110);
                // Build.VERSION.SDK is the API level as a string; the slide-in transition is
                // applied only from level 5 up.
                if (Integer.valueOf(android.os.Build.VERSION.SDK) >= 5) {
                    getActivity().overridePendingTransition(R.anim.push_left_in,
                            R.anim.push_left_out);
                }
                break;
        }
    }

    public void onEventMainThread(MessageBean bean) {
    }

    /**
     * Type 4 events are skipped; setDelCircle posts exactly that type after this fragment has
     * already removed the row. Other types remove the first row whose id matches the event's topic
     * and bring back the null placeholder if the list becomes empty.
     */
    public void onEventMainThread(QuadeFen quadeFen) {
        boolean isChange;
        if (quadeFen.getType() != 4) {
            isChange = false;
            for (int i = 0; i < mCircleLinks.size(); i++) {
                if (mCircleLinks.get(i) != null && quadeFen.getTopicInfo().getId().equals(mCircleLinks.get(i).getId())) {
                    mCircleLinks.remove(mCircleLinks.get(i));
                    isChange = true;
                    break;
                }
            }
            if (isChange) {
                if (mCircleLinks.size() == 0) {
                    mCircleLinks.add(null);
                }
                mAdapter.notifyDataSetChanged();
            }
        }
    }

    public void onEventMainThread(UserInfo info) {

    }

    public void onEventMainThread(MsgInfo msgInfo) {
        // A login message reloads the user and restarts the feed from the first page through
        // isLogin.
        if (msgInfo != null && msgInfo.isLogin())

        {
            mUserInfo = getApp().getUserLoginInfo();
            isLogin();
        }
    }

    public void onEventMainThread(PraiseMessage info) {
        // Messages with isWhoPraise 2 are ignored, and only the first post whose id matches is
        // updated. Type 1 puts the praise at the front and sets selfPraise to "1". Other types
        // remove the praise with the same id, or, when no praise object is given, remove the
        // current user's praise found by AFUtil.findPraisePosition and set selfPraise to "0".
        if (info.getIsWhoPraise() == 2)
            return;
        for (int i = 0; i < mCircleLinks.size(); i++) {
            if (mCircleLinks.get(i) != null && mCircleLinks.get(i).getId().equals(info.getContentId())) {
                if (info.getType() == 1) //点赞
                {
                    if (info.getPraise() != null) {
                        mCircleLinks.get(i).getPraiseVos().add(0, info.getPraise());
                        mCircleLinks.get(i).setSelfPraise("1");
                        mAdapter.notifyDataSetChanged();
                    }
                } else //取消点赞
                {
                    if (info.getPraise() != null) {
                        for (int j = 0; j < mCircleLinks.get(i).getPraiseVos().size(); j++) {
                            if (mCircleLinks.get(i).getPraiseVos().get(j).getId().equals(info.getPraise().getId())) {
                                mCircleLinks.get(i).getPraiseVos().remove(j);
                                break;
                            }
                        }
                    } else {
                        int isPraise = AFUtil.findPraisePosition(mCircleLinks.get(i).getPraiseVos(), getApp().getUserLoginInfo().getId());
                        if (isPraise != -1)
                            mCircleLinks.get(i).getPraiseVos().remove(isPraise);
                        mCircleLinks.get(i).setSelfPraise("0");
                    }
                    mAdapter.notifyDataSetChanged();
                }
                break;
            }
        }
    }

    public void onEventMainThread(CommentMessage info) {
        // Follows the same pattern for comments: isWhoComment 2 is ignored, type 1 inserts the
        // comment at the front of the first matching post, and other types remove the comment with
        // the same id.
        if (info.getIsWhoComment() == 2)
            return;
        for (int i = 0; i < mCircleLinks.size(); i++) {
            if (mCircleLinks.get(i) != null && mCircleLinks.get(i).getId().equals(info.getContentId())) {
                if (info.getType() == 1) //评论
                {
                    mCircleLinks.get(i).getCommentVos().add(0, info.getComment());
                } else {  //取消评论
                    for (int j = 0; j < mCircleLinks.get(i).getCommentVos().size(); j++) {
                        if (mCircleLinks.get(i).getCommentVos().get(j).getId().equals(info.getComment().getId())) {
                            mCircleLinks.get(i).getCommentVos().remove(j);
                            break;
                        }
                    }
                }
                if (mCircleLinks.size() == 0) {
                    mCircleLinks.add(null);
                }
                mAdapter.notifyDataSetChanged();
                break;
            }
        }
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Branches on resultCode, which the dialogs set to the same numbers used as request codes:
        // 1142 carries new comment text, 1145 confirms deleting a comment and 1146 confirms
        // deleting a post.
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == 1142) {
            getMIntent(data);
        } else if (resultCode == 1145) {
            // The comment is announced with an event, sent to the server with "0" and removed
            // locally before the server answers. The 1145 success branch in successData only logs
            // an analytics event.
            CRowsEntity rowsEntity = mCircleLinks.get(mPosition).getCommentVos().get(mItemCommentPosi);

            AFUtil.postCommentMessage(mCircleLinks.get(mPosition).getId(), mCircleLinks.get(mPosition).getType(), rowsEntity, 2, 2);

            mApi.updateComment(getToken(), rowsEntity.getId(), "0", mPosition, rowsEntity, 1145, null, this, null);
            mCircleLinks.get(mPosition).getCommentVos().remove(mItemCommentPosi);
            mAdapter.notifyDataSetChanged();
        } else if (resultCode == 1146) {
            // mPosition can be -1 after getMIntent receives a null intent, or can point past the
            // list, so such positions are ignored.
            if (mPosition < 0 || mPosition >= mCircleLinks.size()) {
                return;
            }
            String id = mCircleLinks.get(mPosition).getId();
            String userID = "" + getApp().getUserLoginInfo().getId();
            // Only the post's author can delete it: the logged-in id, as a string, must equal the
            // post's userId. Type 1 posts go through deleteLink with code 1146 and all others
            // through deleteDaily with code 1113; successData removes both kinds from the list.
            if (userID.equals(mCircleLinks.get(mPosition).getUserId())) {
                if (mCircleLinks.get(mPosition).getType() == 1) {
                    mApi.deleteLink(getToken(), id, mPosition, mCircleLinks.get(mPosition), 1146, null, this, null);
                } else {
                    mApi.deleteDaily(getToken(), id, mPosition, mCircleLinks.get(mPosition), 1113, null, this, null);
                }
            }
        }
    }

    /**
     * 获得intent值 动态更新值
     *
     * @param intent
     */
    private void getMIntent(Intent intent) {
        // The position and text come back from CommentDialog. Empty text leaves mPosition
        // unchanged and sends nothing, while a null intent resets mPosition to -1.
        if (intent != null) {
            int position = intent.getIntExtra("position", -1);
            String content = intent.getStringExtra("comment_content");
            if (!Util.isEmpty(content)) {
                mPosition = position;
                comment(position, content);
            }
        } else {
            mPosition = -1;
        }
    }

    /**
     * 内部类 实现view 的点击事件
     *
     */
    class MyComment implements View.OnClickListener {

        /**
         * Row captured when the popup was shown. It shadows the outer mPosition, so clicks here do
         * not change the fragment's selection.
         */
        int mPosition;

        public MyComment(int position) {
            mItemCommentPosi = -1;
            this.mPosition = position;
        }

        /**
         * Every button closes the popup first. Comment opens CommentDialog without a comment
         * extra, praise toggles through praise, share passes the row to AFUtil.setShareInfo, and a
         * tap on the popup background only closes it.
         */
        public void onClick(View v) {
            if (v.getId() == R.id.img_comment) {
                closePopWindow();
                Intent intent = new Intent(getActivity(), CommentDialog.class);
                intent.putExtra("position", mPosition);
                startActivityForResult(intent, 1142);
            } else if (v.getId() == R.id.img_praise) {
                closePopWindow();
                praise(mPosition);
            } else if (v.getId() == R.id.img_share) {
                closePopWindow();
                //分享
                AFUtil.setShareInfo(getActivity(), mCircleLinks.get(mPosition));
            } else if (R.id.ll_pop_window == v.getId()) {
                closePopWindow();
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Undoes the EventBus registration made in onCreateView and the receiver registration made
        // in inintReceiver.
        EventBus.getDefault().unregister(this);
        if (mReceiver != null) {
            getActivity().unregisterReceiver(mReceiver);
        }
    }

    private void inintReceiver() {
        // Registers for the quadefen_user_login_ok broadcast on the host activity; onDestroy
        // unregisters it.
        IntentFilter filter = new IntentFilter();
        filter.addAction("quadefen_user_login_ok");
        mReceiver = new MessageReceiver();
        getActivity().registerReceiver(mReceiver, filter);
    }

    class MessageReceiver extends BroadcastReceiver {

        public void onReceive(Context context, Intent intent) {

        }
    }

    @SuppressLint({"NewApi", "InflateParams"})
    public void showPopWindow(View parent, View view, int position) {

        // The popup and its icons are inflated once and reused for every row.
        if (mPopupWindow == null) {
            pop_view = LayoutInflater.from(getActivity()).inflate(R.layout.circle_pop_window, null);
            ll_pop_window = (LinearLayout) pop_view.findViewById(R.id.ll_pop_window);
            img_praise = (ImageView) pop_view.findViewById(R.id.img_praise);
            img_comment = (ImageView) pop_view.findViewById(R.id.img_comment);
            img_share = (ImageView) pop_view.findViewById(R.id.img_share);

            mPopupWindow = new PopupWindow(pop_view, ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            mPopupWindow.setFocusable(true);
            mPopupWindow.setOutsideTouchable(true);
            // A background drawable is set so that touches outside the focusable popup, and the
            // back key, dismiss it.
            mPopupWindow.setBackgroundDrawable(new BitmapDrawable());
        }
        // Listeners are bound again on every show, so the buttons act on the row that was just
        // tapped.
        if (img_comment != null && img_praise != null && img_share != null) {

            //点击按钮的时候
            commentBingdingListener(img_comment, position);
            commentBingdingListener(img_praise, position);
            commentBingdingListener(img_share, position);
            commentBingdingListener(ll_pop_window, position);
        }

        // The icon follows the row's own praise state: selfPraise "1" shows the selected grey
        // icon.
        if (!Util.isEmpty(mCircleLinks.get(position).getSelfPraise()) && mCircleLinks.get(position).getSelfPraise().equals("1")) {
            img_praise.setImageResource(R.drawable.praise_grey_selected);
        } else {
            img_praise.setImageResource(R.drawable.circle_praise_selector);
        }

        // Tapping the control again while the popup is visible hides it instead of showing it.
        if (mPopupWindow.isShowing()) {
            mPopupWindow.dismiss();
        } else {
            int[] location = new int[2];
            // 获取点击按钮的坐标
            view.getLocationOnScreen(location);
            // Gravity 0 places the popup at the anchor's on-screen coordinates, 20 pixels above
            // its top-left corner.
            mPopupWindow.showAtLocation(view, 0, location[0], location[1] - 20);
        }

    }

    /**
     * 评论
     *
     * @param position
     */
    public void comment(int position, String content) {

        // Empty text only shows a hint. When mItemCommentPosi is set, a reply is sent with the
        // parent comment's id and code 110003; otherwise the parent id is empty and the code is
        // 110005. In both cases successData adds the comment that comes back.
        commentid = mCircleLinks.get(position).getId();
        if (Util.isEmpty(content, "null")) {
            Util.showHintDialog(getActivity(), "评论内容不能为空", 1);
        } else {
            if (mItemCommentPosi != -1)//二级回复
            {
                CRowsEntity comment = mCircleLinks.get(position).getCommentVos().get(mItemCommentPosi);
                mApi.comment(getToken(), comment.getId(), mCircleLinks.get(position).getType() + "", mCircleLinks.get(position).getId(), content, position, mCircleLinks.get(position), 110003, null, this, null);
            } else //一级评论
            {
                mApi.comment(getToken(), "", mCircleLinks.get(position).getType() + "", mCircleLinks.get(position).getId(), content, position, mCircleLinks.get(position), 110005, null, this, null);
            }
        }
    }

    /**
     * 点赞
     *
     * @param position
     */
    public void praise(int position) {
        // Toggles the current user's praise on the row. When selfPraise is "1", the user's praise
        // entry is found, cleared locally at once and sent to the server as "0" with code 110002,
        // whose success branch does nothing more; if no entry is found, nothing happens. Otherwise
        // selfPraise becomes "1" at once, and the praise entry is added when 110001 succeeds.
        mPraisePosition = position;
        praiseid = mCircleLinks.get(position).getId();

        if ("1".equals(mCircleLinks.get(position).getSelfPraise())) {
            int parisePosi = AFUtil.findPraisePosition(mCircleLinks.get(position).getPraiseVos(), getApp().getUserLoginInfo().getId());
            if (parisePosi != -1) {
                mCircleLinks.get(position).setSelfPraise("0");
                img_praise.setImageResource(R.drawable.circle_praise_red_selector);
                mApi.praise(getToken(), mCircleLinks.get(position).getType() + "", mCircleLinks.get(position).getId(), "0", parisePosi, mCircleLinks.get(position).getPraiseVos().get(parisePosi), 110002, null, this, null);
                // The event and the request both use the praise entry before the next line removes
                // it, so these steps must stay in this order.
                AFUtil.postPraiseMessage(mCircleLinks.get(position).getId(), mCircleLinks.get(position).getType(), mCircleLinks.get(position).getPraiseVos().get(parisePosi), 2, 2);
                mCircleLinks.get(position).getPraiseVos().remove(parisePosi);
                mAdapter.notifyDataSetChanged();
            }
        } else {
            mCircleLinks.get(position).setSelfPraise("1");
            img_praise.setImageResource(R.drawable.circle_praise_selector);
            mApi.praise(getToken(), mCircleLinks.get(position).getType() + "", mCircleLinks.get(position).getId(), "1", position, mCircleLinks.get(position), 110001, null, this, null);
        }
    }

    /**
     * 添加上下拉刷新控件
     */
    private void initRefreshingView() {
        // MyPullRefresh supplies the refresh views, and this fragment is the delegate for refresh
        // and load-more callbacks.
        bgaNormalRefreshViewHolder = new MyPullRefresh(getActivity(), true);
        bgaRefreshLayout.setRefreshViewHolder(bgaNormalRefreshViewHolder);
        bgaRefreshLayout.setDelegate(this);
    }

    /**
     * 处理请求成功返回的数据
     *
     * @param requestCode:  请求码
     * @param object:       请求时传递的数据 可以不传
     * @param responseInfo: 返回的数据
     */
    public void successData(int requestCode, int position, Object object, ResponseInfo<String> responseInfo) {
        // Branches on the request code given when the call was made. object is the row passed
        // along with the request, and the comment and praise branches use it.
        JSONObject jsonObject = JSONObject.parseObject(responseInfo.result);
        if (requestCode == 49) {//刷新
            Article article = JSONObject.parseObject(responseInfo.result, Article.class);
            // A res of 1 means the server accepted the refresh; the list and both prefetch caches
            // are then replaced.
            if (jsonObject.getIntValue("res") == 1) {
                bgaRefreshLayout.endRefreshing(0, "刷新成功");
                mCircleLinks.clear();
                mapCircle.clear();
                mapIsNull.clear();
                if (article.getPageListVo() != null && article.getPageListVo().getRows().size() > 0) {
                    currPage = article.getPageListVo().getCurrPage();
                    mCircleLinks.addAll(article.getPageListVo().getRows());
                    mAdapter.notifyDataSetChanged();

                    if (mCircleLinks.get(0) != null) {
                        // Prefetches the next page at once with code 50. Because no load-more is
                        // active, loadMoreLinkBiz puts those rows in mapCircle.
                        mApi.findCircleList(getToken(), (currPage + 1) + "", 50, null, this, null);
                    }
                    // Rows are saved to the local cache so that requestFailure can read them back
                    // when a page load fails.
                    ArticleCache.circleSave(getActivity(), getApp().getUserLoginInfo().getId(), article.getPageListVo().getRows(), mArticleCircleDB);
                } else {

                    if (mCircleLinks.size() == 0) {
                        mCircleLinks.add(null);
                    }
                    mAdapter.notifyDataSetChanged();
                }
            } else {
                bgaRefreshLayout.endRefreshing(1, "刷新失败");
            }
        } else if (requestCode == 50) {//加载更多
            Article article = JSONObject.parseObject(responseInfo.result, Article.class);
            String listKey = "linkList";
            String isNullKey = "isNull";
            // loadMoreLinkBiz either appends the rows or holds them in the buffer, depending on
            // whether the user is loading more.
            loadMoreLinkBiz(article, listKey, isNullKey, bgaRefreshLayout);
            if (article.getPageListVo() != null && article.getPageListVo().getRows() != null) {
                ArticleCache.circleSave(getActivity(), getApp().getUserLoginInfo().getId(), article.getPageListVo().getRows(), mArticleCircleDB);
            }
        } else if (requestCode == 110005 || requestCode == 110003) {

            myCommentId = "1";
            // The new comment is placed first in the comment list of the row carried with the
            // request, and is announced for other screens.
            CRowsEntity entity = JSONObject.parseObject(jsonObject.getString("obj"), CRowsEntity.class);
            if (!Util.isEmpty(entity) && !Util.isEmpty(object)) {
                ((RowsEntity) object).getCommentVos().add(0, entity);
                mAdapter.notifyDataSetChanged();
                AFUtil.postCommentMessage(((RowsEntity) object).getId(), ((RowsEntity) object).getType(), entity, 2, 1);
            }
        } else if (requestCode == 110001) //点赞成功
        {
            // The returned praise gets the current user's model attached and is appended to the
            // row's praise list.
            CRowsEntity praiseObj = JSONObject.parseObject(jsonObject.getString("obj"), CRowsEntity.class);
            praiseObj.setUserBaseVo(getApp().getUserLoginInfo().getUserModel());
            myPraiseId = praiseObj.getId();
            if (!Util.isEmpty(object)) {
                AFUtil.postPraiseMessage(((RowsEntity) object).getId(), ((RowsEntity) object).getType(), praiseObj, 2, 1);
                ((RowsEntity) object).getPraiseVos().add(praiseObj);
                mAdapter.notifyDataSetChanged();
            }
        } else if (requestCode == 110002) {//取消点赞成功

        } else if (requestCode == 1145) {
            // The comment was already removed in onActivityResult, so on success only an analytics
            // event is recorded.
            MobclickAgent.onEvent(getActivity(), "deleteComment");
            if (mPosition >= mCircleLinks.size() || mItemCommentPosi >= mCircleLinks.get(mPosition).getCommentVos().size()) {
                return;
            }

        } else if (requestCode == 1146 || requestCode == 1113) {
            // Announces the deletion with a type 4 event, then removes the row at mPosition and
            // restores the placeholder if the list becomes empty.
            setDelCircle(mCircleLinks.get(mPosition));
            mCircleLinks.remove(mPosition);
            if (mCircleLinks.size() == 0) {
                mCircleLinks.add(null);
            }
            mAdapter.notifyDataSetChanged();
        } else {
            // Any other code only makes sure the refresh header and the load-more footer stop
            // spinning.
            if (bgaRefreshLayout.mCurrentRefreshStatus.hashCode() != BGARefreshLayout.RefreshStatus.IDLE.hashCode()) {
                bgaRefreshLayout.endRefreshing();
            }

            if (bgaRefreshLayout.mIsLoadingMore) {
                bgaRefreshLayout.endLoadingMore();
            }
        }

    }

    /**
     * 实现删除帖子后 通知 详情后台也发生此事件
     *
     * @param circleInfo
     */
    public void setDelCircle(RowsEntity circleInfo) {
        QuadeFen quadeFen = new QuadeFen();
        quadeFen.setType(4);
        quadeFen.setTopicInfo(circleInfo);
        EventBus.getDefault().post(quadeFen);
    }

    public void requestFailure(int requestCode, int pos, Object obj, String res, Throwable error) {
        // For page loads (49 and 50) it stops the spinners and falls back to the local cache.
        // status is 2 when a load-more was active, 1 when a refresh was active and 0 otherwise,
        // and it is passed with the handler to ArticleCache.readCircle.
        super.requestFailure(requestCode, pos, obj, res, error);
        progressbar.setVisibility(View.GONE);
        if (requestCode == 49 || requestCode == 50) {
            int status = 0;
            if (bgaRefreshLayout.mIsLoadingMore) {
                bgaRefreshLayout.endLoadingMore();
                status = 2;
            } else {
                if (bgaRefreshLayout.mCurrentRefreshStatus == BGARefreshLayout.RefreshStatus.IDLE) {
                    status = 0;
                } else {
                    bgaRefreshLayout.endRefreshing(1, "刷新失败");
                    status = 1;
                }
            }

            if (requestCode == 49) {
                bgaRefreshLayout.endRefreshing();
            } else if (requestCode == 50) {
                bgaRefreshLayout.endLoadingMore();
            }
            // The id and createTime of the last real row are passed to the cache read; with an
            // empty list or only the placeholder, both stay empty strings.
            String id = "";
            String updateTime = "";
            if (mCircleLinks != null && mCircleLinks.size() > 0 && mCircleLinks.get(0) != null) {
                id = mCircleLinks.get(mCircleLinks.size() - 1).getId();
                updateTime = mCircleLinks.get(mCircleLinks.size() - 1).getCreateTime();
            }
            ArticleCache.readCircle(getActivity(), getApp().getUserLoginInfo().getId(), "", updateTime, id, handler, status);
        }
    }

    //下拉刷新或加载listview 缓存操作
    private void loadData(Bundle bundle, int status) {
        // A status of 1 replaces the list and resets currPage to 0; any other status appends and
        // counts one more page. A missing or empty list changes nothing, and the bundle's list is
        // cleared after copying.
        List<RowsEntity> entities = bundle.getParcelableArrayList("msk_circle_list");
        if (entities != null && entities.size() > 0) {
            if (status == 1) {
                mCircleLinks.clear();
                currPage = 0;
            } else {
                currPage++;
            }

            mCircleLinks.addAll(entities);
            if (mCircleLinks.size() == 0) {
                mCircleLinks.add(null);
            }
            mAdapter.notifyDataSetChanged();
            entities.clear();
        }
    }

    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {
        // Pulling down always asks again for the first page with code 49.
        mApi.findCircleList(getToken(), "", 49, null, this, null);
    }

    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {
        // The returned flag goes back to the refresh layout. With no real rows the footer is
        // closed at once and false is returned.
        boolean isLoading = false;
        closePopWindow();
        if (mCircleLinks == null || mCircleLinks.size() == 0 || mCircleLinks.get(0) == null) {
            refreshLayout.endLoadingMore();
        } else {
            mRequestCode = 1;
            isLoading = loadLink(bgaRefreshLayout, this);
        }
        return isLoading;
    }

    /**
     * 分页加载(listview适应)
     *
     * @param bgaRefreshLayout
     */
    protected boolean loadLink(BGARefreshLayout bgaRefreshLayout, com.quadefen.activity.base.BaseFragment fragment) {
        // Drains the prefetch buffer, then decides whether to fetch. A buffer of more than 18 rows
        // gives up its first 17; for example, 25 buffered rows add 17 and keep 8. A buffer of 18
        // or fewer is moved whole. sum is the buffer size before draining.
        boolean isLoading = false;
        String listKey = "linkList";
        String isNullKey = "isNull";
        if (mCircleLinks == null || mCircleLinks.size() == 0) {
            bgaRefreshLayout.endLoadingMore();
        } else {
            int sum = 0;
            if (mapCircle.get(listKey) != null && mapCircle.get(listKey).size() > 0) {
                sum = mapCircle.get(listKey).size();
                if (mapCircle.get(listKey).size() > 18) {
                    //重绘
                    List<RowsEntity> entities = new ArrayList<RowsEntity>(mapCircle.get(listKey).subList(0, 17));
                    mCircleLinks.addAll(entities);
                    mapCircle.get(listKey).removeAll(entities);
                    entities.clear();
                    mAdapter.notifyDataSetChanged();
                } else {
                    List<RowsEntity> entities = mapCircle.get(listKey);
                    mCircleLinks.addAll(entities);
                    mapCircle.get(listKey).removeAll(entities);
                    entities.clear();
                    mAdapter.notifyDataSetChanged();
                }
            }

            // With the last-page flag set and nothing buffered, the footer shows "已无更多". With
            // fewer than 18 buffered rows and the flag present and not "0", the footer only
            // closes. In all other cases page currPage + 1 is requested with code 50.
            if (mapIsNull.get(isNullKey) != null && mapIsNull.get(isNullKey).toString().equals("1") && sum == 0) {
                bgaRefreshLayout.endLoadingMore("已无更多");
                isLoading = true;
            } else if (sum < 18 && mapIsNull.get(isNullKey) != null && !mapIsNull.get(isNullKey).toString().equals("0")) {
                bgaRefreshLayout.endLoadingMore();
            } else {
                isLoading = true;
                mApi.findCircleList(getToken(), (currPage + 1) + "", 50, null, this, null);
            }
        }

        return isLoading;
    }

    //加载更多
    protected void loadMoreLinkBiz(Article entity, String listKey, String isNullKey, BGARefreshLayout refreshLayout) {
        // currPage follows the server's page number, and a missing page list is treated as an
        // empty row list.
        if (entity.getPageListVo() != null) {
            currPage = entity.getPageListVo().getCurrPage();
        }
        List<RowsEntity> rows = entity.getPageListVo() != null ? entity.getPageListVo().getRows() : null;
        if (rows == null) {
            rows = new ArrayList<RowsEntity>();
        }
        // Fewer than 18 rows marks the last page; for example, 12 rows set isNull to "1". A full
        // page leaves the flag as it was.
        if (rows.size() < 18) {  //没有下一页
            mapIsNull.put(isNullKey, "1");
        }
        // During a user load-more the rows go straight into the list and the footer closes.
        // Otherwise they are kept in mapCircle for loadLink.
        if (refreshLayout != null && refreshLayout.mIsLoadingMore) {
            mCircleLinks.addAll(rows);
            mAdapter.notifyDataSetChanged();
            refreshLayout.endLoadingMore();
            // A further page is requested only when the flag is present, differs from "1" and the
            // buffer is empty.
            if (mapIsNull.get(isNullKey) != null && !mapIsNull.get(isNullKey).equals("1")) {//还有下一页数据
                if (mapCircle.get(listKey) == null || mapCircle.get(listKey).size() == 0) {
                    mApi.findCircleList(getToken(), (currPage + 1) + "", 50, null, this, null);
                }
            }
        } else {
            // The first buffered page is stored as that row list itself, and later pages are
            // appended to it.
            if (mapCircle.get(listKey) != null) {
                mapCircle.get(listKey).addAll(rows);
            } else {
                mapCircle.put(listKey, rows);
            }
            refreshLayout.endLoadingMore();
        }
    }
}
