/*
 * Stand-in for the AMap 3D map SDK (renderer not rebuilt): makes camera changes.
 */
package com.amap.api.maps;

import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;

public final class CameraUpdateFactory {

	private CameraUpdateFactory() {
	}

	/** 放大一级 */
	public static CameraUpdate zoomIn() {
		return new CameraUpdate(c -> new CameraPosition(c.target, c.zoom + 1, c.tilt, c.bearing));
	}

	/** 缩小一级 */
	public static CameraUpdate zoomOut() {
		return new CameraUpdate(c -> new CameraPosition(c.target, c.zoom - 1, c.tilt, c.bearing));
	}

	public static CameraUpdate newCameraPosition(final CameraPosition position) {
		return new CameraUpdate(c -> position);
	}

	public static CameraUpdate newLatLngZoom(final LatLng latLng, final float zoom) {
		return new CameraUpdate(c -> new CameraPosition(latLng, zoom, c.tilt, c.bearing));
	}
}
