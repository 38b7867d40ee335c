/*
 * Plans a driving or walking route from the device's current location to a destination passed in
 * the intent, then draws it on an AMap map and shows its distance, time and toll. The destination
 * comes from a NavigationBean, and the driving strategy comes from a stored preference that
 * onResume reads. onResume calls routeplanning, which sets the single end point and calls
 * calculateRoute. If there is no location fix yet, calculateRoute first requests one; the location
 * listener stores the start point and calls calculateRoute again, which now starts the engine
 * calculation. The result arrives asynchronously in the AMapNaviListener, whose success callback
 * runs initNavi to draw the path, fill the text views and, for navi type "0", report the route
 * through NavigationAPI.
 */
package com.quadefen.amap.navigation;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.BitmapFactory;
import android.location.Location;
import android.media.AudioManager;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.RadioGroup.OnCheckedChangeListener;
import android.widget.TextView;
import android.widget.Toast;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.location.LocationManagerProxy;
import com.amap.api.maps.AMap;
import com.amap.api.maps.AMap.OnMapLoadedListener;
import com.amap.api.maps.CameraUpdate;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.UiSettings;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.navi.AMapNavi;
import com.amap.api.navi.AMapNaviListener;
import com.amap.api.navi.model.AMapNaviInfo;
import com.amap.api.navi.model.AMapNaviLocation;
import com.amap.api.navi.model.AMapNaviPath;
import com.amap.api.navi.model.NaviInfo;
import com.amap.api.navi.model.NaviLatLng;
import com.amap.api.navi.view.RouteOverLay;
import com.quadefen.R;
import com.quadefen.activity.GpsPreferencesActivity;
import com.quadefen.activity.MainActivity;
import com.quadefen.activity.base.BaseFragmentActivity;
import com.quadefen.bean.NavigationBean;
import com.quadefen.common.NavigationAPI;
import com.quadefen.utils.PhoneUtil;
import com.quadefen.utils.Util;
import com.quadefen.view.RoundImageView;
import com.log.BearLog;

import java.util.ArrayList;
import java.util.List;

/**
 * 导航算路界面
 */
public class NaviRouteActivity extends BaseFragmentActivity implements OnClickListener,
		OnMapLoadedListener, OnCheckedChangeListener {

	/**
	 * Result codes returned by calculateDriverRoute and calculateWalkRoute and checked by
	 * calculateRoute: this one for a rejected request, CALCULATESUCCESS for an accepted one.
	 */
	private static final int CALCULATEERROR = 1;
	private PhoneUtil phoneUtil;
	private static final String TAG = NaviRouteActivity.class.getSimpleName();

	/**
	 * Intent extra key whose string value becomes mNaviType; initNavi reports the route to
	 * NavigationAPI only when that value is "0".
	 */
	public static String NAVI_ROUTE_TYPE = "navi_route_type";

	private static final int CALCULATESUCCESS = 2;

	/**
	 * Set only by onMapLoaded; initNavi zooms to the route only when this is true, and otherwise
	 * onMapLoaded does the zoom once the map is ready.
	 */
	private boolean mIsMapLoaded = false;
	private MapView mMapView;
	private AMap mAmap;

	/**
	 * 开始点坐标集合
	 */
	private List<NaviLatLng> mStartPoints = new ArrayList<NaviLatLng>();
	/**
	 * 途径点坐标集合
	 */
	private List<NaviLatLng> mWayPoints = new ArrayList<NaviLatLng>();
	/**
	 * 结束点坐标集合
	 */
	private List<NaviLatLng> mEndPoints = new ArrayList<NaviLatLng>();

	/**
	 * 保存当前算好的路线
	 */
	private RouteOverLay mRouteOverLay;

	private AMapNavi mAmapNavi;

	private Marker mWayMarker;
	private NaviLatLng mStartPoint = new NaviLatLng();
	private NaviLatLng mEndPoint = new NaviLatLng();
	private NaviLatLng mWayPoint = new NaviLatLng();
	/**
	 * 判断是否已经定位
	 */
	private boolean mIsGetGPS = false;
	/**
	 * 是否开启导航
	 */
	private boolean mIsStart = false;
	private static final int BY_MAP_POSITION = 1;
	private static final int BY_MY_POSITION = 0;
	private static final int MAP_CLICK_START = 1;
	private static final int MAP_CLICK_WAY = 2;
	private static final int MAP_CLICK_END = 3;
	private static final int MAP_CLICK_NO = 0;
	private int mMapClickMode = MAP_CLICK_NO;
	/**
	 * 出行方式：驾车还是步行
	 */
	private int mTravelMethod = DRIVER_NAVI_METHOD;
	/**
	 * Values of mTravelMethod; the car and foot click handlers assign the literals 0 and 1, which
	 * match these.
	 */
	private static final int DRIVER_NAVI_METHOD = 0;
	private static final int WALK_NAVI_METHOD = 1;
	/**
	 * 起点选择方式
	 */
	private int mStartPointMethod = BY_MY_POSITION;

	/**
	 * 判断路线规划方式
	 */
	private int mNaviMethod = NAVI_METHOD;
	/**
	 * Values of mNaviMethod, which onCalculateRouteSuccess switches on; routeplanning always sets
	 * ROUTE_METHOD, so every success it triggers runs initNavi.
	 */
	private static final int NAVI_METHOD = 0;
	private static final int ROUTE_METHOD = 1;
	/**
	 * Either "car" or "foot", set by the travel buttons and sent as the route type in the
	 * navigationEnd report.
	 */
	private String mRoundType = "car";
	/**
	 * Index of the route preference, read in onResume from "like_setting" with a default of 3 and
	 * mapped to a driving strategy by getDriveMode.
	 */
	private int mSetData;

	private TextView mLeng, mTime, mCoast;
	private ImageView mExit;
	private SharedPreferences sp;
	/**
	 * Destination coordinates parsed from the bean's strings; they stay 0.0 if parsing fails.
	 */
	private double latitudedou, longitudedou;
	private double length;
	private String token;
	private UiSettings mUiSetting;
	/**
	 * Total route time in seconds plus 59, split into hours and minutes in initNavi.
	 */
	private int alltime;
	/**
	 * 陆上偏好设置
	 */
	private Button mGpsLike;
	private TextView mgps_address;
	/**
	 * 地图缩放按钮
	 */
	private ImageView mZoomOut, mZoomIn;
	/**
	 * 开车和走路
	 */
	private ImageView mGpsCar, mGpsFoot;
	/**
	 * 开启导航
	 */
	private TextView mGpsNavitionText;
	private RoundImageView mGpsNavigationImage;
	private NavigationAPI api;
	private String id;
	private String idCode;
	private String mUserId;
	private String mUserName;
	private String aUserId;
	private String headUrl;
	private String latitude;
	private String longitude;
	private String mAddress;
	private ProgressDialog mProgressDialog;
	/**
	 * 定位时的弹框提示
	 */
	private ProgressDialog mGPSProgressDialog;
	private ArrayAdapter<String> mPositionAdapter;
	/**
	 * 启动路径规划的方式
	 */
	private String[] mPositionMethods;
	/**
	 * 路径规划策略
	 */
	private String[] mStrategyMethods;
	/**
	 * 导航界面的主题
	 */
	private String[] mTheme;
	/**
	 * 定位对象
	 */
	private LocationManagerProxy mLocationManger;
	/**
	 * Only the AMapLocation overload of onLocationChanged does any work; the other callbacks are
	 * empty.
	 */
	private AMapLocationListener mLocationListener = new AMapLocationListener() {

		@Override
		public void onStatusChanged(String provider, int status, Bundle extras) {
		}

		@Override
		public void onProviderEnabled(String provider) {

		}

		@Override
		public void onProviderDisabled(String provider) {

		}

		@Override
		public void onLocationChanged(Location location) {

		}

		@Override
		public void onLocationChanged(AMapLocation location) {
			// A fix counts only when the location is non-null and its error code is 0; both
			// failure paths call naviError and show a toast.
			if (location != null) {
				if (location.getAMapException().getErrorCode() == 0) {
					mIsGetGPS = true;
					mStartPoint = new NaviLatLng(location.getLatitude(), location.getLongitude());
					Log.e(TAG, "getLatitude()====" + location.getLatitude() + "              long="
							+ location.getLongitude());
					// Clearing before adding keeps exactly one start point in the list that
					// calculateDriverRoute passes to the engine.
					mStartPoints.clear();
					mStartPoints.add(mStartPoint);

					dissmissGPSProgressDialog();
					// Because mIsGetGPS is now true, this second call to calculateRoute skips the
					// location request and starts the route calculation.
					calculateRoute();
				} else {
					naviError();
					showToast("定位出现异常");
				}
			} else {
				naviError();
				showToast("定位出现异常");
			}
		}

	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Order matters: initResources reads the intent and builds mPositionMethods, which
		// initView uses, and initMapAndNavi adds markers to the map that initView creates.
		super.onCreate(savedInstanceState);
		phoneUtil = new PhoneUtil(this);

		setContentView(R.layout.activity_route);
		initResources();

		initView(savedInstanceState);
		initListener();
		initMapAndNavi();
		MainApplication.getInstance().addActivity(this);

	}

	/**
	 * 初始化资源
	 */
	private void initResources() {
		Log.i(TAG, "======initResources=====");
		// The TTS controller is registered as the navigation listener here; onResume later
		// registers this activity's own listener from getAMapNaviListener.
		TTSController mTtsManager = TTSController.getInstance(this);
		mTtsManager.init();

		try {
			// Any exception is logged and ignored, so the activity still starts.
			AMapNavi.getInstance(this).setAMapNaviListener(mTtsManager);
		} catch (Exception e) {
			BearLog.e(TAG, String.valueOf(e));
			e.printStackTrace();
		}
		Resources res = getResources();
		mStrategyMethods = new String[] { res.getString(R.string.navi_strategy_speed),
				res.getString(R.string.navi_strategy_cost), res.getString(R.string.navi_strategy_distance),
				res.getString(R.string.navi_strategy_nohighway), res.getString(R.string.navi_strategy_timenojam),
				res.getString(R.string.navi_strategy_costnojam), };

		mPositionMethods = new String[] { res.getString(R.string.mypoistion), res.getString(R.string.mappoistion) };
		mTheme = new String[] { res.getString(R.string.theme_blue), res.getString(R.string.theme_pink),
				res.getString(R.string.theme_white) };
		Intent intent = getIntent();
		// The "navigation_bean" extra must be present, because its getters are called right away
		// without a null check.
		NavigationBean bean = (NavigationBean) intent.getSerializableExtra("navigation_bean");
		// Must be set, because initNavi and naviError call equals on it.
		mNaviType = intent.getStringExtra(NAVI_ROUTE_TYPE);

		id = bean.getId();
		idCode = bean.getIdCode();
		mUserId = bean.getUserID();
		mUserName = bean.getUserName();
		aUserId = bean.getaUserId();
		headUrl = bean.getHeadUrl();
		latitude = bean.getLatitude();
		longitude = bean.getLongitude();
		mAddress = bean.getAddress();

		// Double.valueOf throws on null or non-numeric text; the catch keeps any value not yet
		// parsed at 0.0, so the route is then calculated toward that coordinate.
		try {
			latitudedou = Double.valueOf(latitude);
			longitudedou = Double.valueOf(longitude);
		} catch (Exception e) {
			BearLog.e(TAG, "get latitude error .");
			e.printStackTrace();
		}

		BearLog.i(TAG, "navigate info.id : " + id);
		BearLog.i(TAG, "navigate info.idCode : " + idCode);
		BearLog.i(TAG, "navigate info.mUserId : " + mUserId);
		BearLog.i(TAG, "navigate info.mUserName : " + mUserName);
		BearLog.i(TAG, "navigate info.aUserId : " + aUserId);
		BearLog.i(TAG, "navigate info.headUrl : " + headUrl);
		BearLog.i(TAG, "navigate info.latitude : " + latitude);
		BearLog.i(TAG, "navigate info.longitude : " + longitude);
		BearLog.i(TAG, "navigate info.mAddress : " + mAddress);
		BearLog.i(TAG, "navigate info.latitudedou : " + latitudedou);
		BearLog.i(TAG, "navigate info.longitudedou : " + longitudedou);

	}

	/**
	 * 初始化view
	 * 
	 * @param savedInstanceState
	 */
	private void initView(Bundle savedInstanceState) {
		// The same preferences file that onResume reads the route preference from.
		sp = getSharedPreferences(MainActivity.SHAREDPREFRENCES_FILE_NAME, Context.MODE_PRIVATE);

		mGpsLike = (Button) findViewById(R.id.gps_like);

		mGpsCar = (ImageView) findViewById(R.id.gps_car);
		mGpsFoot = (ImageView) findViewById(R.id.gps_foot);
		mGpsNavigationImage = (RoundImageView) findViewById(R.id.gps_navigation_image);
		mGpsNavitionText = (TextView) findViewById(R.id.gps_navigation_text);
		mZoomOut = (ImageView) findViewById(R.id.gps_map_zoom_out);
		mZoomIn = (ImageView) findViewById(R.id.gps_map_zoom_in);
		mTime = (TextView) findViewById(R.id.gps_time);
		mLeng = (TextView) findViewById(R.id.gps_leng);
		mCoast = (TextView) findViewById(R.id.gps_money);

		mExit = (ImageView) findViewById(R.id.gps_finish);

		mgps_address = (TextView) findViewById(R.id.gps_address);

		mMapView = (MapView) findViewById(R.id.routemap);
		// The MapView must get onCreate before getMap; the other lifecycle calls are forwarded in
		// onResume, onPause, onDestroy and onSaveInstanceState.
		mMapView.onCreate(savedInstanceState);
		mAmap = mMapView.getMap();
		mAmap.setOnMapLoadedListener(this);
		mUiSetting = mAmap.getUiSettings();

		// 设置不显示缩放按钮
		mUiSetting.setZoomControlsEnabled(false);

		// The overlay starts empty; initNavi fills it with the computed path.
		mRouteOverLay = new RouteOverLay(mAmap, null);

		mPositionAdapter = new ArrayAdapter<String>(this, R.layout.strategy_inputs, mPositionMethods);

		// A null or empty address shows a fallback message instead.
		if (null == mAddress || (null != mAddress && mAddress.equals(""))) {
			mgps_address.setText("无法获取当前地址");
		} else {
			mgps_address.setText(mAddress);
		}

	}

	/**
	 * Runs from onCalculateRouteSuccess. It takes the token from getToken when the user is logged
	 * in, otherwise from the "token" preferences with "" as the default, then reads the path the
	 * engine just computed.
	 */
	private void initNavi() {
		Util mUtil = Util.getInstance(getApplicationContext());
		if (mUtil.getUserLoginis(getApplicationContext())) {
			token = getToken();
		} else {
			SharedPreferences tokenSp = getSharedPreferences("token", 0);
			token = tokenSp.getString("token", "");
		}

		mAmapNavi = AMapNavi.getInstance(NaviRouteActivity.this);
		AMapNaviPath path = mAmapNavi.getNaviPath();

		if (path != null) {

			mRouteOverLay.setRouteInfo(path);
			mRouteOverLay.addToMap();
			if (mIsMapLoaded) {
				mRouteOverLay.zoomToSpan();
			}

			// 米换算为公里，保留一位小数
			int tmp = (int) (path.getAllLength() / 1000.0 * 10.0);

			// Converts metres to kilometres, keeping one decimal place by truncating rather than
			// rounding: 12345 m gives 123.45, cast to 123, so 12.3 km.
			length = (tmp / 10.0);
			// Adding 59 before the divisions by 60 rounds up to the next whole minute: 3601 s
			// becomes 3660, so 1 h 1 min, while 3600 s becomes 3659, so 1 h 0 min.
			alltime = path.getAllTime() + 59;
			// time holds whole hours and second holds the leftover minutes (0–59).
			int time = alltime / 60 / 60;
			int second = (alltime / 60) % 60;
			// The path's toll cost, shown in the mCoast view.
			int taxiCost = path.getTollCost();

			mTime.setText(getResources().getString(R.string.gps_navi_time, time, second));
			mLeng.setText(getResources().getString(R.string.gps_navi_leng, "" + length));
			mCoast.setText(getResources().getString(R.string.gps_navi_money, taxiCost));
			
			// Only type "0" sends the report, with the length, an hours-and-minutes string,
			// mRoundType and 2002 as given.
			if (mNaviType.equals("0")) {
				
				if (null == api) {
					api = new NavigationAPI();
				}
				api.navigationEnd(id, token, "" + length, time + "时" + second + "分", mRoundType, 2002,
						NaviRouteActivity.this);
			}
		}
	}

	private void naviError() {
		if (mNaviType.equals("0")) {
			if (null == api) {
				api = new NavigationAPI();
			}
		}

	}

	@Override
	public void initListener() {
		// Listeners are attached only when invalidPhone() returns false; otherwise none of these
		// views respond. onResume uses the same guard.
		if (!phoneUtil.invalidPhone()) {
			mExit.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					finish();

				}
			});

			mZoomOut.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					changeCamera(CameraUpdateFactory.zoomIn(), null);

				}
			});

			mZoomIn.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					changeCamera(CameraUpdateFactory.zoomOut(), null);

				}
			});

			// Opens the preferences screen; on return, onResume re-reads "like_setting" and plans
			// the route again.
			mGpsLike.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					setStartActivityTo(NaviRouteActivity.this, GpsPreferencesActivity.class, false,
							NaviRouteActivity.this, null);

				}
			});

			mGpsCar.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					// Car mode keeps any way points and recalculates with the driving strategy.
					mRoundType = "car";
					mGpsFoot.setImageResource(R.drawable.xml_foot_up);
					mGpsCar.setImageResource(R.drawable.xml_car_down);
					mTravelMethod = 0;
					routeplanning();

				}
			});

			mGpsFoot.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					// Foot mode hides the way marker and clears the way points before
					// recalculating; the walking calculation uses only mStartPoint and mEndPoint.
					mRoundType = "foot";
					mGpsFoot.setImageResource(R.drawable.xml_foot_down);
					mGpsCar.setImageResource(R.drawable.xml_car_up);
					mTravelMethod = 1;
					mWayMarker.setPosition(null);
					mWayPoints.clear();
					routeplanning();

				}
			});

			// The image and the text below both open NaviCustomActivity.
			mGpsNavigationImage.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					setStartActivityTo(NaviRouteActivity.this, NaviCustomActivity.class, false, NaviRouteActivity.this,
							null);

				}
			});

			mGpsNavitionText.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					setStartActivityTo(NaviRouteActivity.this, NaviCustomActivity.class, false, NaviRouteActivity.this,
							null);

				}
			});
		}

	}

	/**
	 * 改变地图状态
	 * 
	 * @param update
	 * @param callback
	 */
	private void changeCamera(CameraUpdate update, AMap.CancelableCallback callback) {
		// Animates the camera change over 300 ms, passing the callback, which may be null,
		// through.
		mAmap.animateCamera(update, 300, callback);
	}

	/**
	 * 初始化地图和导航引擎
	 */
	private void initMapAndNavi() {
		// Makes the volume keys adjust the music stream while this screen is in front.
		setVolumeControlStream(AudioManager.STREAM_MUSIC);

		mAmapNavi = AMapNavi.getInstance(NaviRouteActivity.this);
		mAmapNavi.getNaviPath();
		// Adds the start, way, end and location markers with their icons; no position is set on
		// them here.
		mStartMarker = mAmap.addMarker(new MarkerOptions().icon(BitmapDescriptorFactory.fromBitmap(BitmapFactory
				.decodeResource(getResources(), R.drawable.start))));
		mWayMarker = mAmap.addMarker(new MarkerOptions().icon(BitmapDescriptorFactory.fromBitmap(BitmapFactory
				.decodeResource(getResources(), R.drawable.way))));
		mEndMarker = mAmap.addMarker(new MarkerOptions().icon(BitmapDescriptorFactory.fromBitmap(BitmapFactory
				.decodeResource(getResources(), R.drawable.end))));
		mGPSMarker = mAmap.addMarker(new MarkerOptions().icon(BitmapDescriptorFactory.fromBitmap(BitmapFactory
				.decodeResource(getResources(), R.drawable.location_marker))));

	}

	/**
	 * 路线计算 根据获取到的终点信息给终点信息赋值
	 */
	private void routeplanning() {

		// ROUTE_METHOD makes the success callback run initNavi. The end list is rebuilt from the
		// parsed destination on every call, so it always holds exactly one point.
		mNaviMethod = ROUTE_METHOD;

		Log.e(TAG, "longitudedou=" + longitudedou + ";   latitudedou" + latitudedou);
		NaviLatLng naviLatLng = new NaviLatLng(latitudedou, longitudedou);
		mEndPoints.clear();
		mEndPoint = naviLatLng;
		mEndPoints.add(mEndPoint);
		calculateRoute();

	}

	/**
	 * 路线计算
	 */
	private void calculateRoute() {
		
		// With the start set to the device's position and no fix yet, this requests a location
		// through the "lbs" provider with mLocationListener and shows the locating dialog; the
		// calculation waits for that listener.
		if (mStartPointMethod == BY_MY_POSITION && !mIsGetGPS) {
			// 以定位点为起点时，先请求定位，定位成功后再计算路线
			mLocationManger = LocationManagerProxy.getInstance(this);
			mLocationManger.requestLocationData("lbs", -1, 15, mLocationListener);
			showGPSProgressDialog();
		} else {
			// Resets the flag, so the next call (the next onResume or mode change) requests a
			// fresh fix before calculating.
			mIsGetGPS = false;
			switch (mTravelMethod) {
			case DRIVER_NAVI_METHOD:// 驾车方式
				int errorDriverCode = calculateDriverRoute();
				if (errorDriverCode == CALCULATESUCCESS) {
					// The planning dialog stays up until onCalculateRouteSuccess or
					// onCalculateRouteFailure dismisses it.
					showProgressDialog();
				} else if (errorDriverCode == CALCULATEERROR) {
					showToast("路线计算失败,检查参数情况");
				}
				break;
			case WALK_NAVI_METHOD:// 步行方式
				int errorWalkCode = calculateWalkRoute();
				if (errorWalkCode == CALCULATESUCCESS) {
					showProgressDialog();
				} else if (errorWalkCode == CALCULATEERROR) {
					showToast("路线计算失败,检查参数情况");
				}
				break;
			}
		}
	}

	private void showToast(String message) {
		Toast.makeText(NaviRouteActivity.this, message, Toast.LENGTH_SHORT).show();
	}

	/**
	 * 显示进度框
	 */
	private void showProgressDialog() {
		// A single dialog is reused across calls, and its settings are reapplied on each show.
		if (mProgressDialog == null)
			mProgressDialog = new ProgressDialog(this);
		mProgressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		mProgressDialog.setIndeterminate(false);
		mProgressDialog.setCancelable(true);
		mProgressDialog.setMessage("线路规划中");
		mProgressDialog.show();
	}

	/**
	 * 隐藏进度框
	 */
	private void dissmissProgressDialog() {
		if (mProgressDialog != null) {
			mProgressDialog.dismiss();
		}
	}

	/**
	 * 显示进度框
	 */
	private void showGPSProgressDialog() {
		if (mGPSProgressDialog == null)
			mGPSProgressDialog = new ProgressDialog(this);
		mGPSProgressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		mGPSProgressDialog.setIndeterminate(false);
		mGPSProgressDialog.setCancelable(true);
		mGPSProgressDialog.setMessage("定位中...");
		mGPSProgressDialog.show();
	}

	/**
	 * 隐藏进度框
	 */
	private void dissmissGPSProgressDialog() {
		if (mGPSProgressDialog != null) {
			mGPSProgressDialog.dismiss();
		}
	}

	/**
	 * 驾车路线计算
	 * 
	 * @return 返回计算结果，1：失败；2：成功
	 */
	private int calculateDriverRoute() {
		// Only the driving calculation passes way points and a strategy; the strategy comes from
		// the stored preference index.
		int strategy = getDriveMode(mSetData);
		int i = 1;
		boolean isSuccess = mAmapNavi.calculateDriveRoute(mStartPoints, mEndPoints, mWayPoints, strategy);
		if (isSuccess) {
			i = CALCULATESUCCESS;
		}
		return i;
	}

	/**
	 * 步行路线计算
	 * 
	 * @return 返回计算结果，1：失败；2：成功
	 */
	private int calculateWalkRoute() {
		int i = 1;
		// The walking calculation uses the single start and end point fields, not the lists.
		boolean isSuccess = mAmapNavi.calculateWalkRoute(mStartPoint, mEndPoint);
		if (isSuccess) {
			i = CALCULATESUCCESS;
		}
		return i;
	}

	/**
	 * Maps preference index 0–4 to AMapNavi driving strategies, so the default index 3 gives
	 * DrivingFastestTime; any other value gives DrivingDefault.
	 */
	private int getDriveMode(int data) {

		int strategy;

		switch (data) {
		case 0:
			strategy = AMapNavi.DrivingDefault;
			break;
		case 1:
			strategy = AMapNavi.DrivingShortDistance;
			break;
		case 2:
			strategy = AMapNavi.DrivingNoExpressways;
			break;

		case 3:
			strategy = AMapNavi.DrivingFastestTime;
			break;
		case 4:
			strategy = AMapNavi.DrivingAvoidCongestion;
			break;

		default:
			strategy = AMapNavi.DrivingDefault;
			break;
		}
		return strategy;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		mMapView.onSaveInstanceState(outState);
	}

	/**
	 * 方法必须重写
	 */
	@Override
	public void onResume() {
		super.onResume();
		// Defaults to 3 when the preference has never been saved.
		mSetData = sp.getInt("like_setting", 3); // 拿到陆上偏好的设置内容
		if (!phoneUtil.invalidPhone()) {
			getDriveMode(mSetData);
			// Re-plans on every resume, so a changed preference takes effect when the user returns
			// from the preferences screen.
			routeplanning();
			mMapView.onResume();
			// getAMapNaviListener returns a cached instance, so the listener removed in onPause is
			// the same object added here.
			AMapNavi.getInstance(this).setAMapNaviListener(getAMapNaviListener());
			TTSController.getInstance(this).startSpeaking();
		}
	}

	/**
	 * 方法必须重写
	 */
	@Override
	public void onPause() {
		super.onPause();
		mMapView.onPause();
		// mLocationManger is set only after calculateRoute has requested a fix, hence the null
		// check.
		if (mLocationManger != null) {
			mLocationManger.removeUpdates(mLocationListener);
		}
		AMapNavi.getInstance(this).removeAMapNaviListener(getAMapNaviListener());
	}

	/**
	 * 方法必须重写
	 */
	@Override
	public void onDestroy() {
		super.onDestroy();
		mMapView.onDestroy();
		// Destroys the AMapNavi instance and shuts down the TTS controller.
		AMapNavi.getInstance(this).destroy();
		TTSController.getInstance(this).stopSpeaking();
		TTSController.getInstance(this).destroy();
	}

	@Override
	public void onMapLoaded() {
		// If the route overlay already exists, zooms it into view now that the map can size it.
		mIsMapLoaded = true;
		if (mRouteOverLay != null) {
			mRouteOverLay.zoomToSpan();
		}
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// Walking clears the way marker and way points, as the foot button does; both choices
		// re-plan the route.
		switch (checkedId) {
		case R.id.navi_driver_button:
			mTravelMethod = DRIVER_NAVI_METHOD;
			break;
		case R.id.navi_walk_button:
			mTravelMethod = WALK_NAVI_METHOD;
			mWayMarker.setPosition(null);
			mWayPoints.clear();
			break;
		}
		routeplanning();
	}

	private static final int GPSNO = 0;
	private AMapNaviListener mAmapNaviListener;
	private String mNaviType;
	private Marker mStartMarker;
	private Marker mEndMarker;
	private Marker mGPSMarker;

	/**
	 * Creates the listener once and caches it, so each register and remove call uses the same
	 * object.
	 */
	private AMapNaviListener getAMapNaviListener() {
		if (mAmapNaviListener == null) {
			mAmapNaviListener = new AMapNaviListener() {

				@Override
				public void onTrafficStatusUpdate() {

				}

				@Override
				public void onStartNavi(int type) {

				}

				@Override
				public void onReCalculateRouteForYaw() {

				}

				@Override
				public void onReCalculateRouteForTrafficJam() {

				}

				@Override
				public void onLocationChange(AMapNaviLocation location) {

				}

				@Override
				public void onInitNaviSuccess() {

				}

				@Override
				public void onInitNaviFailure() {

				}

				@Override
				public void onGetNavigationText(int type, String text) {

				}

				@Override
				public void onEndEmulatorNavi() {

				}

				@Override
				public void onCalculateRouteSuccess() {
					// Closes the planning dialog; only ROUTE_METHOD goes on to draw and report the
					// route through initNavi.
					dissmissProgressDialog();
					switch (mNaviMethod) {
					case NAVI_METHOD:
						break;
					case ROUTE_METHOD:
						initNavi();
						break;
					}
				}

				@Override
				public void onCalculateRouteFailure(int errorInfo) {
					// Closes the planning dialog and calls naviError before telling the user that
					// planning failed.
					dissmissProgressDialog();
					naviError();
					showToast("路径规划出错");
				}

				@Override
				public void onArrivedWayPoint(int wayID) {

				}

				@Override
				public void onArriveDestination() {

				}

				@Override
				public void onGpsOpenStatus(boolean enabled) {

				}

				@Override
				public void onNaviInfoUpdated(AMapNaviInfo naviinfo) {

				}

				@Override
				public void onNaviInfoUpdate(NaviInfo naviinfo) {

				}

			};
		}
		return mAmapNaviListener;
	}
}
