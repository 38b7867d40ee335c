/*
 * Hosts the app's five-tab home screen, swaps tab fragments inside one container, and also handles
 * app updates and logout. Tab taps go through onClick to changeUI, which recolours the bottom bar
 * and calls updateContent to hide the current fragment and show or add the chosen one. Fragments
 * are tagged with their class simple names, and lookups across the class depend on that. The
 * update flow runs checkVersion, then successData, a confirm dialog, and downFile on a worker
 * thread. The download reports progress through mHandler on the main thread, sharing the size,
 * path and notification fields. Logout comes from an intent extra, a result code, or the
 * exit-login broadcast, and all of them end in logout.
 */
package com.quadefen.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RemoteViews;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.quadefen.R;
import com.quadefen.SApplication;
import com.quadefen.activity.base.BaseFragmentActivity;
import com.quadefen.activity.regisetLogin.CircleLoginActivity;
import com.quadefen.activity.regisetLogin.SokingLoginActivity;
import com.quadefen.api.MoreApi;
import com.quadefen.bean.AppUpdateVersion;
import com.quadefen.bean.MsgInfo;
import com.quadefen.bean.UserInfo;
import com.quadefen.bean.eventbus.QuadeFen;
import com.quadefen.bean.eventbus.PraiseMessage;
import com.quadefen.bean.eventbus.UpdateUser;
import com.quadefen.biz.MainUtil;
import com.quadefen.common.FriendApi;
import com.quadefen.common.InfoApi;
import com.quadefen.dao.BearUserDao;
import com.quadefen.dao.WebUcNetDao;
import com.quadefen.db.BearLinkDB;
import com.quadefen.db.CircleDB;
import com.quadefen.db.CommentDB;
import com.quadefen.db.DailyInfoDB;
import com.quadefen.db.LinkInfoDB;
import com.quadefen.db.PraiseDB;
import com.quadefen.db.UserDetailDB;
import com.quadefen.db.UserInfoDB;
import com.quadefen.entity.BaseUser;
import com.quadefen.entity.ResponseInfo;
import com.quadefen.fragment.BearFragment;
import com.quadefen.fragment.CircleFragment;
import com.quadefen.fragment.JournalGridFragment;
import com.quadefen.fragment.JournalListFragment;
import com.quadefen.fragment.MagickeyFragment;
import com.quadefen.fragment.SokingFragment;
import com.quadefen.fragment.SokingGridFragment;
import com.quadefen.fragment.SokingListFragment;
import com.quadefen.fragment.WebFragment;
import com.quadefen.utils.AnimUtil;
import com.quadefen.utils.BearUtil;
import com.quadefen.utils.ConvertUtil;
import com.quadefen.utils.StrUtil;
import com.quadefen.utils.Util;
import com.quadefen.view.UpdateDialog;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.Date;
import java.util.List;

/**
 * The lint suppression covers mHandler, an anonymous Handler subclass that keeps a reference to
 * this activity.
 */
@SuppressLint("HandlerLeak")
public class MainActivity extends BaseFragmentActivity {

	/**
	 * Log tag for this class, used by successData.
	 */
	public final String TAG = MainActivity.class.getSimpleName();

	private LinearLayout mSokingLayout; // 搜客view
	private LinearLayout mCircleLayout; // 圈子view

	private LinearLayout mBearLayout; // 小词云view
	private LinearLayout mMagickeyLayout; // 魔钥匙view
	private LinearLayout mNavigationLayout; // 导航view
	private ImageView img_home_soking; // 搜客图标
	private ImageView img_home_circle; // 圈子图标
	private ImageView img_home_bear; // 小词云图标
	private ImageView img_home_magickey; // 密码本图标
	private ImageView img_home_navigation; // 导航图标
	private TextView tv_home_soking; // 搜客名称
	private TextView tv_home_circle; // 圈子名称
	private TextView tv_home_bear; // 小词云名称
	private TextView tv_home_magickey; // 密码本名称
	private TextView tv_home_navigation; // 导航名称

	public SokingFragment mSokingFragment; // 搜客界面

	public BearFragment mBearFragment; // 小词云界面
	public MagickeyFragment mMagickeyFragment; // 密码本界面

	public WebFragment mNavigationFragment; // 导航界面
	/**
	 * Tag of the fragment now shown in fl_home. It stays null until the first successful
	 * updateContent, and onCreate resets it to null after a restore so no stale tag is compared.
	 */
	private String currentContentFragmentTag = null;// 当前显示的Fragment Tag
	public BearUtil mBearUtil;

	private Util mUtil;
	private BearUserDao bearUserDao;
	private BearLinkDB bearLinkDB; // 小词云关系表DB
	private LinkInfoDB linkInfoDB; // 关系资料表DB
	private CircleDB circleDB; // 圈子表DB
	private CommentDB commentDB; // 圈子评论表DB
	private PraiseDB praiseDB; // 圈子点赞表DB
	private DailyInfoDB dailyInfoDB; // 日志信息表DB
	private UserInfoDB mUserInfoDB;
	private UserDetailDB userDetailDB;
	private WebUcNetDao ucNetDao;
	/**
	 * Action this activity registers ExitLoginReceiver for in inintReceiver.
	 */
	public static String RECEIVER_EXIT_LOGIN = "receiver_exit_login";// 退出登录的广播
	private ExitLoginReceiver mReceiver;
	public static String SHAREDPREFRENCES_FILE_NAME = "sp_file_name";
	/**
	 * Preferences opened in init from SHAREDPREFRENCES_FILE_NAME. onPause, onResume, logout and
	 * ExitLoginReceiver write to it, so init must run before any of them.
	 */
	private SharedPreferences sp;
	public long QUADEFEN_OUT_TIME = 600000;

	private String SAVE_TAG = "save_tag";
	private String SAVE_ID = "save_id";
 
	/**
	 * Id of the selected bottom-bar layout. onSaveInstanceState saves it, and onCreate reads it
	 * back to reselect the same tab.
	 */
	private int currentId;
	private int DestoryId = -1;

	// 更新代码
	private AppUpdateVersion versionInfo;
	/**
	 * Content length of the update file. The worker thread writes it in downFile and the handler
	 * reads it to work out the percentage; downFile ensures it is positive before any progress
	 * message is sent.
	 */
	private int fileSize;
	/**
	 * Bytes written so far, updated on the download thread after each chunk and read by mHandler
	 * on the main thread.
	 */
	private int downLoadFileSize;
	private int numread;
	private InfoApi mApi;
	private MoreApi moreApi;
	private FriendApi mFriendApi;
	/** 通知栏 **/
	private NotificationManager notificationManager;
	private Notification notification;
	private RemoteViews contentView;
	/**
	 * Directory and file name of the download, set before and during downFile and read later by
	 * mHandler to build the install intent.
	 */
	private String sdpath;
	private String filename;
	private UpdateDialog updateDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The layout must be inflated before findByID, and the views must be bound before
		// initListener attaches click handlers to them.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		mApi = new InfoApi();
		moreApi = new MoreApi();

		findByID();
		initListener();
		inintReceiver();
		init();

		// 当activity被系统回收后，重建时提取本次登录的信息
		if (savedInstanceState != null) {
			// Restores the login user first, because changeUI refuses the circle and soking tabs
			// without one and would open a login screen instead.
			getApp().setUserLoginInfo((BaseUser) savedInstanceState.getSerializable("main_login_user"));
		}

		if (savedInstanceState != null) {
			// After a restore the FragmentManager re-adds every saved tab fragment, so all are
			// hidden and the tag is cleared; updateContent then shows only the saved tab.
			MainUtil.hideAllFragment(getSupportFragmentManager());
			DestoryId = savedInstanceState.getInt(SAVE_ID);
			currentContentFragmentTag = null;
			currentId = DestoryId;
			changeUI(currentId, false);
		} else {
			// With no saved state the bear tab is the default; isOnclick is false because no user
			// tapped it.
			currentId = R.id.ll_home_bear;
			changeUI(currentId, false);
		}

		// Request code 3000 marks the version check; the reply comes back through successData.
		moreApi.checkVersion(3000, null, null, MainActivity.this);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Re-entry intents may carry logout or tab-switch extras; other reads them.
		other(intent);
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// SAVE_TAG is written here but onCreate does not read it back; only SAVE_ID selects the
		// tab after a restore.
		outState.putInt(SAVE_ID, currentId);
		outState.putString(SAVE_TAG, currentContentFragmentTag);
		if (getApp().getUserLoginInfo() != null) {
			// The login user is saved only when present, so onCreate may restore a null user.
			outState.putSerializable("main_login_user", getApp().getUserLoginInfo());
		}
	}

	/**
	 * 找到控件
	 */
	@Override
	public void findByID() {
		super.findByID();
		// 加载view布局
		mSokingLayout = (LinearLayout) findViewById(R.id.ll_home_soking);
		mCircleLayout = (LinearLayout) findViewById(R.id.ll_home_circle);
		mBearLayout = (LinearLayout) findViewById(R.id.ll_home_bear);
		mMagickeyLayout = (LinearLayout) findViewById(R.id.ll_home_magickey);
		mNavigationLayout = (LinearLayout) findViewById(R.id.ll_home_navigation);

		// 加载图标
		img_home_soking = (ImageView) findViewById(R.id.img_home_soking);
		img_home_circle = (ImageView) findViewById(R.id.img_home_circle);
		img_home_bear = (ImageView) findViewById(R.id.img_home_bear);
		img_home_magickey = (ImageView) findViewById(R.id.img_home_magickey);
		img_home_navigation = (ImageView) findViewById(R.id.img_home_navigation);

		// 加载名称
		tv_home_soking = (TextView) findViewById(R.id.tv_home_soking);
		tv_home_circle = (TextView) findViewById(R.id.tv_home_circle);
		tv_home_bear = (TextView) findViewById(R.id.tv_home_bear);
		// 密码本名称
		tv_home_magickey = (TextView) findViewById(R.id.tv_home_magickey);
		tv_home_navigation = (TextView) findViewById(R.id.tv_home_navigation);
	}

	/**
	 * 绑定监听
	 */
	@Override
	public void initListener() {
		super.initListener();
		mSokingLayout.setOnClickListener(this);
		mCircleLayout.setOnClickListener(this);
		mBearLayout.setOnClickListener(this);
		mMagickeyLayout.setOnClickListener(this);
		mNavigationLayout.setOnClickListener(this);
	}

	private void inintReceiver() {

		IntentFilter filter = new IntentFilter();
		filter.addAction(RECEIVER_EXIT_LOGIN);
		mReceiver = new ExitLoginReceiver();
		// The receiver stays registered for the life of the activity and is unregistered in
		// onDestroy.
		registerReceiver(mReceiver, filter);

	}

	/**
	 * 新增或修改数据初始化数据
	 */
	@Override
	public void init() {
		super.init();

		sp = getSharedPreferences(SHAREDPREFRENCES_FILE_NAME, Activity.MODE_PRIVATE);

		// These instances are placeholders. updateContent replaces each field with the fragment
		// found by tag or newly created, so they should not be assumed to be the ones shown.
		mSokingFragment = new SokingFragment();
		// 实例化小词云界面
		mBearFragment = new BearFragment();
		// 实例化密码本界面
		mMagickeyFragment = new MagickeyFragment();
		// 实例化导航界面
		mNavigationFragment = new WebFragment();

		mBearUtil = new BearUtil(this);

		mUserInfoDB = new UserInfoDB(this);
		userDetailDB = new UserDetailDB(this);

		// Util is taken as a shared instance tied to the application context, and onResume uses it
		// to start the connection service.
		mUtil = Util.getInstance(getApplicationContext());
	}

	@Override
	public void startRunable() {
		super.startRunable();
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		// Each bottom-bar layout maps to the matching changeUI call with isOnclick true; other
		// view ids are left to the base class.
		switch (v.getId()) {

		case R.id.ll_home_navigation: // 导航

			changeUI(R.id.ll_home_navigation, true);
			break;
		case R.id.ll_home_magickey: // 密码本
			changeUI(R.id.ll_home_magickey, true);
			break;
		case R.id.ll_home_bear: // 小词云
			changeUI(R.id.ll_home_bear, true);
			break;
		case R.id.ll_home_circle: // 圈子
			changeUI(R.id.ll_home_circle, true);
			break;
		case R.id.ll_home_soking: // 搜客
			changeUI(R.id.ll_home_soking, true);
			break;
		}
	}

	/**
	 * 退出
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is always consumed: the first fragment that wants it takes it, and otherwise the
		// task moves to the background instead of finishing, so the activity survives.
		boolean onKeyDown = true;
		if (keyCode == KeyEvent.KEYCODE_BACK) {

			// The magickey fragment gets Back only when it is visible and reports something open,
			// which hiddenaddressbooklist then closes.
			if (mMagickeyFragment != null && !mMagickeyFragment.isHidden() && mMagickeyFragment.isShow()) {
				mMagickeyFragment.hiddenaddressbooklist();
			} else if ((mBearFragment != null && mBearFragment.isCancelShow())) {
				// 由小词云界面处理返回键
			} else if ((mNavigationFragment != null && !mNavigationFragment.isHidden() && mNavigationFragment.coolSitesIsDelete())) {
				// 由导航界面处理返回键
			} else {
				moveTaskToBack(false);
			}
		} else {
			onKeyDown = super.onKeyDown(keyCode, event);
		}
		return onKeyDown;
	}

	/**
	 * 成功返回数据
	 * 
	 * @param requestCode
	 * @param position
	 * @param responseInfo
	 */
	@Override
	public void successData(int requestCode, int position, ResponseInfo<String> responseInfo) {
		super.successData(requestCode, position, responseInfo);
		// The body is parsed before the request code is checked, so every successful response must
		// be JSON.
		JSONObject jsonObject = JSONObject.parseObject(responseInfo.result);
		Log.i(TAG, MainActivity.class.getSimpleName() + "[successData]requestCode===" + requestCode + "    responseInfo===" + responseInfo.result);

		// 3000 ：版本升级
		if (requestCode == 3000) {
			String version = jsonObject.getString("obj");
			// The update is considered only when res is 1 and obj is neither empty nor the text
			// "null".
			if (jsonObject.getIntValue("res") == 1 && !Util.isEmpty(version, "null")) {
				versionInfo = JSONObject.parseObject(version, AppUpdateVersion.class);
				int versionCode = Util.getVersionCode(MainActivity.this);
				// The server's version code arrives as a string and is converted to int for
				// comparison. For example, installed 12 and server "13" gives 13 > 12, so the
				// dialog appears; equal or lower codes do nothing.
				int serviceCode = StrUtil.getIntByStr(versionInfo.getVersionCode());
				if (!Util.isEmpty(versionInfo)) {
					if (serviceCode > versionCode) {
						showUpdateDialog();
					}
				}
			}
		} else if (requestCode == 1119) {
			UserInfo userInfo = ((SApplication) getApplication()).loginInfo;
			// A user type of "2" stores the company's abbreviated name and raw company JSON under
			// type 2. Any other logged-in user stores userName and userdetail under type 1, and
			// nothing is stored when no user is logged in.
			if (userInfo != null && !Util.isEmpty(userInfo.getUsertype(), "null") && userInfo.getUsertype().equals("2")) {
				JSONObject jsObject = JSONObject.parseObject(jsonObject.getString("company"));
				userDetailDB.replaceUser(userInfo.getId(), jsObject.getString("companyAbbName"), 2, jsonObject.getString("company"));
			} else if (userInfo != null) {
				userDetailDB.replaceUser(userInfo.getId(), jsonObject.getString("userName"), 1, jsonObject.getString("userdetail"));
			}
		}
	}

	/**
	 * 显示升级对话框
	 */
	private void showUpdateDialog() {
		updateDialog = new UpdateDialog(MainActivity.this);
		// The isUpgrade flag goes to the dialog content too. A value of 1 also stops outside
		// touches from closing the dialog, so the update cannot be dismissed that way.
		updateDialog.setContent(versionInfo.getVersionContent(), versionInfo.getIsUpgrade());
		updateDialog.setTitle(getResources().getString(R.string.update_title_content_text1) + versionInfo.getVersionNo());
		if (versionInfo.getIsUpgrade() == 1) {
			updateDialog.setCanceledOnTouchOutside(false);
		}
		updateDialog.setOnButtonOnClickListener(new UpdateDialog.OnButtonOnClickListener() {

			@Override
			public void update() {
				// The download runs off the main thread. An IOException becomes message -1, so the
				// handler can clear the notification and report failure.
				new Thread() {
					@Override
					public void run() {
						try {
							// Files go to a fixed folder under external storage; downFile creates
							// it through Util.ensureDir.
							sdpath = Environment.getExternalStorageDirectory().getPath() + "/guxiong/update/";
							downFile(versionInfo.getVersionUrl(), sdpath);
						} catch (IOException e) {
							sendMsg(-1, e.getMessage());
							e.printStackTrace();
						}
					}
				}.start();
				Toast.makeText(MainActivity.this, getResources().getString(R.string.update_hint2), Toast.LENGTH_SHORT).show();
			}

			@Override
			public void close() {

			}
		});
		updateDialog.show();

	}

	/**
	 * 失败加载数据
	 */
	@Override
	public void requestFailure(int requestCode, int position, String msg, Throwable error) {
		super.requestFailure(requestCode, position, msg, error);

	}

	/**
	 * 下载文件
	 * 
	 * @param url
	 * @param path
	 * @throws IOException
	 */
	public void downFile(String url, String path) throws IOException {
		// The file name is the text after the last slash of the URL, for example "a/b/app.apk"
		// gives "app.apk".
		filename = url.substring(url.lastIndexOf("/") + 1);
		// 下载函数
		URL myURL = new URL(url);
		URLConnection conn = myURL.openConnection();
		conn.setConnectTimeout(10000);
		conn.connect();
		InputStream is = conn.getInputStream();
		FileOutputStream fos = null;
		try {
		this.fileSize = conn.getContentLength();

		// A missing or zero content length aborts with IOException. This guarantees the handler
		// never divides by a zero fileSize.
		if (this.fileSize <= 0) {
			throw new IOException("The file size cannot be obtained");
		}
		if (is == null) {
			throw new RuntimeException("stream is null");
		}

		Util.ensureDir(path);
		fos = new FileOutputStream(path + filename);

		byte buf[] = new byte[1024];
		downLoadFileSize = 0;

		// Message 3 is sent once, before the first read, so the handler creates the progress
		// notification before any message 1 arrives.
		sendMsg(3, null);
		// Reads up to 1024 bytes per pass and sends message 1 after each write. At end of stream
		// it sends message 2 with the full file path and leaves the loop.
		do {
			// 循环读取
			numread = is.read(buf);

			if (numread == -1) {
				sendMsg(2, path + filename);
				break;
			}
			fos.write(buf, 0, numread);
			downLoadFileSize += numread;
			sendMsg(1, null);

		} while (true);
		} finally {
			try {
				if (is != null) {
					is.close();
				}
			} catch (Exception ex) {
				Log.e("tag", "error: " + ex.getMessage(), ex);
			}
			try {
				if (fos != null) {
					fos.close();
				}
			} catch (Exception ex) {
				Log.e("tag", "error: " + ex.getMessage(), ex);
			}
		}

	}

	/**
	 * 更新界面
	 * 
	 * @param checkid
	 *            --被点击的id
	 */

	public void changeUI(int checkid, boolean isOnclick) {

		// Each tab case sets its own icon to the blue variant and all others to normal, colours
		// the matching label, then delegates the fragment swap to updateContent. An id outside the
		// five leaves the UI unchanged.
		switch (checkid) {
		case R.id.ll_home_navigation:
			img_home_soking.setImageResource(R.drawable.soking);
			img_home_circle.setImageResource(R.drawable.circle);
			img_home_bear.setImageResource(R.drawable.bear);
			img_home_magickey.setImageResource(R.drawable.magickey);
			img_home_navigation.setImageResource(R.drawable.navigation_blue);

			changeTextUI(tv_home_circle, false);
			changeTextUI(tv_home_soking, false);
			changeTextUI(tv_home_bear, false);
			changeTextUI(tv_home_magickey, false);
			changeTextUI(tv_home_navigation, true);

			updateContent(checkid, isOnclick);
			break;
		case R.id.ll_home_magickey:
			img_home_soking.setImageResource(R.drawable.soking);
			img_home_circle.setImageResource(R.drawable.circle);
			img_home_bear.setImageResource(R.drawable.bear);
			img_home_magickey.setImageResource(R.drawable.magickey_blue);
			img_home_navigation.setImageResource(R.drawable.navigation);

			changeTextUI(tv_home_circle, false);
			changeTextUI(tv_home_soking, false);
			changeTextUI(tv_home_bear, false);
			changeTextUI(tv_home_magickey, true);
			changeTextUI(tv_home_navigation, false);

			updateContent(checkid, isOnclick);
			break;
		case R.id.ll_home_bear:
			img_home_soking.setImageResource(R.drawable.soking);
			img_home_circle.setImageResource(R.drawable.circle);
			img_home_bear.setImageResource(R.drawable.bear_blue);
			img_home_magickey.setImageResource(R.drawable.magickey);
			img_home_navigation.setImageResource(R.drawable.navigation);

			changeTextUI(tv_home_circle, false);
			changeTextUI(tv_home_soking, false);
			changeTextUI(tv_home_bear, true);
			changeTextUI(tv_home_magickey, false);
			changeTextUI(tv_home_navigation, false);

			updateContent(checkid, isOnclick);
			break;
		case R.id.ll_home_circle:
			// The circle tab needs a logged-in user. Without one it opens the circle login screen
			// and leaves the bar and content untouched.
			BaseUser info = getApp().getUserLoginInfo();
			if (info == null) {
				Intent intent = new Intent(MainActivity.this, CircleLoginActivity.class);
				startActivity(intent);
			} else {
				img_home_soking.setImageResource(R.drawable.soking);
				img_home_circle.setImageResource(R.drawable.circle_blue);
				img_home_bear.setImageResource(R.drawable.bear);
				img_home_magickey.setImageResource(R.drawable.magickey);
				img_home_navigation.setImageResource(R.drawable.navigation);

				changeTextUI(tv_home_soking, false);
				changeTextUI(tv_home_circle, true);
				changeTextUI(tv_home_bear, false);
				changeTextUI(tv_home_magickey, false);
				changeTextUI(tv_home_navigation, false);

				updateContent(checkid, isOnclick);
			}
			break;
		case R.id.ll_home_soking:
			// The soking tab has the same login guard, but opens the soking login screen instead.
			BaseUser userInfo = getApp().getUserLoginInfo();
			if (userInfo == null) {
				Intent intent = new Intent(this, SokingLoginActivity.class);
				startActivity(intent);
			} else {
				img_home_soking.setImageResource(R.drawable.soking_blue);
				img_home_circle.setImageResource(R.drawable.circle);
				img_home_bear.setImageResource(R.drawable.bear);
				img_home_magickey.setImageResource(R.drawable.magickey);
				img_home_navigation.setImageResource(R.drawable.navigation);

				changeTextUI(tv_home_soking, true);
				changeTextUI(tv_home_circle, false);
				changeTextUI(tv_home_bear, false);
				changeTextUI(tv_home_magickey, false);
				changeTextUI(tv_home_navigation, false);
				updateContent(checkid, isOnclick);
			}
			break;
		}
	}

	/**
	 * 改变选择时的颜色
	 * 
	 * @param textView
	 * @param isSelecter
	 */
	private void changeTextUI(TextView textView, boolean isSelecter) {
		// Selected labels use home_navigation_blue and all others home_navigation, matching the
		// blue icons set in changeUI.
		if (isSelecter) {
			textView.setTextColor(getResources().getColor(R.color.home_navigation_blue));
		} else {
			textView.setTextColor(getResources().getColor(R.color.home_navigation));
		}
	}

	/**
	 * Returns true only when the fragment's tag is the class name belonging to the tapped id and
	 * that fragment is visible, for example the BearFragment tag with ll_home_bear. Any other
	 * pairing returns false.
	 */
	private boolean isCurrentFragment(Fragment fragment, int id) {
		boolean isCurrent = false;
		boolean isSoking = fragment.getTag().equals("" + SokingFragment.class.getSimpleName()) && !fragment.isHidden() && id == R.id.ll_home_soking ? true : false;
		boolean isCircle = fragment.getTag().equals("" + CircleFragment.class.getSimpleName()) && !fragment.isHidden() && id == R.id.ll_home_circle ? true : false;
		boolean isBear = fragment.getTag().equals("" + BearFragment.class.getSimpleName()) && !fragment.isHidden() && id == R.id.ll_home_bear ? true : false;
		boolean isMagickey = fragment.getTag().equals("" + MagickeyFragment.class.getSimpleName()) && !fragment.isHidden() && id == R.id.ll_home_magickey ? true : false;
		boolean isWebBrowser = fragment.getTag().equals("" + WebFragment.class.getSimpleName()) && !fragment.isHidden() && id == R.id.ll_home_navigation ? true : false;
		if (isSoking) {
			return true;
		} else if (isCircle) {
			return true;
		} else if (isBear) {
			return true;
		} else if (isMagickey) {
			return true;
		} else if (isWebBrowser) {
			return true;
		}
		return isCurrent;
	}

	/**
	 * 更新中间布局fragment界面
	 */

	public void updateContent(int id, boolean isOnClick) {

		try {
			Fragment fragment = null;
			String tag = null;

			FragmentManager fm = getSupportFragmentManager();
			FragmentTransaction tr = fm.beginTransaction();

			// isHide false and isCurrent true both mean the tapped tab is already the visible one.
			boolean isHide = true;
			boolean isCurrent = false;

			Fragment currentFragment = null;

			// 如果当前fragment为空（即第一次进入应用，则不做当前fragment是否是正在显示的判断）

			if (currentContentFragmentTag != null) {
				currentFragment = fm.findFragmentByTag(currentContentFragmentTag);
				// 如果当前点击的id显示对应的Fragment界面，则不刷新，即不需要重新new
				if (isCurrentFragment(currentFragment, id)) {
					isCurrent = true;
					isHide = false;
				}
			}
			// Tapping the visible tab again while the application holds a non-empty browse-URL
			// list opens the multi-window browser screen instead of touching fragments. With an
			// empty list, re-tapping does nothing.
			if (!isHide && getApplication() != null && ((SApplication) getApplication()).getBrowseUrl() != null && ((SApplication) getApplication()).getBrowseUrl().size() != 0) {
				Intent intent = new Intent(MainActivity.this, BrowserMultiwindowActivtiy.class);
				startActivity(intent);
				AnimUtil.anim_start(this);
			} else if (!isCurrent) {
				if (currentFragment != null) {
					// The previous fragment is hidden rather than removed, so its state survives
					// and it can be shown again later.
					tr.hide(currentFragment);
				}
				switch (id) {
				case R.id.ll_home_soking:
					// Each tab except circle logs an analytics event, then reuses the fragment
					// stored under its class-name tag or creates one. The public field is updated
					// so onKeyDown and onResume reach the instance actually on screen.
					MobclickAgent.onEvent(MainActivity.this, "enterMySouKe");
					tag = SokingFragment.class.getSimpleName();
					Fragment soking = fm.findFragmentByTag(tag);
					if (soking != null) {
						fragment = soking;
					} else {
						// 实例化搜客界面
						fragment = new SokingFragment();
					}
					mSokingFragment = (SokingFragment) fragment;
					break;
				case R.id.ll_home_circle:
					tag = CircleFragment.class.getSimpleName();
					Fragment circle = fm.findFragmentByTag(tag);
					if (circle != null) {
						fragment = circle;
					} else {
						// 实例化圈子界面
						fragment = new CircleFragment();
					}
					break;
				case R.id.ll_home_bear:
					MobclickAgent.onEvent(MainActivity.this, "enterGuxiong");
					tag = BearFragment.class.getSimpleName();
					Fragment bear = fm.findFragmentByTag(tag);
					if (bear != null) {
						fragment = bear;
					} else {
						// 实例化小词云界面
						fragment = new BearFragment();
					}
					mBearFragment = (BearFragment) fragment;
					break;
				case R.id.ll_home_magickey:
					MobclickAgent.onEvent(MainActivity.this, "enterMoKey");
					tag = MagickeyFragment.class.getSimpleName();
					Fragment magickey = fm.findFragmentByTag(tag);
					if (magickey != null) {
						fragment = magickey;
					} else {
						// 实例化密码本界面
						fragment = new MagickeyFragment();
					}
					mMagickeyFragment = (MagickeyFragment) fragment;
					break;
				case R.id.ll_home_navigation:
					MobclickAgent.onEvent(MainActivity.this, "enterBrowser");
					tag = WebFragment.class.getSimpleName();
					Fragment navigation = fm.findFragmentByTag(tag);
					if (navigation != null) {
						fragment = navigation;
					} else {
						// 实例化导航界面
						fragment = new WebFragment();
					}
					mNavigationFragment = (WebFragment) fragment;
					break;
				default:
					// Any id outside the five falls back to the magickey fragment and tag.
					tag = MagickeyFragment.class.getSimpleName();
					Fragment home = fm.findFragmentByTag(tag);
					if (home != null) {
						fragment = home;
					} else {
						// 实例化密码本界面
						fragment = new MagickeyFragment();
					}
					mMagickeyFragment = (MagickeyFragment) fragment;
					break;
				}
				// An already added fragment is only shown; a new one is added into fl_home under
				// its tag, which is what later findFragmentByTag calls rely on.
				if (fragment != null && fragment.isAdded()) {
					tr.show(fragment);
				} else {
					tr.add(R.id.fl_home, fragment, tag);
				}
				// Commits even after state saving, then runs pending transactions at once, so
				// later lookups in the same pass see the new fragment.
				tr.commitAllowingStateLoss();
				fm.executePendingTransactions();

				// The tag and id are recorded only after a swap. A redirect to the browser screen
				// or a re-tap leaves them as they were.
				currentContentFragmentTag = tag;
				currentId = id;
			}

		} catch (Exception e) {
			// Any exception during the swap is printed and swallowed, leaving the previous tab
			// fields unchanged.
			e.printStackTrace();
		}
	}

	/**
	 * 删除所有的fragment return void
	 */
	private void removeAllFragment() {

		try {

			FragmentManager fm = getSupportFragmentManager();
			FragmentTransaction tr = fm.beginTransaction();

			// Removes each of the five tab fragments that is still added, all in one transaction;
			// onDestroy calls this before ending the process.
			Fragment soking = fm.findFragmentByTag(SokingFragment.class.getSimpleName());
			if (soking != null && soking.isAdded()) {
				tr.hide(soking);
				tr.remove(soking);
			}
			Fragment circle = fm.findFragmentByTag(CircleFragment.class.getSimpleName());
			if (circle != null && circle.isAdded()) {
				tr.hide(circle);
				tr.remove(circle);
			}
			Fragment bear = fm.findFragmentByTag(BearFragment.class.getSimpleName());
			if (bear != null && bear.isAdded()) {
				tr.hide(bear);
				tr.remove(bear);
			}
			Fragment magickey = fm.findFragmentByTag(MagickeyFragment.class.getSimpleName());
			if (magickey != null && magickey.isAdded()) {
				tr.hide(magickey);
				tr.remove(magickey);
			}

			Fragment webFragment = fm.findFragmentByTag(WebFragment.class.getSimpleName());
			if (webFragment != null && webFragment.isAdded()) {
				tr.hide(webFragment);
				tr.remove(webFragment);
			}

			tr.commitAllowingStateLoss();
			fm.executePendingTransactions();
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * 接收返回数据
	 * 
	 * @param requestCode
	 * @param resultCode
	 * @param data
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Result codes 7 and 29 with data are forwarded to the first visible child among the
		// soking fragment's list and grid children. Nothing is forwarded when the soking fragment
		// is hidden or absent.
		if ((resultCode == 7 || resultCode == 29) && data != null) {
			SokingFragment sokingFragment = (SokingFragment) getSupportFragmentManager().findFragmentByTag(SokingFragment.class.getSimpleName());
			if (sokingFragment != null && !sokingFragment.isHidden()) {
				SokingListFragment sokingListFragment = (SokingListFragment) sokingFragment.getChildFragmentManager().findFragmentByTag("" + SokingListFragment.class.getSimpleName());
				SokingGridFragment sokingGridFragment = (SokingGridFragment) sokingFragment.getChildFragmentManager().findFragmentByTag("" + SokingGridFragment.class.getSimpleName());
				JournalListFragment journalListFragment = (JournalListFragment) sokingFragment.getChildFragmentManager().findFragmentByTag("" + JournalListFragment.class.getSimpleName());
				JournalGridFragment journalGridFragment = (JournalGridFragment) sokingFragment.getChildFragmentManager().findFragmentByTag("" + JournalGridFragment.class.getSimpleName());
				if (sokingListFragment != null && !sokingListFragment.isHidden()) {
					sokingListFragment.onActivityResult(requestCode, resultCode, data);
				} else if (sokingGridFragment != null && !sokingGridFragment.isHidden()) {
					sokingGridFragment.onActivityResult(requestCode, resultCode, data);
				} else if (journalListFragment != null && !journalListFragment.isHidden()) {
					journalListFragment.onActivityResult(requestCode, resultCode, data);
				} else if (journalGridFragment != null && !journalGridFragment.isHidden()) {
					journalGridFragment.onActivityResult(requestCode, resultCode, data);
				}
			}
		} else if (resultCode == 36) {
			logout(1);
		} else if (resultCode == 38) {
			// Result code 38 switches to the soking tab; changeUI still opens the login screen if
			// no user is present.
			currentId = R.id.ll_home_soking;
			changeUI(currentId, false);
		} else if (resultCode != 1146 && (resultCode == 1110 || resultCode == 1148)
				&& mSokingFragment != null && mSokingFragment.isHidden()) {
			mSokingFragment.isLogin();
		}
	}

	@Override
	protected void onPause() {
		SharedPreferences.Editor editor = sp.edit();
		// The time the screen was left is stored in milliseconds under quadefen_out_time.
		editor.putLong("quadefen_out_time", System.currentTimeMillis());
		editor.commit();
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// isActivity is 1 while resumed and 2 once destroyed; logout reads it to decide whether to
		// rebuild the tabs.
		isActivity = 1; // onResume
		// Without a login user the stored login flag is cleared, so the flag cannot claim a login
		// that no longer exists.
		if (getApp().getUserLoginInfo() == null) {
			SharedPreferences.Editor editor = sp.edit();
			editor.putBoolean("quadefen_user_login", false);
			editor.commit();
		}
		long quadefen_out_time = System.currentTimeMillis();
		// The connection service is restarted on every resume, and again after each logout.
		mUtil.startServeConnectService(this, 0, true, null);

		// Both fragments refresh visible data on resume; the null checks cover the case before
		// init runs.
		if (mSokingFragment != null) {
			mSokingFragment.showHeadIcon();
		}
		if (mMagickeyFragment != null) {
			mMagickeyFragment.setDateShow();
		}
	}

	// 接收数据更新的事件
	public void onEventMainThread(QuadeFen quadeFen) {
		// These event handlers only create missing database helpers on first use and do no other
		// work with the event.
		if (linkInfoDB == null) {
			linkInfoDB = new LinkInfoDB(this);
		}
		if (circleDB == null) {
			circleDB = new CircleDB(this);
		}
		if (bearLinkDB == null) {
			bearLinkDB = new BearLinkDB(this);
		}
		if (dailyInfoDB == null) {
			dailyInfoDB = new DailyInfoDB(this);
		}
		;
	}

	// 接收数据更新的事件
	@Override
	public void onEventMainThread(UpdateUser updateUser) {
		super.onEventMainThread(updateUser);
		if (commentDB == null) {
			commentDB = new CommentDB(this);
		}
		if (praiseDB == null) {
			praiseDB = new PraiseDB(this);
		}
		if (circleDB == null) {
			circleDB = new CircleDB(this);
		}
		if (mUserInfoDB == null) {
			mUserInfoDB = new UserInfoDB(this);
		}
	}

	// 接收点赞点击事件
	public void onEventMainThread(PraiseMessage praiseMessage) {
		if (praiseDB == null) {
			praiseDB = new PraiseDB(this);
		}
	}

	/**
	 * 销毁
	 */

	@Override
	protected void onDestroy() {
		// Marks the activity as destroyed before teardown, so logout's isActivity check sees 2.
		isActivity = 2;
		if (mReceiver != null) {
			unregisterReceiver(mReceiver);
			mReceiver = null;
		}
		removeAllFragment();

		// Ends the whole app process after the receiver is unregistered and the fragments are
		// removed.
		android.os.Process.killProcess(android.os.Process.myPid());
		super.onDestroy();
	}

	@SuppressLint("NewApi")
	private Handler mHandler = new Handler() {

		public void handleMessage(android.os.Message msg) {

			switch (msg.what) {

			// Case 3 builds the notification, then falls through to case 1 to show the starting
			// progress.
			case 3:
				createNotifition();
				// 继续执行进度更新
			case 1:
				// Uses long arithmetic so the multiplication by 100 cannot overflow int. For
				// example, 5120 of 102400 bytes gives 512000 / 102400 = 5, so the bar updates;
				// 6144 gives 6 and is skipped.
				int progress2 = (int) ((downLoadFileSize * 100L) / fileSize);
				// Only multiples of 5 percent repost the notification, which caps updates at about
				// 21 per download.
				if (progress2 >= 0 && progress2 <= 100 && progress2 % 5 == 0) {
					notification.contentView.setProgressBar(R.id.pb_update, 100, progress2, false);
					notification.contentView.setTextViewText(R.id.tv_progress, progress2 + "%");
					notificationManager.notify(0, notification);
				}
				// When every byte is written, notification id 0 is replaced by an auto-cancelling
				// one whose tap opens the downloaded package for install.
				if (downLoadFileSize == fileSize) {
					Intent intent = new Intent(Intent.ACTION_VIEW);
					intent.setDataAndType(Uri.fromFile(new File(sdpath + filename)), "application/vnd.android.package-archive");
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					PendingIntent pendingIntent = PendingIntent.getActivity(MainActivity.this, 0, intent, 0);
					android.app.NotificationManager manager = (android.app.NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
					// 需要注意build()是在API level 16及之后增加的，在API
					// 11中可以使用getNotificatin()来代替
					Notification notification = new Notification.Builder(MainActivity.this).setContentIntent(pendingIntent).setSmallIcon(R.drawable.user_icon).setWhen(System.currentTimeMillis())
							.setAutoCancel(true).setContentTitle(getResources().getString(R.string.app_name)).setContentText(getResources().getString(R.string.update_ok_hint)).getNotification();

					manager.notify(0, notification);

				}
				break;
			case 2:
				// Message 2 carries the full saved path; installation starts at once and a
				// tappable notification with the same install intent replaces id 0.
				Util.install(MainActivity.this, msg.obj.toString());
				String path = msg.obj.toString();
				Notification.Builder builder = new Notification.Builder(MainActivity.this);
				Intent intent = new Intent(Intent.ACTION_VIEW);
				intent.setDataAndType(Uri.fromFile(new File("" + path)), "application/vnd.android.package-archive");
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				PendingIntent pendingIntent = PendingIntent.getActivity(MainActivity.this, 0, intent, 0);
				builder.setContentIntent(pendingIntent);
				builder.setSmallIcon(R.drawable.quadefen);
				builder.setLargeIcon(BitmapFactory.decodeResource(getResources(), R.drawable.quadefen));
				builder.setContentText(getResources().getString(R.string.update_ok_hint));
				builder.setContentTitle(getResources().getString(R.string.app_name));
				notificationManager.notify(0, builder.build());
				break;
			case -1:
				// notificationManager is null when the failure comes before message 3 created the
				// notification, so it is checked before cancelling.
				if (notificationManager != null) {
					notificationManager.cancel(0);
				}
				Toast.makeText(MainActivity.this, "下载失败", Toast.LENGTH_SHORT).show();
				break;
			}
		};

	};

	private void sendMsg(int flag, Object obj) {
		// Each call wraps the code and an optional payload in a new Message for mHandler; codes
		// used are 3 start, 1 progress, 2 done, -1 failure.
		Message msg = new Message();
		msg.obj = obj;
		msg.what = flag;
		mHandler.sendMessage(msg);
	}

	@SuppressWarnings("deprecation")
	private void createNotifition() {
		notification = new Notification(R.drawable.quadefen, getResources().getString(R.string.update_hint), System.currentTimeMillis());
		// The ongoing flag keeps the progress notification from being swiped away while the
		// download runs.
		notification.flags = Notification.FLAG_ONGOING_EVENT;
		contentView = new RemoteViews(getPackageName(), R.layout.notification_update_layout);
		contentView.setProgressBar(R.id.pb_update, 100, 0, false);
		contentView.setTextViewText(R.id.tv_progress, "0%");
		notification.contentView = contentView;
		// All update notifications use id 0, so each replaces the previous one instead of
		// stacking.
		notificationManager = (NotificationManager) getSystemService(android.content.Context.NOTIFICATION_SERVICE);
		notificationManager.notify(0, notification);
	}

	/**
	 * Handles the exit-login broadcast: it clears login state everywhere, closes the other
	 * screens, and routes to logout through result code 36.
	 */
	class ExitLoginReceiver extends BroadcastReceiver

	{
		public void onReceive(android.content.Context context, Intent intent) {

			// The same Intent object is reused, its action changed between the two broadcasts.
			Intent intents = new Intent();
			intents.setAction("receiver_login_user_coolnet");
			sendBroadcast(intents);
			intents.setAction("receiver_login_user_history");
			sendBroadcast(intents);

			getApp().setUserLoginInfo(null);
			((SApplication) getApplication()).loginInfo = null;// 重置本地登录
			mUserInfoDB.logout();

			SharedPreferences.Editor editor = sp.edit();
			editor.putBoolean("addbookmark_bookmark", true);
			editor.putBoolean("quadefen_user_login", false);
			editor.commit();
			// Finishes every tracked activity except MainActivity instances, so only the home
			// screen remains.
			for (int i = 0; i < ((SApplication) getApplication()).allActivity.size(); i++) {
				if (!((SApplication) getApplication()).allActivity.get(i).getClass().getSimpleName().equals("" + MainActivity.class.getSimpleName())) {
					((SApplication) getApplication()).allActivity.get(i).finish();
				}
			}
			// Calls onActivityResult with code 36 on the first MainActivity found, which runs
			// logout(1) and returns the view to the bear tab.
			for (int i = 0; i < ((SApplication) getApplication()).allActivity.size(); i++) {
				if (((SApplication) getApplication()).allActivity.get(i).getClass().getSimpleName().equals("" + MainActivity.class.getSimpleName())) {
					((MainActivity) ((SApplication) getApplication()).allActivity.get(i)).onActivityResult(-1, 36, null);
					break;
				}
			}
			Toast.makeText(context, "你的账号已在另一台设备登录", Toast.LENGTH_SHORT).show();
		};
	}

	/**
	 * 1:选择圈子 2：选择搜客
	 * 
	 * @param intent
	 * @return void
	 */
	private void other(Intent intent) {

		if (intent != null) {
			// A missing extra reads as -1, so none of the checks below match by accident.
			int logout = intent.getIntExtra("logout", -1);
			int login_ui_type_flag = intent.getIntExtra("login_ui_type_flag", -1);
			int isView = intent.getIntExtra("isView", -1);
			// A logout value of 999 wins over any tab flag; login_ui_type_flag 1 opens circle, 2
			// opens soking.
			if (logout == 999) {
				logout(isView);
			} else if (login_ui_type_flag == 1) {
				currentId = R.id.ll_home_circle;
				changeUI(R.id.ll_home_circle, true);
			} else if (login_ui_type_flag == 2) {
				currentId = R.id.ll_home_soking;
				changeUI(R.id.ll_home_soking, true);
			} else {
				String magickey = intent.getStringExtra("ll_home_magickey");
				// Otherwise a non-empty ll_home_magickey string extra selects the magickey tab.
				if (!Util.isEmpty(magickey)) {
					currentId = R.id.ll_home_magickey;
					changeUI(currentId, false);
				}
			}
		}
	}

	/**
	 * 登出
	 */
	private void logout(int isView) {
		Intent intents = new Intent();
		intents.setAction("receiver_login_user_history");
		sendBroadcast(intents);
		SharedPreferences.Editor editor = sp.edit();
		editor.putBoolean("addbookmark_bookmark", true);
		editor.putBoolean("quadefen_user_login", false);
		editor.putBoolean("add_coolnet_success", true);
		editor.commit();
		// The id code is read before the user is cleared, because the same-user test below needs
		// it.
		String idCode = "";
		if (getApp().getUserLoginInfo() != null) {
			idCode = getApp().getUserLoginInfo().getIdCode();
		}
		getApp().setUserLoginInfo(null);
		if (mUserInfoDB == null) {
			mUserInfoDB = new UserInfoDB(this);
		}
		String[] infos = getUserLoginType();

		// When the stored login type's first entry matches this user's id code and is not "-1",
		// the table is cleared; otherwise mUserInfoDB.logout runs. A null or "null" id code always
		// takes the logout path.
		if (!Util.isEmpty(idCode, "null") && infos != null && idCode.equals(infos[0]) && !infos[0].equals("-1")) { // 同一用户
			mUserInfoDB.clearTable();
		} else { // 不同用户
			mUserInfoDB.logout();
		}

		// Both calls pass -1 with today's date string, and the quadefen-2 preference file records
		// the date in its own format.
		savaLinkPermiss(-1, ConvertUtil.getTimeStringDD(new Date()));
		savaDailyPermiss(-1, ConvertUtil.getTimeStringDD(new Date()));

		editor = getSharedPreferences("quadefen-2", Context.MODE_PRIVATE).edit();
		editor.putString("day", ConvertUtil.getStringDate(new Date()));
		editor.commit();

		// Stores -1 markers, the value the same-user test above treats as no stored user.
		saveUserLoginType("-1", "-1", -1);
		// When the activity is resumed or isView is 1, the bear tab is selected and the fragments
		// that need login are removed, so they are rebuilt on the next visit.
		if (isView == 1 || isActivity == 1) {

			currentId = R.id.ll_home_bear;
			changeUI(R.id.ll_home_bear, true);
			FragmentManager fm = getSupportFragmentManager();
			FragmentTransaction tr = fm.beginTransaction();
			List<Fragment> mFragments = fm.getFragments();
			Fragment soking = fm.findFragmentByTag(SokingFragment.class.getSimpleName());
			if (soking != null && soking.isAdded()) {
				tr.hide(soking);
				tr.remove(soking);
			}
			Fragment circle = fm.findFragmentByTag(CircleFragment.class.getSimpleName());
			if (circle != null && circle.isAdded()) {
				tr.hide(circle);
				tr.remove(circle);
			}
			tr.commitAllowingStateLoss();
			fm.executePendingTransactions();
		} else {
			// Otherwise the soking and circle fragments stay in place but lose their data;
			// circle's list is emptied and its adapter refreshed.
			SokingFragment sokingFragment = (SokingFragment) getSupportFragmentManager().findFragmentByTag(SokingFragment.class.getSimpleName());
			if (sokingFragment != null) {
				sokingFragment.setLinkNum(null, null);
				sokingFragment.removeAllFragment();
			}

			CircleFragment circleFragment = (CircleFragment) getSupportFragmentManager().findFragmentByTag(CircleFragment.class.getSimpleName());
			if (circleFragment != null) {
				if (circleFragment.mCircleLinks != null) {
					circleFragment.mCircleLinks.clear();
					circleFragment.isShowIkon = false;
				}
				if (circleFragment.mAdapter != null) {
					circleFragment.mAdapter.notifyDataSetChanged();
				}
			}
		}

		// Posts a message-state event with false to subscribers after every logout, whichever
		// branch ran.
		EventBus.getDefault().post(new MsgInfo(false));// 设置消息状态

		Util mUtil = Util.getInstance(getApplicationContext());
		mUtil.startServeConnectService(this, 0, true, null);

	}

}
