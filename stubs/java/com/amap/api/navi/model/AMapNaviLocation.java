/*
 * Stand-in for the AMap navigation SDK: a position during guidance, made by AMapNavi for each device fix.
 */
package com.amap.api.navi.model;

public class AMapNaviLocation {

	private final NaviLatLng coord;

	/** made by AMapNavi */
	public AMapNaviLocation(NaviLatLng coord) {
		this.coord = coord;
	}

	/** 当前位置 */
	public NaviLatLng getCoord() {
		return coord;
	}
}
