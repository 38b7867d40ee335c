// Stand-in for ShareSDK's share and sign-in service: no network (README "stubs/").
package cn.sharesdk.sina.weibo;

/**
 * Stand-in for ShareSDK's Sina Weibo platform: only its name, which the app passes to
 * ShareSDK.getPlatform. No network.
 */
public class SinaWeibo {
	public static final String NAME = "SinaWeibo";
}
