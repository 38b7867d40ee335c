/*
 * Carries one user found by search: IDs, nickname, avatar, bear code, user type, phone,
 * location-sharing mode, friend flag and homepage, all as strings. It is a plain holder with one
 * getter and one setter per field. The type and the friend flag keep the server's text codes, so
 * callers compare them against strings such as "1" rather than numbers.
 */
package com.quadefen.bean;

/**
 * 搜索结果中的用户（/search/search 的 obj.userBaseVo，/search/reverse 的 pageListVo.rows），
 * 由 BearUtil 转成 entity.UserInfo。
 */
public class BearUser {

	private String userId;			//用户ID
	private String userName;		//昵称
	private String headPhotoUrl;	//头像
	private String idCode;			//熊号
	/**
	 * The type is text, not an int, so "1" and "2" are matched as strings.
	 */
	private String userType;		//用户类型 1：个人，2：企业
	private String phone;			//电话
	private String positionType;	//位置共享方式
	private String friendFlag;		//与当前用户的好友关系，"1"：好友
	private String website;			//主页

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

	public String getHeadPhotoUrl() {
		return headPhotoUrl;
	}

	public void setHeadPhotoUrl(String headPhotoUrl) {
		this.headPhotoUrl = headPhotoUrl;
	}

	public String getIdCode() {
		return idCode;
	}

	public void setIdCode(String idCode) {
		this.idCode = idCode;
	}

	public String getUserType() {
		return userType;
	}

	public void setUserType(String userType) {
		this.userType = userType;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public String getPositionType() {
		return positionType;
	}

	public void setPositionType(String positionType) {
		this.positionType = positionType;
	}

	public String getFriendFlag() {
		return friendFlag;
	}

	public void setFriendFlag(String friendFlag) {
		this.friendFlag = friendFlag;
	}

	public String getWebsite() {
		return website;
	}

	public void setWebsite(String website) {
		this.website = website;
	}
}
