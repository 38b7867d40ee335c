// Stand-in for ShareSDK's share and sign-in service: no network (README "stubs/").
package cn.sharesdk.framework;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.UUID;

/**
 * Stand-in for ShareSDK's PlatformDb: the signed-in user of one platform, kept on this device in
 * SharedPreferences. The user id is made once per platform and stays the same after a sign-out;
 * the icon is a small PNG written once to the app's files. No network.
 */
public class PlatformDb {

	private static final String PREFS = "sharesdk_standin";

	private final Context mContext;
	private final String mPlatform;
	private final SharedPreferences mPrefs;

	PlatformDb(Context context, String platform) {
		mContext = context;
		mPlatform = platform;
		mPrefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
	}

	/**
	 * 已登录时的用户 id，未登录为 ""
	 */
	public String getUserId() {
		return isSignedIn() ? mPrefs.getString(mPlatform + ".userId", "") : "";
	}

	/**
	 * 已登录时的头像地址（file:// 地址），未登录为 ""
	 */
	public String getUserIcon() {
		return isSignedIn() ? mPrefs.getString(mPlatform + ".icon", "") : "";
	}

	boolean isSignedIn() {
		return mPrefs.getBoolean(mPlatform + ".valid", false);
	}

	/**
	 * 登录：第一次时生成用户 id 和头像，以后沿用
	 */
	void signIn() {
		SharedPreferences.Editor editor = mPrefs.edit();
		String userId = mPrefs.getString(mPlatform + ".userId", null);
		if (userId == null) {
			userId = UUID.randomUUID().toString().replace("-", "").toUpperCase();
			editor.putString(mPlatform + ".userId", userId);
			editor.putString(mPlatform + ".icon", writeIcon(userId));
		}
		editor.putBoolean(mPlatform + ".valid", true);
		editor.commit();
	}

	void signOut() {
		mPrefs.edit().putBoolean(mPlatform + ".valid", false).commit();
	}

	private String writeIcon(String userId) {
		File dir = new File(mContext.getFilesDir(), "sharesdk");
		dir.mkdirs();
		File file = new File(dir, mPlatform + ".png");
		int hash = userId.hashCode();
		Bitmap bitmap = Bitmap.createBitmap(48, 48, Bitmap.Config.ARGB_8888);
		bitmap.eraseColor(Color.rgb((hash >> 16) & 0xff, (hash >> 8) & 0xff, hash & 0xff));
		FileOutputStream out = null;
		try {
			out = new FileOutputStream(file);
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		} catch (IOException e) {
			return "";
		} finally {
			if (out != null) {
				try {
					out.close();
				} catch (IOException e) {
				}
			}
		}
		return Uri.fromFile(file).toString();
	}
}
