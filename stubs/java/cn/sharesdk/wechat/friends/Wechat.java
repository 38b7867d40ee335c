// Stand-in for ShareSDK's share and sign-in service: no network (README "stubs/").
package cn.sharesdk.wechat.friends;

/**
 * Stand-in for ShareSDK's WeChat friends platform: only its name, which the app passes to
 * ShareSDK.getPlatform. No network.
 */
public class Wechat {
	public static final String NAME = "Wechat";
}
