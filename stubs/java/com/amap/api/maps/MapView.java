/*
 * Stand-in for the AMap 3D map SDK: the map view. A plain FrameLayout (the renderer, which needs
 * native code, is not rebuilt and nothing is drawn) holding an AMap that keeps its state. The
 * map "loads" when the view is attached to a window. No native code, no network.
 */
package com.amap.api.maps;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;

public class MapView extends FrameLayout {

	private static final String KEY_CAMERA = "com.amap.api.maps.MapView.camera";

	private final AMap map;

	public MapView(Context context, AttributeSet attrs) {
		super(context, attrs);
		map = new AMap();
	}

	/** SupportMapFragment's view */
	MapView(Context context, AMap map) {
		super(context);
		this.map = map;
	}

	public AMap getMap() {
		return map;
	}

	/** takes back the camera kept by onSaveInstanceState */
	public void onCreate(Bundle savedInstanceState) {
		if (savedInstanceState != null) {
			double[] c = savedInstanceState.getDoubleArray(KEY_CAMERA);
			if (c != null) {
				map.setCamera(new CameraPosition(new LatLng(c[0], c[1]), (float) c[2], (float) c[3], (float) c[4]));
			}
		}
	}

	public void onResume() {
		// nothing is rendered, so there is nothing to resume
	}

	public void onPause() {
		// nothing is rendered, so there is nothing to pause
	}

	public void onDestroy() {
		map.destroy();
	}

	public void onSaveInstanceState(Bundle outState) {
		CameraPosition c = map.getCameraPosition();
		outState.putDoubleArray(KEY_CAMERA, new double[] { c.target.latitude, c.target.longitude, c.zoom, c.tilt,
				c.bearing });
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		map.load();
	}
}
