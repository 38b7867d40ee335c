/*
 * Stand-in for the AMap location SDK: the location device. It holds one position, which a test
 * sets with setDevicePosition(...) or the system property "amap.location" ("lat,lng[,city]")
 * sets at start; with no position every request answers with error code 1. Answers arrive
 * through the listener on the main looper. No GPS, no native code, no network.
 */
package com.amap.api.location;

import android.content.Context;
import android.location.Location;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.location.core.AMapLocException;

import java.util.ArrayList;
import java.util.List;

public class LocationManagerProxy {

	/** 设备上的位置 */
	private static boolean sHasPosition;
	private static double sLatitude;
	private static double sLongitude;
	private static String sCity;

	/** 所有未结束的定位请求 */
	private static final List<Request> sRequests = new ArrayList<Request>();

	static {
		String setting = System.getProperty("amap.location");
		if (setting != null && setting.trim().length() > 0) {
			String[] parts = setting.split(",");
			setDevicePosition(Double.parseDouble(parts[0].trim()), Double.parseDouble(parts[1].trim()),
					parts.length > 2 ? parts[2].trim() : null);
		}
	}

	private static class Request {
		LocationManagerProxy owner;
		AMapLocationListener listener;
		long minTime;
		float minDistance;
		double lastLatitude = Double.NaN;
		double lastLongitude = Double.NaN;
	}

	private boolean gpsEnable;

	private LocationManagerProxy() {
	}

	public static LocationManagerProxy getInstance(Context context) {
		return new LocationManagerProxy();
	}

	/**
	 * Stand-in only: puts a position on the device. Running requests that asked for updates
	 * (minTime > 0) get it when it lies at least their minDistance from the last one they got.
	 */
	public static void setDevicePosition(double latitude, double longitude, String city) {
		sHasPosition = true;
		sLatitude = latitude;
		sLongitude = longitude;
		sCity = city;
		for (Request request : new ArrayList<Request>(sRequests)) {
			if (request.minTime > 0 && (Double.isNaN(request.lastLatitude)
					|| distance(request.lastLatitude, request.lastLongitude, latitude, longitude) >= request.minDistance)) {
				post(request);
			}
		}
	}

	/** Stand-in only: takes the position off the device. */
	public static void clearDevicePosition() {
		sHasPosition = false;
		sCity = null;
	}

	/**
	 * Asks for the device position. minTime <= 0 asks for one fix; otherwise the request stays
	 * until removeUpdates/destroy and gets later positions set on the device.
	 */
	public void requestLocationData(String provider, long minTime, float minDistance, AMapLocationListener listener) {
		removeUpdates(listener);
		Request request = new Request();
		request.owner = this;
		request.listener = listener;
		request.minTime = minTime;
		request.minDistance = minDistance;
		sRequests.add(request);
		post(request);
	}

	public void setGpsEnable(boolean enable) {
		gpsEnable = enable;
	}

	public void removeUpdates(AMapLocationListener listener) {
		for (Request request : new ArrayList<Request>(sRequests)) {
			if (request.owner == this && request.listener == listener) {
				sRequests.remove(request);
			}
		}
	}

	public void destroy() {
		for (Request request : new ArrayList<Request>(sRequests)) {
			if (request.owner == this) {
				sRequests.remove(request);
			}
		}
	}

	private static void post(final Request request) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				// a request removed before its answer arrives gets nothing
				if (!sRequests.contains(request)) {
					return;
				}
				AMapLocation location;
				if (sHasPosition) {
					location = new AMapLocation("lbs", sLatitude, sLongitude, sCity,
							new AMapLocException(AMapLocException.ERROR_CODE_NONE, "success"));
					request.lastLatitude = sLatitude;
					request.lastLongitude = sLongitude;
				} else {
					location = new AMapLocation("lbs", 0, 0, null,
							new AMapLocException(AMapLocException.ERROR_CODE_NO_POSITION, "no position on the device"));
				}
				if (request.minTime <= 0) {
					sRequests.remove(request);
				}
				request.listener.onLocationChanged(location);
			}
		});
	}

	private static double distance(double lat1, double lng1, double lat2, double lng2) {
		float[] results = new float[1];
		Location.distanceBetween(lat1, lng1, lat2, lng2, results);
		return results[0];
	}
}
