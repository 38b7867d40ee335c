/*
 * Stand-in for the AMap 3D map SDK (renderer not rebuilt): the source of the map's "my location"
 * layer. AMap activates it when the layer is turned on and deactivates it when the layer is
 * turned off or the map is destroyed.
 */
package com.amap.api.maps;

public interface LocationSource {

	/** what AMap hands to activate(); the app only keeps it */
	interface OnLocationChangedListener {
	}

	void activate(OnLocationChangedListener listener);

	void deactivate();
}
