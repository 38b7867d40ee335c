/*
 * Stand-in for the AMap search SDK: details of one POI (never requested by the app, so never made).
 */
package com.amap.api.services.poisearch;

public class PoiItemDetail {
}
