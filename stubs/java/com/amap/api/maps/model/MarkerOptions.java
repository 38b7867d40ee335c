/*
 * Stand-in for the AMap 3D map SDK (renderer not rebuilt): what AMap.addMarker makes a marker from.
 */
package com.amap.api.maps.model;

public class MarkerOptions {

	private BitmapDescriptor icon;
	private LatLng position;
	private boolean draggable;

	public MarkerOptions() {
	}

	public MarkerOptions icon(BitmapDescriptor icon) {
		this.icon = icon;
		return this;
	}

	public MarkerOptions position(LatLng position) {
		this.position = position;
		return this;
	}

	public MarkerOptions draggable(boolean draggable) {
		this.draggable = draggable;
		return this;
	}

	public LatLng getPosition() {
		return position;
	}
}
