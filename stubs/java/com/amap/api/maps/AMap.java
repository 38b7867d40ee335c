/*
 * Stand-in for the AMap 3D map SDK: the map object behind MapView/SupportMapFragment. The
 * renderer is not rebuilt (nothing is drawn); the map keeps its camera, markers, settings and
 * "my location" layer, and calls its listeners on the main looper: camera changes right after
 * the change, the end of an animation after its duration, map loaded once its view is attached.
 * No native code, no network.
 */
package com.amap.api.maps;

import android.os.Handler;
import android.os.Looper;

import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.List;

public class AMap {

	/** 定位图层：只定位一次 */
	public static final int LOCATION_TYPE_LOCATE = 1;

	private static final float MIN_ZOOM = 3;
	private static final float MAX_ZOOM = 20;

	public interface CancelableCallback {
		void onFinish();

		void onCancel();
	}

	public interface OnCameraChangeListener {
		void onCameraChange(CameraPosition position);

		void onCameraChangeFinish(CameraPosition position);
	}

	public interface OnMapLoadedListener {
		void onMapLoaded();
	}

	private final Handler handler = new Handler(Looper.getMainLooper());
	private final UiSettings uiSettings = new UiSettings();
	private final List<Marker> markers = new ArrayList<Marker>();
	private CameraPosition camera = new CameraPosition(new LatLng(0, 0), 10, 0, 0);

	private OnMapLoadedListener mapLoadedListener;
	private OnCameraChangeListener cameraChangeListener;
	private boolean loaded;

	/** the running camera animation */
	private Runnable animationEnd;
	private CancelableCallback animationCallback;

	private LocationSource locationSource;
	private boolean myLocationEnabled;
	private boolean locationActive;
	private int myLocationType = LOCATION_TYPE_LOCATE;
	private final LocationSource.OnLocationChangedListener locationLayer = new LocationSource.OnLocationChangedListener() {
	};

	AMap() {
	}

	public UiSettings getUiSettings() {
		return uiSettings;
	}

	public void setOnMapLoadedListener(OnMapLoadedListener listener) {
		mapLoadedListener = listener;
	}

	public void setOnCameraChangeListener(OnCameraChangeListener listener) {
		cameraChangeListener = listener;
	}

	/** 以动画方式改变视野; callback may be null */
	public void animateCamera(CameraUpdate update, long durationMs, CancelableCallback callback) {
		final CameraPosition position = change(update);
		animationCallback = callback;
		animationEnd = new Runnable() {
			@Override
			public void run() {
				CancelableCallback done = animationCallback;
				animationEnd = null;
				animationCallback = null;
				if (cameraChangeListener != null) {
					cameraChangeListener.onCameraChangeFinish(position);
				}
				if (done != null) {
					done.onFinish();
				}
			}
		};
		handler.postDelayed(animationEnd, Math.max(0, durationMs));
	}

	/** 直接改变视野 */
	public void moveCamera(CameraUpdate update) {
		final CameraPosition position = change(update);
		handler.post(new Runnable() {
			@Override
			public void run() {
				if (cameraChangeListener != null) {
					cameraChangeListener.onCameraChangeFinish(position);
				}
			}
		});
	}

	/** cancels a running animation, takes the new camera and reports the change */
	private CameraPosition change(CameraUpdate update) {
		if (animationEnd != null) {
			final CancelableCallback cancelled = animationCallback;
			handler.removeCallbacks(animationEnd);
			animationEnd = null;
			animationCallback = null;
			if (cancelled != null) {
				handler.post(new Runnable() {
					@Override
					public void run() {
						cancelled.onCancel();
					}
				});
			}
		}
		CameraPosition next = update.apply(camera);
		camera = new CameraPosition(next.target, Math.max(MIN_ZOOM, Math.min(MAX_ZOOM, next.zoom)), next.tilt,
				next.bearing);
		final CameraPosition position = camera;
		handler.post(new Runnable() {
			@Override
			public void run() {
				if (cameraChangeListener != null) {
					cameraChangeListener.onCameraChange(position);
				}
			}
		});
		return position;
	}

	public Marker addMarker(MarkerOptions options) {
		Marker marker = new Marker(options);
		markers.add(marker);
		return marker;
	}

	/** 清除地图上所有的标记 */
	public void clear() {
		markers.clear();
	}

	public void setLocationSource(LocationSource source) {
		if (locationActive) {
			locationActive = false;
			locationSource.deactivate();
		}
		locationSource = source;
		activateLocation();
	}

	/** true 显示定位层并触发定位 (activates the location source), false 关闭 */
	public void setMyLocationEnabled(boolean enabled) {
		myLocationEnabled = enabled;
		if (enabled) {
			activateLocation();
		} else if (locationActive) {
			locationActive = false;
			locationSource.deactivate();
		}
	}

	public void setMyLocationType(int type) {
		myLocationType = type;
	}

	private void activateLocation() {
		if (myLocationEnabled && locationSource != null && !locationActive) {
			locationActive = true;
			locationSource.activate(locationLayer);
		}
	}

	/** Stand-in state reader: the current camera. */
	public CameraPosition getCameraPosition() {
		return camera;
	}

	/** Stand-in state reader: the markers on the map. */
	public List<Marker> getMapScreenMarkers() {
		return new ArrayList<Marker>(markers);
	}

	/** MapView: its view is shown, so the map loads (once). */
	void load() {
		if (loaded) {
			return;
		}
		loaded = true;
		handler.post(new Runnable() {
			@Override
			public void run() {
				if (mapLoadedListener != null) {
					mapLoadedListener.onMapLoaded();
				}
			}
		});
	}

	/** MapView.onCreate: camera saved by onSaveInstanceState */
	void setCamera(CameraPosition position) {
		camera = position;
	}

	/** MapView.onDestroy: the location layer stops and animations end */
	void destroy() {
		if (animationEnd != null) {
			handler.removeCallbacks(animationEnd);
			animationEnd = null;
			animationCallback = null;
		}
		if (locationActive) {
			locationActive = false;
			locationSource.deactivate();
		}
	}
}
