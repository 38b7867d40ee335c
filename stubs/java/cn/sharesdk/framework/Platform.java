// Stand-in for ShareSDK's share and sign-in service: no network (README "stubs/").
package cn.sharesdk.framework;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;

/**
 * Stand-in for ShareSDK's Platform: one share and sign-in target (QQ, Wechat, SinaWeibo, ...).
 * authorize and showUser sign the user in on this device (PlatformDb keeps the user id and icon);
 * share takes the content as sent. Each call answers through the PlatformActionListener's
 * onComplete, posted to the main thread. No network.
 */
public class Platform {

	/** 分享类型：文本、图文、网页（与代码中的 1、2、4 一致） */
	public static final int SHARE_TEXT = 1;
	public static final int SHARE_IMAGE = 2;
	public static final int SHARE_WEBPAGE = 4;

	/** 回调的 action 值 */
	public static final int ACTION_AUTHORIZING = 1;
	public static final int ACTION_GETTING_FRIEND_LIST = 2;
	public static final int ACTION_SENDING_DIRECT_MESSAGE = 5;
	public static final int ACTION_FOLLOWING_USER = 6;
	public static final int ACTION_TIMELINE = 7;
	public static final int ACTION_USER_INFOR = 8;
	public static final int ACTION_SHARE = 9;

	private final String mName;
	private final PlatformDb mDb;
	private PlatformActionListener mListener;
	private final Handler mHandler = new Handler(Looper.getMainLooper());

	Platform(Context context, String name) {
		mName = name;
		mDb = new PlatformDb(context, name);
	}

	public String getName() {
		return mName;
	}

	public PlatformDb getDb() {
		return mDb;
	}

	/**
	 * 是否已登录
	 */
	public boolean isValid() {
		return mDb.isSignedIn();
	}

	/**
	 * 授权是否有效（与 isValid 相同）
	 */
	public boolean isAuthValid() {
		return mDb.isSignedIn();
	}

	/**
	 * 注销授权；用户 id 保留，下次登录沿用
	 */
	public void removeAccount() {
		mDb.signOut();
	}

	public void setPlatformActionListener(PlatformActionListener listener) {
		mListener = listener;
	}

	/**
	 * 是否关闭客户端授权；这里没有客户端可交给，登录方式不变
	 */
	public void SSOSetting(boolean disabled) {
	}

	/**
	 * 授权（登录）
	 */
	public void authorize() {
		mDb.signIn();
		answer(ACTION_AUTHORIZING, userInfo());
	}

	/**
	 * 获取用户资料，未登录时先登录；account 为 null 表示自己
	 */
	public void showUser(String account) {
		if (!mDb.isSignedIn()) {
			mDb.signIn();
		}
		answer(ACTION_USER_INFOR, userInfo());
	}

	/**
	 * 分享，res 中是分享出去的内容
	 */
	public void share(ShareParams params) {
		answer(ACTION_SHARE, params.toMap());
	}

	private HashMap<String, Object> userInfo() {
		HashMap<String, Object> res = new HashMap<String, Object>();
		res.put("id", mDb.getUserId());
		res.put("icon", mDb.getUserIcon());
		return res;
	}

	private void answer(final int action, final HashMap<String, Object> res) {
		final PlatformActionListener listener = mListener;
		if (listener == null) {
			return;
		}
		mHandler.post(new Runnable() {
			@Override
			public void run() {
				listener.onComplete(Platform.this, action, res);
			}
		});
	}

	/**
	 * 分享内容
	 */
	public static class ShareParams {

		private final HashMap<String, Object> mParams = new HashMap<String, Object>();

		public ShareParams() {
		}

		public void setTitle(String title) {
			mParams.put("title", title);
		}

		public void setTitleUrl(String titleUrl) {
			mParams.put("titleUrl", titleUrl);
		}

		public void setText(String text) {
			mParams.put("text", text);
		}

		public void setImageUrl(String imageUrl) {
			mParams.put("imageUrl", imageUrl);
		}

		public void setImagePath(String imagePath) {
			mParams.put("imagePath", imagePath);
		}

		public void setUrl(String url) {
			mParams.put("url", url);
		}

		public void setComment(String comment) {
			mParams.put("comment", comment);
		}

		public void setSite(String site) {
			mParams.put("site", site);
		}

		public void setSiteUrl(String siteUrl) {
			mParams.put("siteUrl", siteUrl);
		}

		public void setAddress(String address) {
			mParams.put("address", address);
		}

		public void setShareType(int shareType) {
			mParams.put("shareType", shareType);
		}

		HashMap<String, Object> toMap() {
			return new HashMap<String, Object>(mParams);
		}
	}
}
