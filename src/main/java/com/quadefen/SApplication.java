/*
 * Sets up process-wide services when the app starts and holds state shared by all screens.
 * onCreate stores a static context, then initialises xUtils, the image loader, a cache helper and
 * a screen on/off receiver, in that order. Other code reads and writes the public lists directly:
 * tracked activities and fragments, held lists of circles, dailies and links, and a short history
 * of browsed URLs. saveLoginUser keeps the logged-in user in memory and in UserInfoDB, and writes
 * the user id to SharedPreferences; getLoginUser reads that user back from the database.
 */
package com.quadefen;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.support.multidex.MultiDex;
import android.support.v4.app.Fragment;

import com.alibaba.fastjson.JSONObject;
import com.quadefen.bean.CircleInfo;
import com.quadefen.bean.Daily;
import com.quadefen.bean.DailyGrouping;
import com.quadefen.bean.Link;
import com.quadefen.bean.LinkGroup;
import com.quadefen.bean.UserDetail;
import com.quadefen.bean.UserInfo;
import com.quadefen.db.UserInfoDB;
import com.quadefen.entity.BaseUser;
import com.quadefen.entity.CompanyModel;
import com.quadefen.receiver.GlobalReceiver;
import com.quadefen.utils.ClearCache;
import com.quadefen.utils.Util;
import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiskCache;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.utils.StorageUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.xutils.x;


public class SApplication extends Application {

	/**
	 * Null until onCreate runs, so getContext must not be relied on before the application is
	 * created.
	 */
	private static Context mContext;

	public ArrayList<Activity> allActivity = new ArrayList<Activity>();

	public ArrayList<Fragment> allFragment = new ArrayList<>();

	public UserInfo loginInfo;

	private BaseUser userLoginInfo;

	public static final String BEAR_USER_ID = "bear_user_id";

	public static final String BEAR_USER_ID_FILE = "bear_user_id";

	private SharedPreferences sp;

	public ClearCache mClearCache;

	/**
	 * Ordered oldest first; the one-argument addBrowseUrl caps it at three entries, while the
	 * index-based overload does not.
	 */
	private List<String> browserUrl;

	public int currentShow = -1;

	public List<CircleInfo> ephemeral_data = new ArrayList<CircleInfo>();

	public List<Daily> ephemeral_daily = new ArrayList<>();

	public List<DailyGrouping> ephemeral_dailyGroupings = new ArrayList<>();


	public List<Link> ephemeral_link = new ArrayList<>();

	public List<LinkGroup> ephemeral_linkGroups = new ArrayList<>();


	public List<Link> failureLink = new ArrayList<>();

	public List<Daily> failureDailies = new ArrayList<>();

	private GlobalReceiver globalReceiver;

	@Override
	public void onCreate() {
		super.onCreate();
		// Assigned first so that any code reached from the later init steps can already use
		// getContext.
		mContext = getApplicationContext();
		initData();

		// Xutils

		x.Ext.init(this);

		x.Ext.setDebug(BuildConfig.DEBUG); // 输出debug日志

		// UIL (Universal Image Loader)
		initImageLoad(this);

		mClearCache = new ClearCache(getApplicationContext());

		initReceiver();
	}

	private void initReceiver() {
		globalReceiver = new GlobalReceiver();

		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction(Intent.ACTION_SCREEN_OFF);
		intentFilter.addAction(Intent.ACTION_SCREEN_ON);

		// Registered in code on the application itself, so it stays active for the life of the
		// process; screen on and off broadcasts reach only receivers registered this way.
		registerReceiver(globalReceiver, intentFilter);
	}


	public static Context getContext() {
		return mContext;
	}

	private void initData() {
		browserUrl = new ArrayList<>();
	}

	/**
	 * 添加新url到浏览列表，只保存三个
	 *
	 * @param url
	 * @return 是否为重复项
	 */
	public synchronized boolean addBrowseUrl(String url) {
		boolean flag = false;
		if (!browserUrl.contains(url)) {
			// Example: with [a, b, c], adding d drops a at index 0 and gives [b, c, d], returning
			// false; adding b instead leaves the list unchanged and returns true.
			if (browserUrl.size() >= 3) {
				browserUrl.remove(0);
			}
			browserUrl.add(url);
		} else {
			flag = true;
		}
		return flag;
	}

	/**
	 * 替换指定位置的url
	 *
	 * @param url
	 * @param location
	 */
	public synchronized void addBrowseUrl(String url, int location) {
		if (null == browserUrl) browserUrl = new ArrayList<>();
		// If the slot already holds this url, nothing changes.
		if (location < browserUrl.size() && browserUrl.size() > 0 && browserUrl.get(location).equals(url)) {
			return;
		}
		// An index past the end appends instead of placing the url at that index: with two
		// entries, location 5 adds it at index 2.
		if (browserUrl.size() == 0 || location > browserUrl.size() - 1) {
			browserUrl.add(url);
		} else {
			browserUrl.set(location, url);
		}

	}

	public List<String> getBrowseUrl() {
		if (null == browserUrl) {
			browserUrl = new ArrayList<>();
		}
		// Returns the live list, so changes made by callers alter the shared history.
		return browserUrl;
	}

	@Override
	protected void attachBaseContext(Context base) {
		super.attachBaseContext(base);
		// Run here, before onCreate, so that classes from secondary dex files can be loaded during
		// startup.
		MultiDex.install(this);
	}

	public SApplication() {
	}


	public void initImageLoad(Context applicationContext) {
		// Defaults for every image request: memory and disk caching, exact scaling, full-colour
		// bitmaps and a 100 ms delay before loading.
		DisplayImageOptions options = new DisplayImageOptions.Builder()
				.cacheInMemory(true).cacheOnDisc(true)
				.imageScaleType(ImageScaleType.EXACTLY)
				.bitmapConfig(Bitmap.Config.ARGB_8888).delayBeforeLoading(100)
				.build();
		File cacheDir = StorageUtils.getOwnCacheDirectory(applicationContext,
				"guxiong/image");
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(
				applicationContext)
				.defaultDisplayImageOptions(options)
				.threadPoolSize(3)
				.discCacheSize(200 * 1024 * 1024) // 200 Mb
				.discCache(new UnlimitedDiskCache(cacheDir))
				.discCacheFileNameGenerator(new Md5FileNameGenerator())
				.threadPriority(Thread.NORM_PRIORITY - 2).writeDebugLogs()
				.build();

		ImageLoader.getInstance().init(config);
	}

	public Activity getActivityByName(String className) {
		Activity result = null;
		Iterator<Activity> it = allActivity.iterator();
		while (it.hasNext()) {
			Activity activity = it.next();
			// Substring match on the fully qualified class name; the first match in list order
			// wins, so "Main" would match any class whose name contains it.
			if (activity.getClass().getName().indexOf(className) >= 0) {
				result = activity;
				break;
			}
		}
		return result;
	}

	public Fragment getFragmentByName(String className) {
		Fragment result = null;
		Iterator<Fragment> it = allFragment.iterator();
		while (it.hasNext()) {
			Fragment fragment = it.next();
			if (fragment.getClass().getName().indexOf(className) >= 0) {
				result = fragment;
				break;
			}
		}
		return result;
	}

	// 保存用户登录成功后的信息
	public void saveLoginInfo(String userBean, String organ_info) {
		// The organ_info JSON, when present, is attached as the user detail, and its nav and
		// position settings are then copied onto the top-level user object.
		loginInfo = JSONObject.parseObject(userBean, UserInfo.class);

		if (!Util.isEmpty(organ_info)) {

			loginInfo.setUserDetail(JSONObject.parseObject(organ_info, UserDetail.class));
		}

		if (loginInfo != null && loginInfo.getUserDetail() != null) {
			loginInfo.setUserAutoNav(loginInfo.getUserDetail().getUserAutoNav());
			loginInfo.setUserPositionUse(loginInfo.getUserDetail().getUserPositionUse());
			loginInfo.setUserPosition(loginInfo.getUserDetail().getUserPosition());
		}
		UserInfoDB db = new UserInfoDB(getApplicationContext());

		/**
		 * 清除表中所有数据
		 */
		db.clearTable();

		sp = getSharedPreferences(BEAR_USER_ID, 0);
		SharedPreferences.Editor editor = sp.edit();
		editor.putString(BEAR_USER_ID, loginInfo.getId());
		// Only the user id is persisted here, under the same key name as the preferences file;
		// commit writes synchronously.
		editor.commit();
	}

	public void saveLoginUser(final BaseUser userInfoModel) {
		// Set first so that getUserLoginInfo below returns this user when its id is stored.
		setUserLoginInfo(userInfoModel);
		UserInfoDB db = new UserInfoDB(getApplicationContext());

		/**
		 * 清除表中所有数据
		 */
		db.clearTable();
		// The table is cleared first, so afterwards it holds only this one user.
		db.insertLoginInfo(userInfoModel, "SECRET_KEY_PLACEHOLDER");

		sp = getSharedPreferences(BEAR_USER_ID, 0);
		SharedPreferences.Editor editor = sp.edit();
		editor.putString(BEAR_USER_ID, getUserLoginInfo().getId());
		editor.commit();
	}


	/**
	 * Reads from the database on each call, unlike getUserLoginInfo, which returns the copy held
	 * in memory.
	 */
	public BaseUser getLoginUser() {
		UserInfoDB db = new UserInfoDB(getApplicationContext());

		return db.findLoginUser();
	}

	public BaseUser getUserLoginInfo() {
		return userLoginInfo;
	}

	public void setUserLoginInfo(BaseUser userLoginInfo) {
		this.userLoginInfo = userLoginInfo;
	}

	public com.quadefen.entity.UserInfo getUserInfo() {
		// Requires saveLoginUser or setUserLoginInfo to have run, since the user field is
		// dereferenced directly.
		return this.userLoginInfo.getUserModel();
	}

	public CompanyModel getCompanyModel() {
		return this.userLoginInfo.getCompanyModel();
	}
}
