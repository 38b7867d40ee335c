/*
 * Stand-in for the AMap navigation SDK: draws a route on an AMap. Nothing is drawn; it puts a
 * start and an end marker on the map and can move the camera over the route.
 */
package com.amap.api.navi.view;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.navi.model.AMapNaviPath;
import com.amap.api.navi.model.NaviLatLng;

import java.util.List;

public class RouteOverLay {

	private final AMap map;
	private AMapNaviPath path;
	private Marker startMarker;
	private Marker endMarker;

	public RouteOverLay(AMap map, AMapNaviPath path) {
		this.map = map;
		this.path = path;
	}

	public void setRouteInfo(AMapNaviPath path) {
		this.path = path;
	}

	/** 把路线放到地图上 (its start and end markers) */
	public void addToMap() {
		if (map == null || path == null) {
			return;
		}
		List<NaviLatLng> coords = path.getCoordList();
		LatLng start = toLatLng(coords.get(0));
		LatLng end = toLatLng(coords.get(coords.size() - 1));
		if (startMarker == null) {
			startMarker = map.addMarker(new MarkerOptions().position(start));
			endMarker = map.addMarker(new MarkerOptions().position(end));
		} else {
			startMarker.setPosition(start);
			endMarker.setPosition(end);
		}
	}

	/** 移动视野到整条路线 */
	public void zoomToSpan() {
		if (map == null || path == null) {
			return;
		}
		double minLat = 90, maxLat = -90, minLng = 180, maxLng = -180;
		for (NaviLatLng p : path.getCoordList()) {
			minLat = Math.min(minLat, p.getLatitude());
			maxLat = Math.max(maxLat, p.getLatitude());
			minLng = Math.min(minLng, p.getLongitude());
			maxLng = Math.max(maxLng, p.getLongitude());
		}
		// a zoom level shows about 1400 / 2^zoom degrees across a screen
		double span = Math.max(Math.max(maxLat - minLat, maxLng - minLng), 0.001) * 1.2;
		float zoom = (float) Math.floor(Math.log(1400 / span) / Math.log(2));
		map.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng((minLat + maxLat) / 2, (minLng + maxLng) / 2), zoom));
	}

	private static LatLng toLatLng(NaviLatLng p) {
		return new LatLng(p.getLatitude(), p.getLongitude());
	}
}
