/*
 * Caches one user's details as an id, a name, a numeric account kind and the raw detail JSON, with
 * no logic.
 */
package com.quadefen.bean;

/**
 * 用户详情缓存（UserDetailDB 的一行）
 */
public class UserBean {
	private String userId;
	private String userName;
	private int type; // 1 个人，2 企业
	/**
	 * Kept as unparsed text; turning it into an object is up to the caller.
	 */
	private String jsonData; // 详情 json

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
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
