/*
 * Stand-in for the AMap search SDK: reverse geocoding. Nothing remote: the address is that of
 * the nearest place in LocalPlaces within the query radius; with none, an address whose parts
 * are all null. The answer (code 0) arrives through the listener on the main looper.
 */
package com.amap.api.services.geocoder;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.services.core.LocalPlaces;

public class GeocodeSearch {

	/** 高德坐标系 */
	public static final String AMAP = "amap";

	public interface OnGeocodeSearchListener {
		void onRegeocodeSearched(RegeocodeResult result, int rCode);

		void onGeocodeSearched(GeocodeResult result, int rCode);
	}

	private OnGeocodeSearchListener listener;

	public GeocodeSearch(Context context) {
	}

	public void setOnGeocodeSearchListener(OnGeocodeSearchListener listener) {
		this.listener = listener;
	}

	/** 逆地理编码 (async) */
	public void getFromLocationAsyn(final RegeocodeQuery query) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				LocalPlaces.Place place = LocalPlaces.nearest(query.getPoint().getLatitude(),
						query.getPoint().getLongitude(), query.getRadius());
				if (listener != null) {
					listener.onRegeocodeSearched(new RegeocodeResult(query, new RegeocodeAddress(place)), 0);
				}
			}
		});
	}
}
