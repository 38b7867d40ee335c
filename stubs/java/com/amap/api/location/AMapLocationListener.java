/*
 * Stand-in for the AMap location SDK: the listener a location request answers through.
 */
package com.amap.api.location;

import android.location.LocationListener;

public interface AMapLocationListener extends LocationListener {

	void onLocationChanged(AMapLocation location);
}
