/*
 * Stand-in for the AMap search SDK (not part of the SDK): the places this stand-in knows. There is
 * no remote search; reverse geocoding (GeocodeSearch), input tips (Inputtips) and POI search
 * (PoiSearch) answer only from the places a test or a setting puts here. With none, they find
 * nothing.
 */
package com.amap.api.services.core;

import android.location.Location;

import java.util.ArrayList;
import java.util.List;

public final class LocalPlaces {

	/** 一个地点 and its address parts (any may stay null) */
	public static class Place {
		public final String name;
		public final double latitude;
		public final double longitude;
		public String formatAddress;
		public String province;
		public String city;
		public String district;
		public String township;
		public String neighborhood;
		public String building;
		public String streetNumber;
		public String adCode;

		public Place(String name, double latitude, double longitude) {
			this.name = name;
			this.latitude = latitude;
			this.longitude = longitude;
		}
	}

	private static final List<Place> sPlaces = new ArrayList<Place>();

	private LocalPlaces() {
	}

	public static void add(Place place) {
		sPlaces.add(place);
	}

	public static void clear() {
		sPlaces.clear();
	}

	public static List<Place> all() {
		return new ArrayList<Place>(sPlaces);
	}

	/** the place nearest to the point within radius metres, or null */
	public static Place nearest(double latitude, double longitude, float radius) {
		Place found = null;
		float best = Float.MAX_VALUE;
		float[] d = new float[1];
		for (Place place : sPlaces) {
			Location.distanceBetween(latitude, longitude, place.latitude, place.longitude, d);
			if (d[0] <= radius && d[0] < best) {
				best = d[0];
				found = place;
			}
		}
		return found;
	}

	/** the places whose name holds the keyword, in the order they were added */
	public static List<Place> named(String keyword) {
		List<Place> found = new ArrayList<Place>();
		if (keyword == null || keyword.length() == 0) {
			return found;
		}
		for (Place place : sPlaces) {
			if (place.name != null && place.name.contains(keyword)) {
				found.add(place);
			}
		}
		return found;
	}
}
