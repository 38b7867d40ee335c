/*
 * Shows a waiting screen with chained ring animations and a ringtone while a navigation request to
 * another user is sent, then leaves for route planning or fails after a delay. onCreate reads the
 * target UserInfo from the intent, records it through MagickeyNaviDao and calls startNavigate.
 * That method either handles navigation to the user's own position locally, or stores a fresh
 * sourceId in SharedPreferences, sends navigateApi and schedules a 60-second timeout on the
 * handler. NavigateReceiver broadcasts, the server reply in successData, the timeout or the close
 * button (which cancels with the stored sourceId) decide how the screen ends. These paths share
 * sp, token, fixationOrMoveType, mMediaPlayer and the handler.
 */
package com.quadefen.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.quadefen.R;
import com.quadefen.SApplication;
import com.quadefen.activity.base.BaseFragmentActivity;
import com.quadefen.amap.navigation.NaviRouteActivity;
import com.quadefen.bean.NavigationBean;
import com.quadefen.common.NavigationAPI;
import com.quadefen.dao.MagickeyNaviDao;
import com.quadefen.entity.BaseUser;
import com.quadefen.entity.ResponseInfo;
import com.quadefen.entity.UserInfo;
import com.quadefen.utils.ActivityUtil;
import com.quadefen.utils.AnimUtil;
import com.quadefen.utils.ConvertUtil;
import com.quadefen.utils.MD5Util;
import com.quadefen.utils.MediaPlayerUtil;
import com.quadefen.utils.UserUtil;
import com.quadefen.utils.Util;
import com.quadefen.view.CircleImageView;
import com.log.BearLog;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;

public class GpsActivity extends BaseFragmentActivity {
	private ImageView mCircleNumber, mCircleTriangle, mCircleWhite,
			mUserIconWhtie;
	private Animation mNumberScaleAnimation, mUserIconAnimation,
			mCircleTriangleAnimation_zhen, mCircleTriangleAnimation_fan,
			mCircleTriangleAnimation_all, mCircleNumberAnimation_zhen,
			mCircleNumberAnimation_fan;
	private ImageView mFinish;
	private TextView mName;
	private CircleImageView mUserIcon;
	private NavigateReceiver mReceiver;
	/**
	 * Delay of 60,000 ms between sending the request and the MESSAGE_NAVI_CODE timeout check.
	 */
	protected static final int MESSAGE_NAVI_TIME = 60 * 1000;
	/**
	 * What code of the timeout message; stopMusic removes any pending one, so a reached outcome
	 * cancels the timeout.
	 */
	private static final int MESSAGE_NAVI_CODE = 0;
	/**
	 * Sent by finishNavi 4000 ms after a failure to close the screen; stopMusic does not remove
	 * it.
	 */
	protected static final int MESSAGE_FINISH_ACTIVITY = 1;
	/**
	 * The four action strings below, except RECEIVER_NAVI_DELELED, are registered in initReceiver;
	 * RECEIVER_NAVI_DELELED is the key of an int extra read in the receiver's fallback branch.
	 */
	public static final String RECEIVER_NAVI_BUSSERY = "navi_busy";
	/**
	 * Intent extra key under which the caller passes the serialized target UserInfo read in init.
	 */
	public static final String GPS_USER = "gps_user";
	public static final String RECEIVER_NAVI_SUCCESS = "navi_success";
	public static final String RECEIVER_NAVI_OTHER_AGRE_SUCCESS = "navi_agre";
	public static final String RECEIVER_NAVI_DELELED = "navi_delaled";
	public static final String RECEIVER_NAVI_DELALED_SUCCESS = "delaled_success";
	/**
	 * 携带到线路规划界面的地址对像Bean
	 */
	public static final String RECEIVER_NAVI_NAVIGATION_BEAN = "navi_NavigationBean";
	private UserInfo mTagetUser;
	private MediaPlayerUtil mMediaPlayer;
	private Util mUtil;
	private NavigationAPI api;
	private String token;
	private String mFromNaviUserId;
	private SharedPreferences sp;
	private UserUtil userUtil;
	private String mLocationOrMoveUserPosition;// 对方位置或动态状态下的经纬度
	private MagickeyNaviDao magickeyNaviDao;
	private ConvertUtil mConvertUtil;
	/**
	 * 0代表发起的为固定导航1代表发起的动态导航
	 * 
	 * @see 如果返回的值是2的话代表朋友未开启实时或固定位置
	 * */
	private String fixationOrMoveType = "10";
	/**
	 * Read only by the timeout handler: true turns the white ring green, false runs the failure
	 * path.
	 */
	private boolean naviresult;
	/**
	 * Numeric user type handed to MagickeyNaviDao.insert; 10000000 when the target has no type.
	 */
	private int usertype;
	private static final String TAG = GpsActivity.class.getSimpleName();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// userUtil must exist before init, because startNavigate reads the current user from it.
		initUtil();
		setContentView(R.layout.gps);
		// Views are looked up before initListener and init, which both use them.
		findByID();
		initListener();
		// The receiver is registered before init sends the request, so an early reply broadcast is
		// not lost.
		initReceiver();
		init();
	}

	private void initUtil() {
		userUtil = new UserUtil(this);
	}

	/**
	 * Callback for requests made with this activity as listener, navigateApi (code 2000) and
	 * cancelMyNavi (code 2018); requestCode is not examined, so every reply goes through the same
	 * parsing of obj.targetUserModel.
	 */
	@Override
	public void successData(int requestCode, int position,
			ResponseInfo<String> responseInfo) {
		BearLog.i(TAG, "navigate result : " + responseInfo.result);
		JSONObject jsonObject = JSONObject.parseObject(responseInfo.result);
		// A null parse result is logged and the reply is ignored.
		if (jsonObject == null) {
			BearLog.e(TAG, "jsonObject is null.");
			return;
		}
		JSONObject obj = jsonObject.getJSONObject("obj");
		if (obj != null) {
			JSONObject targetUserModel = obj.getJSONObject("targetUserModel");
			String userType = targetUserModel.getString("userType");
			if ("1".equals(userType)) {
				String state = targetUserModel.getString("state");
				if ("0".equals(state)) { // 对方开关关闭
				} else if ("1".equals(state)) { // 对方开关打开但还没有设置位置信息
				} else if ("2".equals(state)) { // 对方开关打开并设置了位置信息但当前不在线
				} else if ("3".equals(state)) { // 对方开关打开并设置了位置信息且在线
				}
			} else if ("2".equals(userType)) {
				// For userType "2", positionVal is a JSON array string and only element 0 is used,
				// e.g. [{"longitude":"a","latitude":"b","formatAddress":"c"}] gives a bean with
				// those three values.
				String positionVal = targetUserModel.getString("positionVal");
				if (positionVal != null) {
					try {
						JSONArray ja = JSONArray.parseArray(positionVal);
						JSONObject addressJson = ja.getJSONObject(0);
						NavigationBean bean = new NavigationBean();
						bean.setLongitude(addressJson.getString("longitude"));
						bean.setLatitude(addressJson.getString("latitude"));
						bean.setAddress(addressJson.getString("formatAddress"));
						new ActivityUtil().goNaviRouteActivity(this, bean);
					} catch (Exception e) {
						BearLog.e(TAG, "json format error ：positionVal = "
								+ positionVal);
						e.printStackTrace();
						Toast.makeText(this, "导航失败", Toast.LENGTH_SHORT)
								.show();
					}
				} else {
					Toast.makeText(this, "该企业没有设置地址", Toast.LENGTH_SHORT)
							.show();
				}

				// Whether routing started or failed, a userType "2" reply stops the ringtone and
				// timeout and closes this screen.
				stopMusic();
				finish();
			}
		}
	}

	@Override
	public void requestFailure(int requestCode, int position, String msg,
			Throwable error) {
		// Failures are only logged; the pending timeout message still fires after 60 s and runs
		// the failure path.
		Log.i(TAG, "requestFailure=" + requestCode + "    =" + requestCode);
	}

	/**
	 * 检索ID
	 */
	@Override
	public void findByID() {
		mName = (TextView) findViewById(R.id.gps_name_text);
		mUserIconWhtie = (ImageView) findViewById(R.id.gps_user_icon_white);
		mUserIcon = (CircleImageView) findViewById(R.id.gps_user_icon);
		mCircleNumber = (ImageView) findViewById(R.id.gps_circle_number);
		mCircleTriangle = (ImageView) findViewById(R.id.gps_triangle);
		mCircleWhite = (ImageView) findViewById(R.id.gps_circle_white);
		mFinish = (ImageView) findViewById(R.id.gps_finish);
	}

	/**
	 * 初始化广播接收者
	 */
	private void initReceiver() {
		// Only these four actions reach NavigateReceiver; anything else sent with them is carried
		// as extras.
		IntentFilter filter = new IntentFilter();
		filter.addAction(RECEIVER_NAVI_DELALED_SUCCESS);
		filter.addAction(RECEIVER_NAVI_BUSSERY);
		filter.addAction(RECEIVER_NAVI_SUCCESS);
		filter.addAction(RECEIVER_NAVI_OTHER_AGRE_SUCCESS);//对方同意导航信息
	
		mReceiver = new NavigateReceiver();
		// Registered on the activity itself, so onDestroy must unregister it.
		registerReceiver(mReceiver, filter);
	}

	/*
	 * 注册各个View的监听者
	 */
	@Override
	public void initListener() {
		mFinish.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				stopMusic();
				// Reuses the sourceId that startNavigate saved, so the cancel names the same
				// request; "" if no request was sent.
				String sourceId = sp.getString("sourceId", "");
				Log.i(TAG, "sourceId=关闭===" + sourceId);
				// Request code 2018; the reply arrives in successData.
				api.cancelMyNavi(token, sourceId, 2018, GpsActivity.this);
				finish();
			}
		});
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is swallowed, so the screen closes only through the close button, an outcome
		// broadcast or the handler.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onDestroy() {
		// Unregistered before super.onDestroy, and stopMusic drops the pending timeout so it
		// cannot run on a destroyed screen.
		if (mReceiver != null) {
			unregisterReceiver(mReceiver);
		}
		stopMusic();
		super.onDestroy();
	}

	/**
	 * 停止音乐播放
	 */
	private void stopMusic() {
		// Removing the timeout here means every path that calls stopMusic also stops the 60-second
		// failure check.
		if (hand.hasMessages(MESSAGE_NAVI_CODE)) {
			hand.removeMessages(MESSAGE_NAVI_CODE);
		}
		if (mMediaPlayer != null) {
			mMediaPlayer.stopMusic();
		}
	}

	/**
	 * 导航失败后停止播放，延时一段时间结束该页面。
	 */
	private void finishNavi() {
		// Stops the current sound and timeout, plays sound 1 from a fresh MediaPlayerUtil
		// instance, and closes the screen 4000 ms later through MESSAGE_FINISH_ACTIVITY.
		this.stopMusic();
		mMediaPlayer = new MediaPlayerUtil().getInstance();
		mMediaPlayer.startMusic(getApplicationContext(), 1);
		hand.sendMessageDelayed(hand.obtainMessage(MESSAGE_FINISH_ACTIVITY),
				4000);
	}

	@Override
	public void init() {
		magickeyNaviDao = new MagickeyNaviDao(this);
		// Preferences file "token" with mode 0 (private); it holds the token for logged-out users
		// and the sourceId of the last request.
		sp = getSharedPreferences("token", 0);

		mConvertUtil = null;
		mConvertUtil = new ConvertUtil();
		mUtil = Util.getInstance(getApplicationContext());
		if (api == null) {
			api = new NavigationAPI();
		}
		BaseUser userLoginInfo = ((SApplication) getApplication())
				.getUserLoginInfo();
		// The sender id stored with the DAO record is the login id, or the device IMEI when nobody
		// is logged in.
		if (userLoginInfo != null) {// 登陆状态
			mFromNaviUserId = userLoginInfo.getId();
		} else {
			mFromNaviUserId = Util.getImei(getApplicationContext());
		}

		mNumberScaleAnimation = AnimationUtils.loadAnimation(this,
				R.anim.gps_circle_number_scale);
		mUserIconAnimation = AnimationUtils.loadAnimation(this,
				R.anim.gps_user_icon_scale);

		// 三角旋转順時針
		mCircleTriangleAnimation_zhen = AnimationUtils.loadAnimation(this,
				R.anim.gps_circle_triangle_rotate_1);
		// 三角旋转逆時針
		mCircleTriangleAnimation_fan = AnimationUtils.loadAnimation(this,
				R.anim.gps_circle_triangle_rotate_2);
		// 三角旋转停止
		mCircleTriangleAnimation_all = AnimationUtils.loadAnimation(this,
				R.anim.gps_circle_triangle_rotate_all);
		// 数字旋转逆時針
		mCircleNumberAnimation_zhen = AnimationUtils.loadAnimation(this,
				R.anim.gps_circle_number_rotate_1);
		// 数字旋转順時針
		mCircleNumberAnimation_fan = AnimationUtils.loadAnimation(this,
				R.anim.gps_circle_number_rotate_2);
		// The same scale animation drives three rings; the listener set in animationListener
		// chains the rotations when it ends. The listener is attached in this same call, before
		// the animation can finish.
		mCircleNumber.startAnimation(mNumberScaleAnimation);
		mCircleTriangle.startAnimation(mNumberScaleAnimation);
		mCircleWhite.startAnimation(mNumberScaleAnimation);
		mUserIconWhtie.startAnimation(mUserIconAnimation);
		mUserIcon.startAnimation(mUserIconAnimation);

		// Created before startNavigate, which plays the ringtone on it.
		mMediaPlayer = new MediaPlayerUtil().getInstance();
		animationListener();
		mTagetUser = (UserInfo) getIntent().getSerializableExtra(
				GpsActivity.GPS_USER);

		// Both non-null branches call startNavigate; only the second also writes the DAO records.
		// startNavigate may call finish(), but init still runs on, because finish only schedules
		// closing.
		if (mTagetUser != null && mTagetUser.getNaviusetype() != null) {
			startNavigate();
		} else if (mTagetUser != null) {
			startNavigate();
			if (mTagetUser.getUserType() == null
					|| mTagetUser.getUserType().equals("")) {// 获取用户类型
				// Missing or empty user type becomes 10000000; "2" would parse to 2, and a
				// non-numeric value makes parseInt throw.
				usertype = 10000000;
			} else {
				usertype = Integer.parseInt(mTagetUser.getUserType());
			}
			// Records a "navi" entry for this sender with the target's id code, name, photo,
			// website and the current time formatted by ConvertUtil.
			magickeyNaviDao
					.insert(mFromNaviUserId, "navi", mTagetUser.getIdCode(),
							mTagetUser.getUserName(),
							mTagetUser.getHeadPhotoUrl(),
							mTagetUser.getWebsite(), mConvertUtil
									.millionSeconTODate(System
											.currentTimeMillis()), usertype);

			// History record keyed by user id or IMEI, storing the raw user-type string instead of
			// the parsed int.
			magickeyNaviDao.insertHistoryRecorder(userUtil.getUserIdOrImei(),
					mTagetUser.getId(), mTagetUser.getIdCode(),
					mTagetUser.getUserName(), mTagetUser.getHeadPhotoUrl(),
					mTagetUser.getWebsite(), mConvertUtil
							.millionSeconTODate(System.currentTimeMillis()),
					mTagetUser.getUserType());

		} else {
			// With no target there is nothing to navigate to; return keeps the code below from
			// reading a null user.
			Toast.makeText(getApplicationContext(), "导航失败", Toast.LENGTH_SHORT)
					.show();
			finish();
			return;
		}
		// The small variant of the head photo is loaded; the default icon keeps the circle from
		// staying empty.
		if (!Util.isEmpty(mTagetUser.getHeadPhotoUrl())) {
			ImageLoader.getInstance().displayImage(
					Util.getMinImageUrl(mTagetUser.getHeadPhotoUrl()),
					mUserIcon);
		} else {
			mUserIcon.setImageResource(R.drawable.user_icon);// 一定要有默认头像
		}

		// "2" is set only by startNavigate when navigating to oneself while one's own position
		// sharing is off ("0").
		if (fixationOrMoveType.equals("2")) {
			mName.setTextColor(Color.RED);
			mName.setText("对方未开启导航");
		} else {
			if (mTagetUser.getUserName() == null) {
				mName.setText("");
			} else {
				mName.setText(getResources().getString(R.string.navi_user_name,
						mTagetUser.getUserName()));
			}
			// Without network, the red warning replaces the name text set just above.
			if (!(Util.networkStatusOK(this))) {
				mName.setTextColor(Color.RED);
				mName.setText("请检查网络");
			}
		}
	}

	/**
	 * 动画及时间监听
	 * 
	 */
	private void animationListener() {
		// Runs the animation sequence: scale, then clockwise rotation of triangle, white ring and
		// number; the triangle and ring then turn counter-clockwise; the number turns back and the
		// triangle plays its final rotation. Each listener is attached when its step starts,
		// before that animation can end.
		mNumberScaleAnimation.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				// The triangle and the white ring share one Animation object, so the listener
				// below fires for their common run.
				mCircleTriangle.startAnimation(mCircleTriangleAnimation_zhen);
				mCircleWhite.startAnimation(mCircleTriangleAnimation_zhen);
				mCircleNumber.startAnimation(mCircleNumberAnimation_zhen);

				mCircleTriangleAnimation_zhen
						.setAnimationListener(new Animation.AnimationListener() {
							@Override
							public void onAnimationStart(Animation animation) {
							}

							@Override
							public void onAnimationRepeat(Animation animation) {
							}

							@Override
							public void onAnimationEnd(Animation animation) {
								mCircleTriangle
										.startAnimation(mCircleTriangleAnimation_fan);
								mCircleWhite
										.startAnimation(mCircleTriangleAnimation_fan);
							}
						});
				mCircleNumberAnimation_zhen
						.setAnimationListener(new Animation.AnimationListener() {
							@Override
							public void onAnimationStart(Animation animation) {
							}

							@Override
							public void onAnimationRepeat(Animation animation) {
							}

							@Override
							public void onAnimationEnd(Animation animation) {
								mCircleNumber
										.startAnimation(mCircleNumberAnimation_fan);
								mCircleNumberAnimation_fan
										.setAnimationListener(new Animation.AnimationListener() {

											@Override
											public void onAnimationStart(
													Animation animation) {
											}

											@Override
											public void onAnimationRepeat(
													Animation animation) {
											}

											@Override
											public void onAnimationEnd(
													Animation animation) {
												// Last step; its listener does nothing, so the chain
												// stops here.
												mCircleTriangle
														.startAnimation(mCircleTriangleAnimation_all);
												mCircleTriangleAnimation_all
														.setAnimationListener(new Animation.AnimationListener() {
															@Override
															public void onAnimationStart(
																	Animation animation) {
															}

															@Override
															public void onAnimationRepeat(
																	Animation animation) {
															}

															@Override
															public void onAnimationEnd(
																	Animation animation) {
															}
														});
											}
										});
							}
						});
			}
		});
	}

	/**
	 * 自动导航
	 */
	private void startNavigate() {
		// Checks whether a personal target ("1") has position sharing on, handles navigating to
		// oneself without the server, and otherwise sends the request and arms the timeout.
		String targetUserPositionType = mTagetUser.getPositionType();
		
		if ("1".equals(mTagetUser.getUserType())) {
			BearLog.i(TAG, "target user position type : " + targetUserPositionType);
			if (targetUserPositionType == null
					|| "0".equals(targetUserPositionType)) {
				// A null or "0" position type ends the attempt before any request or ringtone;
				// init still continues after this return.
				Toast.makeText(this, "对方未开启导航", Toast.LENGTH_SHORT).show();
				finish();
				return;
			} else if ("1".equals(targetUserPositionType)) {
				BearLog.i(TAG, "对方实时导航");
			} else if ("2".equals(targetUserPositionType)) {
				BearLog.i(TAG, "对方固定导航");
			}
		} else {
			BearLog.i(TAG, "enterprise navigate ...");
		}
		
		// The id code is null-checked before equals; a match with the logged-in user's id code
		// means navigating to oneself.
		if (userUtil.getCurrentUser() != null && mTagetUser.getIdCode()!=null 
		   && mTagetUser.getIdCode().equals(userUtil.getIdCode())) {// 验证是否为自己
			MobclickAgent.onEvent(getApplicationContext(), "navForOwn");
			String mPositionType = userUtil.getPositionType();// 获取自己定位状态码
			// Own type "0" sets "2" and returns without a request, timeout or ringtone; init then
			// shows the red not-enabled text.
			if (mPositionType != null && mPositionType.equals("0")) {// 离线状态
				fixationOrMoveType = "2";
				return;
			} else if (mPositionType != null && mPositionType.equals("2")) {
				fixationOrMoveType = "0";// 固定位置状态
			} else if (mPositionType != null && mPositionType.equals("1")) {
				fixationOrMoveType = "1";// 实时定位状态
			}
			// Own fixed position: route straight from the locally stored JSON with NAVI_ROUTE_TYPE
			// "1", skipping the server.
			if (mPositionType != null && mPositionType.equals("2")) {
				mLocationOrMoveUserPosition = userUtil.getPositionStatic();// 获取本地用户固定位置用于导航
				Log.i(TAG, "mLocationOrMoveUserPosition==="
						+ mLocationOrMoveUserPosition);
				if (mLocationOrMoveUserPosition != null) {
					// Expects a JSON object with longitude, latitude and formatAddress keys, the
					// same keys used for enterprise addresses.
					JSONObject jsonObject = JSONObject
							.parseObject(mLocationOrMoveUserPosition);
					Bundle bund = new Bundle();
					NavigationBean bean = new NavigationBean();
					bean.setLongitude(jsonObject.getString("longitude"));
					bean.setLatitude(jsonObject.getString("latitude"));
					bean.setAddress(jsonObject.getString("formatAddress"));
					Intent intent = new Intent(this, NaviRouteActivity.class);
					bund.putSerializable("navigation_bean", bean);
					bund.putString(NaviRouteActivity.NAVI_ROUTE_TYPE, "1");
					intent.putExtras(bund);
					// NEW_TASK is set on this launch only; the broadcast-driven launches below use
					// plain intents.
					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					this.startActivity(intent);
					AnimUtil.anim_start(this);
					finish();
					return;
				} else {
					Toast.makeText(getApplicationContext(), "对方未开启导航",
							Toast.LENGTH_SHORT).show();
					// No stored position: a toast is shown but the screen stays open without any
					// request or timeout.
					return;
				}
			} else if (mPositionType != null && mPositionType.equals("1")) {
				Toast.makeText(getApplicationContext(), "暂不支持导航自己实时位置",
						Toast.LENGTH_SHORT).show();
				finish();
				return;// 限制自己实时状态导航自己
			}
		} else {
			// Only requests to other users play ringtone 0; a self request with any other position
			// type is sent silently.
			MobclickAgent.onEvent(getApplicationContext(), "navForOther");
			mMediaPlayer.startMusic(getApplicationContext(), 0);
		}
		// Logged-in users use getToken(); otherwise the token saved under "token" in preferences,
		// or "".
		if (mUtil.getUserLoginis(this.getApplicationContext())) {
			token = getToken();
		} else {
			token = sp.getString("token", "");
		}
		String idcode = mTagetUser.getIdCode();
		// Unique per attempt: MD5 of the current millis joined with the id code, e.g. 1000 and
		// "abc" hash "1000abc". commit writes it synchronously, so the close button can read it at
		// once.
		String sourceId = MD5Util.MD5(System.currentTimeMillis() + idcode);
		SharedPreferences.Editor editor = sp.edit();
		editor.putString("sourceId", sourceId);
		editor.commit();
		Log.i(TAG, "sourceId=开始导航===" + sourceId);
		// Request code 2000; the reply arrives in successData. The unnamed positional arguments
		// are sent as empty strings.
		api.navigateApi("", mTagetUser.getId(), "1", token, "", "", "", "",
				sourceId, 2000, this);
		// Arms the 60 s timeout; only stopMusic removes it.
		hand.sendMessageDelayed(hand.obtainMessage(MESSAGE_NAVI_CODE),
				MESSAGE_NAVI_TIME);

	}

	/**
	 * 导航广播接收者，接收各种各样所需导航应返回的状态及动作。
	 * 
	 */
	class NavigateReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent receivedIntent) {

			// "navi_busy" only updates the text, "navi_success" closes the screen, and the two
			// remaining registered actions fall through to the int extra check.
			String action = receivedIntent.getAction();
			// 对方正在导航你
			if (action.equals(RECEIVER_NAVI_BUSSERY)) {
				mName.setTextColor(Color.RED);
				mName.setText("对方正在导航");
			}
			// 对方同意导航自己
			else if (action.equals(RECEIVER_NAVI_SUCCESS)) {
				stopMusic();
				finish();
			}
			else {
				// A missing extra defaults to 0, which is handled as agreement.
				Integer dealed = receivedIntent.getIntExtra(
						RECEIVER_NAVI_DELELED, 0);
				//判断对方是否同意导航自己
				if (dealed == 0) {
					Log.i(TAG, "fixationOrMoveType=" + fixationOrMoveType);
					// 固定位置
					if (fixationOrMoveType.equals("0")) {
						Bundle bund = new Bundle();
						NavigationBean bean = (NavigationBean) receivedIntent
								.getSerializableExtra(RECEIVER_NAVI_NAVIGATION_BEAN);
						String UserPosition = mTagetUser
								.getPositionStatic();
						if (UserPosition != null) {
							JSONObject jsonObject = JSONObject
									.parseObject(UserPosition);
							bean.setLongitude(jsonObject
									.getString("longitude"));
							bean.setLatitude(jsonObject.getString("latitude"));
						}
						Intent intent = new Intent(GpsActivity.this,
								NaviRouteActivity.class);
						bund.putSerializable("navigation_bean",
								bean);
						// Both branches pass NAVI_ROUTE_TYPE "0", unlike the self path, which uses
						// "1".
						bund.putString(NaviRouteActivity.NAVI_ROUTE_TYPE, "0");
						intent.putExtras(bund);
						startActivity(intent);
						AnimUtil.anim_start(GpsActivity.this);
					} else {// 实时
						Bundle bund = new Bundle();
						NavigationBean bean = (NavigationBean) receivedIntent
								.getSerializableExtra(RECEIVER_NAVI_NAVIGATION_BEAN);
						Intent intent = new Intent(GpsActivity.this,
								NaviRouteActivity.class);
						bund.putSerializable("navigation_bean",
								bean);
						bund.putString(NaviRouteActivity.NAVI_ROUTE_TYPE, "0");
						intent.putExtras(bund);
						startActivity(intent);
						AnimUtil.anim_start(GpsActivity.this);
					}
                    // 跳入对方位置完毕后销毁GPS界面
					stopMusic();
					// Finishing after startActivity leaves the route screen on top and drops this
					// one.
					finish();
				}
				else if (dealed == 1) {//对方正在导航自己
					// Busy and no-permission replies play the failure sound and close the screen
					// after 4 s, showing their reason in red until then.
					finishNavi();
					mName.setTextColor(Color.RED);
					mName.setText(getResources().getString(
							R.string.navi_user_name_1));
				} 
				else if (dealed == 2) {//没有定位权限
					finishNavi();
					mName.setTextColor(Color.RED);
					mName.setText(getResources().getString(
							R.string.navi_user_name_2));
				} 
				else if (dealed == 3) {
				}
			}
		}
	}

	/**
	 * Created with the activity on the main thread, so it runs its messages there and may touch
	 * views directly.
	 */
	private Handler hand = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case MESSAGE_NAVI_CODE:
				if (naviresult) {
					mCircleWhite
							.setImageResource(R.drawable.gps_circle_green_litter);
				} else {
					// Timeout without a result: the failure sound plays and the screen closes 4 s
					// later, about 64 s after the request.
					finishNavi();
					mName.setTextColor(Color.RED);
					mName.setText(getResources().getString(
							R.string.navi_user_name_2));
					mCircleWhite.setImageResource(R.drawable.gps_circle_red);
				}
				break;
			case MESSAGE_FINISH_ACTIVITY:
				// Fired 4000 ms after finishNavi.
				finish();
				break;
			}
		};
	};
}
