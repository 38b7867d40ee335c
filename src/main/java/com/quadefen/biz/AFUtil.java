/*
 * Static helpers used by screens. They announce a login to the bookmark and history receivers,
 * open the share screen for an article, and find a user's like in a list. They also report device
 * details once per app version and post like and comment events on the default EventBus. The
 * once-per-version report relies on two methods sharing the "appOpen" preferences. addDownloadLog
 * sends the report only while no "isOpen" key for the current version exists, and openSucceed
 * writes that key. Until openSucceed runs, every start sends the report again.
 */
package com.quadefen.biz;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.alibaba.fastjson.JSONObject;
import com.quadefen.R;
import com.quadefen.activity.ShareActivity;
import com.quadefen.activity.base.BaseActivity;
import com.quadefen.activity.base.BaseFragment;
import com.quadefen.activity.base.BaseFragmentActivity;
import com.quadefen.api.MoreApi;
import com.quadefen.bean.eventbus.CommentMessage;
import com.quadefen.bean.eventbus.PraiseMessage;
import com.quadefen.entity.PhoneInfo;
import com.quadefen.entity.article.RowsEntity;
import com.quadefen.entity.comment.CRowsEntity;
import com.quadefen.utils.AnimUtil;
import com.quadefen.utils.StrUtil;
import com.quadefen.utils.Util;
import com.quadefen.utils.WebSocketUtil;

import de.greenrobot.event.EventBus;

import java.util.List;
import java.util.UUID;

/**
 * @title
 */
public class AFUtil {
	
	private static final String TAG = "AFUtil";
	
	/**
	 * @title 打开用户书签和足迹服务
	 */
	public static void openSerivce(Activity mContext){
		Util.getInstance(mContext).getUserId(mContext, true);
		// Stores the current user's idcode in a static field of WebSocketUtil, so code that reads
		// it later sees this login.
		WebSocketUtil.LOGIN_IDCODE =  Util.getInstance(mContext).getUserIdcode(mContext);
		// Each broadcast carries only its action string; anything the receivers need must come
		// from elsewhere.
		Intent bookmarkIntent = new Intent();
		bookmarkIntent.setAction("receiver_login_user_bookmark");
		mContext.sendBroadcast(bookmarkIntent);
		Intent intents = new Intent();
		intents.setAction("receiver_login_user_history");
		mContext.sendBroadcast(intents);
	}
	
	/**
	 * @title 设置分享信息
	 */
	public static void setShareInfo(Activity mContext, RowsEntity bean){
		
		Intent intent = new Intent(mContext, ShareActivity.class);
		intent.putExtra("share_topic", bean);
		intent.putExtra(ShareActivity.SHARE_OBJECT_ID, bean.getId());
		intent.putExtra(ShareActivity.SHARE_OBJECT_TYPE, bean.getType()+ "");
		intent.putExtra(ShareActivity.SHARE_OBJECT_TITLE, bean.getTitle());
		
		// Type 2 always gets an image extra, empty when there are no images. Other types get the
		// extra only when an image exists, so ShareActivity sees no extra at all for them.
		if(bean.getType() == 2){
			if(!Util.isEmpty(bean.getImageVos())){
				// Only the first image is shared.
				intent.putExtra(ShareActivity.SHARE_OBJECT_IMGURL, bean.getImageVos().get(0).getImageUrl());
			}else{
				intent.putExtra(ShareActivity.SHARE_OBJECT_IMGURL, "");
			}
		}else{
			if(!Util.isEmpty(bean.getImageVos())){
				intent.putExtra(ShareActivity.SHARE_OBJECT_IMGURL, bean.getImageVos().get(0).getImageUrl());
			}
		}
		
		intent.putExtra(ShareActivity.SHARE_OBJECT_URL, bean.getSourceUrl());
		intent.putExtra(ShareActivity.SHARE_OBJECT_CONTENT, bean.getContent());
		
		mContext.startActivity(intent);
		AnimUtil.anim_fade_in(mContext);
	}
	
	/**
	 * Returns the index of the first entry whose user id equals userId, or -1 when the list is
	 * empty or nothing matches. Entries without a user or an id are passed over. Example: user ids
	 * [none, "7", "7"] with userId "7" give 1. A null userId never matches, because equals(null)
	 * is false, so the result is -1.
	 */
	public static int findPraisePosition(List<CRowsEntity> praises, String userId){
		
		int currentPosition = -1;
		
		if(!Util.isEmpty(praises)){
			for (int i = 0; i < praises.size(); i++) {
				if(!Util.isEmpty(praises.get(i))){
					if(!Util.isEmpty(praises.get(i).getUserBaseVo())){
						if(!Util.isEmpty(praises.get(i).getUserBaseVo().getId()) && praises.get(i).getUserBaseVo().getId().equals(userId)){
							currentPosition = i;
							break;
						}
					}
				}
			}
		}
		
		return currentPosition;
	}
	
	
	/** 
	 * 每次第一次打开App ，在成功后， 请求记录
	 */
	public static void addDownloadLog(int type, MoreApi moreApi, Context context, int mSource, BaseActivity baseActiity, BaseFragment baseFragment, BaseFragmentActivity baseFragmentActivity ){
		
		SharedPreferences preferences = context.getSharedPreferences("appOpen", 
				Activity.MODE_PRIVATE);
		
		 // The key includes the version name, so a new version finds no key and gets -1. For
		 // example, version 2.0 reads "isOpen2.0".
		 int isOpen = preferences.getInt("isOpen" +Util.getVersionName(context), -1);

		if(isOpen == -1){
			
			// Clears the keys of earlier versions before reporting. The key for this version is
			// not written here; only openSucceed writes it.
			preferences.edit().clear().commit();
			
			PhoneInfo phoneInfo = getPhoneInfo(type, context);
			
			moreApi.addDownloadLog(phoneInfo, mSource, baseActiity, baseFragment, baseFragmentActivity);
		}
	}
	
	
	/**
	 *  获取手机信息
	 */
	public static PhoneInfo getPhoneInfo(int type,Context context) {
		
		PhoneInfo phone = new PhoneInfo();
		
		String source = getSourceId(context);
		
		String sourceName =  getSourceName(source, context);
		
		
		// Both stay "" when reading telephony data throws, for example a SecurityException without
		// the phone-state permission, because the catch ignores the failure.
		String imie = "", sn = "";
		try {
			TelephonyManager tm = (TelephonyManager) context
					.getSystemService(Context.TELEPHONY_SERVICE);
			// Prefixing "" turns a null result into the text "null", so the hashCode calls below
			// cannot fail on null.
			String tmDevice = "" + tm.getDeviceId();
			String tmSerial = "" + tm.getSimSerialNumber();
			// sn is the raw SIM serial text, or "null" when the device reports none.
			sn = tmSerial;
			String androidId = ""
					+ android.provider.Settings.Secure.getString(
							context.getContentResolver(), 
							android.provider.Settings.Secure.ANDROID_ID);

			// Builds a UUID from hashes of ANDROID_ID, the device id and the SIM serial, so the
			// same inputs always give the same string and the raw ids are not sent in this field.
			UUID deviceUuid = new UUID(androidId.hashCode(),
					((long) tmDevice.hashCode() << 32)
							| tmSerial.hashCode());
			imie = deviceUuid.toString();
		} catch (Exception e) {

		}

		String device = android.os.Build.MODEL; // 设备名称
		String version = Util.getVersionName(context);
		
		// The source field is JSON text, such as {"sourceId":"3","sourceName":"..."}, built from
		// the channel meta-data.
		JSONObject jsonObject = new JSONObject();
		jsonObject.put("sourceId", source);
		jsonObject.put("sourceName", sourceName);

		phone.setSource(jsonObject.toJSONString());
		phone.setDevice(device);
		phone.setImie(imie);
		phone.setSn(sn);
		phone.setVersion(version);
		phone.setBrand(android.os.Build.BRAND);
		phone.setMac(Util.getLocalMacAddress(context));
		
		return phone;
	}

	
	/**
	 * Expects a 1-based id into R.array.source_item, whose entries are comma-separated; the text
	 * after the first comma is the name. Example: id "3" reads entry index 2, and "x,Name" gives
	 * "Name".
	 */
	private static String getSourceName(String sourceId_, Context context) {
		
		int sourceId =  StrUtil.getIntByStr(sourceId_);
		
		String [] sourceArrays = context.getResources().getStringArray(R.array.source_item);
		
		return sourceArrays[sourceId -1].split(",")[1];
	}

	
	/**
	 * @title 记录当前版本已成功打开
	 */
	public static void openSucceed(Context context){
		
		// Writes 1 under the same versioned key that addDownloadLog checks, which stops further
		// reports for this version.
		SharedPreferences preferences = context.getSharedPreferences("appOpen", 
				Activity.MODE_PRIVATE);
		
		preferences.edit().putInt("isOpen" +Util.getVersionName(context), 1).commit();
	}
	
	
	/**
	 * @title EventBus-- 点赞广播
	 */
	public static void postPraiseMessage(String contentId , int linkType ,CRowsEntity praise, int isWhoPraise, int type ){
		
		// Builds a PraiseMessage from the arguments and posts it to subscribers of the default
		// EventBus; position and isvalid are left at 0.
		PraiseMessage message = new PraiseMessage();
		message.setContentId(contentId);
		message.setIsLink(linkType);
		message.setPraise(praise);
		message.setIsWhoPraise(isWhoPraise);
		message.setType(type);
		EventBus.getDefault().post(message);
	}
	
	
	
	/**
	 * @title EventBus—评论广播
	 */
	public static void postCommentMessage(String contentId ,int linkType, CRowsEntity comment, int isWhoComment, int type ){
		
		// Built the same way as postPraiseMessage, with a CommentMessage and isWhoComment in place
		// of isWhoPraise.
		CommentMessage message = new CommentMessage();
		message.setContentId(contentId);
		message.setIsLink(linkType);
		message.setComment(comment);
		message.setIsWhoComment(isWhoComment);
		message.setType(type);
		EventBus.getDefault().post(message);
	}
	
	
	/**
	 * 获取当前市场的SourceId
	 */
	public static String getSourceId(Context context) {
		// 获取market
		String msg = "";
		try {
			ApplicationInfo appInfo = context.getPackageManager()
					.getApplicationInfo(context.getPackageName(),
							PackageManager.GET_META_DATA);
			msg = appInfo.metaData.getString("QUADEFEN_CHANNEL");

			Log.d(TAG, " msg == " + msg);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}

		String[] split = msg.split("_");

		return (split != null && split.length > 1) ? split[1] : "";
	}
}
