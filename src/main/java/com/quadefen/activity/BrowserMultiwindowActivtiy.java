/*
 * Hosts several browser pages as fragments in a HollyViewPager and switches between two modes: one
 * page shown full size inside mFrameLayout with the ll_browser_menu toolbar, or an overview of all
 * pages with the rl_browser_menu toolbar. On creation the page list is rebuilt in one of two ways:
 * from fragments the fragment manager restored, or from the application's browsed-URL list. A URL
 * passed by the launching intent is then appended. The selected index lives in
 * SApplication.currentShow and is mirrored in mPosition, so both must be updated together. The
 * public methods fragmentShow, delFragment and loadView, like the click handlers, move the
 * selected fragment's rl view between the fragment's own container and mFrameLayout. They always
 * empty the old parent first, because an Android View can have only one parent.
 */
package com.quadefen.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.github.florent37.hollyviewpager.HollyViewPager;
import com.quadefen.R;
import com.quadefen.SApplication;
import com.quadefen.activity.base.BaseFragmentActivity;
import com.quadefen.activity.dialog.AccwizBrowserActivity;
import com.quadefen.bean.ShareModel;
import com.quadefen.bean.eventbus.WebUrl;
import com.quadefen.entity.BaseUser;
import com.quadefen.fragment.BearFragment;
import com.quadefen.fragment.BrowserMultiWindowFragment;
import com.quadefen.fragment.CircleFragment;
import com.quadefen.fragment.MagickeyFragment;
import com.quadefen.fragment.SokingFragment;
import com.quadefen.fragment.WebFragment;
import com.quadefen.utils.AnimUtil;
import com.quadefen.utils.Util;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class BrowserMultiwindowActivtiy extends BaseFragmentActivity {
	private HollyViewPager hollyViewPager;
	/**
	 * Index into fragments of the selected page; most paths also copy it into
	 * SApplication.currentShow.
	 */
	private int mPosition = 0;
	private String mNetUrl;

	private List<BrowserMultiWindowFragment> fragments;
	private MyAdapter mAdapter;
	private FragmentManager fragmentManager;

	/**
	 * Static, so the coordinates of the last ACTION_DOWN outlive this instance and stay readable
	 * through getTouchX and getTouchY.
	 */
	private static int touchx; // 触摸点坐标
	private static int touchy;
	public LinearLayout ll_browser_menu;// 底部浏览器工具栏容器LL
	private LinearLayout rl_browser_menu;// 底部浏览器工具栏容器RL
	public LinearLayout ll_browser_multiwindow;// 主界面窗口LL
	private LinearLayout rl_browser_multiwindow;// 多窗口管理界面窗口RL
	private LinearLayout ll_add; // 添加窗口ll
	private LinearLayout mShare_ll;
	private TextView tv_multiwindow; // 窗口LL
	private TextView tv_multiwindow_rl; // 窗口RL
	private LinearLayout mFrameLayout;// 窗口管理最底层

	private ImageView img_back; // 后退img
	private LinearLayout ll_back; // 后退ll
	private ImageView img_go_forward; // 前进img
	private LinearLayout ll_go_forward; // 前进ll
	private LinearLayout ll_browser_magic_key; // 神器ll
	private ImageView img_magickey; // 神器按钮
	private ImageView img_question_mark; // 问号按钮
	/**
	 * Drawable resource for the magic-key button, chosen by getDrawableId; -1 means none was
	 * found. It is kept across recreation through the saved state.
	 */
	private int img_id; // 图片id
	/**
	 * True while a single page is shown full size; the overview click sets it false, and adding or
	 * reloading a page sets it back to true.
	 */
	public boolean isShowBig = true;
	private final String HOME_URL = "http://www.navihome.example:8080/web/navi/navi2.html";
	@Override
	public void setContentView(int layoutResID) {
		// Each setContentView overload clears the window background before inflating, so the
		// layout alone paints the screen whichever overload is used.
		getWindow().setBackgroundDrawable(null);
		super.setContentView(layoutResID);
	}

	@Override
	public void setContentView(View view, ViewGroup.LayoutParams params) {
		getWindow().setBackgroundDrawable(null);
		super.setContentView(view, params);
	}

	@Override
	public void setContentView(View view) {
		getWindow().setBackgroundDrawable(null);
		super.setContentView(view);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.browser_multiwindow_main);
		findByID();

		if (fragments == null) {
			fragments = new ArrayList<BrowserMultiWindowFragment>();
		}
		
		fragmentManager = getSupportFragmentManager();
		// If the application holds no login info, it is copied from getLoginUser so later screens
		// find it set.
		if (getApp().getUserLoginInfo() == null) {
			BaseUser userInfo = getApp().getLoginUser();
			getApp().setUserLoginInfo(userInfo);
		}
		// On recreation the fragment manager has already restored the pages, so the list is
		// refilled from it in manager order instead of being rebuilt from URLs. Every restored
		// fragment is cast to BrowserMultiWindowFragment. A missing mPosition reads as -1 and
		// falls back to 0.
		if (savedInstanceState != null) {
			fragments.clear();
			img_id = savedInstanceState.getInt("img_id", -1);
			mPosition = savedInstanceState.getInt("mPosition", -1);
			if (mPosition == -1) {
				mPosition = 0;
			}
			((SApplication) getApplication()).currentShow = mPosition;
			// onSaveInstanceState always stores 1 here, so after recreation the full-size branch
			// below runs.
			isBig = savedInstanceState.getInt("isBig", -1);
			for (int i = 0; i < fragmentManager.getFragments().size(); i++) {
				fragments.add((BrowserMultiWindowFragment) fragmentManager.getFragments().get(i));
			}
		} else {
			initData(getIntent());
		}
		init();
		initListener();

		hollyViewPager.getViewPager().setPageMargin(getResources().getDimensionPixelOffset(R.dimen.viewpager_margin));
		
		// The selection is re-read from the application, because initData or the restore path may
		// have changed currentShow.
		mPosition = ((SApplication) getApplication()).currentShow;
		// An incoming URL becomes a new page at the end and is selected: with three pages it gets
		// index 3, and currentShow becomes 3.
		if (!Util.isEmpty(mNetUrl)) {
			fragments.add(BrowserMultiWindowFragment.getInstance(mNetUrl,fragments.size(),false));
			((SApplication) getApplication()).currentShow = fragments.size() - 1;
		}
		tv_multiwindow.setText(fragments.size() + "");
		tv_multiwindow_rl.setText(fragments.size() + "");

		// The adapter holds this same list object, so later add or remove calls followed by
		// notifyDataSetChanged update the pager directly.
		mAdapter = new MyAdapter(fragmentManager, fragments);
		hollyViewPager.setAdapter(mAdapter);
		hollyViewPager.getViewPager().setCurrentItem(((SApplication) getApplication()).currentShow);
		// Because && binds tighter than ||, full-size mode is shown when a URL arrived, or when
		// isBig is neither -1 nor 0 (that is, after recreation). Otherwise the views keep their
		// inflated visibility.
		if (!Util.isEmpty(mNetUrl)||isBig!=-1&&isBig!=0) {
			mPosition = ((SApplication) getApplication()).currentShow;
			tv_multiwindow.setText(fragments.size() + "");
			tv_multiwindow_rl.setText(fragments.size() + "");
			mFrameLayout.setVisibility(View.VISIBLE);
			ll_browser_menu.setVisibility(View.VISIBLE);
			rl_browser_menu.setVisibility(View.GONE);
			// The bounds check stops get from throwing when the list is empty or currentShow
			// points past its end.
			if (mPosition < fragments.size()) {
				if (fragments.get(mPosition) != null && fragments.get(mPosition).mSearch_natigagion_edittext != null) {
					fragments.get(mPosition).mSearch_natigagion_edittext.requestFocus();
				}
			}
		}
		// 问号提示
		SharedPreferences sharedPreferences = getSharedPreferences("quadefen-2", 0);
		int help = sharedPreferences.getInt("Browser", -1);
		if (help == -1) {
			img_question_mark.setVisibility(View.VISIBLE);
			img_question_mark.setOnClickListener(this);
		}
	}

	/**
	 * findViewByID
	 */
	@Override
	public void findByID() {
		// The base class lookups run first, then this screen's own views are bound.
		super.findByID();
		hollyViewPager = (HollyViewPager) findViewById(R.id.hollyViewPager);
		mFrameLayout = (LinearLayout) findViewById(R.id.ll_webview_item_show);
		ll_browser_menu = (LinearLayout) findViewById(R.id.ll_browser_menu);
		rl_browser_menu = (LinearLayout) findViewById(R.id.rl_browser_menu);
		ll_browser_multiwindow = (LinearLayout) findViewById(R.id.ll_browser_multiwindow);
		rl_browser_multiwindow = (LinearLayout) findViewById(R.id.rl_browser_multiwindow);
		tv_multiwindow = (TextView) findViewById(R.id.tv_multiwindow);
		tv_multiwindow_rl = (TextView) findViewById(R.id.tv_multiwindow_rl);
		ll_add = (LinearLayout) findViewById(R.id.ll_add);
		mShare_ll = (LinearLayout) findViewById(R.id.ll_browser_share);
		ll_back = (LinearLayout) findViewById(R.id.ll_back);
		ll_go_forward = (LinearLayout) findViewById(R.id.ll_go_forward);
		img_back = (ImageView) findViewById(R.id.img_back);

		img_go_forward = (ImageView) findViewById(R.id.img_go_forward);

		ll_browser_magic_key = (LinearLayout) findViewById(R.id.ll_browser_magic_key);
		img_magickey = (ImageView) findViewById(R.id.img_magickey);

		img_question_mark = (ImageView) findViewById(R.id.img_question_mark);
	}

	@Override
	public void init() {
		MobclickAgent.onEvent(getApplicationContext(), "enterWebsite");
		// 0 is the field default on a fresh start and -1 comes from a restore with nothing saved;
		// both mean no icon has been chosen yet. If getDrawableId also returns -1, the button
		// keeps the image from the layout.
		if (img_id == -1 || img_id == 0) {
			img_id = getDrawableId();
		}
		if (img_id != -1) {
			img_magickey.setImageResource(img_id);
		}
	}

	@Override
	public void initListener() {
		// The question-mark listener is not set here; onCreate sets it only when that icon is
		// shown.
		ll_browser_multiwindow.setOnClickListener(this);// 主界面窗口LL
		rl_browser_multiwindow.setOnClickListener(this);// 多窗口管理界面窗口RL
		ll_add.setOnClickListener(this); // 添加窗口ll
		ll_back.setOnClickListener(this);
		ll_go_forward.setOnClickListener(this);
		ll_browser_magic_key.setOnClickListener(this);
		mShare_ll.setOnClickListener(this);
	}

	public void isGoBack(boolean isBack) {
		if (isBack) {
			ll_back.setEnabled(true);
			img_back.setImageResource(R.drawable.browser_back_selector);
		} else {
			ll_back.setEnabled(true);
			img_back.setImageResource(R.drawable.browser_back_selector);
		}
	}

	/**
	 * Enables the forward button with its normal selector, or disables it and shows the grey
	 * image.
	 */
	public void isGoForward(boolean isForward) {
		if (isForward) {
			ll_go_forward.setEnabled(true);
			img_go_forward.setImageResource(R.drawable.browser_go_forward_selector);
		} else {
			ll_go_forward.setEnabled(false);
			img_go_forward.setImageResource(R.drawable.browser_go_forward_grey);
		}
	}

	/**
	 * Caps the application's browsed-URL list at its last four entries. For example, with six
	 * URLs, indices 2 to 5 are kept, empty ones among them are dropped, and the application list
	 * is replaced by the survivors. Then one page is created for each of the first size entries,
	 * passing its index and true as the third argument.
	 */
	public void initData(Intent intent) {
		List<String> urlList = new ArrayList<String>();
		int size=0;
		if(((SApplication) getApplication()).getBrowseUrl().size()>=4){
			size = 4;
			int listLenght = ((SApplication) getApplication()).getBrowseUrl().size();
			for (int j = listLenght - size; j < listLenght; j++) {
				if (!Util.isEmpty(((SApplication) getApplication()).getBrowseUrl().get(j))) {
					urlList.add(((SApplication) getApplication()).getBrowseUrl().get(j));
				}
			}
			((SApplication) getApplication()).getBrowseUrl().clear();
			((SApplication) getApplication()).getBrowseUrl().addAll(urlList);
			urlList.clear();
		}else{
			size=((SApplication) getApplication()).getBrowseUrl().size();
		}
		for (int i = 0; i < size; i++) {
			//要注意初始化标示位传值
			BrowserMultiWindowFragment fragment = BrowserMultiWindowFragment.getInstance(((SApplication) getApplication()).getBrowseUrl().get(i),i,true);
			fragments.add(fragment);
		}
		// A URL in the "cool_net_url" extra takes priority. The intent's data URI is used only
		// when Util.isEmpty(mNetUrl, "null") holds and the intent is an ACTION_VIEW.
		Bundle bundle = intent.getExtras();
		if (bundle != null) {
			mNetUrl = bundle.getString("cool_net_url");
		}
		if (Util.isEmpty(mNetUrl, "null") && intent.getAction() != null && intent.getAction().equals(Intent.ACTION_VIEW)) {
			mNetUrl = intent.getData().toString();
		}
	}

	@SuppressLint("JavascriptInterface")
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// When goBackWebView returns true nothing else happens. Otherwise the page's URL is
		// removed from the browsed list, the search screen is flagged through SEARCH_WEB_CLICK,
		// and the activity closes.
		case R.id.ll_back:
			if(fragments.size()>0){
				if(fragments.size()>mPosition){
					if (fragments.get(mPosition).goBackWebView()) {
					} else {
					    removeUrl(mPosition);
						QuadeFenSearchActivity.SEARCH_WEB_CLICK = true;
						finish();
					}
				}
			}
			
			break;
		// Forward moves only within the selected page's own history, and only when mPosition is a
		// valid index.
		case R.id.ll_go_forward:
			if(fragments.size()>0){
				if(fragments.size()>mPosition){
					fragments.get(mPosition).goForwardWebView();
				}
			}
			break;
		// Closes the other screens through Util.mainfinishAll and then this one, with the exit
		// animation, after flagging the search screen.
		case R.id.ll_browser_magic_key:
			QuadeFenSearchActivity.SEARCH_WEB_CLICK = true;
			Util.mainfinishAll(this);
			finish();
			AnimUtil.anim_finish(this);
			break;
		// Collects the selected page's URL, title and index for ShareWebActivity. The WebUrl extra
		// carries the index so the share screen can refer back to this page.
		case R.id.ll_browser_share:
			WebUrl webUrl = new WebUrl();
			webUrl.setUrl(fragments.get(mPosition).mNavigationWebView.getUrl());
			webUrl.setPostion(mPosition);
			String title = fragments.get(mPosition).mNavigationWebView.getTitle();
			String url = fragments.get(mPosition).mNavigationWebView.getUrl();
			String content = fragments.get(mPosition).mNavigationWebView.getContentDescription() + "";
			ShareModel bean = new ShareModel();
			Intent intent = new Intent(this, ShareWebActivity.class);
			intent.putExtra("share_refresh", webUrl);
			intent.putExtra(ShareActivity.SHARE_OBJECT, bean);
			intent.putExtra(ShareActivity.SHARE_OBJECT_TITLE, title);
			intent.putExtra(ShareActivity.SHARE_OBJECT_URL, url);
			startActivity(intent);
			AnimUtil.anim_fade_out(this);
			break;
		// Switches to the overview. The selected page's rl is taken out of mFrameLayout by
		// removeAllViews before being added back into the fragment's own container, so it shows
		// inside its pager card. Reversing that order would add a view that still has a parent,
		// which makes addView throw.
		case R.id.ll_browser_multiwindow:// 主界面窗口LL
			isShowBig = false;


			if(fragments.size()>0){
				fragments.get(mPosition).ll_delete.setVisibility(View.VISIBLE);
				fragments.get(mPosition).mSearch_natigagion_image_footicon.setVisibility(View.GONE);
			}
			mFrameLayout.setVisibility(View.GONE);
			rl_browser_menu.setVisibility(View.VISIBLE);
			ll_browser_menu.setVisibility(View.GONE);
			mFrameLayout.removeAllViews();
			if (fragments.size() > 0) {
				fragments.get(mPosition).ll_navigation_webview_add.removeAllViews();
				fragments.get(mPosition).ll_navigation_webview_add.addView(fragments.get(mPosition).rl);
				if(mPosition<fragments.size()){
					if (fragments.get(mPosition) != null	&& fragments.get(mPosition).mSearch_natigagion_edittext != null) {
						fragments.get(mPosition).mSearch_natigagion_edittext.requestFocus();
					}
				}
			}

			break;
		case R.id.ll_add:// 新建窗口ll
			MobclickAgent.onEvent(getApplicationContext(), "addBrowsers");
			isShowBig =true;
			showBig();
			break;
		// Leaves the overview: the selected page's rl is moved from its card into mFrameLayout,
		// and the back and forward buttons are refreshed from that page's WebView state.
		case R.id.rl_browser_multiwindow://多窗口管理界面窗口RL
			if(fragments.size()>0){
				fragments.get(mPosition).ll_delete.setVisibility(View.GONE);
				fragments.get(mPosition).mSearch_natigagion_image_footicon.setVisibility(View.VISIBLE);
			}

			mFrameLayout.setVisibility(View.VISIBLE);
			ll_browser_menu.setVisibility(View.VISIBLE);
			rl_browser_menu.setVisibility(View.GONE);

			mFrameLayout.removeAllViews();
			if (fragments.size() > 0) {
				fragments.get(mPosition).ll_navigation_webview_add.removeAllViews();
				mFrameLayout.addView(fragments.get(mPosition).rl);
				fragments.get(mPosition).isGoBackAndForward(ll_back, ll_go_forward, img_back, img_go_forward);
				if(mPosition<fragments.size()){
					if (fragments.get(mPosition) != null	&& fragments.get(mPosition).mSearch_natigagion_edittext != null) {
						fragments.get(mPosition).mSearch_natigagion_edittext.requestFocus();
					}
				}
			}
			break;
		// Hides the help icon, records that it was seen so onCreate will not show it again, and
		// opens the help screen.
		case R.id.img_question_mark:
			img_question_mark.setVisibility(View.GONE);
			SharedPreferences sharedPreferences = getSharedPreferences("quadefen-2", 0);
			sharedPreferences.edit().putInt("Browser", 1).commit();
			Intent question = new Intent(this, AccwizBrowserActivity.class);
			startActivity(question);
			break;
		default:
			break;
		}
	}

	/**
	 * Appends a home page and selects it. mPosition is set to the old size, which is the new
	 * page's index: with two pages, mPosition becomes 2 and the list grows to 3.
	 */
	private void showBig() {
		ll_browser_menu.setVisibility(View.VISIBLE);
		rl_browser_menu.setVisibility(View.GONE);
 		mPosition = fragments.size();
 		fragments.add(BrowserMultiWindowFragment.getInstance(HOME_URL, fragments.size(),false));
 		mAdapter.notifyDataSetChanged();
 		tv_multiwindow.setText(fragments.size() + "");
 		tv_multiwindow_rl.setText(fragments.size() + "");
 		mFrameLayout.setVisibility(View.VISIBLE);
 		hollyViewPager.getViewPager().setCurrentItem(mPosition);
 		if (mPosition < fragments.size()) {
 			if (fragments.get(mPosition) != null && fragments.get(mPosition).mSearch_natigagion_edittext != null) {
 				fragments.get(mPosition).mSearch_natigagion_edittext.requestFocus();
 			}
 		}
	}

	public static int getTouchX() {
		return touchx;
	}

	public static int getTouchY() {
		return touchy;
	}

	/**
	 * Records the down coordinates before passing the event on, so children still receive every
	 * touch.
	 */
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			touchx = (int) ev.getX();
			touchy = (int) ev.getY();
			break;
		default:
			break;
		}
		return super.dispatchTouchEvent(ev);
	}

	@Override
	public boolean dispatchTrackballEvent(MotionEvent ev) {
		return super.dispatchTrackballEvent(ev);
	}

	/**
	 * Back finishes the activity. clickSearchText is called first only when mPosition is below the
	 * last index, so the last page never gets it. The event is still passed to the base class.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			QuadeFenSearchActivity.SEARCH_WEB_CLICK = true;
			if(fragments!=null&&fragments.size()>0){
				if(fragments.size()-1>mPosition){
					fragments.get(mPosition).clickSearchText();
				}
			}
			finish();
			AnimUtil.anim_finish(BrowserMultiwindowActivtiy.this);
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Makes position the selected page and shows it full size. currentShow, mPosition, the delete
	 * control and the footer icon are updated first, then rl moves from the card into
	 * mFrameLayout.
	 */
	public void fragmentShow(int position) {
		((SApplication) getApplication()).currentShow = position;
		fragments.get(position).ll_delete.setVisibility(View.GONE);
		fragments.get(position).mSearch_natigagion_image_footicon.setVisibility(View.VISIBLE);
		mPosition = position;
		mFrameLayout.setVisibility(View.VISIBLE);
		ll_browser_menu.setVisibility(View.VISIBLE);
		rl_browser_menu.setVisibility(View.GONE);
		mFrameLayout.removeAllViews();
		fragments.get(position).ll_navigation_webview_add.removeAllViews();
		mFrameLayout.addView(fragments.get(mPosition).rl);
		fragments.get(mPosition).isGoBackAndForward(ll_back, ll_go_forward, img_back, img_go_forward);
		if(mPosition<fragments.size()){
			if (fragments.get(mPosition) != null && fragments.get(mPosition).mSearch_natigagion_edittext != null) {
				fragments.get(mPosition).mSearch_natigagion_edittext.requestFocus();
			}
		}
	}
	/**
	 * 删除标签
	 */
	@SuppressLint("Recycle")
	public void delFragment(int position) {
		// Before removing anything, the currently displayed page's rl is returned from
		// mFrameLayout to its own container.
		mFrameLayout.removeAllViews();
		fragments.get(mPosition).ll_navigation_webview_add.removeAllViews();
		fragments.get(mPosition).ll_navigation_webview_add.addView(fragments.get(mPosition).rl);
		BrowserMultiWindowFragment fragment = fragments.get(position);
		// The removed fragment's WebView is detached from rl and destroyed. Its URL is removed
		// only when position is within the browsed list, since pages added in this session may
		// have no entry there.
		fragments.remove(position);
		fragment.rl.removeView(fragment.mNavigationWebView);
		fragment.mNavigationWebView.destroy();
		if (position < ((SApplication) getApplication()).getBrowseUrl().size()) {
			((SApplication) getApplication()).getBrowseUrl().remove(position);
		}

		// Renumbers the remaining fragments so each one's mPosition again equals its list index
		// after the shift.
		for (int i = 0; i < fragments.size(); i++) {
			fragments.get(i).mPosition = i;
		}
		boolean isFirst=false;
		// Deleting the last page leaves a single fresh home page, which is shown full size by
		// fragmentShow(0) below.
		if (fragments.size() == 0) {
			isFirst = true;
			fragments.add(BrowserMultiWindowFragment.getInstance(HOME_URL, 0,false));
		}

		mAdapter.notifyDataSetChanged();
		tv_multiwindow.setText(fragments.size() + "");
		tv_multiwindow_rl.setText(fragments.size() + "");
		// With the limit equal to the page count, every page lies within the limit of any current
		// page, so the pager keeps all of them alive.
		hollyViewPager.getViewPager().setOffscreenPageLimit(mAdapter.getCount());
		// When the selection was not 0, it moves to the page before the deleted one, clamped at 0.
		// Deleting index 3 while on 2 selects 2; deleting index 0 while on 2 gives -1, which
		// clamps to 0.
		if (mPosition != 0 && position - 1 < fragments.size() && fragments.size() > 0) {
			mPosition = position - 1;
			if (mPosition < 0) {
				mPosition = 0;
			}
			((SApplication) getApplication()).currentShow = mPosition;
		} else if (fragments.size() == 0) {
			mPosition = 0;
			((SApplication) getApplication()).currentShow = -1;
		}
		if(isFirst){
			fragmentShow(0);
		}
	}
	/**
	 * Drops the URL at position when it is in range. currentShow then points at the last remaining
	 * URL, or -1 when none remain.
	 */
	private void removeUrl(int position) {
		if(position<((SApplication) getApplication()).getBrowseUrl().size()){
			((SApplication) getApplication()).getBrowseUrl().remove(position);
			if(((SApplication) getApplication()).getBrowseUrl().size()>0){
				((SApplication) getApplication()).currentShow = ((SApplication) getApplication()).getBrowseUrl().size()-1;
			}else{
				((SApplication) getApplication()).currentShow = -1;
			}
		}
	}
	/**
	 * 加载视图
	 */
	public void loadView(int position){
		//假如进入大图时关闭当前仍然是显示在大图时才会显示
		if (position == mPosition) {
			// Applies only when position is the selected page. It shows that page full size again
			// and republishes it as currentShow.
			isShowBig = true;
			mFrameLayout.setVisibility(View.VISIBLE);
			ll_browser_menu.setVisibility(View.VISIBLE);
			rl_browser_menu.setVisibility(View.GONE);

			mFrameLayout.removeAllViews();
			// Both the fragment and its ll_delete view are checked before touching views, because
			// the fragment's views may not be created yet.
			if (fragments.get(mPosition)!=null&&fragments.get(mPosition).ll_delete != null) {
				fragments.get(mPosition).ll_delete.setVisibility(View.GONE);
				fragments.get(position).mSearch_natigagion_image_footicon.setVisibility(View.VISIBLE);
				fragments.get(mPosition).ll_navigation_webview_add.removeAllViews();
				mFrameLayout.addView(fragments.get(mPosition).rl);
				fragments.get(mPosition).isGoBackAndForward(ll_back, ll_go_forward, img_back, img_go_forward);
				((SApplication) getApplication()).currentShow = mPosition;
			}
		}
	}

	/**
	 * Read from the saved state; 0 on a fresh start, -1 when the key is absent.
	 */
	private int isBig = 0;

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		// img_id and mPosition let onCreate restore the icon and selection. isBig is always 1 so
		// the restored screen opens full size.
		super.onSaveInstanceState(outState);
		outState.putInt("img_id", img_id);
		outState.putInt("mPosition", mPosition);
		outState.putInt("isBig", 1);
	}

	@Override
	protected void onDestroy() {
		// For each fragment with an rl, the child whose id matches the WebView is removed from rl
		// before the WebView is destroyed. Afterwards currentShow points at the last browsed URL,
		// or -1 when the list is empty or null.
		for (int i = 0; i < fragments.size(); i++) {
			if (fragments.get(i).rl != null) {
				for (int j = 0; j < fragments.get(i).rl.getChildCount(); j++) {
					if (fragments.get(i).rl.getChildAt(j).getId() == fragments.get(i).mNavigationWebView.getId()) {
						fragments.get(i).rl.removeViewAt(j);
						break;
					}
				}
				fragments.get(i).mNavigationWebView.destroy();
			}
		}
		
		if(((SApplication) getApplication()).getBrowseUrl()!=null&&((SApplication) getApplication()).getBrowseUrl().size() > 0){
			((SApplication) getApplication()).currentShow = ((SApplication) getApplication()).getBrowseUrl().size()-1;
		}else{
			((SApplication) getApplication()).currentShow = -1;
		}
		super.onDestroy();
	}
    /**
     * 获取图片id
     */
	private int getDrawableId() {
		// Finds the first registered activity whose simple class name is MainActivity and casts it
		// to FragmentActivity. It then looks up that activity's fragments by their simple class
		// names as tags, in a fixed order.
		Activity mAc = null;
		for (int i = 0; i < ((SApplication) getApplication()).allActivity.size(); i++) {
			if (((SApplication) getApplication()).allActivity.get(i).getClass().getSimpleName().equals("MainActivity")) {
				mAc = ((SApplication) getApplication()).allActivity.get(i);
				break;
			}
		}
		if (mAc != null) {
			FragmentManager fmTmp = ((FragmentActivity) mAc).getSupportFragmentManager();
			Fragment mk = fmTmp.findFragmentByTag("" + MagickeyFragment.class.getSimpleName());
			Fragment sk = fmTmp.findFragmentByTag("" + SokingFragment.class.getSimpleName());
			Fragment ce = fmTmp.findFragmentByTag("" + CircleFragment.class.getSimpleName());
			Fragment br = fmTmp.findFragmentByTag("" + BearFragment.class.getSimpleName());
			Fragment wb = fmTmp.findFragmentByTag("" + WebFragment.class.getSimpleName());

			// The first fragment that exists and is not hidden decides the returned icon. If none
			// qualifies, or MainActivity is not registered, the method returns -1.
			if (mk != null) {
				if (!mk.isHidden()) {
					return R.drawable.magickey_blue;
				}
			}
			if (sk != null) {
				if (!sk.isHidden()) {
					return R.drawable.soking_blue;
				}
			}
			if (ce != null) {
				if (!ce.isHidden()) {
					return R.drawable.circle_blue;
				}
			}
			if (br != null) {
				if (!br.isHidden()) {
					return R.drawable.bear_blue;
				}
			}
			if (wb != null) {
				if (!wb.isHidden()) {
					return R.drawable.navigation_blue;
				}
			}
		}
		return -1;
	}
	/**
	 * Returns the live list that the adapter shares, so changes made by callers reach the pager
	 * after notifyDataSetChanged.
	 */
	public List<BrowserMultiWindowFragment> getFragments() {
		return fragments;
	}
	public MyAdapter getmAdapter() {
		return mAdapter;
	}

	public HollyViewPager getHollyViewPager() {
		return hollyViewPager;
	}

	// ---------------------------- Adapter -------------------------------
	class MyAdapter extends FragmentStatePagerAdapter {
		/**
		 * The same list object as the activity's fragments field, not a copy.
		 */
		List<BrowserMultiWindowFragment> mMultiwindows;
		public MyAdapter(FragmentManager fm,List<BrowserMultiWindowFragment> multiwindows) {
			super(fm);
			this.mMultiwindows = multiwindows;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			return super.instantiateItem(container, position);
		}

		@Override
		public Fragment getItem(int position) {
			// An empty or null list yields null instead of an index error.
			if (mMultiwindows == null || mMultiwindows.size() == 0) {
				return null;
			}
			return (Fragment) mMultiwindows.get(position);
		}

		@Override
		public int getCount() {
			return mMultiwindows == null ? 0 : mMultiwindows.size();
		}
		@Override
        public int getItemPosition(Object object) {
                // POSITION_NONE makes the pager drop and re-create every page on each
                // notifyDataSetChanged. This is needed because deleting a page shifts the indices
                // of all pages after it.
                return POSITION_NONE;
        }
	}
	// ---------------------------- Adapter End -------------------------------
 
}
