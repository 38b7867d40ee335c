/*
 * Stand-in for the AMap navigation SDK: the guidance figures of a running navigation (never made: this stand-in runs no guidance).
 */
package com.amap.api.navi.model;

public class NaviInfo {
}
