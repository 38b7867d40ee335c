// Stand-in for ShareSDK's share and sign-in service: no network (README "stubs/").
package cn.sharesdk.wechat.moments;

/**
 * Stand-in for ShareSDK's WeChat moments (朋友圈) platform: only its name, which the app passes to
 * ShareSDK.getPlatform. No network.
 */
public class WechatMoments {
	public static final String NAME = "WechatMoments";
}
