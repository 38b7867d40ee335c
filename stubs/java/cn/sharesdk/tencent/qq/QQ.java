// Stand-in for ShareSDK's share and sign-in service: no network (README "stubs/").
package cn.sharesdk.tencent.qq;

/**
 * Stand-in for ShareSDK's QQ platform: only its name, which the app passes to
 * ShareSDK.getPlatform. No network.
 */
public class QQ {
	public static final String NAME = "QQ";
}
