/*
 * Stand-in for the AMap search SDK: the result of a forward geocode (never requested by the app,
 * so never made).
 */
package com.amap.api.services.geocoder;

public class GeocodeResult {
}
