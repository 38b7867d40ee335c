/*
 * Shows an incoming navigation request full-screen over the lock screen and records how the user
 * answers it. init reads a NavigationBean from the starting intent, then starts sound, vibration,
 * wave animations and a one-minute timeout. Accept, reject and timeout all go through
 * naviOperation, which sends the answer to the server, and saveNavi, which stores the outcome
 * locally. In fixed mode the answer carries a stored position; in moving mode it carries the
 * latest map fix and its reverse-geocoded address. A broadcast receiver handles the requester
 * cancelling, a failure, or a reply with distance and time, which the handler then renders.
 */
package com.quadefen.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.KeyguardManager;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.location.Location;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.PowerManager;
import android.os.Vibrator;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.location.LocationManagerProxy;
import com.amap.api.maps.AMap;
import com.amap.api.maps.LocationSource;
import com.amap.api.maps.MapView;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.quadefen.R;
import com.quadefen.activity.base.BaseFragmentActivity;
import com.quadefen.bean.QuadeFenMessage;
import com.quadefen.bean.NavigationBean;
import com.quadefen.common.NavigationAPI;
import com.quadefen.dao.MessageDao;
import com.quadefen.db.UserInfoDB;
import com.quadefen.entity.BaseUser;
import com.quadefen.entity.ResponseInfo;
import com.quadefen.entity.UserInfo;
import com.quadefen.utils.MediaPlayerUtil;
import com.quadefen.utils.StrUtil;
import com.quadefen.utils.UserUtil;
import com.quadefen.utils.Util;
import com.quadefen.view.CircleImageView;
import com.log.BearLog;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * Serves as the map's LocationSource, so the map calls activate to start location updates. Each
 * fix is stored in mAMapLocation and reverse-geocoded into addressName, and both are read later by
 * naviOperation in moving mode.
 */
public class GpsOtherActivity extends BaseFragmentActivity implements LocationSource, AMapLocationListener, GeocodeSearch.OnGeocodeSearchListener{
	private final static String TAG=GpsOtherActivity.class.getSimpleName();
	/**
	 * Value 1, distinct from MESSAGE_NAVI_CODE (0), so the handler can tell a reply-render request
	 * apart from the timeout.
	 */
	protected static final int MESAGE_UPDATE_UI = 0X0001;
	public final static String RECEIVER_NAVI_MESSAGE="receiver_navi_message";
	/**
	 * Extra key read by the receiver; the value 100 ends this screen with a failure toast.
	 */
	public final static String RECEIVER_NAVI_FAILUES="navi_failues";
	private RelativeLayout rl;
	private ImageView mFinish;
	private CircleImageView mUserIcon;
	private ImageView mSmellLeft;
	private ImageView mBigLeft;
	private Animation mAnimationRight; 
	private Animation mAnimationLeft; 
	private ImageView mSmellRight;
	private ImageView mBigRight;
	private TextView mUserIdTv;
	private TextView mUserNameTv;
	private TextView mUserDescribe;//导航界面提醒用户导航提示
	/**
	 * "1" means moving, "0" means fixed and "2" means anything else; init derives it from the
	 * logged-in user's position type.
	 */
	private String mFixationOrMoveType;//判断是固定还是移动的用户请求导航
	/**
	 * Runs on the main thread. It handles the delayed timeout posted in init and the UI update
	 * posted by the receiver.
	 */
	private Handler handler=new Handler(
			 ) {
		@Override
		public void handleMessage(Message msg) {
			switch(msg.what){
			case MESSAGE_NAVI_CODE:
				// clickButton is still true only while the request is unanswered, so a timeout
				// that fires after any button press or a cancel broadcast does nothing.
				if(clickButton){
					Util mUtil=Util.getInstance(getApplicationContext());
					mUtil.systemMessage(getApplicationContext(), idCode+"  "+mUserName+"向你发起导航", "无响应");
					// Code 2 tells the server there was no response, and the outcome is saved as
					// 无响应 before the screen closes.
					naviOperation(2);//超时无响应
					saveNavi("无响应",mNaviPersong);
					stopsnimation();
					stopMusic();
					finish();
				}
				break;
			// Posted by the receiver once the requester replies. It reveals the OK panel and
			// formats distance and time; any transport other than "foot" uses the car wording.
			case MESAGE_UPDATE_UI:
				mOkSurerl.setVisibility(View.VISIBLE);
				mUserIdTv.setText(idCode);
				mUserNameTv.setText(mUserName);
				if(mUserTransport.equals("foot")){
					mUserDescribe.setText(getResources().getString(R.string.navi_describe_load_time_foot, mUserLoadleng,mUserCoastTime));
				}else{
					mUserDescribe.setText(getResources().getString(R.string.navi_describe_load_time_car, mUserLoadleng,mUserCoastTime));
				}
				break;
			}
		};
    };
	
    private MapView mapView;
	private AMap aMap;
	private SharedPreferences sp;
	private MediaPlayerUtil mMediaPlayer;
	/**
	 * True while the request is still pending; set at the end of onCreate and cleared by every
	 * button and by a cancel broadcast.
	 */
	private boolean clickButton;
	private RelativeLayout mCancelrl;
	private RelativeLayout mOkSurerl;
    private RelativeLayout layout_confirm_navigate;
    private NavigationMessageReceiver mReceiver;
	private Vibrator vibrator;
	private GeocodeSearch geocoderSearch;
	private String addressName;
	private TextView mNaviMoveType;//导航移动或固定类型的显示文字
	private MessageDao messageDao;
	
	/**
	 * 1*60*1000 = 60000 ms, so an unanswered request times out after one minute.
	 */
	protected static final int MESSAGE_NAVI_TIME = 1*60*1000; //无响应超时时间
	private static final int MESSAGE_NAVI_CODE = 0; //handler消息标识
	
	// 请求帮帮传递参数
	private String id;
	private String idCode;
	private String mUserId;
	private String mUserName;
	private String aUserId;
	private String headUrl;
	private String time;
	//请求帮帮回传参数
	private String mUserCoastTime;
	private String mUserLoadleng;
	private String mUserTransport;
	
	private AMapLocation mAMapLocation;
	private LocationSource.OnLocationChangedListener mListener;
	private LocationManagerProxy mAMapLocationManager;
	
	/**
	 * Gates naviOperation. It is cleared just before the first request is built, so at most one
	 * answer reaches the server.
	 */
	private boolean location=true;
	private UserUtil userUtil;
	
	private String userPositionUse;
	
    /** 请求参数处理类*/
	private  QuadeFenMessage mNaviPersong;
	/** navi请求相同参数*/
	private String token;
	private String uidCode;
	
	// 固定位置模式下回传的地址与坐标
	private String mLocationAddress;
	private String mLocationLatitude;
	private String mLocationLongitude;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// These flags let the request wake the device, appear over the keyguard and keep the
		// screen on while ringing.
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON
				| WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD
				| WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED
				| WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON);
		initUtil();
		setContentView(R.layout.gps_other);
		messageDao=new MessageDao(this);
		 mapView = (MapView) findViewById(R.id.map);
		 // The MapView needs the activity's lifecycle calls forwarded to it; onDestroy forwards
		 // the matching call.
		 mapView.onCreate(savedInstanceState);// 此方法必须重写
        
		// Views must be bound before initListener and init touch them.
		findByID();
		initListener();
		initReceiver();
		init();
		// Set after init has already scheduled the timeout, so the timeout acts unless a button or
		// a broadcast clears this flag first.
		clickButton=true;
		
	}
	
	private void initUtil() {
		userUtil=new UserUtil(this);
	}

	@Override
	public void successData(int requestCode, int position,ResponseInfo<String>responseInfo) {
		if(requestCode==2001){
			JSONObject obj=JSONObject.parseObject(responseInfo.result);
            if (obj.getString("message").equals("回复导航请求成功")) {
             }
		}
	}

	@Override
	public void requestFailure(int requestCode, int position,
			String msg, Throwable error) {
		// Failures are only logged; no state is rolled back and the screen stays as it is.
		BearLog.e(TAG, "error : "+error.getLocalizedMessage());
		error.printStackTrace();
	}

	@Override
	public void findByID() {
		rl=(RelativeLayout)findViewById(R.id.gps_other_rl);
		mFinish = (ImageView) findViewById(R.id.gps_finish);
		mUserIcon = (CircleImageView) findViewById(R.id.gps_user_icon);
		mSmellLeft = (ImageView) findViewById(R.id.gps_small_left);
		mBigLeft = (ImageView) findViewById(R.id.gps_big_left);
		mSmellRight = (ImageView) findViewById(R.id.gps_small_right);
		mBigRight = (ImageView) findViewById(R.id.gps_big_right);
        mCancelrl=(RelativeLayout)findViewById(R.id.gps_other_cancel_rl);
        layout_confirm_navigate=(RelativeLayout)findViewById(R.id.layout_confirm_navigate);
        mOkSurerl=(RelativeLayout)findViewById(R.id.gps_other_ok_sure_rl);
		mUserIdTv=(TextView)findViewById(R.id.gps_quadefen_user_id);
		mUserNameTv=(TextView)findViewById(R.id.gps_quadefen_user_name);
		mUserDescribe=(TextView)findViewById(R.id.gps_quadefen_user_describe);
		mNaviMoveType=(TextView)findViewById(R.id.gps_quadefen_user_navi_move_type);
	}
	
	/**
	 * Registered here and unregistered in onDestroy. "navi_busy" is accepted by the filter but
	 * skipped in onReceive.
	 */
	private void initReceiver(){
		IntentFilter filter=new IntentFilter();
		filter.addAction(RECEIVER_NAVI_MESSAGE);
        filter.addAction("navi_busy"); //对方忙
		mReceiver=new NavigationMessageReceiver();
		registerReceiver(mReceiver, filter);
	}

	@Override
	public void initListener() {
		//取消
		mFinish.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				stopMusic();//停止音乐
				stopsnimation();
				if(clickButton){
					saveNavi("已拒绝",mNaviPersong);
				}
				naviOperation(1);
				clickButton=false;
				finish();
			}
		});	
		
		// Reject button: sends code 1 and records 已拒绝 unconditionally.
		mCancelrl.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				clickButton=false;
				stopMusic();//停止音乐
				saveNavi("已拒绝",mNaviPersong);
				stopsnimation();
				naviOperation(1);
				finish();
			}
		});	
		
		// Accept button: hides the choices and waves, shows the close button and sends code 0. The
		// screen stays open until the requester's reply broadcast arrives.
		layout_confirm_navigate.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
								
				clickButton=false;
				stopMusic();//停止音乐
				stopsnimation();
				mUserDescribe.setText(getResources().getString(R.string.navi_describe_connection));//显示连接对方中...
				mNaviMoveType.setVisibility(View.GONE);
				layout_confirm_navigate.setVisibility(View.GONE);
				mCancelrl.setVisibility(View.GONE);
				mSmellLeft.setVisibility(View.GONE);
				mBigLeft.setVisibility(View.GONE);
				mSmellRight.setVisibility(View.GONE);
				mBigRight.setVisibility(View.GONE);
				mFinish.setVisibility(View.VISIBLE);
				naviOperation(0);
				saveNavi("已同意",mNaviPersong);
			}
		});
		
		// Shown only after the reply is rendered; it simply stops the sound and closes.
		mOkSurerl.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				clickButton=false;
				stopMusic();
				finish();
			}
		});
	}
	
	
	
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is swallowed, so the request can only be dismissed through the buttons, the timeout
		// or a broadcast.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
	
	//0同意导航 1拒绝导航 2无响应
	private void naviOperation(int dealed){
		// In moving mode with no fix yet, a toast is shown and the flag stays true. In mode "2"
		// the flag is cleared but only an error is logged.
		if(location){
			NavigationAPI api=new NavigationAPI();
			// Fixed mode does not need a live fix because it sends the stored position.
			if(mAMapLocation!=null||"0".equals(mFixationOrMoveType)){
				location=false;
				if (mFixationOrMoveType != null&& mFixationOrMoveType.equals("0")) {	//固定处理
					api.navigateApi(id, "",
							"2", token, 
							mLocationLongitude, mLocationLatitude, 
							dealed + "", mLocationAddress, "", 
							2000,
							GpsOtherActivity.this);
		
				}else if(mFixationOrMoveType!=null&&mFixationOrMoveType.equals("1")){//移动处理
					// addressName holds whatever the last reverse geocode returned, so it can lag
					// behind this fix.
					api.navigateApi(id, "",
							"2", token,
							mAMapLocation.getLongitude() + "", mAMapLocation.getLatitude() + "",
							dealed + "", addressName, "",
							2000,
							GpsOtherActivity.this);
				}else{
					BearLog.e(TAG, "error navigate api no invoke . ");
				}
			}else{Toast.makeText(getApplicationContext(), "定位中，请稍后再试..",Toast.LENGTH_SHORT).show();}
		}
	}
	
	@Override
	public void init() {
		// Scheduled first, so the one-minute window starts as soon as the screen is built.
		handler.sendMessageDelayed(handler.obtainMessage(MESSAGE_NAVI_CODE), MESSAGE_NAVI_TIME);
		if (aMap == null) {
			aMap = mapView.getMap();
			setUpMap();
		}
		Util mUtil=Util.getInstance(getApplicationContext());
		uidCode = mUtil.getUserIdcode(GpsOtherActivity.this);
		location=true;
		// Alpha 90 out of 255 makes the background mostly transparent over the map.
		rl.getBackground().setAlpha(90);
		mAnimationRight = AnimationUtils.loadAnimation(this, R.anim.gps_water_wave_right);
		mAnimationLeft = AnimationUtils.loadAnimation(this, R.anim.gps_water_wave_left);
        mSmellRight.startAnimation(mAnimationRight);
        mBigRight.startAnimation(mAnimationRight);
        mSmellLeft.startAnimation(mAnimationLeft);
        mBigLeft.startAnimation(mAnimationLeft);
		mMediaPlayer=new MediaPlayerUtil().getInstance();
		mMediaPlayer.startMusic(getApplicationContext(), 0);
		// The request data comes only from this intent extra; every later field and the saved
		// record are built from it.
		NavigationBean bean=(NavigationBean)getIntent().getSerializableExtra("navigation_bean");
		id = bean.getId();
		idCode = bean.getIdCode();
		mUserId = bean.getUserID();
		mUserName = bean.getUserName();
		aUserId = bean.getaUserId();
		headUrl = bean.getHeadUrl();
		time=bean.getNoticeTime();
		// 初始化接收参数
		if (mUtil.getUserLoginis(getApplicationContext())) {
			token = getToken();
		}else{
			sp = getSharedPreferences("token",Activity.MODE_PRIVATE);
			token = sp.getString("token", "");
		}
		UserInfoDB userInfoDB=new UserInfoDB(this);
		BaseUser mBaseUser= userInfoDB.findLoginUser();
		UserInfo mUserInfo= mBaseUser.getUserModel();
		// Expects JSON with formatAddress, latitude and longitude. On a parse error it only logs,
		// so those fields stay null.
		String mUserPosition=userUtil.getPositionStatic();
		if(mUserPosition!=null){
			try {
				JSONObject mUserPositionJob=JSONObject.parseObject(mUserPosition);
				mLocationAddress=mUserPositionJob.getString("formatAddress");
				mLocationLatitude=mUserPositionJob.getString("latitude");
				mLocationLongitude=mUserPositionJob.getString("longitude");
			} catch (Exception e) {
				BearLog.e(TAG, e.getLocalizedMessage());
				e.printStackTrace();
			}
			
		}else{mLocationAddress="";}
		
		userPositionUse=mUserInfo.getPositionType();
		
		BearLog.i(TAG, "mUserInfo.getPositionType() ： "+userPositionUse);
		// Example: position type "2" maps to "0", so the stored fixed position is sent; null or
		// unknown values map to "2".
		if(userPositionUse!=null&&userPositionUse.equals("1")){//如果要开启移动模式，大于一次
			mFixationOrMoveType="1";
		}else if(userPositionUse!=null&& userPositionUse.equals("2")){//移动模式，只有一次，则传递0 证明非移动模式。
			mFixationOrMoveType="0";
		}else{ mFixationOrMoveType="2";}
		BearLog.i(TAG, "navigationType : "+mFixationOrMoveType);
		
		
		mUserIdTv.setText(idCode);
		mUserNameTv.setText(mUserName);
		// Template record that saveNavi inserts when no matching stored message exists; type "5"
		// marks it as a navigation message.
		mNaviPersong=new QuadeFenMessage();
		mNaviPersong.setId(id);
		mNaviPersong.setIdCode(idCode);
		mNaviPersong.setUserId(mUserId);
		mNaviPersong.setUserName(mUserName);
		mNaviPersong.setaUserId(aUserId);
		mNaviPersong.setHeadUrl(headUrl);
		mNaviPersong.setNoticeTime(time);
		mNaviPersong.setType("5");
		geocoderSearch = new GeocodeSearch(this);
		geocoderSearch.setOnGeocodeSearchListener(this);
        vibrator=(Vibrator)getSystemService(Context.VIBRATOR_SERVICE);
        // vibrate takes an off/on/off/on pattern in ms. A repeat index of 2 loops the last off/on
        // pair (1 s each) until stopMusic cancels it.
        long[] pattern = {1000, 1000, 1000, 1000}; // OFF/ON/OFF/ON...
        vibrator.vibrate(pattern, 2); // 从下标2开始循环
		if(mFixationOrMoveType!=null&&mFixationOrMoveType.equals("0")){//固定模式
        	mNaviMoveType.setText(getResources().getString(R.string.navi_fixation_text));
		}else if(mFixationOrMoveType!=null&& mFixationOrMoveType.equals("1")){//移动模式
        	mNaviMoveType.setText(getResources().getString(R.string.navi_move_text));
		}
        mUserDescribe.setText(getResources().getString(R.string.navi_describe_friend,mUserName));
        // Without a head URL the default icon is shown; otherwise a reduced image is loaded from
        // the URL.
        if(StrUtil.isEmpty(headUrl)){
 		   mUserIcon.setImageResource(R.drawable.user_icon);
 	   }else{ 
 		   ImageLoader.getInstance().displayImage(Util.getMinImageUrl(headUrl),mUserIcon);
 	   }
    }
	
	private void setUpMap() {
		// 自定义系统定位蓝点
		aMap.setLocationSource(this);// 设置定位监听
		aMap.getUiSettings().setMyLocationButtonEnabled(true);// 设置默认定位按钮是否显示
		aMap.setMyLocationEnabled(true);// 设置为true表示显示定位层并可触发定位，false表示隐藏定位层并不可触发定位，默认是false
		aMap.setMyLocationType(AMap.LOCATION_TYPE_LOCATE);
	}
	
	
	private void stopsnimation(){
		mBigRight.clearAnimation();
        mSmellRight.clearAnimation();
        mSmellLeft.clearAnimation();
        mBigLeft.clearAnimation();
    }


	public void getAddress(final LatLonPoint latLonPoint) {
		// Searches within 200 m in AMap coordinates. The result arrives asynchronously in
		// onRegeocodeSearched.
		RegeocodeQuery query = new RegeocodeQuery(latLonPoint, 200,
				GeocodeSearch.AMAP);// 第一个参数表示一个Latlng，第二参数表示范围多少米，第三个参数表示是火系坐标系还是GPS原生坐标系
		geocoderSearch.getFromLocationAsyn(query);
	}
	
	 @Override
	 public  void setStartActivityTo(Context activity,Class<?> cls, boolean isFinish,Activity finishActivity, Bundle myBundle) {
	        try {
	            Intent subIntent = new Intent(activity, cls);
	            subIntent.putExtra("bundle", myBundle);
	            activity.startActivity(subIntent);
	            if(isFinish){
	            finishActivity.finish(); }
	        } catch (ActivityNotFoundException ex) {
	        }
	    }


	
	@Override
	public void onLocationChanged(Location location) {}
	
	@Override
	public void onProviderDisabled(String provider) {}

	@Override
	public void onProviderEnabled(String provider) {}

	@Override
	public void onStatusChanged(String provider, int status, Bundle extras) {}

	@Override
	public void onLocationChanged(AMapLocation aMapLocation) {
		mAMapLocation=aMapLocation;
		BearLog.i(TAG, "   =="+mAMapLocation.getLatitude()+"<--------->"+mAMapLocation.getLongitude());
		LatLonPoint mLatLonPoint=new LatLonPoint(mAMapLocation.getLatitude(), mAMapLocation.getLongitude());
		getAddress(mLatLonPoint);
	}

	@Override
	public void activate(LocationSource.OnLocationChangedListener listener) {
		mListener = listener;
		// Creates the manager once, requesting "lbs" updates every 60000 ms or after 10 m of
		// movement; stoplocation nulls it so a later activate can recreate it.
		if (mAMapLocationManager == null) {
			mAMapLocationManager = LocationManagerProxy.getInstance(this);
			mAMapLocationManager.requestLocationData("lbs", 1*1000*60, 10, this);//每分钟定位一次
		}
	}


	private void saveNavi(String buttonText,QuadeFenMessage persong) {

		// An existing record is found by this user's id code, the request id and the notice time.
		QuadeFenMessage message=messageDao.findMessage(uidCode, id, time);
		if(null!=message){
		 // These four final outcomes mark the record read; any other text marks it unread. The
		 // record is then written back through insert.
		 if(buttonText.equals("已取消")||buttonText.equals("已拒绝")||buttonText.equals("已同意")||buttonText.equals("无响应")){
			Log.i(TAG, " 同意了");
            message.setIsRead(1);
		}else{
			message.setIsRead(0);
		 }
		message.setButtonText(buttonText);
		message.setShow("yes");
		messageDao.insert(uidCode, message);

		}else{

        // No stored record exists, so the template built in init is inserted with this outcome.
        persong.setButtonText(buttonText);
        Log.i(TAG, "message="+(messageDao==null)+"  uidCode="+uidCode);
		messageDao.insert(uidCode,persong);
		}
		
		
	}
	
		@Override
	    public void deactivate() {
	        stoplocation();
	    }
		
	@SuppressLint("Wakelock")
	 public static void wakeUpAndUnlock(Context context){  
        //得到键盘锁管理器对象  
       KeyguardManager km = (KeyguardManager) context.getSystemService(Context.KEYGUARD_SERVICE);  
       KeyguardManager.KeyguardLock kl = km.newKeyguardLock("unLock");  
       //解锁  
       kl.disableKeyguard();  
        //获取电源管理器对象  
        PowerManager pm=(PowerManager) context.getSystemService(Context.POWER_SERVICE);  
             PowerManager.WakeLock mWakeLock= pm.newWakeLock( PowerManager.ACQUIRE_CAUSES_WAKEUP
                     | PowerManager.SCREEN_DIM_WAKE_LOCK, "bright");
            //点亮屏幕  
             mWakeLock.acquire();  
            //释放  
            mWakeLock.release();  
      }

	@Override
protected void onDestroy() {
    // Stops location, sound and vibration and drops the receiver before the map is destroyed.
    stoplocation();
    stopMusic();
    if(mReceiver!=null){unregisterReceiver(mReceiver);}
    mapView.onDestroy();
    super.onDestroy();
}

//停止音乐和震动
private void stopMusic(){
	 // Safe to repeat: it is called from several paths, and cancel and stop run each time.
	 vibrator.cancel();
	 if (mMediaPlayer != null) {
		   mMediaPlayer.stopMusic();
   	 }
}

private void stoplocation() {
    // Clears the map listener and tears down the manager so no further fixes reach this activity.
    mListener = null;
    if (mAMapLocationManager != null) {
        mAMapLocationManager.removeUpdates(this);
        mAMapLocationManager.destroy();
    }
    mAMapLocationManager = null;
}
@Override
public void onGeocodeSearched(GeocodeResult result, int rCode) {}

@Override
public void onRegeocodeSearched(RegeocodeResult result, int rCode) {

	// Only rCode 0 with a non-null formatted address updates addressName; otherwise the previous
	// address is kept.
	if (rCode == 0) {
		if (result != null && result.getRegeocodeAddress() != null
				&& result.getRegeocodeAddress().getFormatAddress() != null) {
			 addressName = result.getRegeocodeAddress().getFormatAddress();
			 BearLog.i(TAG, "addressName==="+addressName);
		}
	}


}

/**
 * Inner class, so it reads and changes the activity's fields directly. Both extras default to 3.
 */
class NavigationMessageReceiver extends BroadcastReceiver{
	@Override
	public void onReceive(Context arg0, Intent intent) {
		if(!intent.getAction().equals("navi_busy")){
		int dealed=intent.getIntExtra("navi_delaled", 3);
		int naviFailures=intent.getIntExtra(RECEIVER_NAVI_FAILUES, 3);
		
		// Failure is checked before the answer code, so 100 wins even if a dealt code is also
		// present.
		if(naviFailures==100){
			//导航失败
			Toast.makeText(getApplicationContext(), "导航失败", Toast.LENGTH_SHORT).show();
			finish();
		}else if(dealed==3){//接受到对方取消的信息
			clickButton=false;
			stopMusic();
			// Drops the pending timeout so it cannot also record 无响应.
			if(handler.hasMessages(MESSAGE_NAVI_CODE)){
		      handler.removeMessages(MESSAGE_NAVI_CODE);
		    }
	        // finish only schedules teardown, so the toast and saveNavi below still run.
	        finish();
	        Toast.makeText(getApplicationContext(), "对方取消导航", Toast.LENGTH_SHORT).show();
	        saveNavi("已取消",mNaviPersong);
		}else{		
		//对方同意导航
		mUserLoadleng=intent.getStringExtra("navi_range");
		mUserCoastTime=intent.getStringExtra("navi_time");
		mUserTransport=intent.getStringExtra("navi_arrivetype");
		handler.sendEmptyMessage(MESAGE_UPDATE_UI);
		}
	  }
	}
}

}
