/*
 * Runs a keyword search for the text passed in the launching intent and shows the server reply as
 * a paged list of links. When the reply matches a user, a user card with contact, navigation and
 * add-friend actions appears above the links. When a first page is empty or a request fails, the
 * activity falls back to a web search page in the embedded WebView. init sends the first request;
 * successData and requestFailure receive every reply and merge pages into linkListAll, which the
 * adapter, list clicks, praise replies and activity results all index by position. One Handler
 * carries the link actions (messages 0, 1, 2), the WebView's first link tap (message 4) and a
 * self-rescheduling progress bar driven by progBarSum and isSucc.
 */
package com.quadefen.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.quadefen.R;
import com.quadefen.SApplication;
import com.quadefen.activity.base.BaseFragmentActivity;
import com.quadefen.activity.regisetLogin.PersonageLoginActivity;
import com.quadefen.adapter.QuadeFenSearchResultAdapter;
import com.quadefen.bean.BearLink;
import com.quadefen.bean.BearUser;
import com.quadefen.bean.Link;
import com.quadefen.common.FriendApi;
import com.quadefen.common.SearchAPI;
import com.quadefen.dao.BearUserDao;
import com.quadefen.entity.BaseUser;
import com.quadefen.entity.ResponseInfo;
import com.quadefen.entity.UserInfo;
import com.quadefen.events.SearchLinkEvent;
import com.quadefen.utils.ActivityUtil;
import com.quadefen.utils.AnimUtil;
import com.quadefen.utils.AppConstants;
import com.quadefen.utils.BearUtil;
import com.quadefen.utils.JS;
import com.quadefen.utils.RandomUtil;
import com.quadefen.utils.StrUtil;
import com.quadefen.utils.UserUtil;
import com.quadefen.utils.Util;
import com.quadefen.view.MyPullRefresh;
import com.log.BearLog;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * Also acts as the BGARefreshLayout delegate, so pull-down and load-more gestures on the result
 * list call back into this class.
 */
public class QuadeFenSearchActivity extends BaseFragmentActivity implements BGARefreshLayout.BGARefreshLayoutDelegate {

    private final String TAG = QuadeFenSearchActivity.class.getName();

    private ImageView mFootIcon;
    private WebView mWebView;
    private EditText mEditext;
    private ImageView mIcon;
    private BGARefreshLayout refresh_layout_pull;
    private String mSearchContent;
    private ListView mBearList;
    private SearchAPI mApi;
    /**
     * Links from every page loaded for the current search, in display order, so a list row
     * position is also an index here. New searches clear it first, and successData appends each
     * page.
     */
    private List<Link> linkListAll;
    private PopupWindow mSearchPopupWindow;
    /**
     * Public so code outside this class can set it. When true, the next resource the WebView loads
     * triggers a one-off script injection in onLoadResource, which clears the flag again.
     */
    public boolean isExecuteJS = false;
    private QuadeFenSearchResultAdapter mAdapter;
    /**
     * Read by onKeyDown. When true and back is pressed after the fallback WebView was hidden, the
     * user card is made visible again before finishing.
     */
    private boolean backkey;
    /**
     * When true, back finishes the activity instead of stepping through WebView history. Opening
     * an external engine page or message 0 sets it; a list item click clears it.
     */
    private boolean backsearch;
    private InputMethodManager imm;
    /**
     * Taken from the "search_first" intent extra, which defaults to 0. With value 0, back with no
     * WebView history finishes at once; a list item click sets it to 2.
     */
    private int search_first;
    /**
     * Only ever reset to null in this class. The praise reply picks the praised link from
     * linkListAll while this is null.
     */
    private List<Link> userLinklist;
    /**
     * Links of the most recent page only. If it is empty, onBGARefreshLayoutBeginLoadingMore stops
     * paging instead of sending another request.
     */
    private List<Link> currentPageLinkList;
    /**
     * Next page to request. Each reply sets it to the server's currPage plus one.
     */
    private int page;
    /**
     * Public so code holding the public handler can build messages with these what codes.
     */
    public static final int MESSAGE_FAN_SEARCH = 0;
    public static final int MESSAGE_PRAISE_SEARCH = 1;
    public static final int MESSAGE_MYSEARCH_SEARCH = 2;
    /**
     * Actions handled by SendPhoneNumberRequestReceiver, which initReceiver registers and
     * onDestroy unregisters.
     */
    public static final String RECEIVER_SEND_PHONENUMBER_RESUEST_BEARSEARCH = "receiver_send_phonenumber_resuest_bearsearch";
    public static final String RECEIVER_SEND_PHONENUMBER_RESUEST_NOT_LOGIN = "receiver_send_phonenumber_resuest_not_login";
    public static final String RECEIVER_SEND_PHONENUMBER_RESUEST_ADD_FRIEND = "receiver_send_phonenumber_resuest_add_friend";

    private LinearLayout mAddressbook_quadefen_item_get_ta_cancel_ll;

    private RelativeLayout mAddressbook_quadefen_item_get_ta_rl;
    private RelativeLayout navi_user_rl;
    private Util mUtil;
    private BearUtil bearUtil;
    private UserUtil userUtil;
    private BearUserDao bearUserDao;

    private ImageView mQuadefen_ie;
    private ImageView mQuadefen_search;
    private ImageView mQuadefen_gps;
    private ImageView mQuadefen_phone;
    private TextView mLine_1;
    private TextView mLine_2;
    private TextView mLine_3;

    private ImageView mImage_addressbook_quadefen_get_ta;
    private ImageView bearTA_ta_cancel;

    private ImageView bearTA_user_usericon;
    private TextView bearTA_user_name;
    private TextView bearTA_user_id;

    private ImageView bearTA_cancel_usericon;
    private TextView bearTA_cancel_username;
    private TextView bearTA_candel_userid;
    private DisplayImageOptions options;

    private ProgressBar navigation_webview_progressbar;
    private LinearLayout ll_search_natigagion_right;
    private RelativeLayout tv_search_praise_rl;


    private ImageView mIm_addressbook_add_user_icon_2;

    /**
     * Progress value on a 0 to 100 scale that matches the bar's max. Each start resets it to 10
     * and each completion resets it to 0.
     */
    private int progBarSum = 0;
    /**
     * what code of the progress tick. It is kept apart from the 0, 1, 2 and 4 action codes in the
     * same handler.
     */
    private final int PROGBAR_MESSAGE = 777;
    /**
     * Set by successData or onPageFinished so the next tick stops and hides the bar. That tick
     * resets it to false.
     */
    private boolean isSucc = false;
    private String userWebsite;
    /**
     * Starts at -1. Two of the popup engine buttons set it to 1 or 2, and onLoadResource uses it
     * to choose which JS script to inject.
     */
    private int currentPosition = -1;

    /**
     * 搜索引擎弹窗在 720 宽屏幕下的尺寸
     */
    private static final float POPWINDOW_SEARCH_W = 223;
    private static final float POPWINDOW_SEARCH_H = 267;


    private LinearLayout mbear_search_no_result_include;
    private ImageView miv_bear_search_no_result_image;
    private ImageView mIm_addressbook_add_user_icon;
    private TextView maddressbook_quadefen_user_name;
    private TextView maddressbook_quadefen_user_id;
    private TextView maddressbook_quadefen_cancel_user_name;
    private TextView maddressbook_quadefen_cancel_user_id;

    private LinearLayout progressbar;

    /**
     * Index 0 holds the user matched by the latest user result. Every user-card handler reads
     * index 0, so they need a user result to have arrived.
     */
    private List<UserInfo> userInfoList = new ArrayList<>(0);
    private SendPhoneNumberRequestReceiver mReceiver;
    /**
     * Three no-result images; successData picks one at random with nextInt(3), which gives index
     * 0, 1 or 2.
     */
    private Integer[] bearsearchnoresult = new Integer[]{R.drawable.bear_search_no_result_1, R.drawable.bear_search_no_result_2, R.drawable.bear_search_no_result_3};
    /**
     * Static, so every instance and any other class share it. While true, the next link tap inside
     * the WebView is handed to the browser activity through message 4 instead of loading in place.
     */
    public static boolean SEARCH_WEB_CLICK = true;
    /**
     * Link whose praise count is bumped when a praise reply (request code 2012) succeeds.
     */
    private Link pralselink;
    private MyPullRefresh bgaNormalRefreshViewHolder;
    private String searchChannel;
    /**
     * URL captured by shouldOverrideUrlLoading and opened by handler message 4.
     */
    private String clickUrl;

    /**
     * The no-argument Handler binds to the looper of the thread that creates the activity, the
     * main thread. That lets every case here touch views directly.
     */
    public Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MESSAGE_FAN_SEARCH:
                    // Takes the Link parcel from the message, forwards it under another key and
                    // starts the next screen for result 2032, which onActivityResult writes back
                    // at the adapter's position.
                    Link mFanlink = msg.getData().getParcelable("fan_search_object");
                    Intent intentFan = new Intent(QuadeFenSearchActivity.this, FanSearchActivity.class);
                    intentFan.putExtra("fan_search_linke", mFanlink);
                    startActivityForResult(intentFan, 2032);
                    backsearch = true;
                    break;
                case MESSAGE_PRAISE_SEARCH:
                    Link mFanlink2 = msg.getData().getParcelable("fan_search_object");
                    // Sends the praise request with code 2012, so successData's praise branch
                    // raises the count of the link at mAdapter.getPosition().
                    mApi.addPraise(mFanlink2.getId(), "2", 2012, null, null, QuadeFenSearchActivity.this, getToken(), Util.getImei(getApplicationContext()));
                    break;

                case MESSAGE_MYSEARCH_SEARCH:
                    // Needs a logged-in user; without one the login screen opens and this request
                    // is dropped.
                    BaseUser userinfo = userUtil.getCurrentUser();
                    if (userinfo == null) {
                        Intent loginIntent = new Intent(QuadeFenSearchActivity.this, PersonageLoginActivity.class);
                        startActivity(loginIntent);
                    } else {
                        // The position indexes linkListAll, so it must refer to a row of the data
                        // the adapter currently shows.
                        int position = msg.getData().getInt("mysearch_position");
                        Intent intentsearch = new Intent(QuadeFenSearchActivity.this, WebAddMySearchActivity.class);
                        intentsearch.putExtra(WebAddMySearchActivity.DIRECTEDSEARCH_NAME, linkListAll.get(position).getTitle());
                        intentsearch.putExtra(WebAddMySearchActivity.DIRECTEDSEARCH_URL, linkListAll.get(position).getSourceUrl());
                        intentsearch.putExtra(WebAddMySearchActivity.DIRECTEDSEARCH_ICONURL, "");
                        intentsearch.putExtra(WebAddMySearchActivity.DIRECTEDSEARCH_ICONTYPE, "2");
                        intentsearch.putExtra(WebAddMySearchActivity.DIRECTEDSEARCH_LINKE, linkListAll.get(position));
                        // onActivityResult handles code 1159 only while
                        // AppConstants.USER_ADD_MY_SEARCH_RESULT is true.
                        startActivityForResult(intentsearch, 1159);
                        AnimUtil.anim_start(QuadeFenSearchActivity.this);
                    }
                    break;

                case 4:
                    // Posted by shouldOverrideUrlLoading on the first WebView link tap.
                    // REORDER_TO_FRONT brings an existing browser activity forward instead of
                    // stacking another one.
                    Intent intent = new Intent(QuadeFenSearchActivity.this, BrowserMultiwindowActivtiy.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                    Bundle bundle = new Bundle();
                    bundle.putString("cool_net_url", clickUrl);
                    intent.putExtras(bundle);
                    startActivity(intent);
                    // Parses the SDK level string and applies the slide transition only from level
                    // 5 up.
                    int version = Integer.valueOf(android.os.Build.VERSION.SDK);
                    if (version >= 5) {
                        overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                    }
                    break;

                case PROGBAR_MESSAGE:
                    // 超过进度条 100 ，交给其他逻辑处理
                    if (progBarSum >= 100) {
                        progBarSum = 100;
                    } else {
                        navigation_webview_progressbar.setProgress(progBarSum);
                        int rd = RandomUtil.getRandom(10, 20);
                        progBarSum += rd;
                    }


                    // Removing pending ticks before posting one more keeps a single tick chain
                    // alive, even when several starters posted delayed ticks. The chain runs once
                    // a second until a completion sets isSucc.
                    if (!isSucc) {
                        handler.removeMessages(PROGBAR_MESSAGE);
                        handler.sendEmptyMessageDelayed(PROGBAR_MESSAGE, 1000);
                    } else {
                        // Completion path: stops the chain, hides the bar and clears isSucc so a
                        // later load can run the cycle again.
                        handler.removeMessages(PROGBAR_MESSAGE);
                        navigation_webview_progressbar.setVisibility(View.GONE);
                        isSucc = false;

                    }

                    break;

            }
        }

    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Helpers are created first, and views are bound in findByID before the refresh layout,
        // listeners and init use them. Listeners refer to mApi and linkListAll only when events
        // fire, after init has created them.
        super.onCreate(savedInstanceState);
        bearUtil = new BearUtil(this);
        userUtil = new UserUtil(this);
        setContentView(R.layout.quadefen_search);
        getIntentData();
        findByID();
        initRefreshingView();
        initReceiver();
        initListener();
        init();

    }

    /**
     * Stores the "SEARCH_CHANNEL" extra, with "" when it is absent.
     */
    private void getIntentData() {
        Intent intent = getIntent();
        if (intent != null) {
            searchChannel = intent.getStringExtra("SEARCH_CHANNEL");
            if (searchChannel == null) {
                searchChannel = "";
            }
        }
    }

    /**
     * 视图加载
     */
    private void initRefreshingView() {
        // Installs the custom pull header and registers this activity for the refresh and
        // load-more callbacks.
        bgaNormalRefreshViewHolder = new MyPullRefresh(this, true);
        refresh_layout_pull.setRefreshViewHolder(bgaNormalRefreshViewHolder);
        refresh_layout_pull.setDelegate(this);
    }

    /**
     * 注册广播
     */
    private void initReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction(RECEIVER_SEND_PHONENUMBER_RESUEST_BEARSEARCH);
        filter.addAction(RECEIVER_SEND_PHONENUMBER_RESUEST_NOT_LOGIN);
        filter.addAction(RECEIVER_SEND_PHONENUMBER_RESUEST_ADD_FRIEND);
        mReceiver = new SendPhoneNumberRequestReceiver();
        // From API 33, runtime receivers must declare their export state; RECEIVER_NOT_EXPORTED
        // limits delivery to broadcasts from this app. Older levels instead require senders to
        // hold AppConstants.RECEIVER_PERMISSION.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(mReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(mReceiver, filter, AppConstants.RECEIVER_PERMISSION, null);
        }
    }

    @Override
    public void successData(int requestCode, int position, ResponseInfo<String> responseInfo) {

        progressbar.setVisibility(View.GONE);
        JSONObject jsonObject = JSONObject.parseObject(responseInfo.result);
        if (navigation_webview_progressbar != null)
            navigation_webview_progressbar.setProgress(100);

        // With progBarSum at 0 and isSucc true, the immediate tick takes the completion path and
        // hides the bar.
        progBarSum = 0;
        isSucc = true;
        if (handler != null)
            handler.sendEmptyMessage(PROGBAR_MESSAGE);

        int res = jsonObject.getIntValue("res");
        // 1109 is the keyword search sent by init, searchOrWeb, refresh and the first popup
        // button. res == 1 marks a usable reply.
        if (1109 == requestCode) {
            long costTime = System.currentTimeMillis() - startTime;
            BearLog.i(TAG, "costTime : " + costTime);

            BearLog.i(TAG, "-@-熊一下搜索-----> " + jsonObject);

            if (res == 1) {
                // 获取 links
                List<BearLink> bearLinks = null;
                // rows holds the links of this page. With currPage 1, for example, page becomes 2
                // and the next load-more asks for page 2.
                JSONObject pageListVo = jsonObject.getJSONObject("pageListVo");
                if (null != pageListVo) {
                    bearLinks = JSON.parseArray(pageListVo.getString("rows"), BearLink.class);
                    int currPage = pageListVo.getInteger("currPage");
                    page = currPage + 1;
                }


                // 获取 user
                BearUser bearUser = null;
                // A reply is treated as a user match only when its "obj" contains the "userBaseVo"
                // key.
                JSONObject obj = jsonObject.getJSONObject("obj");
                boolean isSerchUser = false;
                if (null != obj) {
                    isSerchUser = obj.containsKey("userBaseVo");
                    if (isSerchUser) {
                        bearUser = obj.getObject("userBaseVo", BearUser.class);
                    }
                }


                // Link result: the user card is hidden and this page's links are converted from
                // BearLink.
                if (isSerchUser == false) {//说明是link结果


                    mbear_search_no_result_include.setVisibility(View.GONE);
                    refresh_layout_pull.endLoadingMore();
                    if (currentPageLinkList != null)
                        currentPageLinkList.clear();

                    navi_user_rl.setVisibility(View.GONE);
                    userLinklist = null;


                    currentPageLinkList = bearUtil.getLinksByBearLinks(bearLinks);


                    // A non-empty linkListAll means this reply is a later page being appended to
                    // what is already shown.
                    if (linkListAll.size() > 0) {
                        linkListAll.addAll(currentPageLinkList);
                        if (currentPageLinkList.size() > 0) {
                            mWebView.setVisibility(View.GONE);
                            mAdapter.update(linkListAll, mEditext.getText().toString());
                        } else {
                            if (linkListAll != null && linkListAll.size() > 0) {
                                refresh_layout_pull.endLoadingMore();
                            } else {
                                mWebView.setVisibility(View.VISIBLE);
                                searchOrWeb(mSearchContent, 1, 1);

                            }
                        }
                    } else {


                        // First page of a search. The adapter is created on the first non-empty
                        // page and reused through update afterwards.
                        linkListAll.addAll(currentPageLinkList);

                        if (currentPageLinkList.size() > 0) {
                            mWebView.setVisibility(View.GONE);
                            if (mAdapter == null) {
                                mAdapter = new QuadeFenSearchResultAdapter(this, linkListAll, mApi, this, handler, mSearchContent);
                                mBearList.setAdapter(mAdapter);

                            } else {
                                mAdapter.update(linkListAll, mSearchContent);
                                mWebView.setVisibility(View.GONE);
                            }
                        } else {
                            // An empty first page shows the WebView and loads a web search
                            // instead. Any data value other than 0 takes the web path in
                            // searchOrWeb, so the page argument does not matter there.
                            if (mAdapter != null)
                                mAdapter.update(linkListAll, mSearchContent);

                            mWebView.setVisibility(View.VISIBLE);
                            searchOrWeb(mSearchContent, 2, page);


                        }
                    }
                    refresh_layout_pull.endLoadingMore();
                } else if (isSerchUser == true) {//说明是用户结果
                    // User result: records an analytics event, advances page and adds the
                    // converted user to userInfoList, which searchOrWeb cleared before the
                    // request.
                    MobclickAgent.onEvent(getApplicationContext(), "searchUserForIDCode");
                    if (null != pageListVo) {
                        page = pageListVo.getInteger("currPage") + 1;
                    }
                    refresh_layout_pull.endLoadingMore();
                    userInfoList.add(bearUtil.getUserInfoByBearUser(bearUser));

                    currentPageLinkList = bearUtil.getLinksByBearLinks(bearLinks);
                    // Hides both add-friend icons when the user is already a friend or is the
                    // logged-in user.
                    if (userInfoList.get(0).isFriend() || userUtil.getUserId().equals(userInfoList.get(0).getId())) {
                        mIm_addressbook_add_user_icon.setVisibility(View.GONE);
                        mIm_addressbook_add_user_icon_2.setVisibility(View.GONE);
                    }

                    if (linkListAll != null)
                        linkListAll.addAll(currentPageLinkList);
                    String idCode = userInfoList.get(0).getIdCode();
                    String userName = userInfoList.get(0).getUserName();

                    userWebsite = userInfoList.get(0).getWebsite();

                    bearTA_user_name.setText(userName);

                    bearTA_user_id.setText(idCode);
                    String headUrl = userInfoList.get(0).getHeadPhotoUrl();
                    // An empty head URL shows the default icon. Otherwise both card image views
                    // load the reduced-size image URL with the cached options built in init.
                    if (StrUtil.isEmpty(headUrl)) {
                        bearTA_user_usericon.setImageResource(R.drawable.user_icon);
                        bearTA_cancel_usericon.setImageResource(R.drawable.user_icon);
                    } else {
                        String fullPath = Util.getMinImageUrl(headUrl);
                        ImageLoader.getInstance().displayImage(fullPath, bearTA_user_usericon, options);
                        ImageLoader.getInstance().displayImage(fullPath, bearTA_cancel_usericon, options);
                    }

                    bearTA_cancel_username.setText(userName);
                    bearTA_candel_userid.setText(idCode);

                    navi_user_rl.setVisibility(View.VISIBLE);
                    mWebView.setVisibility(View.GONE);

                    if (mAdapter == null) {
                        mAdapter = new QuadeFenSearchResultAdapter(this, linkListAll, mApi, this, handler, mSearchContent);
                        mBearList.setAdapter(mAdapter);

                    } else {
                        mAdapter.update(linkListAll, mSearchContent);
                    }


                    // With no links at all, a random no-result image is shown; a page with links
                    // hides that view again.
                    if (linkListAll != null && linkListAll.size() == 0) {
                        mbear_search_no_result_include.setVisibility(View.VISIBLE);
                        Random random = new Random(System.currentTimeMillis());
                        miv_bear_search_no_result_image.setImageResource(bearsearchnoresult[random.nextInt(3)]);
                    } else if (currentPageLinkList != null && currentPageLinkList.size() > 0) {
                        mbear_search_no_result_include.setVisibility(View.GONE);
                    }

                }


            } else {
                BearLog.i(TAG, "请求服务器失败");
            }


        } else if (2012 == requestCode) {
            // Praise reply: runs only if links are loaded, and uses the adapter's current position
            // as the index of the praised link.
            if (linkListAll.size() > 0) {
                refresh_layout_pull.endLoadingMore();
                if (res == 1) {
                    if (userLinklist == null) {
                        pralselink = linkListAll.get(mAdapter.getPosition());
                    } else if (currentPageLinkList == null) {
                        pralselink = userLinklist.get(mAdapter.getPosition());
                    }
                    String Pralse_count = pralselink.getPralse_count();
                    // The count is stored as a string. "4" becomes "5"; a null count makes equals
                    // throw NullPointerException, which is caught and stored as "1".
                    try {
                        if (Pralse_count.equals(null)) {
                            pralselink.setPralse_count("1");
                        } else {
                            int firstcount = Integer.parseInt(Pralse_count) + 1;
                            pralselink.setPralse_count("" + firstcount);
                        }
                    } catch (NullPointerException e) {
                        pralselink.setPralse_count("1");
                    }
                    // The updated link is written back at the same position, and the adapter
                    // redraws.
                    pralselink.setPraiseType(0);
                    linkListAll.set(mAdapter.getPosition(), pralselink);
                    mAdapter.update(linkListAll, mSearchContent);
                }
            }

        }
    }

    @Override
    public void requestFailure(int requestCode, int position, String msg, Throwable error) {
        // Any failed request, whatever its code, loads the web search for mSearchContent in the
        // WebView.
        searchOrWeb(mSearchContent, 3, 1);
    }

    @Override
    public void findByID() {
        refresh_layout_pull = (BGARefreshLayout) findViewById(R.id.refresh_layout_pull);
        mBearList = (ListView) findViewById(R.id.bearlistview);
        mIcon = (ImageView) findViewById(R.id.search_natigagion_image_icon);
        mFootIcon = (ImageView) findViewById(R.id.search_natigagion_image_footicon);
        mWebView = (WebView) findViewById(R.id.navigation_webview);
        mEditext = (EditText) this.findViewById(R.id.search_natigagion_edittext);
        navi_user_rl = (RelativeLayout) findViewById(R.id.navigation_user);

        miv_bear_search_no_result_image = (ImageView) findViewById(R.id.iv_bear_search_no_result_image);
        mbear_search_no_result_include = (LinearLayout) findViewById(R.id.bear_search_no_result_include);


        tv_search_praise_rl = (RelativeLayout) findViewById(R.id.tv_search_praise_rl);


        mIcon.setPadding(0, 0, 0, 3);

        bearTA_user_name = (TextView) findViewById(R.id.addressbook_quadefen_user_name);
        bearTA_user_usericon = (ImageView) findViewById(R.id.addressbook_quadefen_user_icon);
        bearTA_user_id = (TextView) findViewById(R.id.addressbook_quadefen_user_id);

        mImage_addressbook_quadefen_get_ta = (ImageView) findViewById(R.id.addressbook_quadefen_get_ta);
        bearTA_ta_cancel = (ImageView) findViewById(R.id.addressbook_quadefen_get_ta_cancel);


        mLine_1 = (TextView) findViewById(R.id.quadefen_get_ta_line_1);
        mLine_2 = (TextView) findViewById(R.id.quadefen_get_ta_line_2);
        mLine_3 = (TextView) findViewById(R.id.quadefen_get_ta_line_3);
        mQuadefen_ie = (ImageView) findViewById(R.id.quadefen_ie);
        mQuadefen_search = (ImageView) findViewById(R.id.quadefen_search);
        mQuadefen_gps = (ImageView) findViewById(R.id.quadefen_gps);
        mQuadefen_phone = (ImageView) findViewById(R.id.quadefen_phone);

        mAddressbook_quadefen_item_get_ta_rl = (RelativeLayout) findViewById(R.id.addressbook_quadefen_item_get_ta_rl);
        mAddressbook_quadefen_item_get_ta_cancel_ll = (LinearLayout) findViewById(R.id.addressbook_quadefen_item_get_ta_cancel_ll);

        bearTA_cancel_usericon = (ImageView) findViewById(R.id.addressbook_quadefen_cancel_user_icon);
        bearTA_cancel_username = (TextView) findViewById(R.id.addressbook_quadefen_cancel_user_name);
        bearTA_candel_userid = (TextView) findViewById(R.id.addressbook_quadefen_cancel_user_id);

        mIm_addressbook_add_user_icon = (ImageView) findViewById(R.id.addressbook_add_user_icon);
        mIm_addressbook_add_user_icon_2 = (ImageView) findViewById(R.id.addressbook_add_user_icon_2);


        maddressbook_quadefen_user_name = (TextView) findViewById(R.id.addressbook_quadefen_user_name);
        maddressbook_quadefen_user_id = (TextView) findViewById(R.id.addressbook_quadefen_user_id);
        maddressbook_quadefen_cancel_user_name = (TextView) findViewById(R.id.addressbook_quadefen_cancel_user_name);
        maddressbook_quadefen_cancel_user_id = (TextView) findViewById(R.id.addressbook_quadefen_cancel_user_id);


        ll_search_natigagion_right = (LinearLayout) findViewById(R.id.ll_search_natigagion_right);
        navigation_webview_progressbar = (ProgressBar) findViewById(R.id.navigation_webview_progressbar);
        // Max 100 matches the 0 to 100 scale the progress tick uses.
        navigation_webview_progressbar.setMax(100);

        progressbar = (LinearLayout) findViewById(R.id.progressbar);

    }


    /**
     * Set in init and subtracted on the first 1109 reply to log how long the search took.
     */
    private long startTime = 0L;


    /**
     * data 0 runs the in-app search for searchContent at currentPage; any other value loads the
     * web fallback for mSearchContent.
     */
    private void searchOrWeb(String searchContent, int data, int currentPage) {
        if (StrUtil.urlJudge(searchContent) || searchContent != null) {
            // Clears userInfoList so a new search starts without the previous user's card data.
            userInfoList.clear();
            // data == 0 先搜本地，没有再搜网页
            if (data == 0) {
                mSearchContent = searchContent;
                if (currentPageLinkList != null)
                    currentPageLinkList.clear();
                if (StrUtil.urlJudge(searchContent)) {
                    // 如果还没有http://，补上
                    String url = searchContent;
                    if (!searchContent.contains("http://") && !searchContent.contains("https://")) {
                        url = "http://" + searchContent;
                    }
                    mWebView.setVisibility(View.VISIBLE);
                    mWebView.loadUrl(url);

                } else {
                    // Keyword path: request code 1109 routes the reply to successData, and the
                    // keyboard is hidden.
                    mApi.searchByKeywordNew(Util.getImei(this), getToken(), searchContent, 1109, currentPage, null, null, this);
                    hiddenKeyboard();
                }
            } else {
                // Uri.encode percent-encodes the query, so spaces and non-ASCII text survive in
                // the URL.
                mWebView.loadUrl("http://m.baidu.com/s?from=1014006b&ua=参数&pu=参数&word=" + Uri.encode(mSearchContent));

            }
        } else {
            Toast.makeText(getApplicationContext(), "搜索内容不可以为空或地址格式不准确", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void initListener() {
        // 绑定编辑框
        mEditext.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                String searchstr = mEditext.getText().toString();
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    if (searchstr != null && (searchstr == null || !searchstr.equals(""))) {
                        linkListAll.clear();
                        searchOrWeb(searchstr, 0, 1);
                    } else {
                        Toast.makeText(getApplicationContext(), "内容不可以为空", Toast.LENGTH_SHORT).show();
                    }
                }
                return false;
            }
        });

        // 监听事件
        mIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                addSearchPopuwindowShow(mIcon);
            }
        });

        // The get_ta button swaps the card to its second layout; hiddenbearcancel swaps it back.
        mImage_addressbook_quadefen_get_ta.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mAddressbook_quadefen_item_get_ta_rl.setVisibility(View.GONE);
                mAddressbook_quadefen_item_get_ta_cancel_ll.setVisibility(View.VISIBLE);
            }
        });

        bearTA_ta_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hiddenbearcancel();
            }
        });

        mQuadefen_ie.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Needs a user result in userInfoList. It sends report request 45, then webNet
                // with result true, which also finishes the activity.
                if (userInfoList.get(0) != null) {
                    mApi.updateCompanyReport(userInfoList.get(0).getId(), 1, 45, null, null, QuadeFenSearchActivity.this);
                }
                webNet(userWebsite, 0, true);
            }
        });

        mQuadefen_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                refresh();
            }
        });

        mQuadefen_gps.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Needs a user result; starts navigation to the matched user.
                mUtil.bearNavi(getApplicationContext(), userInfoList.get(0));
                if (Integer.valueOf(android.os.Build.VERSION.SDK) >= 5) {
                    overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                }
            }
        });

        mQuadefen_phone.setOnClickListener(new View.OnClickListener() {
            // Listener-local DAO created on the first click, separate from the activity's
            // bearUserDao field.
            private BearUserDao bearUserDao;

            @Override
            public void onClick(View v) {
                if (bearUserDao == null) {
                    bearUserDao = new BearUserDao(getApplicationContext());
                }
                BaseUser userloginInfo = ((SApplication) getApplication()).getUserLoginInfo();
                if (userInfoList != null && userInfoList.size() > 0) {
                    mUtil.bearPhone(QuadeFenSearchActivity.this, userloginInfo, userInfoList.get(0), "idbearsearch");
                }

                if (Integer.valueOf(android.os.Build.VERSION.SDK) >= 5) {
                    overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                }
            }
        });


        mBearList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, final int position, long id) {

                // 上报点击 ta 的行为
                mApi.searchLinkReadNum(linkListAll.get(position).getId(), 2019, null, null, QuadeFenSearchActivity.this, getToken());

                backkey = true;
                backsearch = false;
                search_first = 2;
                // 更新阅读数
                if (linkListAll.get(position) != null) {
                    int readNumber = StrUtil.getIntByStr(linkListAll.get(position).getReadNum());
                    readNumber++;
                    linkListAll.get(position).setReadNum(readNumber + "");
                    mAdapter.update(linkListAll, mSearchContent);
                }
                Intent intent = new Intent(QuadeFenSearchActivity.this, BrowserMultiwindowActivtiy.class);
                Bundle bundle = new Bundle();
                bundle.putString("cool_net_url", linkListAll.get(position).getSourceUrl());
                intent.putExtras(bundle);
                // NEW_TASK is set on the browser intent before it starts.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
            }
        });

        ll_search_natigagion_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                refresh();
            }
        });
        mIm_addressbook_add_user_icon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                addFriend();
            }
        });

        mIm_addressbook_add_user_icon_2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                addFriend();
            }
        });

        bearTA_user_usericon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getHeadClick();
            }
        });

        bearTA_cancel_usericon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getHeadClick();
            }
        });


        maddressbook_quadefen_user_name.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openSoke();
            }
        });

        maddressbook_quadefen_user_id.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openSoke();
            }
        });

        maddressbook_quadefen_cancel_user_name.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openSoke();
            }
        });

        maddressbook_quadefen_cancel_user_id.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openSoke();
            }
        });

    }

    /**
     * Needs a user result: a friend opens the profile screen, anyone else goes through addFriend.
     */
    private void getHeadClick() {
        if (userInfoList != null && userInfoList.get(0) != null && userInfoList.get(0).isFriend()) {
            openSoke();
        } else {
            addFriend();
        }
    }

    /**
     * Needs a logged-in user, else the login screen opens. User type "1" goes through the
     * verification screen. Other types send request 1140 with no callbacks, then show the success
     * hint and hide the icons right after the call, without waiting for a reply.
     */
    private void addFriend() {
        BaseUser loginInfo = userUtil.getCurrentUser();
        if (loginInfo == null) {
            Intent loginIntent = new Intent(QuadeFenSearchActivity.this, PersonageLoginActivity.class);
            startActivity(loginIntent);

        } else {
            String userType = userInfoList.get(0).getUserType();
            if (!StrUtil.isEmpty(userType) && userType.equals("1")) {
                Intent intent = new Intent(QuadeFenSearchActivity.this, FriendVerifyActivity.class);
                intent.putExtra("userinfo", userInfoList.get(0));
                startActivity(intent);

            } else {
                FriendApi mApi = new FriendApi();
                mApi.addFriend(userInfoList.get(0).getId(), "", getToken(), 1140, null, null, null);
                Util.showHintDialog(this, "添加好友成功");
                mIm_addressbook_add_user_icon.setVisibility(View.GONE);
                mIm_addressbook_add_user_icon_2.setVisibility(View.GONE);
            }
        }
    }

    /**
     * 进入搜客
     */
    private void openSoke() {
        // Opens the profile screen for the user at index 0.
        ActivityUtil activityUtil = new ActivityUtil();
        activityUtil.goSoke(userInfoList.get(0), QuadeFenSearchActivity.this);
    }


    @Override
    public void init() {
        if (mApi == null)
            mApi = new SearchAPI();
        mUtil = Util.getInstance(getApplicationContext());
        backkey = true;
        linkListAll = new ArrayList<Link>();

        mSearchContent = getIntent().getStringExtra("search_content");

        search_first = getIntent().getIntExtra("search_first", 0);

        mEditext.setText(mSearchContent);

        mIcon.setImageResource(R.drawable.xml_search_bear);
        mFootIcon.setVisibility(View.VISIBLE);

        bearUserDao = new BearUserDao(getApplicationContext());
        // DOM storage, app cache in the private "cache" directory capped at 10 MB, and JavaScript
        // on, which the injected engine scripts rely on.
        WebSettings webSettings = mWebView.getSettings();
        webSettings.setDomStorageEnabled(true);
        webSettings.setAppCacheEnabled(true);
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.getSettings().setLoadsImagesAutomatically(true);
        webSettings.setPluginState(WebSettings.PluginState.ON);
        String appCacheDir = this.getApplicationContext().getDir("cache", Context.MODE_PRIVATE).getPath();
        webSettings.setAppCachePath(appCacheDir);
        webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
        webSettings.setAppCacheMaxSize(10 * 1024 * 1024);// 设置缓冲大小 10M
        webSettings.setAllowFileAccess(true);
        webSettings.setJavaScriptEnabled(true);

        // 注册监听器
        mWebView.setWebViewClient(new MyWebViewClient());
        // Alerts fall through to the default WebChromeClient handling.
        mWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
                return super.onJsAlert(view, url, message, result);
            }
        });


        // 进度条
        progBarSum = 10;
        navigation_webview_progressbar.setProgress(progBarSum);
        handler.sendEmptyMessageDelayed(PROGBAR_MESSAGE, 1000);

        startTime = System.currentTimeMillis();
        BearLog.i(TAG, "start time : " + startTime);
        BearLog.i(TAG, "mSearchContent : " + mSearchContent);
        // First page request, with code 1109 so successData handles the reply.
        mApi.searchByKeywordNew(Util.getImei(this), getToken(), mSearchContent, 1109, 1, null, null, this);

        // Alpha 70 out of 255 makes the three divider backgrounds mostly transparent.
        mLine_1.getBackground().setAlpha(70);
        mLine_2.getBackground().setAlpha(70);
        mLine_3.getBackground().setAlpha(70);
        // The user card starts in its default layout.
        hiddenbearcancel();
        String text = mEditext.getText().toString();
        // Puts the cursor after the prefilled search text.
        if (!TextUtils.isEmpty(text))
            mEditext.setSelection(text.length());

        refresh_layout_pull.setDelegate(this);


        hiddenKeyboard();

        // Avatars show the default icon while loading and on failure. RGB_565 uses 2 bytes per
        // pixel instead of ARGB_8888's 4.
        options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.user_icon)
                .showImageOnFail(R.drawable.user_icon)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();
    }

    private void hiddenbearcancel() {
        mAddressbook_quadefen_item_get_ta_rl.setVisibility(View.VISIBLE);
        mAddressbook_quadefen_item_get_ta_cancel_ll.setVisibility(View.GONE);

    }


    /**
     * Scales the 720-wide design size by screen width. On a 1080-wide screen size is 1.5, and the
     * height becomes (int) 400.5 = 400. The window itself spans the full phone width.
     */
    private void addSearchPopuwindowShow(View view) {
        if (bearUtil == null) {
            bearUtil = new BearUtil(this);
        }
        int phonew = bearUtil.getPhoneW();
        float size = Float.parseFloat("" + phonew) / Float.parseFloat("720");

        int popupWidth = (int) (POPWINDOW_SEARCH_W * size);// 弹窗宽度
        int popupHeight = (int) (POPWINDOW_SEARCH_H * size);// 弹窗高度
        View view_pop = (LayoutInflater.from(this)).inflate(R.layout.quadefen_search_popuwindow,
                null);
        addSearchPopuwindowListenger(view_pop);
        mSearchPopupWindow = new PopupWindow(view_pop, phonew, popupHeight, true);
        // Focusable with outside touches enabled; the empty background drawable lets outside
        // touches and back dismiss the popup on older platforms.
        mSearchPopupWindow.setOutsideTouchable(true);

        mSearchPopupWindow.setBackgroundDrawable(new BitmapDrawable());
        mSearchPopupWindow.showAsDropDown(view);
    }

    private void addSearchPopuwindowListenger(View view) {

        ImageView mQuadefenSearch = (ImageView) view.findViewById(R.id.quadefen_search);
        ImageView mQuadefenWeixin = (ImageView) view.findViewById(R.id.quadefen_weixin);
        ImageView mQuadefenBing = (ImageView) view.findViewById(R.id.quadefen_bing);
        ImageView mQuadefenKnow = (ImageView) view.findViewById(R.id.quadefen_know);
        ImageView mQuadefenBaidu = (ImageView) view.findViewById(R.id.quadefen_baidu);
        ImageView mQuadefenHaosou = (ImageView) view.findViewById(R.id.quadefen_haosou);
        ImageView mQuadefenUC = (ImageView) view.findViewById(R.id.quadefen_uc);
        ImageView mQuadefenWeibo = (ImageView) view.findViewById(R.id.quadefen_weibo);
        // Returns to the in-app search: clears both lists, shows the spinner, hides the WebView
        // and requests page 1 again with code 1109.
        mQuadefenSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MobclickAgent.onEvent(getApplicationContext(), "changeSearchEngineToBaidu");
                if (currentPageLinkList != null)
                    currentPageLinkList.removeAll(currentPageLinkList);
                if (linkListAll != null) {
                    linkListAll.clear();
                }
                progressbar.setVisibility(View.VISIBLE);
                mSearchPopupWindow.dismiss();
                mWebView.setVisibility(View.GONE);
                hiddenbearcancel();
                mApi.searchByKeywordNew(Util.getImei(QuadeFenSearchActivity.this), getToken(), mSearchContent, 1109, 1, null, null, QuadeFenSearchActivity.this);
            }
        });

        // Each engine button sets backsearch so back leaves the activity, dismisses the popup and
        // loads that engine's URL with the encoded query.
        mQuadefenWeixin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                backsearch = true;
                MobclickAgent.onEvent(getApplicationContext(), "changeSearchEngineToWechat");

                mSearchPopupWindow.dismiss();
                mWebView.setVisibility(View.VISIBLE);
                mWebView.loadUrl("http://weixin.sogou.com/weixinwap?query=" + Uri.encode(mSearchContent));

            }
        });

        mQuadefenBing.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                backsearch = true;
                MobclickAgent.onEvent(getApplicationContext(), "changeSearchEngineToBiying");
                mSearchPopupWindow.dismiss();
                mWebView.setVisibility(View.VISIBLE);
                mWebView.loadUrl("http://cn.bing.com/search?q=" + Uri.encode(mSearchContent));

            }
        });

        mQuadefenKnow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                backsearch = true;
                MobclickAgent.onEvent(getApplicationContext(), "changeSearchEngineToZhihu");
                mSearchPopupWindow.dismiss();
                mWebView.setVisibility(View.VISIBLE);
                mWebView.loadUrl("http://www.zhihu.com/search?q=" + Uri.encode(mSearchContent));

            }
        });

        mQuadefenBaidu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                backsearch = true;
                MobclickAgent.onEvent(getApplicationContext(), "changeSearchEngineToBaidu");
                mSearchPopupWindow.dismiss();


                // Marks this engine so onLoadResource knows which script to inject.
                currentPosition = 1;
                mWebView.setVisibility(View.VISIBLE);
                mWebView.loadUrl("http://m.baidu.com/s?from=1014006b&ua=参数&pu=参数&word=" + Uri.encode(mSearchContent));

            }
        });

        mQuadefenHaosou.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                backsearch = true;
                MobclickAgent.onEvent(getApplicationContext(), "changeSearchEngineTo360");
                mSearchPopupWindow.dismiss();
                // Marks this engine so onLoadResource knows which script to inject.
                currentPosition = 2;
                mWebView.setVisibility(View.VISIBLE);
                mWebView.loadUrl("http://m.haosou.com/s?q=" + Uri.encode(mSearchContent));
            }
        });

        mQuadefenUC.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                backsearch = true;
                mSearchPopupWindow.dismiss();
                MobclickAgent.onEvent(getApplicationContext(), "changeSearchEngineToWeiji");
                mWebView.setVisibility(View.VISIBLE);
                mWebView.loadUrl("http://m.yz.sm.cn/s?q=" + Uri.encode(mSearchContent) + "&from=wy796360");
                BearLog.i(TAG, "UC==" + "http://m.yz.sm.cn/s?q=" + mSearchContent + "&from=wy796360");
            }
        });
        mQuadefenWeibo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                backsearch = true;
                MobclickAgent.onEvent(getApplicationContext(), "changeSearchEngineToWeibo");
                mSearchPopupWindow.dismiss();
                mWebView.setVisibility(View.VISIBLE);
                mWebView.loadUrl("http://s.weibo.com/weibo/" + Uri.encode(mSearchContent));
            }
        });


    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        if (keyCode == KeyEvent.KEYCODE_BACK && mWebView.canGoBack() == true && backsearch == false) {
            mWebView.goBack();

        } else if (backsearch == true && keyCode == KeyEvent.KEYCODE_BACK) {
            if (backkey) {
                navi_user_rl.setVisibility(View.VISIBLE);
            }
            finish();
            backsearch = false;
        } else if (keyCode == KeyEvent.KEYCODE_BACK && mWebView.canGoBack() == false && backsearch == false) {
            if (search_first == 0) {
                //搜索搜索结果，直接
                mbear_search_no_result_include.setVisibility(View.GONE);
                finish();
                AnimUtil.anim_finish(this);

            }
            mWebView.setVisibility(View.GONE);
            backsearch = true;
            backkey = false;
        } else {
            // Keys other than back, and back cases no branch matches, go to the default handling.
            return super.onKeyDown(keyCode, event);
        }
        return true;


    }


    /**
     * 隐藏键盘
     */
    private void hiddenKeyboard() {
        // Hides the soft keyboard opened for the search box.
        imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(mEditext.getWindowToken(), 0);
    }


    private void webNet(String url, int data, boolean result) {
        BaseUser userloginInfo = ((SApplication) getApplication()).getUserLoginInfo();

        if (result) {
            mUtil.goSokeOrHomepage(this, userloginInfo, userInfoList.get(0));
        } else {
            Intent intent = new Intent(this, BrowserMultiwindowActivtiy.class);
            Bundle bundler = new Bundle();
            if (data == 0) {
                bundler.putString("cool_net_url", "http://" + url);
            } else if (data == 1) {
                bundler.putString("cool_net_url", url);
            } else if (data == 2) {
                bundler.putString("cool_net_url", "https://" + url);
            }
            intent.putExtras(bundler);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
            AnimUtil.anim_start(this);
        }
        this.finish();
    }

    /**
     * Works only while the foot icon is visible. With the refresh layout shown it reruns page 1 of
     * the search with the progress bar; otherwise it reloads the WebView.
     */
    private void refresh() {
        if (mFootIcon.getVisibility() == View.VISIBLE) {
            if (refresh_layout_pull.getVisibility() != View.GONE && refresh_layout_pull.getVisibility() != View.INVISIBLE) {
                progressbar.setVisibility(View.VISIBLE);
                linkListAll.clear();
                mApi.searchByKeywordNew(Util.getImei(QuadeFenSearchActivity.this), getToken(), mSearchContent, 1109, 1, null, null, QuadeFenSearchActivity.this);
                progBarSum = 10;
                navigation_webview_progressbar.setVisibility(View.VISIBLE);
                navigation_webview_progressbar.setProgress(progBarSum);
                handler.sendEmptyMessageDelayed(PROGBAR_MESSAGE, 1000);
            } else {
                mWebView.reload();
            }


        }
    }

    @Override
    protected void onDestroy() {
        // Unregisters the receiver and drops all pending handler messages, so no tick or action
        // touches views after destroy.
        if (mReceiver != null) {
            unregisterReceiver(mReceiver);
            mReceiver = null;
        }
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Writes the link returned under "fan_search_link" back at the adapter's position. It
        // relies on a result intent being present.
        if (requestCode == 2032) {
            Link mLink = data.getParcelableExtra("fan_search_link");
            linkListAll.set(mAdapter.getPosition(), mLink);
            mAdapter.update(linkListAll, mSearchContent);

        } else if (requestCode == 1159 && AppConstants.USER_ADD_MY_SEARCH_RESULT) {
            Link mLink = linkListAll.get(mAdapter.getPosition());
            if (AppConstants.USER_ADD_FAN_SEARCH_RESULT) {
                mLink.setQuadefen_fan_search("add_search_code");
            }

            linkListAll.set(mAdapter.getPosition(), mLink);
            mAdapter.update(linkListAll, mSearchContent);

            AppConstants.USER_ADD_MY_SEARCH_RESULT = false;
        } else if (requestCode == 39 && resultCode == 26) {
            Intent loginIntent = new Intent(QuadeFenSearchActivity.this, PersonageLoginActivity.class);
            startActivity(loginIntent);
        }
    }

    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {//下拉刷新
        refresh_layout_pull.endRefreshing();
        BearLog.i(TAG, "onBGARefreshLayoutBeginRefreshing");

    }

    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {
        if (currentPageLinkList == null || currentPageLinkList.size() < 1) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    refresh_layout_pull.endLoadingMore("没有更多");
                }
            }, 100);
        } else {
            searchOrWeb(mSearchContent, 0, page);
        }
        return true;
    }


    /**
     * 处理电话号码请求、未登录和添加好友的广播
     */
    class SendPhoneNumberRequestReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intentIn) {
            // Types "16" and "7" send a phone-number request for the user id in the intent with
            // code 2017 and show a sent hint.
            if (intentIn.getAction().equals(RECEIVER_SEND_PHONENUMBER_RESUEST_BEARSEARCH)) {
                String type = intentIn.getStringExtra("type");
                if ("16".equals(type) || "7".equals(type)) {
                    String userId = intentIn.getStringExtra("NOTICE_USER_ID");
                    mApi.phoneRequestNew(userId, getToken(), 2017, null, null, QuadeFenSearchActivity.this);
                    Util.showHintDialog(QuadeFenSearchActivity.this, getResources().getString(R.string.request_send_success));
                }
            } else if (intentIn.getAction().equals(RECEIVER_SEND_PHONENUMBER_RESUEST_NOT_LOGIN)) {
                // Opens login only for type "14", and only while no login activity is already
                // open.
                Activity activity = getApp().getActivityByName(PersonageLoginActivity.class.getName());
                String type = intentIn.getStringExtra("type");
                if (activity == null
                        && !Util.isEmpty(type)
                        && type.equals("14")) {
                    Intent loginIntent = new Intent(QuadeFenSearchActivity.this, PersonageLoginActivity.class);
                    startActivity(loginIntent);
                }
            } else if (intentIn.getAction().equals(RECEIVER_SEND_PHONENUMBER_RESUEST_ADD_FRIEND)) {
                // Needs a user result; opens verification for that user with their type.
                Intent intent = new Intent(QuadeFenSearchActivity.this, FriendVerifyActivity.class);
                intent.putExtra("userinfo", userInfoList.get(0));
                intent.putExtra("activity_type", userInfoList.get(0).getUserType());
                startActivity(intent);
                AnimUtil.anim_start(QuadeFenSearchActivity.this);
            }
        }

    }

    /**
     * 更新搜索结果中实时解析的link
     */
    public void onEventMainThread(SearchLinkEvent searchEvent) {
        // Replaces the link whose id matches the event's BearLink and redraws the list. Only the
        // first match is replaced, and no match leaves the list unchanged.
        if (linkListAll == null || searchEvent == null) {
            // 两个链表已初始化从网络拿回数据才进行更新
            return;
        }

        BearLink bearLink = searchEvent.bearLink;//这时数据库存在的link跟取过来的数据不同，要进行更新

        for (int i = 0; i < linkListAll.size(); i++) {
            Link link = linkListAll.get(i);
            if (link.getId().equals(bearLink.getId())) {
                Link tempLink = bearUtil.getLinkByBearLink(bearLink);
                linkListAll.set(i, tempLink);
                mAdapter.update(linkListAll, mEditext.getText().toString());
                return;
            }
        }
        return;
    }


    class MyWebViewClient extends WebViewClient {
        @Override
        public void onPageFinished(WebView view, String url) {
            Log.i(TAG, "[onPageFinished]");
            navigation_webview_progressbar.setProgress(100);
            progBarSum = 0;
            isSucc = true;
            handler.sendEmptyMessage(PROGBAR_MESSAGE);
            navigation_webview_progressbar.setVisibility(View.GONE);
            super.onPageFinished(view, url);
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
        }

        @Override
        public void onLoadResource(WebView view, String url) {
            super.onLoadResource(view, url);
            //progress Listener
            navigation_webview_progressbar.setVisibility(View.VISIBLE);
            progBarSum = 10;
            navigation_webview_progressbar.setProgress(progBarSum);
            handler.sendEmptyMessageDelayed(PROGBAR_MESSAGE, 1000);
            if (isExecuteJS) {
                isExecuteJS = false;
                String js = "";
                if (currentPosition == 1) {
                    js = JS.baiduSearch(QuadeFenSearchActivity.this);
                } else if (currentPosition == 2) {
                    js = JS.haosouSearch(QuadeFenSearchActivity.this);
                }
                if (!Util.isEmpty(js))
                    mWebView.loadUrl("javascript:" + js);
            }
        }

        @Override
        public boolean shouldOverrideUrlLoading(final WebView view, final String url) {
            // 第一次点击在浏览器中打开，之后在当前 webview 中加载
            if (SEARCH_WEB_CLICK) {
                handler.sendEmptyMessage(4);
                clickUrl = url;
                SEARCH_WEB_CLICK = false;
            } else {
                if (url.contains("http://") || url.contains("https://")) {
                    view.loadUrl(url);
                } else {
                    BearLog.i("LT.F", "[shouldOverrideUrlLoading] 拦截的 url:" + url);
                }
            }


            return true;
        }

    }

}
