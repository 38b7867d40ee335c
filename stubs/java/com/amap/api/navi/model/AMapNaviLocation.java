/*
 * Stand-in for the AMap navigation SDK: a position during guidance (never made: this stand-in runs no guidance).
 */
package com.amap.api.navi.model;

public class AMapNaviLocation {
}
