// Stand-in for ShareSDK's share and sign-in service: no network (README "stubs/").
package cn.sharesdk.framework;

import android.content.Context;

import java.util.HashMap;

/**
 * Stand-in for ShareSDK's sign-in and share service: hands out a Platform for a platform name
 * (QQ, Wechat, SinaWeibo, ...). What a platform keeps lives on this device; no network.
 */
public class ShareSDK {

	private static Context sContext;

	private static final HashMap<String, HashMap<String, Object>> sDevInfo = new HashMap<String, HashMap<String, Object>>();

	/**
	 * 记下应用的 Context，getPlatform(String) 用它
	 */
	public static void initSDK(Context context) {
		sContext = context.getApplicationContext();
	}

	public static Platform getPlatform(String name) {
		return new Platform(sContext, name);
	}

	public static Platform getPlatform(Context context, String name) {
		if (sContext == null) {
			sContext = context.getApplicationContext();
		}
		return new Platform(context.getApplicationContext(), name);
	}

	/**
	 * 平台的开发者设置（如 BypassApproval），按平台名保存
	 */
	public static void setPlatformDevInfo(String platform, HashMap<String, Object> info) {
		sDevInfo.put(platform, info);
	}
}
