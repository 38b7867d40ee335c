/*
 * UserDetail is a Parcelable user record whose getters shield callers from missing data. For most
 * text fields, a null value or the literal string "null" is replaced on read with a fallback,
 * usually "" but a fixed default for sex, age and note. The position fields, the name and ifUser
 * are returned raw. writeToParcel and CREATOR send the raw fields, not the getter results, in one
 * fixed order, so those substitutions never reach the parcel and a null comes back null after a
 * round trip.
 */
package com.quadefen.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
* @ClassName: UserDetail
* @Description: 注册用户信息
*/

public class UserDetail implements Parcelable {

	private String id;
	private String userPhone;
	private String userId;
	private String userSex;
	private String age;
	private String user_note;
	private String job;
	private String area;
	private String userIdCode;
	private String userWebsite;// 用于网址链接

	private String userPosition;// 用于存储坐标

	private String userAutoNav;// 用于存储坐标是哪个导航

	private String userPositionUse;// 用于设置GPS与网络

	private String userName;
	/**
	 * ifUser starts as "0" in a new object; createFromParcel replaces it with the parcelled value,
	 * which may be null.
	 */
	private String ifUser = "0";

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getUserPhone() {
		// The check is exact and case-sensitive: null or "null" gives "", while "NULL" or " null"
		// are returned as they are.
		return userPhone != null && !userPhone.equals("null") ? userPhone : "";
	}

	public void setUserPhone(String userPhone) {
		this.userPhone = userPhone;
	}

	public String getUserId() {
		return userId != null && !userId.equals("null") ? userId : "";
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getUserSex() {
		// A missing sex falls back to "男", so for example a stored "null" reads as "男", not as "".
		return userSex != null && !userSex.equals("null") ? userSex : "男";
	}

	public void setUserSex(String userSex) {
		this.userSex = userSex;
	}

	public String getAge() {
		// Age is a string; a null or "null" reads as "20", and any other text, numeric or not,
		// passes through.
		return age != null && !age.equals("null") ? age : "20";

	}

	public void setAge(String age) {
		this.age = age;
	}

	public String getUser_note() {
		// A null or "null" note reads as the fixed sentence "这是一个最好的时代" instead of "".
		return user_note != null && !user_note.equals("null") ? user_note : "这是一个最好的时代";
	}

	public void setUser_note(String user_note) {
		this.user_note = user_note;
	}

	public String getJob() {
		return job != null && !job.equals("null") ? job : "";
	}

	public void setJob(String job) {
		this.job = job;
	}

	public String getArea() {
		return area != null && !area.equals("null") ? area : "";
	}

	public void setArea(String area) {
		this.area = area;
	}

	public String getUserIdCode() {
		return userIdCode != null && !userIdCode.equals("null") ? userIdCode
				: "";
	}

	public void setUserIdCode(String userIdCode) {
		this.userIdCode = userIdCode;
	}

	public String getUserWebsite() {
		return userWebsite != null && !userWebsite.equals("null") ? userWebsite
				: "";
	}

	public void setUserWebsite(String userWebsite) {
		this.userWebsite = userWebsite;
	}

	/**
	 * The three position fields have no fallback, so these getters can return null.
	 */
	public String getUserPosition() {
		return userPosition;
	}

	public void setUserPosition(String userPosition) {
		this.userPosition = userPosition;
	}

	public String getUserAutoNav() {
		return userAutoNav;
	}

	public void setUserAutoNav(String userAutoNav) {
		this.userAutoNav = userAutoNav;
	}

	public String getUserPositionUse() {
		return userPositionUse;
	}

	public void setUserPositionUse(String userPositionUse) {
		this.userPositionUse = userPositionUse;
	}

	public String getIfUser() {
		return ifUser;
	}

	public void setIfUser(String ifUser) {
		this.ifUser = ifUser;
	}

	/**
	 * 0 means the parcel holds no file descriptors or other objects needing special flags.
	 */
	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(this.id);
		dest.writeString(this.userPhone);
		dest.writeString(this.userId);
		dest.writeString(this.userSex);
		dest.writeString(this.age);
		dest.writeString(this.user_note);
		dest.writeString(this.job);
		dest.writeString(this.area);
		dest.writeString(this.userIdCode);
		dest.writeString(this.userWebsite);
		dest.writeString(this.userPosition);
		dest.writeString(this.userAutoNav);
		dest.writeString(this.userPositionUse);
		dest.writeString(this.userName);
		dest.writeString(this.ifUser);
	}

	public static final Creator<UserDetail> CREATOR = new Creator<UserDetail>() {

		// The fields are assigned directly rather than through setters, so values come back
		// exactly as written, nulls and "null" included.
		@Override
		public UserDetail createFromParcel(Parcel source) {
			UserDetail user = new UserDetail();
			user.id = source.readString();
			user.userPhone = source.readString();
			user.userId = source.readString();
			user.userSex = source.readString();
			user.age = source.readString();
			user.user_note = source.readString();
			user.job = source.readString();
			user.area = source.readString();
			user.userIdCode = source.readString();
			user.userWebsite = source.readString();
			user.userPosition = source.readString();
			user.userAutoNav = source.readString();
			user.userPositionUse = source.readString();
			user.userName = source.readString();
			// This read replaces the "0" set at construction with whatever was written, so a
			// parcelled null stays null.
			user.ifUser = source.readString();
			return user;
		}

		@Override
		public UserDetail[] newArray(int size) {
			// Returns an array of nulls of the requested size, which Parcel fills when it unpacks
			// arrays of UserDetail.
			return new UserDetail[size];
		}

	};

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

}
