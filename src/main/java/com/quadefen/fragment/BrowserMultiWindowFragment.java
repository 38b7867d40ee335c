/*
 * Hosts one browser tab inside a pager of tabs: a WebView with an address/title field, a progress
 * bar, error panels, and popups that save the page as a favourite site, add it as a search entry,
 * or save or forward a long-pressed image. onCreateView builds helpers, inflates the layout,
 * creates the icon folders, binds views, configures the WebView and installs listeners and
 * clients, in that order. onViewCreated then reads the arguments and starts the first load. Page
 * callbacks feed shared state: the title and URL fill the field and the static share values,
 * finished pages may be written to history and reported through SearchAPI, and the favicon or
 * touch icon becomes the icon used when a site is saved. The host activity is cast to
 * BrowserMultiwindowActivtiy for paging, deleting and back/forward state, and EventBus WebUrl
 * events that match this tab's URL and position trigger a reload.
 */
package com.quadefen.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.webkit.GeolocationPermissions;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebStorage;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.quadefen.R;
import com.quadefen.SApplication;
import com.quadefen.activity.BrowserMultiwindowActivtiy;
import com.quadefen.activity.ContentToGrabActivity;
import com.quadefen.activity.QuadeFenSearchActivity;
import com.quadefen.activity.MainActivity;
import com.quadefen.activity.ShareActivity;
import com.quadefen.activity.VideoPlayerActivity;
import com.quadefen.activity.WebAddMySearchActivity;
import com.quadefen.activity.base.BaseFragment;
import com.quadefen.activity.base.BaseFragmentActivity;
import com.quadefen.activity.dialog.TitleDialogActivity;
import com.quadefen.activity.regisetLogin.PersonageLoginActivity;
import com.quadefen.bean.WebCoolNetBean;
import com.quadefen.bean.WebHistoryChildBean;
import com.quadefen.bean.eventbus.WebUrl;
import com.quadefen.common.SearchAPI;
import com.quadefen.common.WebCoolNetAPI;
import com.quadefen.dao.MagickeySearchDao;
import com.quadefen.dao.WebBookMarkDao;
import com.quadefen.dao.WebCoolNetDao;
import com.quadefen.dao.WebHistoryDao;
import com.quadefen.download.DownloadIcon;
import com.quadefen.entity.LinkEntity;
import com.quadefen.entity.ResponseInfo;
import com.quadefen.utils.AnimUtil;
import com.quadefen.utils.BearUtil;
import com.quadefen.utils.ConvertUtil;
import com.quadefen.utils.JS;
import com.quadefen.utils.JavascriptInterfaceUtil;
import com.quadefen.utils.PopuWindowUtil;
import com.quadefen.utils.StrUtil;
import com.quadefen.utils.Util;
import com.quadefen.view.WebLayoutView;
import com.log.BearLog;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.io.FileOutputStream;

public class BrowserMultiWindowFragment extends BaseFragment {
    private final String TAG = BrowserMultiWindowFragment.class.getName();

    /**
     * Builds a tab whose arguments carry the start URL, its index in the host's pager and whether
     * it was opened from history. onViewCreated reads these same three keys, so renaming one here
     * must be matched there.
     */
    public static BrowserMultiWindowFragment getInstance(String url, int posi, boolean isHisUrl) {
        Bundle bundle=new Bundle();
        bundle.putString("cool_net_url", url);
        bundle.putInt("posi",posi);
        bundle.putBoolean("isHisUrl", isHisUrl);
        BrowserMultiWindowFragment fragment=new BrowserMultiWindowFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Every page load, history entry and share value in this class comes from this WebView.
     */
    public WebView mNavigationWebView;
    private ProgressBar mProgressBar;
    private ImageView mSearchNavvigation;
    private PopupWindow mSearchPopupWindow;
    private LinearLayout mCoolNet_ll, mMySercher_ll;
    public ImageView mSearch_natigagion_image_footicon;
    private Button mRefrshButton;
    private TextView mText404;
    private ImageView mQuadeFenLog;
    /**
     * Start URL read from the arguments the first time the view is created; once non-null, a
     * recreated view reloads it without reading the arguments again.
     */
    private String mNetUrl;
    public EditText mSearch_natigagion_edittext;
    public LinearLayout ll_navigation_webview_add, ll_delete, ll_input_title;
    /**
     * Message code that mHand turns into opening the grab screen; mHand leaves this class only
     * through bookmarksPopuwindow, where it is handed to PopuWindowUtil.
     */
    public final int SKIP_WRITE = 131;
    /**
     * sdcard is the favicon folder set by createfolder, mIconPath is the last favicon file chosen
     * by saveBitmap, and mImie is the device id used as the owner key for keyword search history.
     */
    private String sdcard, mIconPath,mImie;
    public RelativeLayout rl;
    private PopuWindowUtil mPopuWindowUtil;
    /**
     * One-shot flag: the next onLoadResource after it is set injects the description script and
     * clears the flag again.
     */
    public boolean isExecuteJS = false;
    /**
     * searchClick is true while the field is in edit mode showing the URL, which stops
     * onProgressChanged from overwriting it with the title; searchTouch is its opposite and makes
     * the foot icon act as refresh/stop instead of cancel.
     */
    private boolean searchClick = false, searchTouch = true;
    private ConvertUtil convertutil, mCutil;
    private MagickeySearchDao mSearchdao;
    private BearUtil mPhoneUtile;
    public int mPosition;// posi表示是哪一个webView
    private WebLayoutView ll_show_web;
    /**
     * Page summary, reset to null at each page start; when non-empty it wins over the WebView's
     * content description in onPageFinished and goes into forwarded links.
     */
    public String descriptionContent;
    private Util mUtil;
    private SharedPreferences sp;
    private JavascriptInterfaceUtil mInterfaceUtil;
    private SearchAPI api;
    private WebCoolNetAPI webCoolNetAPI;
    private WebCoolNetDao webCoolNetDao;
    private WebBookMarkDao bookmarkdao;
    /**
     * hisUrl holds the start URL only when the tab was opened from history, so that URL is not
     * logged to history a second time; videourl is compared against each loaded resource to launch
     * the player.
     */
    private String hisUrl, videourl;
    /**
     * Re-armed in onResume, so the video player is launched at most once per resume.
     */
    private boolean play;
    /**
     * Title and URL captured when the add popup is built, plus the touch icon URL from the chrome
     * client; a null coolneticonurl makes saving fall back to the favicon file in mIconPath.
     */
    private String mWebWorkName, mWebWorkUrl, coolneticonurl;
    /**
     * Popup sizes are given for a 720 px wide screen and are scaled by the actual screen width
     * divided by 720.
     */
    public static final float POPWINDOW_BOOKMARKS_W = 320;
    public static final float POPWINDOW_BOOKMARKS_H = 192;
    public static final long MAG_HIDDEN_BOOKMARKS_POPUWINDOW_TIME = 1000;
    public static final float POPWINDOW_SEARCH_W = 223;
    public static final float POPWINDOW_SEARCH_H = 200;
    private View view;
    private WebHistoryDao historyDao;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered here and unregistered in onDestroy, so onEventMainThread receives WebUrl
        // posts for the whole fragment lifetime, not only while the view exists.
        EventBus.getDefault().register(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        getActivity().getWindow().setBackgroundDrawable(null);
        // Order matters here. The helpers and folders must exist before findByID binds the views.
        // init configures the WebView through those views. initListener then installs clients that
        // use everything set up before it.
        initUtils();
        view = inflater.inflate(R.layout.browse_item, container, false);
        createfolder();
        findByID(view);
        init();
        initListener();
        return view;
    }

    /**
     * Creates the cool-site network API and the bookmark DAO before any view exists.
     */
    private void initUtils() {
        webCoolNetAPI = new WebCoolNetAPI();
        bookmarkdao = new WebBookMarkDao(getContext());
    }

    @Override
    public void findByID(View view) {
        super.findByID(view);
        rl = (RelativeLayout) view.findViewById(R.id.rl);
        ll_show_web = (WebLayoutView) view.findViewById(R.id.ll_show_web);
        mSearchNavvigation = (ImageView) view.findViewById(R.id.search_natigagion_image_icon);
        ll_navigation_webview_add = (LinearLayout) view.findViewById(R.id.ll_navigation_webview_add);
        mNavigationWebView = (WebView) view.findViewById(R.id.navigation_webview);
        mProgressBar = (ProgressBar) view.findViewById(R.id.navigation_webview_progressbar);
        mSearch_natigagion_image_footicon = (ImageView) view.findViewById(R.id.search_natigagion_image_footicon);
        mQuadeFenLog = (ImageView) view.findViewById(R.id.quadefen_error_log);
        mText404 = (TextView) view.findViewById(R.id.quadefen_error_explain_text_404);
        mRefrshButton = (Button) view.findViewById(R.id.quadefen_error_refresh_button);
        mSearch_natigagion_edittext = (EditText) view.findViewById(R.id.search_natigagion_edittext);
        ll_delete = (LinearLayout) view.findViewById(R.id.ll_delete);
        // The delete control is shown for every tab; its click, set in initListener, asks the host
        // to remove this tab.
        ll_delete.setVisibility(View.VISIBLE);
        ll_input_title = (LinearLayout) view.findViewById(R.id.ll_input_title);
        mSearch_natigagion_edittext.setEnabled(true);
        // The field starts as a title display without a cursor; a click turns the cursor on and
        // may enter edit mode.
        mSearch_natigagion_edittext.setCursorVisible(false);

        // The range 0..100 matches the progress values onProgressChanged passes on.
        mProgressBar.setMax(100);
        mProgressBar.setProgress(0);
        mSearchNavvigation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                addSearchPopuwindowShow(mSearchNavvigation);
            }
        });
        mSearch_natigagion_edittext.setOnEditorActionListener(new TextView.OnEditorActionListener() {

            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Returns true, consuming the event and doing nothing, for empty input; after
                // handling it returns false so the default editor action still runs. Text that
                // StrUtil.urlJudge accepts is loaded in this tab after addHttpPrefix; anything
                // else goes to the search screen through searchkeybroad.
                boolean done = true;
                MobclickAgent.onEvent(getActivity(), "searchForKeyword");
                String searchstr = mSearch_natigagion_edittext.getText().toString();
                if (StrUtil.isEmpty(searchstr)) {
                    return done;
                } else {

                    if (StrUtil.urlJudge(searchstr)) {
                        searchstr = StrUtil.addHttpPrefix(searchstr);
                        mNavigationWebView.loadUrl(searchstr);
                    } else {
                        searchkeybroad(searchstr);
                    }
                    done = false;
                    return done;
                }
            }
        });
        mSearch_natigagion_edittext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mSearch_natigagion_edittext.setCursorVisible(true);
                // An empty field only shows the cursor. The first click on a non-empty field swaps
                // the title for the full URL, shows the cancel icon and selects all, so typing
                // replaces it. A later click while already in edit mode only drops focus.
                if (!(mSearch_natigagion_edittext.getText().toString().length() > 0)) {

                } else {
                    if (!searchClick) {
                        mSearch_natigagion_edittext.setText(mNavigationWebView.getUrl());
                        mSearch_natigagion_edittext.setTextColor(getResources().getColor(R.color.s1));
                        searchClick = true;
                        searchTouch = false;
                        mSearch_natigagion_image_footicon.setImageResource(R.drawable.ic_cancel);
                        mSearch_natigagion_image_footicon.setVisibility(View.VISIBLE);
                        mSearch_natigagion_edittext.requestFocus();

                        mSearch_natigagion_edittext.setText(mSearch_natigagion_edittext.getText().toString());
                        mSearch_natigagion_edittext.selectAll();
                    } else {
                        mSearch_natigagion_edittext.clearFocus();
                    }
                }
            }
        });
        ll_show_web.setmSetOnSlideListener(new WebLayoutView.setOnSlideListener() {
            @Override
            public void onRightToLeftSlide() {
                // Swipe paging applies only when the current URL contains one particular host
                // string, and then moves the pager one tab forward if a next tab exists. With 4
                // tabs, position 2 moves to 3, while position 3 stays because 3 + 1 < 4 fails.
                if (mNavigationWebView != null && !Util.isEmpty(mNavigationWebView.getUrl(), "null") && mNavigationWebView.getUrl().contains("huaban.com")
                        && mPosition >= 0 && ((BrowserMultiwindowActivtiy) getActivity()).getFragments() != null && mPosition + 1 < ((BrowserMultiwindowActivtiy) getActivity()).getFragments().size()) {
                    ((BrowserMultiwindowActivtiy) getActivity()).getHollyViewPager().getViewPager().setCurrentItem(mPosition + 1);
                }
            }

            @Override
            public void onLeftToRightSlide() {
                // Mirror of the right-to-left case: moves one tab back, only from position 1 or
                // above and only when more than one tab exists.
                if (mNavigationWebView != null && !Util.isEmpty(mNavigationWebView.getUrl(), "null") && mNavigationWebView.getUrl().contains("huaban.com")
                        && mNavigationWebView != null && !Util.isEmpty(mNavigationWebView.getUrl(), "null") && mNavigationWebView.getUrl().contains("huaban.com") && mPosition > 0 && ((BrowserMultiwindowActivtiy) getActivity()).getFragments() != null && ((BrowserMultiwindowActivtiy) getActivity()).getFragments().size() > 1) {
                    ((BrowserMultiwindowActivtiy) getActivity()).getHollyViewPager().getViewPager().setCurrentItem(mPosition - 1);
                }
            }

            // Tapping the tab preview asks the host to show the tab at this fragment's position.
            @Override
            public void clickView() {
                ((BrowserMultiwindowActivtiy) getActivity()).fragmentShow(mPosition);
            }
        });
        ll_show_web.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((BrowserMultiwindowActivtiy) getActivity()).fragmentShow(mPosition);
            }
        });
    }

    @SuppressLint({"SetJavaScriptEnabled", "NewApi"})
    @Override
    public void init() {
        super.init();
        sp = getActivity().getSharedPreferences(MainActivity.SHAREDPREFRENCES_FILE_NAME, Context.MODE_PRIVATE);
        mUtil = Util.getInstance(getContext());
        // Device id used as the owner key when keyword searches are recorded.
        mImie = Util.getImei(getActivity());
        mPopuWindowUtil = PopuWindowUtil.getInstance();
        // Returns false so the WebView still handles the touch; requesting focus first takes focus
        // away from the address field.
        mNavigationWebView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                mNavigationWebView.requestFocus();
                return false;
            }
        });
        // Error panels stay hidden until neterror or netcontent404 shows them; onPageStarted hides
        // them again.
        mRefrshButton.setVisibility(View.GONE);
        mText404.setVisibility(View.GONE);
        mQuadeFenLog.setVisibility(View.GONE);

        WebSettings webSettings = mNavigationWebView.getSettings();
        webSettings.setPluginState(WebSettings.PluginState.ON);
        webSettings.setJavaScriptEnabled(true);
        // Before KitKat, image loading is turned off here and switched back on in onPageFinished;
        // from KitKat on, images load during the page load.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            mNavigationWebView.getSettings().setLoadsImagesAutomatically(true);
        } else {
            mNavigationWebView.getSettings().setLoadsImagesAutomatically(false);
        }
        webSettings.setBuiltInZoomControls(true);
        webSettings.setDisplayZoomControls(false);
        webSettings.setDomStorageEnabled(true);
        webSettings.setDisplayZoomControls(false);
        // 1024 * 1024 * 100 = 104,857,600 bytes of application cache; onReachedMaxAppCacheSize may
        // raise this later.
        webSettings.setAppCacheMaxSize(1024 * 1024 * 100);

        // App cache and web databases live in app-private directories, and geolocation permissions
        // share the database directory.
        String appCacheDir = getActivity().getApplicationContext().getDir("cache",
                Context.MODE_PRIVATE).getPath();
        String dbCacheDir = getActivity().getApplicationContext().getDir("db",
                Context.MODE_PRIVATE).getPath();
        webSettings.setDatabasePath(dbCacheDir);
        webSettings.setAppCachePath(appCacheDir);
        webSettings.setGeolocationDatabasePath(dbCacheDir);
        webSettings.setAppCacheEnabled(true);
        webSettings.setDatabaseEnabled(true);
        webSettings.setGeolocationEnabled(true);
        // Offline, LOAD_CACHE_ELSE_NETWORK serves cached copies even when stale. The mode is
        // chosen once here, so a later change in connectivity does not switch it.
        if (Util.networkStatusOK(getActivity())) {
            webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
        } else {
            webSettings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        }
        mSearchNavvigation.setImageResource(R.drawable.xml_search_bear);
        mSearchNavvigation.setPadding(0, 0, 0, 0);
        // Wide viewport with overview mode lays pages out at their own width, zoomed out to fit
        // the screen.
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NORMAL);
        mSearch_natigagion_edittext.setPadding(0, 0, Util.dip2px(getActivity(), 27), 0);
        mInterfaceUtil = new JavascriptInterfaceUtil(getActivity(), this);
        // Page scripts reach mInterfaceUtil as window.js_method.
        mNavigationWebView.addJavascriptInterface(mInterfaceUtil, "js_method");
        mSearch_natigagion_edittext.clearFocus();
    }

    @Override
    public void onResume() {
        play = true;
        // Hides any keyboard left open from the address field when the tab comes back.
        hiddenKeyboard();
        super.onResume();
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    public void initListener() {
        super.initListener();
        mSearch_natigagion_image_footicon.setOnClickListener(new View.OnClickListener() {
            // Per-listener state: set by a manual refresh and cleared only by a stop. A refresh
            // that has finished leaves it true, but the progress < 100 check then routes the click
            // to refresh again.
            private boolean isRefrsh;

            @Override
            public void onClick(View v) {
                // In display mode the icon toggles. While a manual refresh is still below 100 % it
                // stops loading and restores the refresh icon; otherwise it reloads the current
                // URL, shows the bar and switches to the stop icon. In edit mode it cancels
                // editing, restoring the title, text colour and hidden keyboard.
                if (searchTouch) {
                    if (isRefrsh && mNavigationWebView.getProgress() < 100) {
                        isRefrsh = false;
                        mNavigationWebView.stopLoading();
                        mSearch_natigagion_image_footicon.setImageResource(R.drawable.xml_refresh);
                    } else {
                        mProgressBar.setVisibility(View.VISIBLE);
                        mNavigationWebView.loadUrl(mNavigationWebView.getUrl());
                        mSearch_natigagion_image_footicon.setImageResource(R.drawable.close_login_down);
                        isRefrsh = true;
                    }
                } else {
                    searchClick = false;
                    searchTouch = true;
                    mSearch_natigagion_image_footicon.setImageResource(R.drawable.xml_refresh);
                    mSearch_natigagion_edittext.setBackgroundColor(getResources().getColor(R.color.white));
                    mSearch_natigagion_edittext.setText(mNavigationWebView.getTitle());
                    mSearch_natigagion_edittext.setTextColor(getResources().getColor(R.color.s5));
                    mSearch_natigagion_edittext.setCursorVisible(false);
                    Util.hideInput(getActivity());
                }
            }
        });

        // The inner class of this name extends WebChromeClient; it drives progress, the title
        // text, icons, storage quotas and geolocation prompts.
        mNavigationWebView.setWebChromeClient(new WebViewClient());

        // Asks the host to remove the tab at this fragment's pager position.
        ll_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((BrowserMultiwindowActivtiy) getActivity()).delFragment(mPosition);
            }
        });
        mNavigationWebView.setWebViewClient(new android.webkit.WebViewClient() {
            // History sort index, computed for each finished page and used in that page's insert.
            private int sort;

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                boolean b = false;
                searchClick = false;
                // 非 http/https 的链接被拦截，不在页面内加载
                if (url.contains("http://") || url.contains("https://")) {

                } else {
                    Log.i(TAG, "[shouldOverrideUrlLoading] 拦截的 url:" + url);
                    b = true;
                }
                return b;
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                // Clears the previous page's summary so it cannot carry over into this page's
                // report or forward link, and hides any error panel from a failed earlier load.
                descriptionContent = null;
                mNavigationWebView.setVisibility(View.VISIBLE);
                mRefrshButton.setVisibility(View.GONE);
                mText404.setVisibility(View.GONE);
                mQuadeFenLog.setVisibility(View.GONE);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                // Turns image loading back on where init turned it off before KitKat.
                if (!mNavigationWebView.getSettings().getLoadsImagesAutomatically()) {
                    mNavigationWebView.getSettings().setLoadsImagesAutomatically(true);
                }

                // These static share fields are overwritten by every tab's finished page, so they
                // describe whichever page finished most recently.
                ShareActivity.SHARE_URL = mNavigationWebView.getUrl();
                ShareActivity.SHARE_TITLE = mNavigationWebView.getTitle();
                ShareActivity.SHARE_CONTENT = (String) mNavigationWebView.getContentDescription();

                // Injects the description script after each load; a blank script from
                // JS.getDescription skips the injection.
                String js = JS.getDescription(getActivity());
                if (!Util.isEmpty(js)) {
                    mNavigationWebView.loadUrl("javascript:" + js);
                }

                // Skipped once the fragment has no activity, which avoids the casts and DAO calls
                // below.
                if (view != null && getActivity() != null) {
                    ((BrowserMultiwindowActivtiy) getActivity()).isGoBack(view.canGoBack());
                    ((BrowserMultiwindowActivtiy) getActivity()).isGoForward(view.canGoForward());
                    // History entries are keyed by user id. The sort reuses that of an existing
                    // record matching the title and the current time value, or else uses the
                    // current count: with 5 entries and no match, sort is 5.
                    if (!Util.isEmpty(url)) {
                        if (historyDao == null) {
                            historyDao = new WebHistoryDao(getActivity());
                        }
                        if (mCutil == null) {
                            mCutil = new ConvertUtil();
                        }
                        int historySize = historyDao.findAllHistory(mUtil.getUserId(getActivity(), true)).size();
                        WebHistoryChildBean fb = historyDao.findHistorySort(mUtil.getUserId(getActivity(), true), "" + mNavigationWebView.getTitle(), "" + mCutil.dateToMillionSecond(mCutil.getDate()));
                        if (fb != null) {
                            sort = fb.getSort();
                        } else {
                            sort = historySize;
                        }
                        // Records the URL against this tab's position in the application object
                        // for every finished page, untitled ones included.
                        SApplication app = (SApplication) getActivity().getApplication();
                        app.addBrowseUrl(url, mPosition);
                        if (!Util.isEmpty(mNavigationWebView.getTitle(), "null")) {
                            // Writes history only for titled pages, and skips the URL the tab was
                            // reopened from history with. Reopening page X from history and
                            // finishing X again logs nothing, while navigating on to Y logs Y.
                            if (Util.isEmpty(hisUrl) || (!Util.isEmpty(hisUrl) && !hisUrl.equals(mNavigationWebView.getUrl()))) {
                                historyDao.insert(mUtil.getUserId(getActivity(), true), "" + mNavigationWebView.getTitle(), url, "" + mCutil.dateToMillionSecond(mCutil.getDate()), sort);
                            }
                        }
                    }
                    // Reports the page through SearchAPI with request code 2011, unless the title
                    // is empty or contains a certain redirect string. The description comes from
                    // descriptionContent if set, else from the WebView's content description, and
                    // the literal '网页视图' counts as empty.
                    if (!Util.isEmpty(view.getTitle(), "null") && !view.getTitle().contains("m.baidu.com/from=")) {
                        String valueDescr = "";
                        if (Util.isEmpty(mNavigationWebView.getContentDescription())) {
                            valueDescr = "";
                        } else {
                            valueDescr = mNavigationWebView.getContentDescription().toString();
                        }
                        if (!Util.isEmpty(descriptionContent)) {
                            valueDescr = descriptionContent;
                        }
                        if (Util.isEmpty(valueDescr) || valueDescr.equals("网页视图")) {
                            valueDescr = "";
                        }
                        api.addWebUrlNew(view.getTitle(), view.getUrl(), valueDescr, 2011, null, BrowserMultiWindowFragment.this, null);
                    }

                    // The superclass call is skipped for URLs containing one particular app-scheme
                    // string.
                    if (!url.contains("youku://")) {
                        super.onPageFinished(view, url);
                    }
                }
            }

            @Override
            public void onLoadResource(WebView view, String url) {
                // When a resource equal to videourl loads, the player starts once; play then stays
                // false until the next onResume.
                if (videourl != null && videourl.equals(url)) {
                    if (play) {
                        play = false;
                        Intent playvideo = new Intent(getActivity().getApplicationContext(),
                                VideoPlayerActivity.class);
                        playvideo.putExtra("video_play_url", videourl);
                        startActivity(playvideo);
                    }
                }
                // Consumes the one-shot isExecuteJS flag and injects the description script;
                // unlike onPageFinished, this runs even when the script is blank.
                if (isExecuteJS) {
                    isExecuteJS = false;
                    String js = JS.getDescription(getActivity());
                    mNavigationWebView.loadUrl("javascript:" + js);
                }
                super.onLoadResource(view, url);
            }

            @Override
            public void onReceivedError(WebView view, int errorCode,
                                        String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                // Any load error reported here replaces the page with the offline panel and its
                // refresh button.
                neterror();
            }

            @Override
            public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
                // Only a 404 on the main document shows the 404 panel; sub-resource failures and
                // other status codes leave the page as it is.
                if (request.isForMainFrame() && errorResponse.getStatusCode() == 404) {
                    netcontent404();
                }
            }

        });
        mNavigationWebView.setOnLongClickListener(new View.OnLongClickListener() {

            @Override
            public boolean onLongClick(View v) {
                // Only image and image-link hits yield a URL from getExtra; every other hit type
                // leaves imgurl empty and shows no popup. Returning false keeps the WebView's own
                // long-press handling.
                WebView.HitTestResult result = ((WebView) v).getHitTestResult();
                String imgurl = "";
                if (null == result)
                    return false;
                int type = result.getType();
                switch (type) {
                    case WebView.HitTestResult.EDIT_TEXT_TYPE: // 标签为input的情况
                        break;
                    case WebView.HitTestResult.EMAIL_TYPE: // mailto:
                        break;
                    case WebView.HitTestResult.GEO_TYPE: // 地理类型
                        break;
                    case WebView.HitTestResult.IMAGE_TYPE: // 标签为img的情况
                    case WebView.HitTestResult.SRC_IMAGE_ANCHOR_TYPE:// 标签为a标签且内含img的情况
                        imgurl = result.getExtra();
                        break;
                    case WebView.HitTestResult.SRC_ANCHOR_TYPE: // 标签为a
                        break;
                    case WebView.HitTestResult.UNKNOWN_TYPE: // Unknown type 未知类型
                    default:
                        break;
                }
                if (!(Util.isEmpty(imgurl, "null"))) {
                    catchImagePopuwindow(rl, imgurl);
                }
                return false;
            }
        });
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Arguments are read only the first time. posi defaults to -1, which disables both swipe
        // directions. api is created here and used by onPageFinished and the add-search popup, so
        // both depend on this having run.
        if (mNetUrl == null) {
            mNetUrl = getArguments().getString("cool_net_url");
            mPosition = getArguments().getInt("posi", -1);
            boolean isHisUrl = getArguments().getBoolean("isHisUrl");
            if(isHisUrl){
                hisUrl=mNetUrl;
            }
            api = new SearchAPI();
        }
        mNavigationWebView.loadUrl(mNetUrl);
        // When the host's isShowBig flag is set, the host's loadView is called with this tab's
        // position.
        if(((BrowserMultiwindowActivtiy) getActivity()).isShowBig){
            ((BrowserMultiwindowActivtiy) getActivity()).loadView(mPosition);
        }
    }

    @Override
    public void successData(int requestCode, int position, ResponseInfo<String> responseInfo) {
        // Callback for API responses sent with this fragment as listener. Null JSON ends it early,
        // and only request code 2006 (cool-site add) is acted on, so the 2011 page reports are
        // only logged.
        BearLog.i(TAG, " 添加酷站" + "successData=" + requestCode + " reslut=" + responseInfo.result);
        JSONObject jsonObject = JSONObject.parseObject(responseInfo.result);
        if(jsonObject==null){
            BearLog.e(TAG,"jsonObject is null.");
            return;
        }
        int message = jsonObject.getIntValue("res");
        // On res == 1 the local record is replaced by one carrying the server id and icon URL,
        // appended after the existing entries: with 3 saved sites the new sort is 4. Any other res
        // removes the local entry for that name and URL.
        if (requestCode == 2006) {
            if (message == 1) {
                String id = jsonObject.getString("id");
                String iconurl = jsonObject.getJSONObject("websiteUrl").getString("websiteUrl");
                WebCoolNetBean webCoolNetBean = new WebCoolNetBean();
                webCoolNetBean.setId(id);
                webCoolNetBean.setPhotoUrl(iconurl);
                webCoolNetBean.setWebsiteName(mWebWorkName);
                webCoolNetBean.setWebsiteUrl(mWebWorkUrl);
                // Clearing first keeps one record per URL, since the add click already inserted a
                // local copy.
                webCoolNetDao.clearByUidAndUrl(mUtil.getIdCodeOrImie(getContext()), mWebWorkUrl);
                int sort = webCoolNetDao.findAllCoolNet(mUtil.getIdCodeOrImie(getContext())).size() + 1;
                webCoolNetDao.insert(mUtil.getIdCodeOrImie(getContext()), webCoolNetBean, sort);

            } else {// 失败
                WebCoolNetBean webCoolNetBean = new WebCoolNetBean();
                webCoolNetBean.setWebsiteName(mWebWorkName);
                webCoolNetBean.setWebsiteUrl(mWebWorkUrl);
                webCoolNetDao.delete(mUtil.getUserId(getActivity(), true), webCoolNetBean);
            }
        }
    }

    public void saveBitmap(Bitmap bitmap) {
        if (mNavigationWebView.getUrl() == null) {
            mIconPath = sdcard + "/" + System.currentTimeMillis() + ".png";
        } else {
            String netUrl = mNavigationWebView.getOriginalUrl();
            mIconPath = sdcard + "/" + (netUrl == null ? String.valueOf(System.currentTimeMillis())
                    : netUrl.replaceAll("[^A-Za-z0-9._-]", "_")) + ".png";
        }
        File file = new File(mIconPath);
        if (!file.exists()) {
            try {
                FileOutputStream out = new FileOutputStream(file);
                try {
                    // PNG is lossless, so the quality 70 has no effect. flush runs only when
                    // compress succeeds, and the finally block closes the stream either way.
                    if (bitmap.compress(Bitmap.CompressFormat.PNG, 70, out)) {
                        out.flush();
                    }
                } finally {
                    out.close();
                }

            } catch (Exception e) {
                // Failures are logged and not rethrown, and mIconPath keeps the path even if no
                // file was written.
                e.printStackTrace();
                BearLog.e(TAG, e.getLocalizedMessage());
            }
        }
    }

    /**
     * A screen width of 1080 gives ww = 1.5, so the popup is 334 x 300 px (223 * 1.5 = 334.5,
     * truncated). It is focusable, with outside touch and a background drawable, so tapping
     * outside dismisses it.
     */
    private void addSearchPopuwindowShow(View v) {
        if (mPhoneUtile == null) {
            mPhoneUtile = new BearUtil(getActivity());
        }
        int phonew = mPhoneUtile.getPhoneW();
        float ww = Float.parseFloat(phonew + "") / Float.parseFloat("720");
        int w = (int) (POPWINDOW_SEARCH_W * ww);
        int h = (int) (POPWINDOW_SEARCH_H * ww);
        final View view_pop = LayoutInflater.from(getActivity()).inflate(R.layout.navigation_tag, null);
        // The listener setup captures the page title and URL now, so the URL saved later is the
        // one shown when the popup opened.
        addSearchPopuwindowListenger(view_pop);
        mSearchPopupWindow = new PopupWindow(view_pop, w, h, true);
        mSearchPopupWindow.setOutsideTouchable(true);
        mSearchPopupWindow.setBackgroundDrawable(new BitmapDrawable());
        mSearchPopupWindow.showAsDropDown(v);
    }

    private void addSearchPopuwindowListenger(View view) {
        mCoolNet_ll = (LinearLayout) view.findViewById(R.id.navigation_tag_coolnet_ll);
        mMySercher_ll = (LinearLayout) view.findViewById(R.id.navigation_tag_mysercher_ll);
        mWebWorkName = mNavigationWebView.getTitle();
        mWebWorkUrl = mNavigationWebView.getUrl();
        mCoolNet_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Inserts locally and broadcasts UPDATE_MY_COOL_SITES before any server call;
                // successData later replaces or removes that record. Owner ids starting with
                // 'imie_' stop after the local save. Otherwise the touch icon URL is sent with
                // type 0, or the saved favicon path with type 1.
                MobclickAgent.onEvent(getActivity(), "addCoolWebSite");
                mPopuWindowUtil.hiddenPopuwindow();
                if (webCoolNetDao == null) {
                    webCoolNetDao = new WebCoolNetDao(getActivity());
                }
                mWebWorkName = mNavigationWebView.getTitle();
                // The popup is dismissed only in the else branch, so an empty title or URL leaves
                // it open with a failure message.
                if (StrUtil.isEmpty(mWebWorkName) || StrUtil.isEmpty(mWebWorkUrl)) {
                    bookmarksPopuwindow(rl, "添加酷站失败");
                } else {
                    // A URL already saved for this owner shows a notice and adds nothing.
                    boolean info = webCoolNetDao.find(mUtil.getIdCodeOrImie(getContext()), mWebWorkUrl);
                    if (info) {
                        bookmarksPopuwindow(rl, "已添加过该网站");
                    } else {
                        bookmarksPopuwindow(rl, "添加酷站成功");
                        WebCoolNetBean webCoolNetBean = new WebCoolNetBean();
                        webCoolNetBean.setPhotoUrl(coolneticonurl);
                        webCoolNetBean.setWebsiteName(mWebWorkName);
                        webCoolNetBean.setWebsiteUrl(mWebWorkUrl);
                        int sort = webCoolNetDao.findAllCoolNet(mUtil.getIdCodeOrImie(getContext())).size() + 1;
                        webCoolNetDao.insert(mUtil.getIdCodeOrImie(getContext()), webCoolNetBean, sort);
                        getContext().sendBroadcast(new Intent("UPDATE_MY_COOL_SITES"));
                        if (mUtil.getIdCodeOrImie(getContext()).startsWith("imie_")) {
                            return;
                        }
                        if (coolneticonurl == null) {
                            webCoolNetAPI.addcoolnetNew(mWebWorkName, mWebWorkUrl, mIconPath, 1, 2006, null, BrowserMultiWindowFragment.this, null, getToken());
                        } else {
                            webCoolNetAPI.addcoolnetNew(mWebWorkName, mWebWorkUrl, coolneticonurl, 0, 2006, null, BrowserMultiWindowFragment.this, null, getToken());
                        }
                    }
                    mSearchPopupWindow.dismiss();
                }
            }
        });
        mMySercher_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The page is reported through SearchAPI (code 2011) on every click, before the
                // network and login checks. Offline shows a network hint, an untitled page asks
                // for a retry, and no login opens the login screen. Otherwise the add-search
                // screen gets the name, the URL and an icon: the touch icon URL with type '0', the
                // favicon path with '1', or an empty value with '2'.
                MobclickAgent.onEvent(getActivity(), "addSearch");
                if (mNavigationWebView != null) {
                    api.addWebUrlNew(mNavigationWebView.getTitle(),
                            mNavigationWebView.getUrl(), descriptionContent,
                            2011, null, BrowserMultiWindowFragment.this,
                            null);
                }
                if (!Util.networkStatusOK(getActivity())) {
                    // Duration 0 is Toast.LENGTH_SHORT.
                    Toast.makeText(getActivity(), "请检查网络", 0).show();
                } else if (mNavigationWebView != null
                        && !Util.isEmpty(mNavigationWebView.getTitle())) {
                    if (getApp().getUserLoginInfo() == null) {
                        Intent intent = new Intent(getActivity(),
                                PersonageLoginActivity.class);
                        startActivity(intent);
                        AnimUtil.anim_start(getActivity());
                    } else {
                        Intent mySearcher = new Intent(getActivity(), WebAddMySearchActivity.class);

                        mySearcher.putExtra(WebAddMySearchActivity.DIRECTEDSEARCH_NAME,
                                mWebWorkName);
                        mySearcher.putExtra(WebAddMySearchActivity.DIRECTEDSEARCH_URL,
                                mNavigationWebView.getUrl());
                        if (coolneticonurl == null) {
                            if (mIconPath != null) {
                                mySearcher.putExtra(WebAddMySearchActivity.DIRECTEDSEARCH_ICONURL,
                                        mIconPath);
                                mySearcher.putExtra(
                                        WebAddMySearchActivity.DIRECTEDSEARCH_ICONTYPE, "1");
                            } else {
                                mySearcher.putExtra(WebAddMySearchActivity.DIRECTEDSEARCH_ICONURL,
                                        "");
                                mySearcher.putExtra(
                                        WebAddMySearchActivity.DIRECTEDSEARCH_ICONTYPE, "2");
                            }
                        } else {
                            mySearcher.putExtra(WebAddMySearchActivity.DIRECTEDSEARCH_ICONURL,
                                    coolneticonurl);
                            mySearcher.putExtra(WebAddMySearchActivity.DIRECTEDSEARCH_ICONTYPE,
                                    "0");
                        }
                        startActivity(mySearcher);
                        AnimUtil.anim_start(getActivity());
                        mSearchPopupWindow.dismiss();
                    }
                } else {
                    Toast.makeText(getActivity(), "网页没完全打开，请稍候重试", 0).show();
                }
            }
        });
    }

    /**
     * Shows the message through PopuWindowUtil and hands it mHand, whose SKIP_WRITE case opens the
     * grab screen.
     */
    private void bookmarksPopuwindow(View view, String str) {
        mPopuWindowUtil.popuwindow(getActivity().getApplicationContext(), getActivity(), view, str, mHand);
    }

    /**
     * Scaled like the search popup: a width of 1080 gives 480 x 288 px. It is placed at the bottom
     * with y offset phoneh minus the last touch y, so its bottom edge sits near the touch: on a
     * 1920 px screen with touch y 600, the offset is 1320.
     */
    private void catchImagePopuwindow(View view, String imageurl) {
        if (mPhoneUtile == null) {
            mPhoneUtile = new BearUtil(getActivity());
        }
        int phonew = mPhoneUtile.getPhoneW();
        int phoneh = mPhoneUtile.getPhoneH();
        float ww = Float.parseFloat(phonew + "") / Float.parseFloat("720");
        int w = (int) (POPWINDOW_BOOKMARKS_W * ww);
        int h = (int) (POPWINDOW_BOOKMARKS_H * ww);
        View view_pop = LayoutInflater
                .from(getActivity().getApplicationContext())
                .inflate(R.layout.web_catch_image, null);
        LinearLayout mCatchLeft_ll = (LinearLayout) view_pop
                .findViewById(R.id.catchimage_left_ll);
        LinearLayout mCatchRight_ll = (LinearLayout) view_pop
                .findViewById(R.id.catchimage_right_ll);
        final PopupWindow mCatchimagePopupWindow = new PopupWindow(view_pop, w,
                h, true);
        mCatchimagePopupWindow.setOutsideTouchable(true);
        mCatchimagePopupWindow.setBackgroundDrawable(new BitmapDrawable());
        int x = BrowserMultiwindowActivtiy.getTouchX();
        int y = BrowserMultiwindowActivtiy.getTouchY();
        mCatchimagePopupWindow.showAtLocation(view, Gravity.BOTTOM, 0, phoneh - y);
        // Both rows share one listener class, which picks its action by view id.
        mCatchLeft_ll.setOnClickListener(new MyWebviewPopCilck(mCatchimagePopupWindow, imageurl));
        mCatchRight_ll.setOnClickListener(new MyWebviewPopCilck(mCatchimagePopupWindow, imageurl));
    }

    /**
     * Offline panel: the WebView is hidden and the refresh button shown; onPageStarted reverses
     * this on the next load.
     */
    private void neterror() {
        mSearch_natigagion_edittext.setText("好像出错了");
        mNavigationWebView.setVisibility(View.GONE);
        mRefrshButton.setVisibility(View.VISIBLE);
        mText404.setVisibility(View.VISIBLE);
        mQuadeFenLog.setVisibility(View.VISIBLE);
        mQuadeFenLog.setImageResource(R.drawable.navigation_no_net);
        mText404.setText("碉堡了，网络跳线了");
    }

    /**
     * Same panel as neterror but with the 404 image and text, and no refresh button.
     */
    private void netcontent404() {
        mSearch_natigagion_edittext.setText("好像出错了");
        mNavigationWebView.setVisibility(View.GONE);
        mRefrshButton.setVisibility(View.GONE);
        mText404.setVisibility(View.VISIBLE);
        mQuadeFenLog.setVisibility(View.VISIBLE);
        mQuadeFenLog.setImageResource(R.drawable.navigation_404);
        mText404.setText("你所请求的页面不存在");
    }

    /**
     * Same panel again, with the deleted-content image and text and no refresh button.
     */
    private void netcontentdelete() {
        mNavigationWebView.setVisibility(View.GONE);
        mRefrshButton.setVisibility(View.GONE);
        mText404.setVisibility(View.VISIBLE);
        mQuadeFenLog.setVisibility(View.VISIBLE);
        mQuadeFenLog.setImageResource(R.drawable.navigation_no_content);
        mText404.setText("查看的内容已经被用户删除");
    }

    /**
     * Creates two folders under external storage, the favicon folder kept in sdcard and one under
     * DCIM. mkdirs runs only when a folder is missing, and its result is not checked. It is called
     * again before each favicon save and image download, so a folder removed in the meantime is
     * recreated.
     */
    private void createfolder() {
        sdcard = Environment.getExternalStorageDirectory().getPath()
                + "/guxiong/netIcon";
        String sdcardDownLoadDir = Environment.getExternalStorageDirectory()
                .getPath()
                + "/DCIM/guxiong";
        File dirF = new File(sdcard);
        File dir = new File(sdcardDownLoadDir);
        if (!dirF.exists()) {
            dirF.mkdirs();
        }
        if (!dir.exists()) {
            dir.mkdirs();
        }
    }

    /**
     * The no-argument Handler binds to the looper of the thread that creates the fragment.
     * SKIP_WRITE builds a LinkEntity from the current page, the image URL last stored in
     * mInterfaceUtil, and descriptionContent, then opens the grab screen.
     */
    public Handler mHand = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SKIP_WRITE:
                    LinkEntity link = new LinkEntity();
                    link.setTitle(mNavigationWebView.getTitle());
                    link.setImageUrl(mInterfaceUtil.imageUrl);
                    link.setAbstractVal(descriptionContent);
                    link.setSourceUrl(mNavigationWebView.getUrl());
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("grab_link", link);
                    Intent toGrabInterface = new Intent(getActivity(),
                            ContentToGrabActivity.class);
                    toGrabInterface.putExtras(bundle);
                    getActivity().startActivity(toGrabInterface);
                    AnimUtil.anim_start(getActivity());
                    break;
            }
        }
    };

    /**
     * Resets the field to a white background showing the page title; unlike the cancel path, it
     * leaves the edit-mode flags untouched.
     */
    public void clickSearchText() {
        mSearch_natigagion_edittext.setBackgroundColor(getResources().getColor(R.color.white));
        mSearch_natigagion_edittext.setText(mNavigationWebView.getTitle());
    }

    /**
     * Listener for both rows of the long-press image popup, holding that popup and the image URL
     * it was opened for.
     */
    class MyWebviewPopCilck implements android.view.View.OnClickListener {
        PopupWindow popupWindow;
        String imgUrl;

        public MyWebviewPopCilck(PopupWindow popupWindow, String imgUrl) {
            this.popupWindow = popupWindow;
            this.imgUrl = imgUrl;
        }

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.catchimage_left_ll:
                    // Download row: re-creates the folders, then hands the URL to DownloadIcon;
                    // the popup is dismissed only when a URL is present.
                    if (imgUrl != null) {
                        createfolder();

                        DownloadIcon mDownloadIcon = DownloadIcon
                                .getInstace(getActivity());
                        mDownloadIcon.downloadIcon(imgUrl);
                        popupWindow.dismiss();
                    }
                    break;
                case R.id.catchimage_right_ll:
                    // The forward row always dismisses first and then requires login. For user
                    // type '2', the host's permission pair decides: a flag of '0' with a non-empty
                    // time for which compareTime is false sets isOk. Here isOk means forwarding is
                    // refused with a dialog; otherwise the title, URL, image URL and description
                    // go to the grab screen.
                    if (popupWindow != null)
                        popupWindow.dismiss();
                    MobclickAgent.onEvent(getActivity(), "forwardContent");
                    if (imgUrl != null) {
                        if (getApp().getUserLoginInfo() == null) {
                            Util.showHint(getActivity(), "你还没有登录", 1110);
                        } else {
                            boolean isOk = false;
                            if (getApp().getUserLoginInfo() != null
                                    && !Util.isEmpty(getApp().getUserLoginInfo()
                                    .getUserType(), "null")) {
                                if (getApp().getUserLoginInfo().getUserType()
                                        .equals("2")) {
                                    String[] da = ((BaseFragmentActivity) getActivity())
                                            .getLinkPermiss();
                                    if (da[0].equals("0")) {
                                        if (!Util.isEmpty(da[1], "null")) {
                                            if (!Util.compareTime(da[1])) {
                                                isOk = true;
                                            }
                                        }
                                    }
                                }
                            }
                            if (isOk) {
                                // 不可转载
                                Intent intent = new Intent(getActivity(),
                                        TitleDialogActivity.class);
                                intent.putExtra("I_know", "我知道了");
                                intent.putExtra("hint", "企业每天只能转载一条链接，"
                                        + "\n你今天已使用了此权限");
                                startActivity(intent);
                                return;
                            }
                            Intent forwardContent = new Intent(getActivity(),
                                    ContentToGrabActivity.class);
                            LinkEntity link = new LinkEntity();
                            link.setTitle(mNavigationWebView.getTitle());
                            link.setSourceUrl(mNavigationWebView.getUrl());
                            link.setImageUrl(imgUrl);
                            link.setAbstractVal(descriptionContent);
                            forwardContent.putExtra("grab_link", link);
                            startActivity(forwardContent);
                            AnimUtil.anim_start(getActivity());
                        }
                    }
                    break;
                default:
                    break;
            }

        }
    }

    /**
     * Does nothing when the WebView has no forward history.
     */
    public void goForwardWebView() {
        if (mNavigationWebView.canGoForward()) {
            mNavigationWebView.goForward();
            Log.i(TAG, "[goForwardWebView]");
        }
    }

    /**
     * Returns true only if it navigated back, so a false result tells the caller this tab had no
     * back history.
     */
    public boolean goBackWebView() {
        boolean flag = false;
        if (mNavigationWebView.canGoBack()) {
            Log.i(TAG, "[goBackWebView]");
            mNavigationWebView.goBack();
            flag = true;
        }
        return flag;
    }

    private class WebViewClient extends WebChromeClient {
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);
            // In edit mode the field keeps the user's text; otherwise each progress step refreshes
            // it with the title, which can still be null early in a load.
            if (!searchClick) {
                mSearch_natigagion_edittext.setText(mNavigationWebView.getTitle());
            }
            // At 100 the bar hides and the foot icon returns to refresh; setProgress runs
            // afterwards, so the bar's value ends at 100.
            if (newProgress == 100) {
                mProgressBar.setVisibility(View.GONE);
                mSearch_natigagion_image_footicon.setImageResource(R.drawable.xml_refresh);
            }
            mProgressBar.setProgress(newProgress);
        }

        @SuppressLint("NewApi")
        @Override
        public void onReceivedTouchIconUrl(WebView view, String url, boolean precomposed) {
            super.onReceivedTouchIconUrl(view, url, precomposed);
            // The touch icon URL is kept for saving sites and also published as the static share
            // icon.
            coolneticonurl = url;
            ShareActivity.SHARE_ICONURL = coolneticonurl;
        }

        @Override
        public void onReceivedIcon(WebView view, Bitmap icon) {
            super.onReceivedIcon(view, icon);
            // Folders are created only for a non-null icon, but saveBitmap is called either way.
            if (icon != null) {
                createfolder();
            }
            saveBitmap(icon);
        }

        @Override
        public void onExceededDatabaseQuota(String url, String databaseIdentifier,
                                            long currentQuota, long estimatedSize,
                                            long totalUsedQuota,
                                            WebStorage.QuotaUpdater quotaUpdater) {
            // Grants twice the estimate: an estimated 5 MB requests a 10 MB quota.
            quotaUpdater.updateQuota(estimatedSize * 2);
        }

        @Override
        public void onReachedMaxAppCacheSize(long spaceNeeded,
                                             long totalUsedQuota,
                                             WebStorage.QuotaUpdater quotaUpdater) {
            // Same doubling for the app cache: needing 8 MB requests 16 MB.
            quotaUpdater.updateQuota(spaceNeeded * 2);
        }

        @Override
        public void onGeolocationPermissionsShowPrompt(String origin,
                                                       GeolocationPermissions.Callback callback) {
            // Grants geolocation to every origin without retaining the decision (third argument
            // false), so the next request from that origin reaches this method again.
            callback.invoke(origin, true, false);
            super.onGeolocationPermissionsShowPrompt(origin, callback);
        }

    }

    public void isGoBackAndForward(View idNavigationGoback, View idNavigationGoforward, ImageView idNavigationGobackImage, ImageView idNavigationGoforwardimage) {
        if (mNavigationWebView.canGoBack()) {
            idNavigationGoback.setEnabled(true);
            idNavigationGobackImage.setImageResource(R.drawable.browser_back_selector);
        } else {
            idNavigationGoback.setEnabled(true);
            idNavigationGobackImage.setImageResource(R.drawable.browser_back_selector);
        }
        // The forward control is enabled with its normal image only when the WebView has forward
        // history; otherwise it is disabled and greyed out.
        if (mNavigationWebView.canGoForward()) {
            idNavigationGoforward.setEnabled(true);
            idNavigationGoforwardimage.setImageResource(R.drawable.browser_go_forward_selector);

        } else {
            idNavigationGoforward.setEnabled(false);
            idNavigationGoforwardimage.setImageResource(R.drawable.browser_go_forward_grey);

        }
    }

    private void searchkeybroad(String editext) {
        hiddenKeyboard();
        if (convertutil == null) {
            convertutil = new ConvertUtil();
        }
        if (mSearchdao == null) {
            mSearchdao = new MagickeySearchDao(getActivity()
                    .getApplicationContext());
        }
        // Logs the field text under the device id with a formatted current time in search history,
        // leaving the remaining fields empty. It then opens the search screen with the keyword and
        // search_goback_tip 0.
        mSearchdao.insert(mImie, mSearch_natigagion_edittext.getText()
                .toString(), convertutil.millionSeconTODate(System
                .currentTimeMillis()), "", "", "", "");
        Intent searchkey = new Intent(getActivity(),
                QuadeFenSearchActivity.class);
        searchkey.putExtra("search_content",
                editext);
        searchkey.putExtra("search_goback_tip",
                0);
        startActivity(searchkey);
        AnimUtil.anim_start(getActivity());
    }

    // 隐藏键盘
    private void hiddenKeyboard() {
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        // Uses the address field's window token, so the keyboard is hidden for this fragment's
        // window.
        imm.hideSoftInputFromWindow(mSearch_natigagion_edittext.getWindowToken(), 0);

    }
    public void onEventMainThread(WebUrl url){
        // EventBus delivers WebUrl posts here on the main thread. The tab reloads only when both
        // the URL and the position match. Appending "" turns a null current URL into "null", so a
        // page with no URL never matches a real one.
        if(url!=null&&url.getUrl().equals(mNavigationWebView.getUrl()+"")&&url.getPostion()==mPosition){
            mNavigationWebView.reload();
        }
    }

}
