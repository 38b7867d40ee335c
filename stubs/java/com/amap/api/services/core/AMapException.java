/*
 * Stand-in for the AMap search SDK: the checked error of a search request (here: a request with
 * no keyword). No network.
 */
package com.amap.api.services.core;

public class AMapException extends Exception {

	public AMapException(String message) {
		super(message);
	}
}
