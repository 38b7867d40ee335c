/*
 * Holds one search-history row: the keyword, its type, the user ID, a friend flag, the bear code
 * and the search time. It is a plain holder with one getter and one setter per field. type and
 * isFriend are ints, so values that are never set read as 0.
 */
package com.quadefen.bean;

/**
 * 搜索历史（HistoryDB 的一行）。
 */
public class HistoryInfo {

	private String keyword;	//搜索关键字
	private int type;	//类型
	private String userId;	//用户ID
	private int isFriend;	//是否好友
	private String bearCode;	//熊号
	private String updateTime;	//搜索时间

	public String getKeyword() {
		return keyword;
	}

	public void setKeyword(String keyword) {
		this.keyword = keyword;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public int getIsFriend() {
		return isFriend;
	}

	public void setIsFriend(int isFriend) {
		this.isFriend = isFriend;
	}

	public String getBearCode() {
		return bearCode;
	}

	public void setBearCode(String bearCode) {
		this.bearCode = bearCode;
	}

	public String getUpdateTime() {
		return updateTime;
	}

	public void setUpdateTime(String updateTime) {
		this.updateTime = updateTime;
	}
}
