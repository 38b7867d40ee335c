/*
 * Stand-in for the AMap 3D map SDK (renderer not rebuilt): a marker kept by AMap. A null position
 * hides it.
 */
package com.amap.api.maps.model;

public class Marker {

	private LatLng position;

	/** made by AMap.addMarker */
	public Marker(MarkerOptions options) {
		this.position = options.getPosition();
	}

	public void setPosition(LatLng position) {
		this.position = position;
	}

	/** null while hidden */
	public LatLng getPosition() {
		return position;
	}
}
