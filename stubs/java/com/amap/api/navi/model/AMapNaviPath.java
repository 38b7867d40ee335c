/*
 * Stand-in for the AMap navigation SDK: a route worked out by AMapNavi (straight lines between
 * its points; see AMapNavi).
 */
package com.amap.api.navi.model;

import java.util.ArrayList;
import java.util.List;

public class AMapNaviPath {

	private final List<NaviLatLng> coords;
	private final int allLength;
	private final int allTime;
	private final int tollCost;

	/** made by AMapNavi */
	public AMapNaviPath(List<NaviLatLng> coords, int allLength, int allTime, int tollCost) {
		this.coords = new ArrayList<NaviLatLng>(coords);
		this.allLength = allLength;
		this.allTime = allTime;
		this.tollCost = tollCost;
	}

	/** 路线长度 (米) */
	public int getAllLength() {
		return allLength;
	}

	/** 预计用时 (秒) */
	public int getAllTime() {
		return allTime;
	}

	/** 收费 (元) */
	public int getTollCost() {
		return tollCost;
	}

	/** the points of the route, start to end */
	public List<NaviLatLng> getCoordList() {
		return new ArrayList<NaviLatLng>(coords);
	}
}
