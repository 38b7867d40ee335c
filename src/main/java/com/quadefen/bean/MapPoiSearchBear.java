/*
 * Holds one input-tip entry for the map search as a name and an address, with getters and setters
 * named after the m-prefixed fields.
 */
package com.quadefen.bean;

/**
 * 地图输入提示中的一项：名称和所在区域。
 */
public class MapPoiSearchBear {

	private String mName;	//名称
	private String mAddress;	//地址

	public String getmName() {
		return mName;
	}

	public void setmName(String mName) {
		this.mName = mName;
	}

	public String getmAddress() {
		return mAddress;
	}

	public void setmAddress(String mAddress) {
		this.mAddress = mAddress;
	}
}
