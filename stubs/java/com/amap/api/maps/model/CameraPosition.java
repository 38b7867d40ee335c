/*
 * Stand-in for the AMap 3D map SDK (renderer not rebuilt): the camera of a map, kept by AMap.
 */
package com.amap.api.maps.model;

public class CameraPosition {

	/** 地图中心点 */
	public final LatLng target;
	public final float zoom;
	public final float tilt;
	public final float bearing;

	public CameraPosition(LatLng target, float zoom, float tilt, float bearing) {
		this.target = target;
		this.zoom = zoom;
		this.tilt = tilt;
		this.bearing = bearing;
	}
}
