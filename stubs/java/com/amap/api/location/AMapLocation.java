/*
 * Stand-in for the AMap location SDK: a fix from the device stand-in (LocationManagerProxy), an
 * android.location.Location with the city and the error of the request. No native code, no network.
 */
package com.amap.api.location;

import android.location.Location;

import com.amap.api.location.core.AMapLocException;

public class AMapLocation extends Location {

	private final String city;
	private final AMapLocException exception;

	AMapLocation(String provider, double latitude, double longitude, String city, AMapLocException exception) {
		super(provider);
		setLatitude(latitude);
		setLongitude(longitude);
		setTime(System.currentTimeMillis());
		this.city = city;
		this.exception = exception;
	}

	/** 城市, null when the device has none */
	public String getCity() {
		return city;
	}

	/** error of this fix; getErrorCode() == 0 means success */
	public AMapLocException getAMapException() {
		return exception;
	}
}
