/*
 * Carries the data a navigation screen needs about the other party and the destination: IDs, bear
 * code, nickname, avatar, request time, coordinates and address, all as strings. It implements
 * Serializable so the whole object can be put into an Intent, and each field has one getter and
 * one setter.
 */
package com.quadefen.bean;

import java.io.Serializable;

/**
 * 导航对象：对方的信息和目的地位置，以 Serializable 传给导航界面。
 */
public class NavigationBean implements Serializable {

	/**
	 * A fixed serialVersionUID keeps serialized data readable after compatible changes to the
	 * class; changing the value makes data written earlier fail to deserialize.
	 */
	private static final long serialVersionUID = 1L;

	private String id;	//导航ID
	private String idCode;	//对方熊号
	private String userID;	//对方用户ID
	private String aUserId;	//另一方用户ID
	private String userName;	//对方昵称
	private String headUrl;	//对方头像
	private String noticeTime;	//请求时间
	/**
	 * The coordinates are strings and must be parsed before they are used to build a map point.
	 */
	private String longitude;	//经度
	private String latitude;	//纬度
	private String address;	//地址

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getIdCode() {
		return idCode;
	}

	public void setIdCode(String idCode) {
		this.idCode = idCode;
	}

	public String getUserID() {
		return userID;
	}

	public void setUserID(String userID) {
		this.userID = userID;
	}

	public String getaUserId() {
		return aUserId;
	}

	public void setaUserId(String aUserId) {
		this.aUserId = aUserId;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getHeadUrl() {
		return headUrl;
	}

	public void setHeadUrl(String headUrl) {
		this.headUrl = headUrl;
	}

	public String getNoticeTime() {
		return noticeTime;
	}

	public void setNoticeTime(String noticeTime) {
		this.noticeTime = noticeTime;
	}

	public String getLongitude() {
		return longitude;
	}

	public void setLongitude(String longitude) {
		this.longitude = longitude;
	}

	public String getLatitude() {
		return latitude;
	}

	public void setLatitude(String latitude) {
		this.latitude = latitude;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}
}
