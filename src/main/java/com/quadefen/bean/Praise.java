/*
 * Holds one like on a content item: its ID, type and time, plus the liker's ID, nickname, avatar,
 * signature, bear code and type, and a company introduction. It implements Parcelable so lists of
 * likes can be passed between screens. writeToParcel writes the ten strings in field order, and
 * CREATOR reads them back in the same order into a new object.
 */
package com.quadefen.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 点赞（本地点赞表 PraiseDB 的一行），随 CircleInfo 以 Parcelable 列表传递。
 */
public class Praise implements Parcelable {

	private String id;	//点赞ID
	private String praiseType;	//点赞类型
	private String updateTime;	//点赞时间
	private String userId;	//点赞人ID
	private String userName;	//点赞人昵称
	private String userHeadUrl;	//点赞人头像
	private String user_note;	//点赞人签名
	private String idCode;	//点赞人熊号
	private String usertype;	//点赞人类型
	private String companyIntroduction;	//企业简介

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getPraiseType() {
		return praiseType;
	}

	public void setPraiseType(String praiseType) {
		this.praiseType = praiseType;
	}

	public String getUpdateTime() {
		return updateTime;
	}

	public void setUpdateTime(String updateTime) {
		this.updateTime = updateTime;
	}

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

	public String getUserHeadUrl() {
		return userHeadUrl;
	}

	public void setUserHeadUrl(String userHeadUrl) {
		this.userHeadUrl = userHeadUrl;
	}

	public String getUser_note() {
		return user_note;
	}

	public void setUser_note(String user_note) {
		this.user_note = user_note;
	}

	public String getIdCode() {
		return idCode;
	}

	public void setIdCode(String idCode) {
		this.idCode = idCode;
	}

	public String getUsertype() {
		return usertype;
	}

	public void setUsertype(String usertype) {
		this.usertype = usertype;
	}

	public String getCompanyIntroduction() {
		return companyIntroduction;
	}

	public void setCompanyIntroduction(String companyIntroduction) {
		this.companyIntroduction = companyIntroduction;
	}

	@Override
	public int describeContents() {
		// Returns 0 because no file descriptors are written.
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// 顺序须与 CREATOR 中读取的顺序一致
		dest.writeString(id);
		dest.writeString(praiseType);
		dest.writeString(updateTime);
		dest.writeString(userId);
		dest.writeString(userName);
		dest.writeString(userHeadUrl);
		dest.writeString(user_note);
		dest.writeString(idCode);
		dest.writeString(usertype);
		// writeString accepts null, so a companyIntroduction that was never set comes back as
		// null.
		dest.writeString(companyIntroduction);
	}

	/**
	 * Reading in a different order would raise no error; because all ten fields are strings, it
	 * would silently put the values into the wrong fields.
	 */
	public static final Parcelable.Creator<Praise> CREATOR = new Parcelable.Creator<Praise>() {

		@Override
		public Praise createFromParcel(Parcel source) {
			// The implicit no-arg constructor leaves every field null; each field is then assigned
			// directly from the parcel.
			Praise info = new Praise();
			info.id = source.readString();
			info.praiseType = source.readString();
			info.updateTime = source.readString();
			info.userId = source.readString();
			info.userName = source.readString();
			info.userHeadUrl = source.readString();
			info.user_note = source.readString();
			info.idCode = source.readString();
			info.usertype = source.readString();
			info.companyIntroduction = source.readString();
			return info;
		}

		@Override
		public Praise[] newArray(int size) {
			// Parcel calls this when it reads typed arrays; it returns an array of nulls of the
			// requested size.
			return new Praise[size];
		}
	};
}
