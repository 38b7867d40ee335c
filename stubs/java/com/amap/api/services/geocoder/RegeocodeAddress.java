/*
 * Stand-in for the AMap search SDK: the address a reverse geocode found. Built from a place in
 * LocalPlaces; when no place is near the point every part is null (nothing is made up).
 */
package com.amap.api.services.geocoder;

import com.amap.api.services.core.LocalPlaces;

public class RegeocodeAddress {

	private final LocalPlaces.Place place;

	/** place may be null: nothing found */
	RegeocodeAddress(LocalPlaces.Place place) {
		this.place = place;
	}

	public String getFormatAddress() {
		return place == null ? null : place.formatAddress;
	}

	public String getProvince() {
		return place == null ? null : place.province;
	}

	public String getCity() {
		return place == null ? null : place.city;
	}

	public String getDistrict() {
		return place == null ? null : place.district;
	}

	public String getTownship() {
		return place == null ? null : place.township;
	}

	public String getNeighborhood() {
		return place == null ? null : place.neighborhood;
	}

	public String getBuilding() {
		return place == null ? null : place.building;
	}

	public String getAdCode() {
		return place == null ? null : place.adCode;
	}

	public StreetNumber getStreetNumber() {
		return new StreetNumber(place == null ? null : place.streetNumber);
	}

	public int describeContents() {
		return 0;
	}
}
