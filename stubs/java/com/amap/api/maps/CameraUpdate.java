/*
 * Stand-in for the AMap 3D map SDK (renderer not rebuilt): a change of the camera, made by
 * CameraUpdateFactory and applied by AMap.moveCamera/animateCamera.
 */
package com.amap.api.maps;

import com.amap.api.maps.model.CameraPosition;

public final class CameraUpdate {

	interface Change {
		CameraPosition apply(CameraPosition current);
	}

	private final Change change;

	CameraUpdate(Change change) {
		this.change = change;
	}

	CameraPosition apply(CameraPosition current) {
		return change.apply(current);
	}
}
