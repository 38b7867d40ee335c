/*
 * Stand-in for the AMap navigation SDK: the route engine. It works a route out locally as straight
 * lines from the start through the way points to the end, with the time at a fixed speed
 * (driving 40 km/h, walking 5 km/h) and no toll; the driving strategy does not change a straight
 * line. The result is reported to the listeners on the main looper. startNavi guides along the last
 * route by the device position that the location stand-in (LocationManagerProxy) reports: for each
 * fix the listeners get the position, the remaining distance (the straight line from the device to
 * the end point) and a guidance text with it, and within 20 m of the end point the arrival, which
 * ends the guidance. No native code, no network.
 */
package com.amap.api.navi;

import android.content.Context;
import android.location.Location;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.location.LocationManagerProxy;
import com.amap.api.navi.model.AMapNaviLocation;
import com.amap.api.navi.model.AMapNaviPath;
import com.amap.api.navi.model.NaviInfo;
import com.amap.api.navi.model.NaviLatLng;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

public class AMapNavi {

	/** 驾车路径规划策略 */
	public static final int DrivingDefault = 0;
	public static final int DrivingShortDistance = 1;
	public static final int DrivingNoExpressways = 2;
	public static final int DrivingFastestTime = 3;
	public static final int DrivingAvoidCongestion = 4;

	/** 导航方式: GPS 导航, following the device position */
	public static final int GPSNaviMode = 1;

	/** onCalculateRouteFailure: a point is not on the earth (latitude/longitude out of range) */
	public static final int ERROR_INVALID_POINT = 1;

	private static final double DRIVE_SPEED = 40 / 3.6;
	private static final double WALK_SPEED = 5 / 3.6;
	/** 到达终点的距离 (米) */
	private static final float ARRIVE_DISTANCE = 20;

	private static AMapNavi sInstance;

	private final List<AMapNaviListener> listeners = new ArrayList<AMapNaviListener>();
	private AMapNaviPath naviPath;
	private final Context context;
	/** the device position request of a running guidance, null when none runs */
	private LocationManagerProxy guidance;

	private AMapNavi(Context context) {
		this.context = context.getApplicationContext();
	}

	public static AMapNavi getInstance(Context context) {
		if (sInstance == null) {
			sInstance = new AMapNavi(context);
		}
		return sInstance;
	}

	public void setAMapNaviListener(AMapNaviListener listener) {
		if (listener != null && !listeners.contains(listener)) {
			listeners.add(listener);
		}
	}

	public void removeAMapNaviListener(AMapNaviListener listener) {
		listeners.remove(listener);
	}

	/** 最近一次算好的路线, null before the first */
	public AMapNaviPath getNaviPath() {
		return naviPath;
	}

	/** false when a start or an end point is missing; otherwise the result goes to the listeners */
	public boolean calculateDriveRoute(List<NaviLatLng> from, List<NaviLatLng> to, List<NaviLatLng> wayPoints,
			int strategy) {
		if (from == null || from.isEmpty() || to == null || to.isEmpty()) {
			return false;
		}
		List<NaviLatLng> points = new ArrayList<NaviLatLng>();
		points.add(from.get(0));
		if (wayPoints != null) {
			points.addAll(wayPoints);
		}
		points.add(to.get(0));
		calculate(points, DRIVE_SPEED);
		return true;
	}

	/** false when a point is missing; otherwise the result goes to the listeners */
	public boolean calculateWalkRoute(NaviLatLng from, NaviLatLng to) {
		if (from == null || to == null) {
			return false;
		}
		calculate(Arrays.asList(from, to), WALK_SPEED);
		return true;
	}

	/** 开始导航 along the last route; false when there is none */
	public boolean startNavi(final int naviType) {
		if (naviPath == null) {
			return false;
		}
		final List<NaviLatLng> points = naviPath.getCoordList();
		stopNavi();
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				for (AMapNaviListener l : new ArrayList<AMapNaviListener>(listeners)) {
					l.onStartNavi(naviType);
				}
			}
		});
		guidance = LocationManagerProxy.getInstance(context);
		guidance.requestLocationData("gps", 1000, 0, new AMapLocationListener() {
			@Override
			public void onLocationChanged(AMapLocation location) {
				if (location.getAMapException().getErrorCode() != 0) {
					return;
				}
				NaviLatLng end = points.get(points.size() - 1);
				float[] d = new float[1];
				Location.distanceBetween(location.getLatitude(), location.getLongitude(), end.getLatitude(), end.getLongitude(), d);
				int remaining = Math.round(d[0]);
				if (remaining <= ARRIVE_DISTANCE) {
					stopNavi();
				}
				String text = remaining >= 1000 ? String.format(Locale.CHINA, "%.1f公里", remaining / 1000.0) : remaining + "米";
				for (AMapNaviListener l : new ArrayList<AMapNaviListener>(listeners)) {
					l.onLocationChange(new AMapNaviLocation(new NaviLatLng(location.getLatitude(), location.getLongitude())));
					l.onNaviInfoUpdate(new NaviInfo(remaining));
					l.onGetNavigationText(naviType, "距离目的地还有" + text);
					if (remaining <= ARRIVE_DISTANCE) {
						l.onArriveDestination();
					}
				}
			}

			@Override
			public void onLocationChanged(Location location) {
			}
		});
		return true;
	}

	/** 停止导航 */
	public void stopNavi() {
		if (guidance != null) {
			guidance.destroy();
			guidance = null;
		}
	}

	/** 销毁导航: drops listeners, route (pending results too) and guidance; getInstance then makes a new engine */
	public void destroy() {
		stopNavi();
		listeners.clear();
		naviPath = null;
		if (sInstance == this) {
			sInstance = null;
		}
	}

	private void calculate(final List<NaviLatLng> points, final double speed) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				if (sInstance != AMapNavi.this) {
					return;
				}
				for (NaviLatLng p : points) {
					if (Math.abs(p.getLatitude()) > 90 || Math.abs(p.getLongitude()) > 180) {
						for (AMapNaviListener l : new ArrayList<AMapNaviListener>(listeners)) {
							l.onCalculateRouteFailure(ERROR_INVALID_POINT);
						}
						return;
					}
				}
				double length = 0;
				float[] d = new float[1];
				for (int i = 1; i < points.size(); i++) {
					NaviLatLng a = points.get(i - 1);
					NaviLatLng b = points.get(i);
					Location.distanceBetween(a.getLatitude(), a.getLongitude(), b.getLatitude(), b.getLongitude(), d);
					length += d[0];
				}
				naviPath = new AMapNaviPath(points, (int) Math.round(length), (int) Math.round(length / speed), 0);
				for (AMapNaviListener l : new ArrayList<AMapNaviListener>(listeners)) {
					l.onCalculateRouteSuccess();
				}
			}
		});
	}
}
