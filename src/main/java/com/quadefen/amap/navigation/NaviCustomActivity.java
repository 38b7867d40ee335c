/*
 * Shows the route already computed in the shared AMapNavi instance, with its length and time, and
 * starts GPS navigation along it. Every lifecycle call (create, resume, pause, save, destroy) is
 * forwarded to the MapView; create is forwarded after findByID and before init reads the map.
 * While the screen is visible, its arrival listener is registered and TTSController speaks; on
 * pause both are undone, and onDestroy stops navigation. Reaching the destination shows a toast
 * and closes the screen.
 */
package com.quadefen.amap.navigation;

import android.media.AudioManager;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.amap.api.maps.AMap;
import com.amap.api.maps.MapView;
import com.amap.api.navi.AMapNavi;
import com.amap.api.navi.AMapNaviListener;
import com.amap.api.navi.model.AMapNaviInfo;
import com.amap.api.navi.model.AMapNaviLocation;
import com.amap.api.navi.model.AMapNaviPath;
import com.amap.api.navi.model.NaviInfo;
import com.amap.api.navi.view.RouteOverLay;
import com.quadefen.R;
import com.quadefen.activity.base.BaseFragmentActivity;

/**
 * 导航界面: 显示 NaviRouteActivity 算好的路线、路程和时间, 按该路线开始 GPS 导航, 导航文字由 TTSController 播报
 */
public class NaviCustomActivity extends BaseFragmentActivity {

	private MapView mMapView;
	private AMap mAmap;
	/**
	 * 当前的路线
	 */
	private RouteOverLay mRouteOverLay;
	private TextView mLeng, mTime;
	private ImageView mExit;
	/**
	 * Created lazily by getAMapNaviListener and then reused, so the same object is added in
	 * onResume and removed in onPause.
	 */
	private AMapNaviListener mAmapNaviListener;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.navi_custom);
		findByID();
		// Must come after findByID has set mMapView and before init calls getMap.
		mMapView.onCreate(savedInstanceState);
		initListener();
		init();
		// Registers this screen in the shared navigation activity list.
		MainApplication.getInstance().addActivity(this);
	}

	@Override
	public void findByID() {
		mMapView = (MapView) findViewById(R.id.navi_custom_map);
		mLeng = (TextView) findViewById(R.id.navi_custom_leng);
		mTime = (TextView) findViewById(R.id.navi_custom_time);
		mExit = (ImageView) findViewById(R.id.navi_custom_exit);
	}

	@Override
	public void initListener() {
		mExit.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Finishing leads to onDestroy, which stops navigation.
				finish();
			}
		});
	}

	@Override
	public void init() {
		super.init();
		// 音量键调节导航播报
		setVolumeControlStream(AudioManager.STREAM_MUSIC);
		mAmap = mMapView.getMap();
		mRouteOverLay = new RouteOverLay(mAmap, null);
		// 语音播报也作为导航监听 (已添加过时不会重复)
		AMapNavi.getInstance(this).setAMapNaviListener(TTSController.getInstance(this));

		// The path comes from an earlier route calculation. When there is none, nothing is drawn
		// and the labels keep their layout text, but navigation still starts.
		AMapNaviPath path = AMapNavi.getInstance(this).getNaviPath();
		if (path != null) {
			mRouteOverLay.setRouteInfo(path);
			mRouteOverLay.addToMap();
			mRouteOverLay.zoomToSpan();
			// 米换算为公里，保留一位小数
			int tmp = (int) (path.getAllLength() / 1000.0 * 10.0);
			// 秒向上取整到分钟
			int alltime = path.getAllTime() + 59;
			// Example: 3725 s plus 59 gives 3784, and 3784 / 60 is 63 minutes, shown as 1 hour and
			// 3 minutes.
			mTime.setText(getResources().getString(R.string.gps_navi_time, alltime / 60 / 60, (alltime / 60) % 60));
			// Example: 12345 m gives tmp 123, shown as 12.3; the integer cast truncates rather
			// than rounds.
			mLeng.setText(getResources().getString(R.string.gps_navi_leng, "" + (tmp / 10.0)));
		}
		// GPSNaviMode navigates from real device positions, not the emulator.
		AMapNavi.getInstance(this).startNavi(AMapNavi.GPSNaviMode);
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		mMapView.onSaveInstanceState(outState);
	}

	@Override
	public void onResume() {
		super.onResume();
		mMapView.onResume();
		// Added on every resume and removed on every pause using the same cached object, so it is
		// never registered twice.
		AMapNavi.getInstance(this).setAMapNaviListener(getAMapNaviListener());
		// Voice guidance plays only while this screen is in the foreground.
		TTSController.getInstance(this).startSpeaking();
	}

	@Override
	public void onPause() {
		super.onPause();
		mMapView.onPause();
		AMapNavi.getInstance(this).removeAMapNaviListener(getAMapNaviListener());
		TTSController.getInstance(this).stopSpeaking();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		mMapView.onDestroy();
		// Navigation ends with this screen, whether it closes through arrival, the exit button or
		// the back key.
		AMapNavi.getInstance(this).stopNavi();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * 到达目的地时提示并关闭导航界面
	 */
	private AMapNaviListener getAMapNaviListener() {
		// Built once so that add and remove work on the same instance.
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
				}

				@Override
				public void onCalculateRouteFailure(int errorInfo) {
				}

				@Override
				public void onArrivedWayPoint(int wayID) {
				}

				@Override
				public void onArriveDestination() {
					// This is the only callback that does anything; all the others are empty.
					Toast.makeText(NaviCustomActivity.this, "已到达目的地", Toast.LENGTH_SHORT).show();
					// finish leads to onPause and onDestroy, which remove this listener and stop
					// navigation.
					finish();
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
