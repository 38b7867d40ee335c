/*
 * Stand-in for the AMap navigation SDK: the guidance figures of a running navigation, made by AMapNavi for each device fix.
 */
package com.amap.api.navi.model;

public class NaviInfo {

	private final int pathRetainDistance;

	/** made by AMapNavi */
	public NaviInfo(int pathRetainDistance) {
		this.pathRetainDistance = pathRetainDistance;
	}

	/** 剩余距离 (米) */
	public int getPathRetainDistance() {
		return pathRetainDistance;
	}
}
