// Stand-in for ShareSDK's share and sign-in service: no network (README "stubs/").
package cn.sharesdk.tencent.weibo;

/**
 * Stand-in for ShareSDK's Tencent Weibo platform: only its name, which the app passes to
 * ShareSDK.getPlatform. No network.
 */
public class TencentWeibo {
	public static final String NAME = "TencentWeibo";
}
