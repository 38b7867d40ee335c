/*
 * Stand-in for the AMap navigation SDK: what AMapNavi reports to. This stand-in calls
 * onCalculateRouteSuccess and onCalculateRouteFailure for a route, and onStartNavi,
 * onLocationChange, onNaviInfoUpdate, onGetNavigationText and onArriveDestination during
 * guidance; the other callbacks are not called.
 */
package com.amap.api.navi;

import com.amap.api.navi.model.AMapNaviInfo;
import com.amap.api.navi.model.AMapNaviLocation;
import com.amap.api.navi.model.NaviInfo;

public interface AMapNaviListener {

	void onInitNaviFailure();

	void onInitNaviSuccess();

	void onStartNavi(int type);

	void onTrafficStatusUpdate();

	void onLocationChange(AMapNaviLocation location);

	void onGetNavigationText(int type, String text);

	void onEndEmulatorNavi();

	void onArriveDestination();

	void onCalculateRouteSuccess();

	void onCalculateRouteFailure(int errorInfo);

	void onReCalculateRouteForYaw();

	void onReCalculateRouteForTrafficJam();

	void onArrivedWayPoint(int wayID);

	void onGpsOpenStatus(boolean enabled);

	void onNaviInfoUpdated(AMapNaviInfo naviInfo);

	void onNaviInfoUpdate(NaviInfo naviInfo);
}
