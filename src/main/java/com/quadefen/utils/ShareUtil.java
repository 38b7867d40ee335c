/*
 * Maps the class's integer share codes to ShareSDK platform names and sends ShareModel content to
 * those platforms. Each share method fills a Platform.ShareParams from the model, looks up the
 * Platform, attaches the caller's PlatformActionListener and calls share, so outcomes arrive
 * through that listener rather than as return values. The SSO methods return true only when the
 * platform already holds a valid authorization. Otherwise they start authorization or a user
 * lookup, return false, and report the result to the listener.
 */
package com.quadefen.utils;

import android.content.Context;
import android.util.Log;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.tencent.weibo.TencentWeibo;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.quadefen.bean.ShareModel;

public class ShareUtil {

	public static final int SHARE_Wechat = 0;// 微信
	public static final int SHARE_QQ = 1;// QQ
	public static final int SHARE_SinaWeibo = 2;// 新浪微博
	public static final int SHARE_WechatMoments = 3;// 微信朋友圈
	public static final int SHARE_QZone = 4;// QZone（QQ空间）
	public static final int SHARE_ShortMessage = 5;// 短信分享
	public static final int SHARE_TencentWeibo = 6;// 腾讯微博
	public static final int SHARE_RenRen = 7;// 人人网

	/**
	 * Turns a share code into the platform name that ShareSDK.getPlatform looks up; shareAll,
	 * shareSinaWeiBo and shareTXWeibo depend on it.
	 */
	public static String getPlatform(int position) {
		String platf = "";
		switch (position) {
		case SHARE_Wechat:
			platf = Wechat.NAME;
			break;
		case SHARE_WechatMoments:
			platf = WechatMoments.NAME;
			break;
		case SHARE_QZone:
			platf = QZone.NAME;
			break;
		case SHARE_QQ:
			platf = QQ.NAME;
			break;

		case SHARE_SinaWeibo:
			platf = SinaWeibo.NAME;
			break;

		// 短信分享同样使用腾讯微博
		case SHARE_ShortMessage:
		case SHARE_TencentWeibo:

			platf = TencentWeibo.NAME;
			break;
		// RenRen has no mapping, so it returns the initial empty name, the same as any unknown
		// code.
		case SHARE_RenRen:

			break;

		default:
			break;
		}

		return platf;
	}

	/**
	 * 分享全部
	 * 
	 * @param context
	 * @param model
	 * @param type
	 * @param pl
	 */
	public static void shareAll(Context context, ShareModel model, int type,
			PlatformActionListener pl) {
		Platform.ShareParams sp = new Platform.ShareParams();
		sp.setTitle(model.getTitle() + model.getUrl());// 设置推荐语（微信没有标题）
		sp.setTitleUrl("" + model.getUrl()); // 标题的超链接
		Log.i("wyk", "shareutil: " + model.getUrl());
		sp.setText(model.getText());
		sp.setImageUrl(model.getImageUrl());
		Log.i("wyk", "shareutil imageurl" + model.getImageUrl());
		sp.setComment("我对此分享内容的评论");
		sp.setSite("" + model.getTitle());
		sp.setSiteUrl("" + model.getUrl());
		sp.setUrl(model.getUrl());
		// The platform depends entirely on type, so type must be a SHARE_ code that getPlatform
		// maps.
		Platform platform = ShareSDK.getPlatform(context, getPlatform(type));
		platform.setPlatformActionListener(pl);
		platform.share(sp);

	}

	/**
	 * 新浪微博分享
	 * 
	 * @param context
	 * @param model
	 * @param type
	 * @param pl
	 */
	public static void shareSinaWeiBo(Context context, ShareModel model,
			int type, PlatformActionListener pl) {
		Platform.ShareParams sp = new Platform.ShareParams();
		sp.setTitle("" + model.getTitle());// 设置推荐语（微信没有标题）
		sp.setTitleUrl("" + model.getUrl()); // 标题的超链接
		sp.setText("" + model.getTitle());
		// The image path is always set; a null image URL becomes the text "null".
		sp.setImagePath("" + model.getImageUrl());
		sp.setComment("蓝鲸");
		sp.setSite("" + model.getTitle());
		sp.setSiteUrl("" + model.getUrl());
		// The image share type is chosen only when Util.isEmpty reports the image URL as
		// non-empty; otherwise the share is text only.
		if (!Util.isEmpty(model.getImageUrl())) {
			sp.setShareType(Platform.SHARE_IMAGE);
		} else {
			sp.setShareType(Platform.SHARE_TEXT);
		}
		Platform platform = ShareSDK.getPlatform(context, getPlatform(type));
		platform.setPlatformActionListener(pl);
		platform.share(sp);

	}

	/**
	 * 腾讯微博分享
	 * 
	 * @param context
	 * @param model
	 * @param type
	 * @param pl
	 */
	public static void shareTXWeibo(Context context, ShareModel model,
			int type, PlatformActionListener pl) {
		// Identical to shareSinaWeiBo apart from the comment text; the platform still comes from
		// type, not from a fixed name.
		Platform.ShareParams sp = new Platform.ShareParams();
		sp.setTitle("" + model.getTitle());// 设置推荐语（微信没有标题）
		sp.setTitleUrl("" + model.getUrl()); // 标题的超链接
		sp.setText("" + model.getTitle());
		sp.setImagePath("" + model.getImageUrl());
		sp.setComment("蓝鲸浏览器");
		sp.setSite("" + model.getTitle());
		sp.setSiteUrl("" + model.getUrl());
		if (!Util.isEmpty(model.getImageUrl())) {
			sp.setShareType(Platform.SHARE_IMAGE);
		} else {
			sp.setShareType(Platform.SHARE_TEXT);
		}
		Platform platform = ShareSDK.getPlatform(context, getPlatform(type));
		platform.setPlatformActionListener(pl);
		platform.share(sp);

	}

	/**
	 * 分享到QQ空间，内容为空时分享标题
	 * 
	 * @param context
	 * @param model
	 * @param pl
	 */
	public static void qzone(Context context, ShareModel model,
			PlatformActionListener pl) {
		Platform.ShareParams sp = new Platform.ShareParams();
		sp.setTitle(model.getTitle());
		sp.setTitleUrl(model.getUrl());
		sp.setSiteUrl(model.getUrl());
		// The model text is used when Util.isEmpty(text, "null") reports it non-empty; otherwise
		// the title stands in as the body.
		if (!Util.isEmpty(model.getText(), "null")) {
			sp.setText(model.getText()); // 分享内容
		} else {
			sp.setText(model.getTitle()); // 分享内容
		}
		sp.setSite("蓝鲸浏览器");
		sp.setImageUrl(model.getImageUrl());

		// Looks up QZone by name through the overload that takes no context, unlike the other
		// methods here.
		Platform qzone = ShareSDK.getPlatform(QZone.NAME);
		qzone.setPlatformActionListener(pl);
		// 执行分享逻辑
		qzone.share(sp);
	}

	/**
	 * 分享到QQ
	 * 
	 * @param context
	 * @param model
	 * @param pl
	 */
	public static void qq(Context context, ShareModel model,
			PlatformActionListener pl) {
		Log.i("LT.F", "[qq] title:" + model.getTitle() + " text:"
				+ model.getText());
		Platform.ShareParams sp = new Platform.ShareParams();
		sp.setTitle(model.getTitle());
		sp.setTitleUrl(model.getUrl());
		// text是分享文本，所有平台都需要这个字段
		sp.setText(model.getText());
		// setImageUrl是网络图片的url
		sp.setImageUrl(model.getImageUrl());
		// site是分享此内容的网站名称，仅在QQ空间使用
		sp.setSite("蓝鲸浏览器");

		// Looks the platform up by the literal "QQ" rather than QQ.NAME.
		Platform qq = ShareSDK.getPlatform(context, "QQ");
		qq.setPlatformActionListener(pl);
		// 执行分享逻辑
		qq.share(sp);
	}

	/**
	 * 手机短信分享
	 * 
	 * @param context
	 * @param model
	 * @param position
	 * @param pl
	 */
	private void shortMessage(Context context, ShareModel model, int position,
			PlatformActionListener pl) {
		Platform.ShareParams sp = new Platform.ShareParams();
		sp.setAddress("");
		// The body is the model text followed by fixed wording that wraps the URL; the recipient
		// address is left empty.
		sp
				.setText(model.getText() + "这是网址《" + model.getUrl()
						+ "》很给力哦！");
		Platform platform = ShareSDK.getPlatform(context, "ShortMessage");
		platform.setPlatformActionListener(pl);
		platform.share(sp);
	}

	/**
	 * 新浪微博授权回传
	 * 
	 * @return
	 */
	public static boolean sinaSSO(Context context, PlatformActionListener l) {
		// Returns true at once when an authorization is already valid. Otherwise it starts
		// authorize() and returns false, and the outcome reaches l.
		boolean isAuth = false;
		Platform weibo = ShareSDK.getPlatform(context, SinaWeibo.NAME);
		if (weibo.isAuthValid()) {
			return true;
		} else {
			weibo.SSOSetting(false);
			weibo.setPlatformActionListener(l);
			weibo.authorize();
		}

		return isAuth;
	}

	/**
	 * 腾讯微博授权回传
	 * 
	 * @return
	 */
	public static boolean TencentSSO(Context context, PlatformActionListener l) {
		boolean isAuth = false;
		// Follows the same pattern as sinaSSO, but for TencentWeibo.NAME.
		Platform weibo = ShareSDK.getPlatform(context, TencentWeibo.NAME);
		if (weibo.isAuthValid()) {
			return true;
		} else {
			weibo.SSOSetting(false);
			weibo.setPlatformActionListener(l);
			weibo.authorize();
		}
		return isAuth;
	}

	/**
	 * 腾讯QQ空间授权回传
	 * 
	 * @return
	 */
	public static boolean TencentQzoneSSO(Context context, PlatformActionListener l) {
		boolean isAuth = false;
		Platform qzone = ShareSDK.getPlatform(context, QZone.NAME);
		if (qzone.isAuthValid()) {
			return true;
		} else {
			qzone.setPlatformActionListener(l);
			// Calls showUser(null) instead of authorize(); the result is delivered to l.
			qzone.showUser(null);
		}
		return isAuth;
	}
	
	/**
	 * 微信朋友圈授权回传
	 * 
	 * @return
	 */
	public static boolean TencentWeixinSSO(Context context, PlatformActionListener l) {
		boolean isAuth = false;
		Platform wechatMoments = ShareSDK.getPlatform(context, WechatMoments.NAME);
		if (wechatMoments.isAuthValid()) {
			return true;
		} else {
			wechatMoments.setPlatformActionListener(l);
			// Follows the same showUser(null) pattern as the QZone check, for WechatMoments.
			wechatMoments.showUser(null);
		}
		return isAuth;
	}
	

}
