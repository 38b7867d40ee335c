/*
 * Stand-in for the AMap search SDK: a place found by PoiSearch (from LocalPlaces, nothing remote).
 */
package com.amap.api.services.core;

public class PoiItem {

	private final String title;
	private final LatLonPoint latLonPoint;

	public PoiItem(String title, LatLonPoint latLonPoint) {
		this.title = title;
		this.latLonPoint = latLonPoint;
	}

	public LatLonPoint getLatLonPoint() {
		return latLonPoint;
	}
}
