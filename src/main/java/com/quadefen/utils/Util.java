/*
 * Static and singleton helpers for an Android app. They normalise image and site URLs, test values
 * for emptiness, format elapsed time as short relative text, query network and package state and
 * hide the soft keyboard. They also launch dialog, browser, search, GPS, phone, notification and
 * installer screens through intents. Instance methods depend on helpers built once in the private
 * constructor (phone helper, navigation DAO, user helper) and on a UserInfoDB created lazily, so
 * callers reach them through getInstance, which also seeds the shared Random used for notification
 * ids. The login lookups chain: getDBUserIdOrIdCode and getIdCodeOrImie call getLoginUserInfo,
 * which reads the logged-in user from the database, and they fall back to the device-id string
 * from getImei. The activity-closing helpers walk SApplication.allActivity and finish entries
 * chosen by their simple class name.
 */
package com.quadefen.utils;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Handler;
import android.telephony.TelephonyManager;
import android.text.Editable;
import android.text.Selection;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.quadefen.R;
import com.quadefen.SApplication;
import com.quadefen.activity.BrowserMultiwindowActivtiy;
import com.quadefen.activity.CheckSokingActivity;
import com.quadefen.activity.EnterpriseRegisterDoneActivity;
import com.quadefen.activity.GpsActivity;
import com.quadefen.activity.QuadeFenSearchActivity;
import com.quadefen.activity.MessageListActivity;
import com.quadefen.activity.UserAgreementActivity;
import com.quadefen.activity.dialog.AlertDialogActivity;
import com.quadefen.activity.dialog.TitleDialogActivity;
import com.quadefen.activity.dialog.TransparentTipDialogActivity;
import com.quadefen.activity.regisetLogin.CircleLoginActivity;
import com.quadefen.activity.regisetLogin.CompanyLoginActivity;
import com.quadefen.activity.regisetLogin.EnterpriseRegisterActivity;
import com.quadefen.activity.regisetLogin.ForgetInputEmailActivity;
import com.quadefen.activity.regisetLogin.PersonageLoginActivity;
import com.quadefen.activity.regisetLogin.RegistActivity;
import com.quadefen.activity.regisetLogin.ResetActivity;
import com.quadefen.activity.regisetLogin.ResetPasswordActivity;
import com.quadefen.activity.regisetLogin.SokingLoginActivity;
import com.quadefen.dao.MagickeyNaviDao;
import com.quadefen.db.UserInfoDB;
import com.quadefen.entity.BaseUser;
import com.quadefen.entity.UserInfo;
import com.quadefen.service.WebSocketService;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Random;

public class Util {
	private static final String TAG = Util.class.getSimpleName();
	/**
	 * The single shared instance, created by the first getInstance call and kept from then on; the
	 * context given to that first call is the one the helpers keep.
	 */
	public static Util mUtil = null;
	private Context mContext;
	private PhoneUtil phoneUtil;
	private MagickeyNaviDao magickeyNaviDao;
	private int uid;
	private int pid;

	private ConvertUtil convertUtil;
	private UserUtil userUtil;

	private UserInfoDB infoDB;
	private UserInfo info;

	private UserInfo mLogininfo;
	/**
	 * Cache written by getUserId(Activity, boolean) and returned unchanged by getUserId(Context);
	 * it stays null until the first of those calls.
	 */
	private String userId = null;
	private String mUserIdCode;
	private String userIdOrIdcode;

	private String wwwStr;
	private String httpStr;
	private String httpsStr;

	private Util(Context context) {
		mContext = context;
		phoneUtil = new PhoneUtil(context);
		magickeyNaviDao = new MagickeyNaviDao(context);
		convertUtil = new ConvertUtil();
		userUtil = new UserUtil(context);
	}

	/**
	 * Seeded from the clock in getInstance; systemMessage draws notification ids from it.
	 */
	private static Random road;

	/**
	 * Creates the instance only when none exists; later calls ignore their context argument and
	 * return the first instance.
	 */
	public static Util getInstance(Context context) {
		if (mUtil == null) {
			mUtil = new Util(context);
		}
		if (road == null) {
			road = new Random(System.currentTimeMillis());
		}
		return mUtil;
	}

	/**
	 * Null counts as empty. A String is empty when nothing is left after trimming and removing
	 * spaces, so "   " is empty and " a " is not. Lists and maps use their own isEmpty. Any other
	 * object counts as non-empty.
	 */
	public static boolean isEmpty(Object obj) {
		boolean result = true;
		if (obj != null) {
			if (obj instanceof String) {
				String s = String.valueOf(obj);
				result = s.trim().replace(" ", "").length() == 0;
			} else if (obj instanceof List<?>) {
				result = ((List<?>) obj).isEmpty();
			} else if (obj instanceof Map<?, ?>) {
				result = ((Map<?, ?>) obj).isEmpty();
			} else {
				result = false;
			}
		}
		return result;
	}

	/**
	 * Same as the one-argument form, except that a String equal, after trimming, to
	 * objs.toString() also counts as empty; callers pass "null" so the literal text null is
	 * treated as missing. objs must be non-null whenever obj is a String.
	 */
	public static boolean isEmpty(Object obj, Object objs) {
		boolean result = true;
		if (obj != null) {
			if (obj instanceof String) {
				String s = String.valueOf(obj);
				if ((s.trim().equals(objs.toString()))
						|| obj.toString().trim().replace(" ", "").length() == 0) {
					result = true;
				} else
					result = false;
			} else if (obj instanceof List<?>) {
				result = ((List<?>) obj).isEmpty();
			} else if (obj instanceof Map<?, ?>) {
				result = ((Map<?, ?>) obj).isEmpty();
			} else {
				result = false;
			}
		}
		return result;
	}

	public static String getPath(String head, String path) {
		String tempPath;
		if (isEmpty(path) || (!path.contains("http://") && !path.contains("https://"))) {
			tempPath = head + path;
		} else {
			tempPath = path;
		}
		return tempPath;
	}

	/**
	 * Inserts "_s" before the last dot. An absolute URL changes only when it contains "quadeFen";
	 * a relative path is also prefixed with headurl, e.g. headurl "H/" and "img/a.jpg" give
	 * "H/img/a_s.jpg". Empty input and the literal "null" give "".
	 */
	public static String getThumbnails(String headurl, String src_imgurl) {
		if (isEmpty(src_imgurl)) {
			src_imgurl = "";
		} else {
			int i = src_imgurl.lastIndexOf(".");
			if (i != -1 && !isEmpty(src_imgurl) && (src_imgurl.contains("http://") || src_imgurl.contains("https://"))) {
				if (src_imgurl.contains("quadeFen")) {
					src_imgurl = src_imgurl.substring(0, i) + "_s" + src_imgurl.substring(i, src_imgurl.length());
				}
			} else if (!isEmpty(src_imgurl) && !src_imgurl.equals("null")) {
				src_imgurl = headurl + src_imgurl.substring(0, i) + "_s" + src_imgurl.substring(i, src_imgurl.length());
			} else {
				src_imgurl = "";
			}
		}
		return src_imgurl;
	}

	/**
	 * 截取url中的网址
	 * 
	 * @param url
	 * @return
	 */
	public static String getLink(String url) {
		if (url.contains("com")) {
			int i = url.indexOf("com");
			if (i != -1 && !isEmpty(url)) {
				url = url.substring(0, i + 3);
			}
		} else if (url.contains("cn")) {
			int i = url.indexOf("cn");
			if (i != -1 && !isEmpty(url)) {
				url = url.substring(0, i + 2);
			}
		} else if (url.contains("net")) {
			int i = url.indexOf("net");
			if (i != -1 && !isEmpty(url)) {
				url = url.substring(0, i + 3);
			}
		} else if (url.contains("cc")) {
			int i = url.indexOf("cc");
			if (i != -1 && !isEmpty(url)) {
				url = url.substring(0, i + 2);
			}
		}
		return url;
	}

	/**
	 * 截取url中的网址
	 * 
	 * @param url
	 * @return
	 */
	public static String getSiteLink(String url) {
		if (url.contains("http://")) {
			int i = url.indexOf("/", 8);
			if (i != -1 && !isEmpty(url)) {
				url = url.substring(0, i);
			}
		} else if (url.contains("https://")) {
			int i = url.indexOf("/", 9);
			if (i != -1 && !isEmpty(url)) {
				url = url.substring(0, i);
			}
		} else {
			int i = url.indexOf("/");
			if (i != -1 && !isEmpty(url)) {
				url = url.substring(0, i);
			}
		}
		return url;
	}

	/**
	 * 判断网络情况 false:表示网略错误
	 * 
	 * @param mContext
	 * @return 网络情况
	 */
	public static boolean networkStatusOK(Context mContext) {
		// True only when an active network exists and reports both available and connected; any
		// exception while querying yields false.
		boolean netStatus = false;
		try {
			ConnectivityManager connectManager = (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo info = connectManager.getActiveNetworkInfo();
			if (info != null && info.isAvailable() && info.isConnected()) {
				netStatus = true;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return netStatus;
	}

	/**
	 * 递归删除文件
	 * 
	 * @param file(删除的文件路径)
	 */
	public static void RecursionDeleteFile(File file) {
		// Deletes depth first, so children are gone before their directory's delete call. A
		// directory that is empty, or whose listing returns null, is left in place because the
		// method returns before that call.
		if (file.isFile()) {
			file.delete();
		} else if (file.isDirectory()) {
			File[] childFile = file.listFiles();
			if (childFile == null || childFile.length == 0) {
				return;
			}
			for (File f : childFile) {
				RecursionDeleteFile(f);
			}
			file.delete();
		}
	}

	/**
	 * Returns "imie_" followed by the telephony device id; if the platform returns null the result
	 * is "imie_null". Any exception, such as a missing phone-state permission, gives "".
	 */
	public static String getImei(Context context) {
		String deviceId = "";
		try {
			TelephonyManager mIMEI = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
			deviceId = "imie_" + mIMEI.getDeviceId();
		} catch (Exception e) {
		}
		return deviceId;
	}

	/**
	 * Uses the in-memory login info held by SApplication. With no logged-in user, type true falls
	 * back to the device-id string and false gives "". The result is also stored in userId for
	 * getUserId(Context).
	 */
	public String getUserId(Activity context, boolean type) {
		if (((SApplication) context.getApplication()).getUserLoginInfo() != null) {
			userId = ((SApplication) context.getApplication()).getUserLoginInfo().getId();
		} else {
			if (type) {
				userId = getImei(context);
			} else {
				userId = "";
			}
		}
		return userId;
	}

	/**
	 * Does not query the database; it only ensures infoDB exists and returns the cached userId.
	 */
	public String getUserId(Context context) {
		if (infoDB == null) {
			infoDB = new UserInfoDB(context);
		}
		return userId;
	}

	/**
	 * Reads the logged-in user from the database on every call instead of reusing mLogininfo, so
	 * the result follows the latest stored login; null when nobody is logged in.
	 */
	public UserInfo getLoginUserInfo(Context context) {
		if (infoDB == null) {
			infoDB = new UserInfoDB(context);
		}
		BaseUser baseUser = infoDB.findLoginUser();
		Log.i(TAG, "mBaseUser==" + (baseUser == null));
		if (baseUser != null) {
			mLogininfo = baseUser.getUserModel();
		} else {
			mLogininfo = null;
		}
		return mLogininfo;
	}

	/**
	 * The exact text "idcode" selects the user's id code; any other value selects the user id.
	 * Both fall back to the device-id string from getImei when no user is stored. idorcode must be
	 * non-null.
	 */
	public String getDBUserIdOrIdCode(Context context, String idorcode) {
		info = getLoginUserInfo(context);
		if (idorcode.equals("idcode")) {
			if (info != null) {
				userIdOrIdcode = info.getIdCode();
			} else {
				userIdOrIdcode = getImei(context);
			}
		} else {
			if (info != null) {
				userIdOrIdcode = info.getId();
			} else {
				userIdOrIdcode = getImei(context);
			}
		}
		return userIdOrIdcode;
	}

	/**
	 * True when the database holds a logged-in user record.
	 */
	public boolean getUserLoginis(Context context) {

		if (infoDB == null) {
			infoDB = new UserInfoDB(context);
		}
		BaseUser baseUser = infoDB.findLoginUser();
		return baseUser != null;
	}

	/**
	 * Reads the in-memory SApplication login info rather than the database; absence or any
	 * exception, such as the application not being an SApplication, gives "".
	 */
	public String getUserIdcode(Activity context) {
		try {
			if (((SApplication) context.getApplication()).getUserLoginInfo() != null) {
				mUserIdCode = ((SApplication) context.getApplication()).getUserLoginInfo().getIdCode();
			} else {
				mUserIdCode = "";
			}
		} catch (Exception e) {
			e.printStackTrace();
			mUserIdCode = "";
		}
		return mUserIdCode;
	}

	/**
	 * Same lookup as getDBUserIdOrIdCode with "idcode": the stored user's id code, or the
	 * device-id string when no one is logged in.
	 */
	public String getIdCodeOrImie(Context context) {
		info = getLoginUserInfo(context);
		String str = "";
		if (info != null) {
			str = info.getIdCode();
		} else {
			str = getImei(context);
		}
		return str;
	}

	/**
	 * 显示长时间提示
	 * 
	 * @param activity
	 * @param hint
	 */
	public static void showHint(Activity activity, String hint) {
		Intent i = new Intent(activity, TitleDialogActivity.class);
		i.putExtra("hint", hint);
		activity.startActivity(i);
	}

	/**
	 * 显示长时间提示
	 * 
	 * @param activity
	 * @param hint
	 */
	public static void showHint(Activity activity, String hint, int code) {
		// Adds the numeric code as the "code" extra next to the hint text for TitleDialogActivity.
		Intent i = new Intent(activity, TitleDialogActivity.class);
		i.putExtra("hint", hint);
		i.putExtra("code", code);
		activity.startActivity(i);
	}

	/**
	 * 显示 Popupwindow
	 */
	@SuppressLint("InflateParams")
	public static PopupWindow showPopupWindowHint(Activity context, PopupWindow hintPopupwindow, View layout, String hint,
			Handler handler, int mId, long delayed) {
		BearUtil mPhoneUtile = new BearUtil(context);
		mPhoneUtile.getPhoneW();
		mPhoneUtile.getPhoneW();
		// A popup passed back from an earlier call is reused with only its text replaced, so
		// callers should keep the returned window and pass it in next time.
		if (hintPopupwindow == null) {
			View view_pop = LayoutInflater.from(context).inflate(R.layout.hint_popupwindow, null);
			TextView navigation_popuwindow_text = (TextView) view_pop.findViewById(R.id.navigation_popuwindow_text);
			hintPopupwindow = new PopupWindow(view_pop, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			hintPopupwindow.setOutsideTouchable(true);
			// A background drawable is set alongside outside-touchable because a PopupWindow needs
			// a background for outside touches to dismiss it.
			hintPopupwindow.setBackgroundDrawable(new BitmapDrawable());
			navigation_popuwindow_text.setText(hint);
		} else {
			TextView navigation_popuwindow_text = (TextView) hintPopupwindow.getContentView().findViewById(
					R.id.navigation_popuwindow_text);
			navigation_popuwindow_text.setText(hint);
		}
		hintPopupwindow.showAtLocation(layout, Gravity.CENTER, 0, 0);
		// 延时发送消息，由调用方关闭
		handler.sendMessageDelayed(handler.obtainMessage(mId), delayed);
		return hintPopupwindow;
	}

	/**
	 * 编辑框获取焦点，并将光标移到末尾
	 */

	public static void setCursorLocation(EditText mSubjectTextEditor) {
		// A null editor is ignored. Selecting at the text length puts a collapsed cursor after the
		// last character.
		if (mSubjectTextEditor != null) {
			mSubjectTextEditor.requestFocus();
			Editable etext = mSubjectTextEditor.getText();
			Selection.setSelection(etext, etext.length());
		}
	}

	/**
	 * 透明显示长时间提示
	 * 
	 * @param activity
	 * @param hint
	 */
	public static void showHintDialog(Activity activity, String hint) {
		Intent i = new Intent(activity, TransparentTipDialogActivity.class);
		i.putExtra("hint", hint);
		activity.startActivity(i);

	}

	/**
	 * Overload for any Context, launching the same transparent tip screen with the hint extra.
	 */
	public static void showHintDialog(Context activity, String hint) {
		Intent i = new Intent(activity, TransparentTipDialogActivity.class);
		i.putExtra("hint", hint);
		activity.startActivity(i);

	}

	/**
	 * Starts EnterpriseRegisterDoneActivity with no extras.
	 */
	public static void showEnterpriseRegisterDoneDialog(Activity activity, String hint) {
		Intent i = new Intent(activity, EnterpriseRegisterDoneActivity.class);
		activity.startActivity(i);

	}

	/**
	 * 透明显示长时间提示
	 * 
	 * @param activity
	 * @param hint
	 */
	public static void showHintDialog(Activity activity, String hint, int code) {
		Intent i = new Intent(activity, TransparentTipDialogActivity.class);
		i.putExtra("hint", hint);
		// Adds the "error" extra with value 1 alongside the hint.
		i.putExtra("error", 1);
		activity.startActivity(i);

	}

	@SuppressWarnings("deprecation")
	public static String formerlyTime(String invitationtime) {
		String formerlyTime = "";
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

		Date invitationTime = null;
		try {
			invitationTime = formatter.parse(invitationtime);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		if (invitationTime == null) {
			formerlyTime = "刚刚";
		} else {
			Calendar invitationDate = Calendar.getInstance();
			invitationDate.setTime(invitationTime);
			long invitationTimes = invitationDate.getTimeInMillis() / 1000;

			Calendar today = Calendar.getInstance();
			long todayTimes = today.getTimeInMillis() / 1000;

			long year = (todayTimes - invitationTimes) / 31536000;
			long month = (todayTimes - invitationTimes) / 2592000;
			long day = (todayTimes - invitationTimes) / 86400;
			long hour = (todayTimes - invitationTimes) / 3600;
			long minute = (todayTimes - invitationTimes) / 60;

			if (year > 0) {
				formerlyTime = "" + year + "年前";
			} else if (month > 0) {
				formerlyTime = "" + month + "月前";
			} else if (day > 0) {
				formerlyTime = "" + day + "天前";
			} else if (hour > 0) {
				formerlyTime = "" + hour + "小时前";
			} else if (minute > 0) {
				formerlyTime = "" + minute + "分钟前";
			} else {
				formerlyTime = "刚刚";
			}
		}
		return formerlyTime;
	}

	@SuppressWarnings("deprecation")
	public static String hhMMformerlyTime(String invitationtime) {
		String formerlyTime = "";
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm");

		Date invitationTime = null;
		try {
			invitationTime = formatter.parse(invitationtime);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		if (invitationTime == null) {
			formerlyTime = "刚刚";
		} else {
			Calendar invitationDate = Calendar.getInstance();
			invitationDate.setTime(invitationTime);
			long invitationTimes = invitationDate.getTimeInMillis() / 1000;

			Calendar today = Calendar.getInstance();
			long todayTimes = today.getTimeInMillis() / 1000;

			long year = (todayTimes - invitationTimes) / 31536000;
			long month = (todayTimes - invitationTimes) / 2592000;
			long day = (todayTimes - invitationTimes) / 86400;
			long hour = (todayTimes - invitationTimes) / 3600;
			long minute = (todayTimes - invitationTimes) / 60;

			if (year > 0) {
				formerlyTime = "" + year + "年前";
			} else if (month > 0) {
				formerlyTime = "" + month + "月前";
			} else if (day > 0) {
				formerlyTime = "" + day + "天前";
			} else if (hour > 0) {
				formerlyTime = "" + hour + "小时前";
			} else if (minute > 0) {
				formerlyTime = "" + minute + "分钟前";
			} else {
				formerlyTime = "刚刚";
			}
		}
		return formerlyTime;
	}

	/**
	 * True only when latestTime converts to a date strictly earlier than the current one. The
	 * current time is formatted with getTimeStringDD and parsed back with getDateDD so that both
	 * sides pass through the same conversion. Empty, "null" or unconvertible input gives false.
	 */
	public static boolean compareTime(String latestTime) {
		boolean temp = false;
		if (!isEmpty(latestTime, "null")) {
			Date date = ConvertUtil.getDateDD(latestTime);
			Date curDate = ConvertUtil.getDateDD(ConvertUtil.getTimeStringDD(new Date()));
			if (date != null && curDate != null) {
				if (curDate.getTime() > date.getTime()) {
					temp = true;
				}
			}
		}
		return temp;
	}

	/**
	 * Works for any installed package name, not only this app; null when the package is not found.
	 */
	public static String getAppVersion(Context app, String packageName) {
		String version = null;
		PackageInfo packInfo = getPackageInfo(app, packageName);
		if (packInfo != null) {
			version = packInfo.versionName;
		}
		return version;
	}

	/**
	 * Flags 0 requests only the basic PackageInfo fields; a missing package is swallowed and
	 * yields null.
	 */
	private static PackageInfo getPackageInfo(Context app, String packageName) {
		PackageManager packageManager = app.getPackageManager();
		PackageInfo packInfo = null;
		try {
			packInfo = packageManager.getPackageInfo(packageName, 0);
		} catch (PackageManager.NameNotFoundException e) {
		}
		return packInfo;
	}

	/**
	 * True only when mkdirs creates the directory during this call. An existing directory, a null
	 * path, a failed mkdirs (for example when a plain file already has that path) or a
	 * SecurityException all return false.
	 */
	public static boolean ensureDir(String dir) {
		if (dir == null) {
			return false;
		} else {
			File file = new File(dir);
			if (!file.exists() || !file.isDirectory()) {
				try {
					return file.mkdirs();
				} catch (SecurityException se) {
					se.printStackTrace();
				}
			} else {
				return false;
			}
			return false;
		}
	}

	/**
	 * Hides only when the whole softInputMode value equals SOFT_INPUT_STATE_UNSPECIFIED (0), so a
	 * window with any state or adjust flag set keeps its keyboard.
	 */
	public static void hideInput(Activity context, EditText editText) {
		InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
		int softInputMode = context.getWindow().getAttributes().softInputMode;
		if (softInputMode == WindowManager.LayoutParams.SOFT_INPUT_STATE_UNSPECIFIED) {
			imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
		}
	}

	/***
	 * 隐藏软解盘
	 * 
	 * @param context
	 */
	public static void hideInput(Context context) {
		// isActive() with no argument checks whether any view in the app is currently served by
		// the input method; only then is the keyboard toggled with HIDE_NOT_ALWAYS.
		InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
		boolean isOpen = imm.isActive();
		if (isOpen) {
			imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
		}
	}

	/**
	 * Unlike hideInput, hides unconditionally using the editor's window token.
	 */
	public static void closeInput(Activity context, EditText editText) {
		InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
	}

	/**
	 * 判断为超链接
	 * 
	 * @param type
	 * @return
	 */
	public static boolean isLink(String type) {
		// True for any non-null value other than "null" and "0", including "".
		return type != null && !type.equals("null") && !type.equals("0") ? true : false;
	}

	/**
	 * 获取版本的 code
	 * 
	 * @param mContext
	 * @return
	 */
	public static int getVersionCode(Context mContext) {
		// Returns -1 when the package lookup fails or the context is null.
		int versionCode = -1;
		try {
			versionCode = mContext.getPackageManager().getPackageInfo(mContext.getPackageName(), 0).versionCode;
		} catch (PackageManager.NameNotFoundException | NullPointerException e1) {

		}
		return versionCode;

	}

	// dip转为PX
	public static int dip2px(Context context, float dpValue) {
		// Adding 0.5 before truncating rounds positive results to the nearest pixel, e.g. 5 dp at
		// density 1.5 gives 7.5 + 0.5 = 8 px.
		float scale = context.getResources().getDisplayMetrics().density;
		return (int) (dpValue * scale + 0.5f);
	}

	public static int px2dip(Context context, float pxValue) {
		float scale = context.getResources().getDisplayMetrics().density;
		// The inverse conversion with the same rounding: 8 px at density 1.5 gives 5.33 + 0.5,
		// truncated to 5 dp.
		return (int) (pxValue / scale + 0.5f);
	}

	/**
	 * 1 when an image URL is present (neither empty nor "null"), otherwise 2 when a title is
	 * present, otherwise 3; the image check comes first.
	 */
	public static int getInvitationType(String imgurl, String message_title) {
		int InvitationType;
		if (!Util.isEmpty(imgurl, "null")) {
			InvitationType = 1;
		} else if (!Util.isEmpty(message_title, "null")) {
			InvitationType = 2;
		} else {
			InvitationType = 3;
		}
		return InvitationType;
	}

	/**
	 * Applies exactly the same ordering and values as getInvitationType.
	 */
	public static int getLinkInvitationType(String imgurl, String message_title) {
		int InvitationType;
		if (!Util.isEmpty(imgurl, "null")) {
			InvitationType = 1;
		} else if (!Util.isEmpty(message_title, "null")) {
			InvitationType = 2;
		} else {
			InvitationType = 3;
		}
		return InvitationType;
	}

	@SuppressWarnings("deprecation")
	public void systemMessage(Context context, String user_name, String message_title) {
		// A random id gives each notification its own slot instead of replacing the previous one;
		// this needs road, which getInstance initialises.
		int id = road.nextInt();
		NotificationManager mNM = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		Notification.Builder builder = new Notification.Builder(context);
		Intent intent = new Intent(context, MessageListActivity.class);
		// Request code 0 with FLAG_UPDATE_CURRENT makes every notification share one PendingIntent
		// that opens MessageListActivity; setAutoCancel removes the notification once it is
		// tapped.
		PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
		builder.setContentIntent(pendingIntent).setSmallIcon(R.drawable.user_icon).setWhen(System.currentTimeMillis()).setAutoCancel(true)
				.setContentTitle(user_name).setContentText(message_title);
		Notification n = builder.getNotification();
		mNM.notify(id, n);
	}

	/**
	 * Finishes every tracked activity except those whose simple class name is "MainActivity" or
	 * matches the caller's, so the caller and the main screen survive.
	 */
	public static void mainfinishAll(Activity activity) {
		for (int i = 0; i < (((SApplication) activity.getApplication()).allActivity.size()); i++) {

			if (!(((SApplication) activity.getApplication()).allActivity.get(i).getClass().getSimpleName())
					.equals("MainActivity")
					&& !(((SApplication) activity.getApplication()).allActivity.get(i).getClass().getSimpleName())
							.equals("" + activity.getClass().getSimpleName())) {
				((SApplication) activity.getApplication()).allActivity.get(i).finish();
			}
		}
	}

	/**
	 * 开启连接服务
	 * 
	 * @param context
	 * @param type
	 *            0:附带 wifi 与 token 参数
	 */
	public void startServeConnectService(Context context, int type, boolean wifissok, String token) {
		// Type 0 adds the wifi flag and token extras; any other type starts WebSocketService with
		// a bare intent. If the service is already running, the intent is delivered to it again
		// rather than creating a second one.
		Intent intent = new Intent(context, WebSocketService.class);
		if (type == 0) {
			intent.putExtra("wifi", wifissok);
			intent.putExtra("token", token);
		}
		context.startService(intent);
	}

	/**
	 * 开启刷新的放大动画
	 * 
	 * @param context
	 * @param imag
	 */
	private void refreshfailureAnimation(final Context context, final ImageView imag) {
		// Plays scale_0, scale_1, scale_0 and scale_1 in sequence on the same view, starting each
		// in the previous one's onAnimationEnd. Attaching a listener right after startAnimation
		// still works because the animation does not begin until the next frame is drawn.
		final Animation animation_1 = AnimationUtils.loadAnimation(context, R.anim.refresh_scale_0);
		imag.startAnimation(animation_1);
		animation_1.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation arg0) {
			}

			@Override
			public void onAnimationRepeat(Animation arg0) {
			}

			@Override
			public void onAnimationEnd(Animation arg0) {
				final Animation animation_2 = AnimationUtils.loadAnimation(context, R.anim.refresh_scale_1);
				imag.startAnimation(animation_2);
				animation_2.setAnimationListener(new Animation.AnimationListener() {
					private Animation animation_3;

					@Override
					public void onAnimationStart(Animation arg0) {
					}

					@Override
					public void onAnimationRepeat(Animation arg0) {
					}

					@Override
					public void onAnimationEnd(Animation arg0) {
						animation_3 = AnimationUtils.loadAnimation(context, R.anim.refresh_scale_0);
						imag.startAnimation(animation_3);
						animation_3.setAnimationListener(new Animation.AnimationListener() {
							@Override
							public void onAnimationStart(Animation arg0) {
							}

							@Override
							public void onAnimationRepeat(Animation arg0) {
							}

							@Override
							public void onAnimationEnd(Animation arg0) {
								final Animation animation_4 = AnimationUtils.loadAnimation(context, R.anim.refresh_scale_1);
								imag.startAnimation(animation_4);
							}
						});
					}
				});
			}
		});
	}

	/**
	 * 打开对方主页，没有主页时打开搜客界面
	 */
	public void goSokeOrHomepage(Activity activity, BaseUser loginuser, UserInfo friendid) {
		// friendid must be non-null because getWebsite is read first. A website that is empty or
		// "null" in any case goes to ActivityUtil.goSoke. Otherwise the site opens in the in-app
		// browser after httpdeal adds a scheme, and the visit is stored through magickeyNaviDao
		// with the "ie" tag, the current timestamp and the user type as an int, but only when
		// loginuser is non-null.
		MobclickAgent.onEvent(activity, "enterOhterWebSite");
		String homePage = friendid.getWebsite();
		if (StrUtil.isEmpty(homePage) || "null".equalsIgnoreCase(homePage)) {
			ActivityUtil activityUtil = new ActivityUtil();
			activityUtil.goSoke(friendid, activity);
		} else {
			Intent intent = new Intent(activity, BrowserMultiwindowActivtiy.class);
			Bundle bundler = new Bundle();
			bundler.putString("cool_net_url", httpdeal(friendid.getWebsite()));
			intent.putExtras(bundler);
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			activity.startActivity(intent);
			if (loginuser != null && friendid != null) {
				magickeyNaviDao.insert(friendid.getIdCode(), "ie", loginuser.getUserId(), friendid.getUserName(),
						friendid.getHeadPhotoUrl(), friendid.getWebsite(), ConvertUtil.millionSeconTODateSSS(System.currentTimeMillis()),
						StrUtil.getIntByStr(friendid.getUserType()));
			}
		}
	}

	public static String httpdeal(String url) {
		if (url != null && !url.contains("https://") && !url.contains("http://")) {
			url = "http://" + url;
		}
		return url;
	}

	/**
	 * 搜索特定的熊
	 */
	public void bearSearch(Context context, UserInfo userinfo) {
		// Searches by the user's id code; FLAG_ACTIVITY_NEW_TASK lets a non-activity context start
		// the search screen.
		MobclickAgent.onEvent(context, "SearchForOther");
		Intent searchIntent = new Intent(context, QuadeFenSearchActivity.class);
		searchIntent.putExtra("search_content", userinfo.getIdCode());
		searchIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(searchIntent);
	}

	/**
	 * 为某个熊做导航
	 */
	public void bearNavi(Context context, UserInfo userinfo) {
		// The whole UserInfo travels as the "gps_user" extra, which requires the type to be
		// Serializable or Parcelable for putExtra to accept it.
		MobclickAgent.onEvent(context, "navForOther");
		Intent gpsIntent = new Intent(context, GpsActivity.class);
		gpsIntent.putExtra("gps_user", userinfo);
		gpsIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(gpsIntent);
	}

	/**
	 * 打电话给对方
	 */
	public void bearPhone(Context context, BaseUser loginuser, UserInfo friendinfo, String phoneflag) {
		// An id code beginning with "0" means a direct call with no login or friendship checks;
		// the id code must be non-empty or subSequence throws.
		if (friendinfo != null && friendinfo.getIdCode().subSequence(0, 1).equals("0")) {
			phoneUtil.call(friendinfo.getPhone());
		} else {
			MobclickAgent.onEvent(context, "telForOther");
			// With no login, each known phoneflag picks its dialog type (magickey 11, fansearch
			// 12, soukedetail 13, idbearsearch 14); any other flag shows nothing.
			if (loginuser == null) {
				if (phoneflag.equals("magickey")) {
					dialogShow(context, "你还没有登录", "11", "确定");
				} else if (phoneflag.equals("idbearsearch")) {
					dialogShow(context, "你还没有登录", "14", "确定");
				} else if (phoneflag.equals("soukedetail")) {
					dialogShow(context, "你还没有登录", "13", "确定");
				} else if (phoneflag.equals("fansearch")) {
					dialogShow(context, "你还没有登录", "12", "确定");
				}
			} else {// 已登录
				// This branch is for someone who is neither a friend nor the logged-in user by id
				// code; friends and self go to the else branch.
				if (!friendinfo.isFriend() && !loginuser.getIdCode().equals(friendinfo.getIdCode())) {
					if (loginuser != null && friendinfo != null) {
						String userId = loginuser.getId();
						String friendId = friendinfo.getId();

						// Matching ids lead to phone handling; otherwise an add-friend prompt is
						// shown with types 15 to 18 chosen by phoneflag.
						if (userId.equals(friendId)) {
							Log.e(TAG, "  =" + (friendinfo.getPhone() == null));
							// A missing or blank phone shows the bind-phone request with type 19,
							// 20 or 21 by flag, and fansearch reuses 20; a present phone is called
							// directly.
							if ((friendinfo.getPhone() == null || friendinfo.getPhone().trim().equals(""))
									&& phoneflag.equals("magickey")) {
								dialogShow(context, "请求TA绑定手机", "19", "确定");
							} else if ((friendinfo.getPhone() == null || friendinfo.getPhone().trim().equals(""))
									&& phoneflag.equals("idbearsearch")) {
								dialogShow(context, "请求TA绑定手机", "20", "确定");
							} else if ((friendinfo.getPhone() == null || friendinfo.getPhone().trim().equals(""))
									&& phoneflag.equals("soukedetail")) {
								dialogShow(context, "请求TA绑定手机", "21", "确定");
							} else if ((friendinfo.getPhone() == null || friendinfo.getPhone().trim().equals(""))
									&& phoneflag.equals("fansearch")) {
								dialogShow(context, "请求TA绑定手机", "20", "确定");
							} else if (friendinfo.getPhone() != null && !friendinfo.getPhone().trim().equals("")) {
								MobclickAgent.onEvent(context, "callForTelNumber");
								phoneUtil.call(friendinfo.getPhone());
							}
						} else {
							if (phoneflag.equals("magickey")) {
								dialogShow(context, "请先加对方为好友", "15", "确定");
							} else if (phoneflag.equals("idbearsearch")) {
								dialogShow(context, "请先加对方为好友", "16", "确定");
							} else if (phoneflag.equals("soukedetail")) {
								dialogShow(context, "请先加对方为好友", "17", "确定");
							} else if (phoneflag.equals("fansearch")) {
								dialogShow(context, "请先加对方为好友", "18", "确定");
							}
						}
					}
				} else {// 好友或自己
					String phone = friendinfo.getPhone();
					// A phone of at least four characters is shown in a type "1" dialog whose
					// title is the number and whose button is the call label.
					if (phone != null && phone.length() >= 4) {
						MobclickAgent.onEvent(context, "callForIdCode");
						dialogShow(context, phone, "1", "呼叫");
					} else {
						// Without a usable phone, the bind-phone request dialog is typed per flag
						// (6, 7, 8, 10) and carries the friend's id as NOTICE_USER_ID; an unknown
						// flag leaves the type extra unset.
						Intent newasIntent = new Intent(context, AlertDialogActivity.class);
						if (phoneflag.equals("magickey")) {
							newasIntent.putExtra("alertdialog_type", "6");
						} else if (phoneflag.equals("idbearsearch")) {
							newasIntent.putExtra("alertdialog_type", "7");
						} else if (phoneflag.equals("soukedetail")) {
							newasIntent.putExtra("alertdialog_type", "8");
						} else if (phoneflag.equals("fansearch")) {
							newasIntent.putExtra("alertdialog_type", "10");
						}
						newasIntent.putExtra("NOTICE_USER_ID", friendinfo.getId());
						newasIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						newasIntent.putExtra("confirm", "确定");
						newasIntent.putExtra("alertdialog_title", "请求TA绑定手机");
						context.startActivity(newasIntent);
					}
				}
			}
		}
	}

	/**
	 * 打开窟人界面
	 * 
	 * @param context
	 * @param userInfo
	 */
	public void openCheckSoking(Context context, UserInfo userInfo) {
		// Sends the user's id separately and the whole UserInfo as "mUser", so UserInfo must be
		// accepted by putExtra.
		Intent soking = new Intent(context, CheckSokingActivity.class);
		soking.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		soking.putExtra("userid", userInfo.getId());
		soking.putExtra("mUser", userInfo);
		context.startActivity(soking);
	}

	/**
	 * 弹出对话框
	 */
	public void dialogShow(Context context, String title, String alertType, String confirm) {
		// From an Activity the dialog starts for result with request code 39, so the caller's
		// onActivityResult sees the outcome; any other context starts it as a plain new-task
		// activity.
		Intent newasIntent = new Intent(context, AlertDialogActivity.class);
		newasIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		newasIntent.putExtra("alertdialog_title", title);
		newasIntent.putExtra("alertdialog_type", alertType);
		newasIntent.putExtra("confirm", confirm);
		if (context instanceof Activity) {
			((Activity) context).startActivityForResult(newasIntent, 39);
		} else {
			context.startActivity(newasIntent);
		}
	}

	/**
	 * 相对地址补全为完整的图片地址
	 * 
	 * @param src_imgurl
	 * @return
	 */
	public static String getImageUrl(String src_imgurl) {
		// Relative paths are prefixed with QuadeFenUrl.IMG_BASE_URL, e.g. "a/b.png" gives
		// IMG_BASE_URL + "a/b.png"; empty input gives "".
		if (isEmpty(src_imgurl)) {
			src_imgurl = "";
		} else {
			int i = src_imgurl.lastIndexOf(".");
			// Absolute http and https URLs are returned as they are. The literal "null" also comes back
			// unchanged, because neither branch applies to it.
			if (i != -1 && !isEmpty(src_imgurl) && (src_imgurl.contains("http://") || src_imgurl.contains("https://"))) {
				// 已是完整地址
			} else if (!isEmpty(src_imgurl) && !src_imgurl.equals("null")) {
				src_imgurl = QuadeFenUrl.IMG_BASE_URL + src_imgurl;
			}
		}
		return src_imgurl;
	}

	/**
	 * 取得小图URl
	 * 
	 * @param src_imgurl
	 * @return
	 */
	public static String getMinImageUrl(String src_imgurl) {
		// Paths containing "imagesArea" use getThumbnails, which gives the "_s" variant. Other
		// relative paths get IMG_BASE_URL and "_zip" before the last dot, e.g. "a/b.png" gives
		// IMG_BASE_URL + "a/b_zip.png". Absolute URLs stay unchanged.
		if (isEmpty(src_imgurl)) {
			src_imgurl = "";
		} else {
			if (src_imgurl.contains("imagesArea")) {
				src_imgurl = getThumbnails(QuadeFenUrl.IMG_BASE_URL, src_imgurl);
			} else {
				int i = src_imgurl.lastIndexOf(".");
				if (i != -1 && !isEmpty(src_imgurl) && (src_imgurl.contains("http://") || src_imgurl.contains("https://"))) {
					// 已是完整地址
				} else if (!isEmpty(src_imgurl) && !src_imgurl.equals("null")) {
					src_imgurl = QuadeFenUrl.IMG_BASE_URL + src_imgurl.substring(0, i) + "_zip" + src_imgurl.substring(i, src_imgurl.length());
				}
			}
		}
		return src_imgurl;
	}

	/**
	 * 取得头像压缩图URl
	 * 
	 * @param src_imgurl
	 * @return
	 */
	public static String getHeadUrl(String src_imgurl) {
		// Paths containing "imagesArea" are delegated to getThumbnails first; empty input gives
		// "".
		if (isEmpty(src_imgurl)) {
			src_imgurl = "";
		} else {
			if (src_imgurl.contains("imagesArea")) {
				src_imgurl = getThumbnails(QuadeFenUrl.IMG_BASE_URL, src_imgurl);
			} else {
				int i = src_imgurl.lastIndexOf(".");
				// Of the absolute URLs, only those containing "quadeFen" get the "_zip" suffix.
				// Relative paths always get it, together with IMG_BASE_URL.
				if (i != -1 && !isEmpty(src_imgurl) && (src_imgurl.contains("http://") || src_imgurl.contains("https://"))) {
					if (src_imgurl.contains("quadeFen")) {
						src_imgurl = src_imgurl.substring(0, i) + "_zip" + src_imgurl.substring(i, src_imgurl.length());
					}
				} else if (!isEmpty(src_imgurl) && !src_imgurl.equals("null")) {
					src_imgurl = QuadeFenUrl.IMG_BASE_URL + src_imgurl.substring(0, i) + "_zip" + src_imgurl.substring(i, src_imgurl.length());
				}
			}
		}
		return src_imgurl;
	}

	/***
	 * 获取Mac地址
	 * 
	 * @param context
	 * @return
	 */
	public static String getLocalMacAddress(Context context) {
		// Reads the MAC address from the current Wi-Fi connection info through WifiManager.
		WifiManager wifi = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
		WifiInfo info = wifi.getConnectionInfo();
		return info.getMacAddress();
	}

	/**
	 * 取得 当前app 的版本号
	 * 
	 * @param context
	 * @return
	 */
	public static String getVersionName(Context context) {
		// The hard-coded "1.2.0" is returned when the package lookup throws.
		String version = "1.2.0";
		try {
			version = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
		} catch (Exception e) {
		}
		return version;
	}

	/**
	 * Counts days from the midnight at the start of the date part of time, the text before the
	 * first space, up to now, rounding any partial day up. For example, 36 hours after that
	 * midnight gives 1.5, whose fraction is 0.5, so the result is 2.
	 */
	public static long getDay(String time) {
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		String[] p = time.split(" ");
		String times = p[0] + " " + "00:00:00";
		Date d = null;
		try {
			d = format.parse(times);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		Date date = new Date();

		Calendar setCal = Calendar.getInstance();
		setCal.setTime(d);
		setCal.set(Calendar.HOUR_OF_DAY, 00);
		setCal.set(Calendar.MINUTE, 00);
		setCal.set(Calendar.SECOND, 00);
		setCal.set(Calendar.MILLISECOND, 0);

		double day = ((date.getTime() - d.getTime()) * 1.0 / (24 * 60 * 60 * 1000));
		double dc = day - (int) day * 1.0;

		// Less than one elapsed day, including a time later today, reports 1.
		if (day < 1) {
			day = 1;
		} else {
			if (dc > 0) {
				day = (long) (day + 1);
			} else {
				day = (long) (day);
			}
		}
		return (long) day;
	}

	/**
	 * 判断图片链接类型并去掉 webp 等后缀
	 * 
	 * @param url
	 * @return
	 */
	public static String[] getWebpURLValue(String url) {
		String res = url;
		int i = 0;
		// The contains check guarantees at least five characters, so taking the last five cannot
		// go out of range.
		if (url.contains(".webp") && url.substring(url.length() - 5, url.length()).equals(".webp")) {
			String http_url = url.substring(0, url.length() - 5);
			res = http_url;
			i = 1;
		}
		if (!isEmpty(url) && (url.indexOf("wx_fmt=") != -1 || url.indexOf("wxfrom=") != -1)) {
			// Keeps everything up to and including the last slash, dropping the final path segment
			// and its query.
			res = url.substring(0, url.lastIndexOf("/") + 1);
			i = 2;
		}
		if (!isEmpty(url) && url.indexOf("?imageView2") != -1) {
			res = url.substring(0, url.lastIndexOf("?imageView2"));
			i = 2;
		}
		return new String[] { i + "", res };
	}

	/**
	 * 检查连接地址是否有效
	 * 
	 * @param url
	 * @return
	 */
	public static boolean checkURL(final String url) {
		// Blocks on a network round trip, so it must run off the main thread; there Android
		// throws, and the catch turns that into false. Only status 200 counts as valid, and
		// HttpURLConnection follows same-protocol redirects by default.
		boolean value = false;
		HttpURLConnection conn = null;
		try {
			URL mUrl = new URL(url);
			conn = (HttpURLConnection) mUrl.openConnection();
			if (conn.getResponseCode() != 200) {
				value = false;// 连接可能链接不同
			} else {
				value = true;
			}
		} catch (Exception e) {
			// 用户输入的链接可能异常
			value = false;
			Log.i("URLIsOk", "is error");
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
		Log.i("URLIsOk", value + "");
		return value;
	}

	/**
	 * Simple class name of the i-th tracked activity in SApplication.allActivity.
	 */
	private static String getActivityName(Activity context, int i) {
		String name = "";
		name = (((SApplication) context.getApplication()).allActivity.get(i).getClass().getSimpleName());
		return name;
	}

	/**
	 * The registration, password-reset, enterprise-register, login, email-reset and agreement
	 * screens listed first are finished whenever they are tracked, even when one of them is the
	 * caller. CompanyLogin, PersonageLogin and Reset screens are finished only when the caller is
	 * a different class.
	 */
	public static void myWriteActivityFinish(Activity context) {

		for (int i = 0; i < (((SApplication) context.getApplication()).allActivity.size()); i++) {
			if (getActivityName(context, i).equals("" + RegistActivity.class.getSimpleName())
					|| getActivityName(context, i).equals("" + ResetPasswordActivity.class.getSimpleName())
					|| getActivityName(context, i).equals("" + EnterpriseRegisterActivity.class.getSimpleName())
					|| getActivityName(context, i).equals("" + SokingLoginActivity.class.getSimpleName())
					|| getActivityName(context, i).equals("" + CircleLoginActivity.class.getSimpleName())
					|| getActivityName(context, i).equals("" + ForgetInputEmailActivity.class.getSimpleName())
					|| getActivityName(context, i).equals("" + UserAgreementActivity.class.getSimpleName())) {
				((SApplication) context.getApplication()).allActivity.get(i).finish();
			} else if (!(context.getClass().getSimpleName()).equals("" + CompanyLoginActivity.class.getSimpleName())
					&& getActivityName(context, i).equals("" + CompanyLoginActivity.class.getSimpleName())) {
				((SApplication) context.getApplication()).allActivity.get(i).finish();
			} else if (!(context.getClass().getSimpleName()).equals("" + PersonageLoginActivity.class.getSimpleName())
					&& getActivityName(context, i).equals("" + PersonageLoginActivity.class.getSimpleName())) {
				((SApplication) context.getApplication()).allActivity.get(i).finish();
			} else if (!(context.getClass().getSimpleName()).equals("" + ResetActivity.class.getSimpleName())
					&& getActivityName(context, i).equals("" + ResetActivity.class.getSimpleName())) {
				((SApplication) context.getApplication()).allActivity.get(i).finish();
			}
		}

	}

	/**
	 * 安装app
	 * @param localPath 本地路径
	 */
	public static void install(Context context, String localPath) {
		// Builds a file URI for the APK and asks the system to view it with the package-archive
		// MIME type, which hands it to the platform installer.
		Uri fileLoc;

		fileLoc = Uri.fromFile(new File(localPath));

		Intent install_it = new Intent();
		install_it.setAction(Intent.ACTION_VIEW);
		install_it.setDataAndType(fileLoc, "application/vnd.android.package-archive");

		context.startActivity(install_it);
	}
}
