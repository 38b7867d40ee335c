/*
 * Reports the active network as 0 (none), 1 (Wi-Fi) or 2 (any other connected type). It asks
 * ConnectivityManager on each call and returns a lazily created shared instance.
 */
package com.quadefen.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * 判断当前的网络连接
 */
public class NetWorkJudgeUtil {

	/** 没有网络 */
	private static final int NET_NONE = 0;
	/** WIFI */
	private static final int NET_WIFI = 1;
	/** 移动网络或其它连接 */
	private static final int NET_MOBILE = 2;

	private static NetWorkJudgeUtil instance;

	/**
	 * The instance is created on the first call and returned on every later call.
	 */
	public static NetWorkJudgeUtil getInsance() {
		if (instance == null) {
			instance = new NetWorkJudgeUtil();
		}
		return instance;
	}

	/**
	 * 向 ConnectivityManager 询问当前连接：0 没有网络，1 WIFI，2 移动网络或其它
	 */
	@SuppressWarnings("deprecation")
	public int getworknet(Context context) {
		ConnectivityManager manager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = manager.getActiveNetworkInfo();
		// No active network, or one that is not yet connected, both count as none.
		if (info == null || !info.isConnected()) {
			return NET_NONE;
		}
		// Every connected type other than Wi-Fi, not only mobile, returns 2.
		if (info.getType() == ConnectivityManager.TYPE_WIFI) {
			return NET_WIFI;
		}
		return NET_MOBILE;
	}
}
