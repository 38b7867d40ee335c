/*
 * Stand-in for the AMap 3D map SDK (renderer not rebuilt): a marker icon, a bitmap or a drawable
 * resource id. Nothing draws it.
 */
package com.amap.api.maps.model;

import android.graphics.Bitmap;

public class BitmapDescriptor {

	final Bitmap bitmap;
	final int resourceId;

	BitmapDescriptor(Bitmap bitmap, int resourceId) {
		this.bitmap = bitmap;
		this.resourceId = resourceId;
	}
}
