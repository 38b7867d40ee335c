/*
 * Runs a WebSocket client that receives server pushes, stores notices in a local message table and
 * passes navigation events on as broadcasts or an activity launch. The one-letter frames "s" and
 * "r" are replies about the link. Any other text is parsed as JSON in onMessage and routed by
 * messageDeal, which hands frames that have navigateType to navigateMessage. The per-frame
 * QuadeFenMessage is a field that onMessage creates and the routing methods then fill, so they
 * rely on that order. Link state is shared through static AppConstants flags, and the Handler
 * passed in receives the reconnect and timer messages.
 */
package com.quadefen.utils;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.quadefen.activity.GpsOtherActivity;
import com.quadefen.activity.MainActivity;
import com.quadefen.bean.QuadeFenMessage;
import com.quadefen.bean.NavigationBean;
import com.quadefen.dao.MessageDao;
import com.quadefen.db.UserInfoDB;
import com.quadefen.entity.BaseUser;
import com.log.BearLog;

import java.net.URI;

import org.java_websocket.client.WebSocketClient;
import org.java_websocket.drafts.Draft;
import org.java_websocket.framing.Framedata;
import org.java_websocket.handshake.ServerHandshake;

/**
 * WebSocket客户端
 */
public class WebSocketUtil extends WebSocketClient {

	private static final String TAG = WebSocketUtil.class.getSimpleName();

	/**
	 * What the delayed reconnect message carries on the supplied Handler; connectService posts it
	 * and replaces any pending copy.
	 */
	public static final int MESSAGE_RECONNECT_SERVER = 0X00;
	public static String LOGIN_IDCODE;
	/**
	 * Bundle key for the NavigationBean handed to GpsOtherActivity when a chat request arrives.
	 */
	public static final String NAVIGATION_BEAN = "navigation_bean";
	/**
	 * Extra key for the token in the "save_token" broadcast.
	 */
	public static final String CONNECT_SERVER_TOKEN = "token";
	/**
	 * Extra keys for the arrival broadcast built when navigateType is "3".
	 */
	public static final String NAVI_RANGE = "navi_range";
	public static final String NAVI_TIME = "navi_time";
	public static final String NAVI_ARRIVETYPE = "navi_arrivetype";
	private Handler handler;
	/**
	 * Rebuilt for each JSON frame in onMessage, then filled by messageDeal or navigateMessage
	 * before it is inserted.
	 */
	private QuadeFenMessage mMessage;
	private MessageDao messageDao;
	private String id;
	/**
	 * Set at the start of each JSON frame and used as the owner key for every messageDao.insert
	 * made for that frame.
	 */
	private String loginidcode;
	private Context context; //传递上下文
	private UserInfoDB infoDB;
	private String userIdOrIdcode;
	
	/**
	 * The Handler must be non-null, because connectService posts to it without a check.
	 */
	public WebSocketUtil(Context context,URI serverUri, Draft draft, Handler handler) {
		super(serverUri, draft);
		messageDao = new MessageDao(context);
		this.handler = handler;
		this.context=context;
	}

	/**
	 * 当启动连接成功时触发
	 */
	@Override
	public void onOpen(ServerHandshake serverHandshake) {
		BearLog.i(TAG, "onOpen(ServerHandshake serverHandshake)");
		//连接成功socket连接正常
		AppConstants.WEB_SOCKET_CONNECT_OK=false;
		// Both static flags are cleared on open; connectService sets WEB_SOCKET_CONNECT_OK back to
		// true when the link drops.
		AppConstants.WEB_SOCKET_RECONNECT_SERVER = false;
		BearLog.i(TAG, "---------------soucket 链接成功--------------------");
		// 取消15秒的Message
		sendCancelConnectServer();
	}

	/**
	 * 服务器端发送消息类型，以及需要处理的位置.
	 */
	@Override
	public void onMessage(String message) {
		BearLog.i(TAG, "onMessage(String message)");
		BearLog.i(TAG, "when navigate server response : " + message);
		// Only these exact one-letter frames skip JSON parsing: "s" restarts the timer message,
		// and "r" has WebSocketConnectUtil answer the server. Both clear the reconnect flag.
		if(message != null && message.equals("s")){
			AppConstants.WEB_SOCKET_RECONNECT_SERVER = false;
			sendCancelConnectServer();
		}else if(message != null && message.equals("r")){
			AppConstants.WEB_SOCKET_RECONNECT_SERVER = false;
			WebSocketConnectUtil.sendResponseServerMessage();
		}else{
			try {
				// Fetched before parsing so that every insert below is stored under the logged-in
				// user's id code, or under the IMEI when nobody is logged in.
				loginidcode=getUserIdOrIdCode(context,"idcode");
				JSONObject jsonObject = JSON.parseObject(message);
				String navigateType = jsonObject.getString("navigateType");
				String mResult = jsonObject.getString("result");
				String mCode = jsonObject.getString("Code");
				String noticeType = jsonObject.getString("noticeType");
				String token=jsonObject.getString("token");
				// A token, when present, is handed off in a package-restricted broadcast and is
				// not stored here. This happens before routing, so it is sent even if the later
				// handling throws.
				if(token!=null){
					Intent intent=new Intent();
					intent.setAction("save_token");
					intent.setPackage(context.getPackageName());
					intent.putExtra(CONNECT_SERVER_TOKEN, token);
					context.sendBroadcast(intent);
				}
				String id = jsonObject.getString("id");
				this.id = id;
				String sourceId = jsonObject.getString("sourceId");
				// A new message object for each frame; messageDeal and navigateMessage add to it,
				// so it must exist before they run.
				mMessage = new QuadeFenMessage();
				mMessage.setNoticeType("noticeType");
				mMessage.setId(id);
				mMessage.setShow("yes");
				mMessage.setSourceId(sourceId);
				
				// Handler message 12 is sent only when Code is "31" and result is "success". A
				// missing field just skips it; for example {"Code":"31","result":"fail"} sends
				// nothing.
				if (mResult != null && mCode != null) {
					if (mCode.equals("31") && mResult.equals("success")) {
						handler.sendEmptyMessage(12);
					}
				}
				// Always passes true, so the "message_pull" broadcast follows every JSON frame
				// whose handling does not throw.
				messageDeal(jsonObject, navigateType, noticeType, id, true);
			} catch (Exception e) {
				BearLog.e(TAG, e.getLocalizedMessage());
				e.printStackTrace();
			}

		}
	}

	/**
	 * 消息处理完成发送广播
	 */
	private void sendBroadcast() { // 走到这里说明消息处理完毕,需要发送一条广播给前台更新列表
		// Tells listeners the message list may have changed. It is sent even when nothing was
		// inserted, as for noticeType "4".
		Intent intent = new Intent();
		intent.setAction("message_pull");
		context.sendBroadcast(intent);
	}

	@Override
	public void onFragment(Framedata fragment) {
		// Fragments are only logged; they are not reassembled or routed.
		BearLog.i(TAG, "received in fragment: " + new String(fragment.getPayloadData().array()));
	}

	/**
	 * 当WebSocket关闭时触发
	 */
	@Override
	public void onClose(int code, String reason, boolean remote) {
		// A close from either side schedules the delayed reconnect before the reason is logged.
		BearLog.i(TAG, "onClose(int code, String reason, boolean remote)");
		
		//断开后进行延时重连服务器
		connectService();
		BearLog.i(TAG, "与服务器断开链接onClose=== " + (remote ? "remote peer" : "us")
				+ "    reason=" + reason + " code==" + code + "  remote=" + remote);
	}

	/**
	 * 发生错误时触发
	 */
	@Override
	public void onError(Exception ex) {
		BearLog.e(TAG, "onError(Exception ex)");
		ex.printStackTrace();
		Log.e(TAG, "与服务器断开链接onError==" + ex.toString());
		// Errors schedule the same reconnect as onClose. An error followed by a close still leaves
		// one pending message, because connectService replaces any queued one.
		connectService();
	}

	/**
	 * Keeps at most one reconnect queued: any pending MESSAGE_RECONNECT_SERVER is removed and a
	 * new one is posted 19000 ms later, so each further failure pushes the retry back. For
	 * example, onError at t=0 and then onClose at t=1 s give a single reconnect at t=20 s.
	 */
	private void connectService() {
		
		//未开始进行重连服务器
		AppConstants.WEB_SOCKET_CONNECT_OK=true;
		if (handler.hasMessages(MESSAGE_RECONNECT_SERVER)) {
			handler.removeMessages(MESSAGE_RECONNECT_SERVER);
		}
		handler.sendMessageDelayed(handler
				.obtainMessage(MESSAGE_RECONNECT_SERVER),
				19000L);
	}
	/**
	 * 取消重连服务器,开启15秒询问服务器定时器
	 */
	private void sendCancelConnectServer() {
		BearLog.i(TAG, "取消重连服务器,开启15秒询问服务器定时器");
		// Removing any queued message 14 before sending a new one keeps only one pending, so
		// repeated opens or "s" replies restart it instead of stacking copies.
		if (handler != null
				&& handler.hasMessages(14)) {
			handler.removeMessages(14);
		}
		handler.sendEmptyMessage(14);
	}
	/**
	 * 获取登录用户的idCode或id
	 * @return 如果没有登录用户返回IMEI
	 */
	public String getUserIdOrIdCode(Context context, String idorcode) {
		// UserInfoDB is opened on the first call and reused after that.
		if(infoDB==null){
			infoDB = new UserInfoDB(context);
		}
		BaseUser info = infoDB.findLoginUser();
		// Any argument other than "idcode" selects the user id. Both branches fall back to
		// Util.getImei when no user is logged in, and the result is also kept in userIdOrIdcode.
		if (idorcode.equals("idcode")) {
			if (info != null) {
				userIdOrIdcode = info.getIdCode();
			} else {
				userIdOrIdcode = Util.getImei(context);
			}
		} else {
			if (info != null) {
				userIdOrIdcode = info.getId();
			} else {
				userIdOrIdcode = Util.getImei(context);
			}
		}
		return userIdOrIdcode;
	}
	
	/**
	 * 服务器推送链接内容处理
	 * @param jsonObject
	 *        服务器推送json对象
	 * @param navigateType
	 *        推送的内容是导航模块
	 * @param noticeType
	 *        推送的内容是notice模块
	 * @param id
	 *        消息id
	 * @param type
	 *        是否发送广播
	 */
	private void messageDeal(JSONObject jsonObject,String navigateType,String noticeType,String id,boolean type) {
		// navigateType takes precedence: a frame with both fields is handled only as navigation,
		// and a frame with neither is only broadcast.
		if (navigateType != null) {
			navigateMessage(jsonObject,navigateType);
		} else if (noticeType != null) {
			if (noticeType.equals("0")) {
				// 赞消息处理
				String idCode = jsonObject.getString("idCode");
				String userId = jsonObject.getString("userId");
				String userName = jsonObject.getString("userName");
				String headUrl = jsonObject.getString("userHeadPhotoUrl");
				String aUserId = jsonObject.getString("aUserId");
				String praiseType = jsonObject.getString("sourceType");
				String photoUrl = jsonObject.getString("userHeadPhotoUrl");
				String noticeTime = jsonObject.getString("createTime");
				String title = jsonObject.getString("sourceTitle");
				String articleOrDiary = StrUtil.dealTitle(title);
				// sourceType "1" marks a diary. The category codes for diary/other are 5/2 for
				// praise, 4/1 for replies and 3/0 for comments.
				if ("1".equals(praiseType)) { // 点赞的是日记
					mMessage.setArticleOrDiary("5");
				} else { // 点赞的是文章
					mMessage.setArticleOrDiary("2");
				}
				// The sender's userId is recorded only for praise of a diary; otherwise it stays
				// unset on the new message.
				if ("1".equals(praiseType)) {
					mMessage.setUserId(userId);
				}
				mMessage.setIdCode(idCode);
				mMessage.setUserName(userName);
				mMessage.setHeadUrl(headUrl);
				mMessage.setaUserId(aUserId);
				mMessage.setNoticeType(noticeType);
				mMessage.setPraiseType(praiseType);
				mMessage.setNoticeTime(noticeTime);
				mMessage.setTitle(articleOrDiary);
				// Stored type "7" marks praise. Replies use "0", comments "1", friend requests
				// "4", phone binding "6" and navigation chat "5".
				mMessage.setType("7");
				mMessage.setShow("yes");
				mMessage.setPhotoUrl(Util.getThumbnails(QuadeFenUrl.BASE_URL,
						photoUrl));
				messageDao.insert(loginidcode, mMessage);
			} else if (noticeType.equals("1")) {
				String idCode = jsonObject.getString("idCode");
				String userId = jsonObject.getString("userId");
				String userName = jsonObject.getString("userName");
				String headUrl = jsonObject.getString("userHeadPhotoUrl");
				String aUserId = jsonObject.getString("aUserId");
				String contentType = jsonObject.getString("contentType"); // 推送的内容类型(文本或者语音等)
				String photoUrl = jsonObject.getString("userHeadPhotoUrl");
				String title = jsonObject.getString("sourceTitle");
				String noticeTime = jsonObject.getString("createTime");
				String articleOrDiary = StrUtil.dealTitle(title);
				String sourceType = jsonObject.getString("sourceType");
				if ("1".equals(sourceType)) { // 回复的是日记
					mMessage.setArticleOrDiary("4");
				} else { // 回复的是文章
					mMessage.setArticleOrDiary("1");
				}
				mMessage.setUserId(userId);
				mMessage.setIdCode(idCode);
				mMessage.setUserName(userName);
				mMessage.setHeadUrl(headUrl);
				mMessage.setaUserId(aUserId);
				mMessage.setNoticeType(noticeType);
				mMessage.setContentType(contentType);
				mMessage.setNoticeTime(noticeTime);
				mMessage.setTitle(articleOrDiary);
				mMessage.setType("0");
				mMessage.setShow("yes");
				mMessage.setPhotoUrl(Util.getThumbnails(QuadeFenUrl.BASE_URL,
						photoUrl));
				messageDao.insert(loginidcode, mMessage);
			} else if (noticeType.equals("2")) { // 评论
				String idCode = jsonObject.getString("idCode");
				String userId = jsonObject.getString("userId");
				String userName = jsonObject.getString("userName");
				String noticeContent = jsonObject.getString("noticeContent");
				String headUrl = jsonObject.getString("userHeadPhotoUrl");
				String aUserId = jsonObject.getString("aUserId");
				String noticeTime = jsonObject.getString("createTime");
				String photoUrl = jsonObject.getString("userHeadPhotoUrl");
				String title = jsonObject.getString("sourceTitle");
				String contentType = jsonObject.getString("contentType");
				String articleOrDiary = StrUtil.dealTitle(title);
				String sourceType = jsonObject.getString("sourceType");
				if ("1".equals(sourceType)) { // 评论的是日记
					mMessage.setArticleOrDiary("3");
				} else { // 评论的是文章
					mMessage.setArticleOrDiary("0");
				}
				mMessage.setUserId(userId);
				mMessage.setIdCode(idCode);
				mMessage.setUserName(userName);
				mMessage.setHeadUrl(headUrl);
				mMessage.setaUserId(aUserId);
				mMessage.setNoticeType(noticeType);
				mMessage.setNoticeContent(noticeContent);
				mMessage.setNoticeTime(noticeTime);
				mMessage.setTitle(articleOrDiary);
				mMessage.setShow("yes");
				mMessage.setType("1");
				mMessage.setContentType(contentType);
				mMessage.setPhotoUrl(Util.getThumbnails(QuadeFenUrl.BASE_URL,
						photoUrl));
				messageDao.insert(loginidcode, mMessage);
			} else if (noticeType.equals("3")) { // 添加别人为好友的请求
				String idCode = jsonObject.getString("userIdCode"); // 验证好友中idCode字段与其他不同
				// The requester's user id comes from sourceId here, not from userId.
				String userId = jsonObject.getString("sourceId");
				String userName = jsonObject.getString("userName");
				String noticeContent = jsonObject.getString("noticeContent");
				String userHeadPhotoUrl = jsonObject.getString("userHeadPhotoUrl");
				String noticeTime = jsonObject.getString("createTime");
				Log.i(TAG, idCode + "添加好友userName===" + userName);
				mMessage.setUserId(userId);
				mMessage.setIdCode(idCode);
				mMessage.setUserName(userName);
				mMessage.setHeadUrl(userHeadPhotoUrl);
				mMessage.setNoticeType(noticeType);
				// A missing noticeContent is stored as an empty string; the comment branch stores
				// its value as received.
				mMessage.setNoticeContent(noticeContent == null ? ""
						: noticeContent);
				mMessage.setNoticeTime(noticeTime);
				mMessage.setButtonText("同意");
				mMessage.setShow("yes");
				mMessage.setType("4"); // 4代表添加好友请求
				messageDao.insert(loginidcode, mMessage);
			} else if (noticeType.equals("4")) {
				// 这里是同意别人添加好友的请求,这里不进行任何操作
			} else if (noticeType.equals("5")) { // 电话绑定
				String idCode = jsonObject.getString("idCode");
				String userId = jsonObject.getString("userId");
				String userName = jsonObject.getString("userName");
				String headUrl = jsonObject.getString("userHeadPhotoUrl");
				String aUserId = jsonObject.getString("aUserId");
				String noticeTime = jsonObject.getString("createTime");
				String photoUrl = jsonObject.getString("userHeadPhotoUrl");
				Log.i(TAG, "电话绑定请求");
				mMessage.setUserId(userId);
				mMessage.setIdCode(idCode);
				mMessage.setUserName(userName);
				mMessage.setHeadUrl(headUrl);
				mMessage.setaUserId(aUserId);
				mMessage.setNoticeType(noticeType);
				mMessage.setNoticeTime(noticeTime);
				mMessage.setButtonText("确定");
				mMessage.setType("6");
				mMessage.setPhotoUrl(Util.getThumbnails(QuadeFenUrl.BASE_URL,
						photoUrl));
				messageDao.insert(loginidcode, mMessage);
			} else if (noticeType.equals("7")) {
				// 退出登录
				String mExitId = jsonObject.getString("userId");
				// Two package-restricted broadcasts carry the same userId under exit_user_id, one
				// with MainActivity's exit action and one with a second action. Nothing is stored
				// for this notice.
				Intent intents = new Intent();
				intents.setAction(MainActivity.RECEIVER_EXIT_LOGIN);
				intents.setPackage(context.getPackageName());
				intents.putExtra("exit_user_id", mExitId);
				context.sendBroadcast(intents);
				
				Intent intentmessage = new Intent();
				intentmessage.setAction("QUADEFEN_RECEIVER_ACITON_EXIT_USER");
				intentmessage.setPackage(context.getPackageName());
				intentmessage.putExtra("exit_user_id", jsonObject.getString("userId"));
				context.sendBroadcast(intentmessage);
			} 
			
		}
		if (type) {
			sendBroadcast();
		}
		
	}
	/**
	 * 推送导航详细内容
	 * @param jsonObject
	 *                源对象
	 * @param navigateType
	 *                推送类型
	 */
	private void navigateMessage(JSONObject jsonObject,String navigateType) {
		// 导航聊天
		NavigationBean bean = new NavigationBean();
		// Chat request: sourceUserModel is a JSON string nested inside the frame, so it is parsed
		// on its own.
		if (navigateType.equals("1")) { // 聊天
			String sourceUserModel = jsonObject.getString("sourceUserModel");
			String createTime = jsonObject.getString("createTime");// 聊天创建时间
			createTime = StrUtil.getDateStrByStr(createTime);
			JSONObject mJSONObject = JSON.parseObject(sourceUserModel);
			String mIdCode = mJSONObject.getString("idCode");
			String headPhotoUrl = mJSONObject.getString("headPhotoUrl");
			String userName = mJSONObject.getString("userName");
			userName = StrUtil.dealUserName(userName);
			// The name falls back to "陌生人" when it is empty after StrUtil.dealUserName.
			if (StrUtil.isEmpty(userName)) {
				userName = "陌生人";
			}
			String id = jsonObject.getString("id");
			mMessage.setUserName(userName);
			mMessage.setNoticeType("4");
			mMessage.setHeadUrl(headPhotoUrl);
			mMessage.setType("5");
			mMessage.setIdCode(mIdCode);
			mMessage.setNaviType(navigateType);
			mMessage.setNoticeTime(createTime);
			mMessage.setButtonText("无响应");
			mMessage.setShow("yes");
			// A chat request is stored as a notice of type "5" and also opens GpsOtherActivity
			// with a NavigationBean.
			messageDao.insert(loginidcode, mMessage);
			
			Bundle bund = new Bundle();
			bean.setId(id);
			bean.setIdCode(mIdCode);
			bean.setUserName(userName);
			bean.setHeadUrl(headPhotoUrl);
			bean.setNoticeTime(createTime);
			Intent intent = new Intent(context,GpsOtherActivity.class);
			bund.putSerializable(NAVIGATION_BEAN, bean);
			intent.putExtras(bund);
			// FLAG_ACTIVITY_NEW_TASK is needed because startActivity is called on a Context that
			// may not be an Activity.
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(intent);
			
		} else if (navigateType.equals("2")) { // 导航回复提示
			
			Intent naviIntent = new Intent();
			naviIntent.setPackage(context.getPackageName());
			String targetUserModel = jsonObject.getString("targetUserModel"); // 接收回复数据
			String sourceUserModel = jsonObject.getString("sourceUserModel");// 发送方取消
			
			JSONObject mJSONObjectTarget = JSON.parseObject(targetUserModel);
			JSONObject mJSONObjectSour = JSON.parseObject(sourceUserModel);
			
			String stateTarget = mJSONObjectTarget.getString("state");
			String stateSour = mJSONObjectSour.getString("state");
			
			// Target states "0", "1" and "2" become navi_delaled 0, 1 and 2. A null stateTarget
			// makes these equals calls throw, which onMessage catches, and the frame is dropped.
			if (stateTarget.equals("0")) { // 对方同意
				String mIdCode = mJSONObjectTarget.getString("idCode");
				String headPhotoUrl = mJSONObjectTarget.getString("headPhotoUrl");
				String userName = mJSONObjectTarget.getString("userName");
				String id = jsonObject.getString("id");
				String positionVal = mJSONObjectTarget.getString("positionVal");
				JSONObject mPositionValJson = JSON.parseObject(positionVal);
				String longitude = mPositionValJson.getString("longitude");
				String latitude = mPositionValJson.getString("latitude");
				String address = mPositionValJson.getString("address");
				
				Bundle bund = new Bundle();
				bean.setId(id);
				bean.setIdCode(mIdCode);
				bean.setUserName(userName);
				bean.setHeadUrl(headPhotoUrl);
				bean.setLatitude(latitude);
				bean.setLongitude(longitude);
				bean.setAddress(address);
				
				naviIntent.setAction("delaled_success");
				naviIntent.setAction("navi_agre");
				naviIntent.putExtra("navi_delaled", 0); // 同意
				naviIntent.putExtra("navi_NavigationBean", bean);
				context.sendBroadcast(naviIntent);
				
			} else if (stateTarget.equals("1")) { // 拒绝
				naviIntent.setAction("delaled_success");
				naviIntent.putExtra("navi_delaled", 1); // 被拒绝
				context.sendBroadcast(naviIntent);
				BearLog.i(TAG, "the other side reject.");
				
			} else if (stateTarget.equals("2")) {
				naviIntent.setAction("delaled_success");
				naviIntent.putExtra("navi_delaled", 2); // 超时
				context.sendBroadcast(naviIntent);
				BearLog.i(TAG, "the other side not deal.");
			}
			// Checked separately from the target state and reusing naviIntent, so navi_delaled and
			// the action are overwritten. For example, target "1" with source "3" sends two
			// broadcasts, the second with navi_delaled 3 on "receiver_navi_message".
			if (stateSour != null && stateSour.equals("3")) { // 取消导航
				naviIntent.putExtra("navi_delaled", 3); // 取消导航
				naviIntent.setAction("receiver_navi_message");
				context.sendBroadcast(naviIntent);
				BearLog.i(TAG, "the other side cancel.");
			}
		} else if (navigateType.equals("3")) { // 导航描述
			// Arrival summary: range, time and arriveType come from a nested JSON string and are
			// sent as strings, with both status extras set to 10.
			String navigateResult = jsonObject.getString("navigateResult");
			JSONObject mJSONObject = JSON.parseObject(navigateResult);
			String range = mJSONObject.getString("range");
			String time = mJSONObject.getString("time");
			String arriveType = mJSONObject.getString("arriveType");
			Intent intent = new Intent();
			intent.putExtra(NAVI_RANGE, range);
			intent.putExtra(NAVI_TIME, time);
			intent.putExtra(NAVI_ARRIVETYPE, arriveType);
			intent.putExtra("navi_delaled", 10); // 正常到达
			intent.putExtra("navi_failues", 10);
			intent.setAction("receiver_navi_message");
			context.sendBroadcast(intent);
		} else if (navigateType.equals("5")) { // 导航异常
			BearLog.d(TAG, "导航异常了");
			Intent intent = new Intent();
			// Differs from the arrival broadcast only by navi_failues 100 instead of 10, and
			// carries no route details.
			intent.putExtra("navi_delaled", 10);
			intent.putExtra("navi_failues", 100); // 导航异常
			intent.setAction("receiver_navi_message");
			context.sendBroadcast(intent);
		}else if (navigateType.equals("4")) { // 对方忙
			// The busy notice carries no extras; any navigateType not handled here is ignored.
			BearLog.i(TAG, "---- 对方忙呢----");
			Intent intent = new Intent();
			intent.setAction("navi_busy");
			context.sendBroadcast(intent);
		}
		
	}

}
