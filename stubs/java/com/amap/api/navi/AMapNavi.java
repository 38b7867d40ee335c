/*
 * Stand-in for the AMap navigation SDK: the route engine. It works a route out locally as straight
 * lines from the start through the way points to the end, with the time at a fixed speed
 * (driving 40 km/h, walking 5 km/h) and no toll; the driving strategy does not change a straight
 * line. The result is reported to the listeners on the main looper. No guidance, no native code,
 * no network.
 */
package com.amap.api.navi;

import android.content.Context;
import android.location.Location;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.navi.model.AMapNaviPath;
import com.amap.api.navi.model.NaviLatLng;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class AMapNavi {

	/** 驾车路径规划策略 */
	public static final int DrivingDefault = 0;
	public static final int DrivingShortDistance = 1;
	public static final int DrivingNoExpressways = 2;
	public static final int DrivingFastestTime = 3;
	public static final int DrivingAvoidCongestion = 4;

	/** onCalculateRouteFailure: a point is not on the earth (latitude/longitude out of range) */
	public static final int ERROR_INVALID_POINT = 1;

	private static final double DRIVE_SPEED = 40 / 3.6;
	private static final double WALK_SPEED = 5 / 3.6;

	private static AMapNavi sInstance;

	private final List<AMapNaviListener> listeners = new ArrayList<AMapNaviListener>();
	private AMapNaviPath naviPath;

	private AMapNavi() {
	}

	public static AMapNavi getInstance(Context context) {
		if (sInstance == null) {
			sInstance = new AMapNavi();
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

	/** 销毁导航: drops listeners and route (pending results too); getInstance then makes a new engine */
	public void destroy() {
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
