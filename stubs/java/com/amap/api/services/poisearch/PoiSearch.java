/*
 * Stand-in for the AMap search SDK: POI keyword search. Nothing remote: the POIs are the places
 * in LocalPlaces whose name holds the keyword and, when the query names a city, whose city is
 * that city (or unknown); the category is not a limit. Pages start at 0. The answer (code 0)
 * arrives through the listener on the main looper.
 */
package com.amap.api.services.poisearch;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.LocalPlaces;
import com.amap.api.services.core.PoiItem;

import java.util.ArrayList;
import java.util.List;

public class PoiSearch {

	public static class Query {
		private final String query;
		private final String category;
		private final String city;
		private int pageSize = 20;
		private int pageNum;

		public Query(String query, String category, String city) {
			this.query = query;
			this.category = category;
			this.city = city;
		}

		public void setPageSize(int pageSize) {
			this.pageSize = pageSize;
		}

		public void setPageNum(int pageNum) {
			this.pageNum = pageNum;
		}
	}

	public interface OnPoiSearchListener {
		void onPoiSearched(PoiResult result, int rCode);

		void onPoiItemDetailSearched(PoiItemDetail result, int rCode);
	}

	private final Query query;
	private OnPoiSearchListener listener;

	public PoiSearch(Context context, Query query) {
		this.query = query;
	}

	public void setOnPoiSearchListener(OnPoiSearchListener listener) {
		this.listener = listener;
	}

	/** 异步搜索 */
	public void searchPOIAsyn() {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				List<PoiItem> found = new ArrayList<PoiItem>();
				for (LocalPlaces.Place place : LocalPlaces.named(query.query)) {
					if (query.city == null || query.city.length() == 0 || place.city == null
							|| query.city.equals(place.city)) {
						found.add(new PoiItem(place.name, new LatLonPoint(place.latitude, place.longitude)));
					}
				}
				int from = Math.min(found.size(), query.pageNum * query.pageSize);
				int to = Math.min(found.size(), from + query.pageSize);
				if (listener != null) {
					listener.onPoiSearched(new PoiResult(query, found.subList(from, to)), 0);
				}
			}
		});
	}
}
