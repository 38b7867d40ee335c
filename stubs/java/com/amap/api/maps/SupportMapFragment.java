/*
 * Stand-in for the AMap 3D map SDK: the map as a support-library fragment (from a <fragment> tag).
 * Its view is a MapView; getMap() works before the view exists. Nothing is drawn. No native
 * code, no network.
 */
package com.amap.api.maps;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class SupportMapFragment extends Fragment {

	private final AMap map = new AMap();
	private MapView mapView;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		mapView = new MapView(inflater.getContext(), map);
		mapView.onCreate(savedInstanceState);
		return mapView;
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		if (mapView != null) {
			mapView.onSaveInstanceState(outState);
		}
	}

	@Override
	public void onDestroyView() {
		if (mapView != null) {
			mapView.onDestroy();
			mapView = null;
		}
		super.onDestroyView();
	}

	public AMap getMap() {
		return map;
	}
}
