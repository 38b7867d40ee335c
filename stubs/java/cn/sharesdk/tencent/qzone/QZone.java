// Stand-in for ShareSDK's share and sign-in service: no network (README "stubs/").
package cn.sharesdk.tencent.qzone;

/**
 * Stand-in for ShareSDK's QZone (QQ空间) platform: only its name, which the app passes to
 * ShareSDK.getPlatform. No network.
 */
public class QZone {
	public static final String NAME = "QZone";
}
