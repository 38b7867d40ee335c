/*
 * Stand-in for the AMap search SDK: the street number part of a RegeocodeAddress.
 */
package com.amap.api.services.geocoder;

public class StreetNumber {

	private final String number;

	StreetNumber(String number) {
		this.number = number;
	}

	/** 门牌号, null when unknown */
	public String getNumber() {
		return number;
	}
}
