/*
 * Stand-in for the AMap navigation SDK: the navigation figures of a running guidance (never made: this stand-in's guidance reports its figures as NaviInfo).
 */
package com.amap.api.navi.model;

public class AMapNaviInfo {
}
