/*
 * Describes one entry of a share panel with a name, an icon resource and an optional platform
 * name, as an immutable-at-creation value holder.
 */
package com.quadefen.bean;

/**
 * 分享面板中的一项：名称、图标资源ID和分享平台名（ShareSDK 平台名，为空时由点击位置决定平台）。
 */
public class Share {

	private String name;	//名称
	private int resourceId;	//图标资源ID
	private String platform;	//分享平台名

	/**
	 * There is no no-argument constructor, so every item is built with all three values; the
	 * setters can still change them afterwards.
	 */
	public Share(String name, int resourceId, String platform) {
		this.name = name;
		this.resourceId = resourceId;
		this.platform = platform;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public int getResourceId() {
		return resourceId;
	}

	public void setResourceId(int resourceId) {
		this.resourceId = resourceId;
	}

	public String getPlatform() {
		return platform;
	}

	public void setPlatform(String platform) {
		this.platform = platform;
	}
}
