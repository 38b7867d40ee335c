/*
 * Holds one cached home-page entry as a user ID, a cache type and the raw JSON text of the cached
 * list.
 */
package com.quadefen.bean;

/**
 * 首页缓存（InitDB 的一行）：某用户某类型列表的 JSON 文本。
 */
public class InitBear {

	private String userId;	//用户ID
	private int type;	//缓存类型
	private String jsonData;	//缓存的 JSON 文本

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public String getJsonData() {
		return jsonData;
	}

	public void setJsonData(String jsonData) {
		this.jsonData = jsonData;
	}
}
