/*
 * Holds one user's profile as string fields, a nested UserDetail and a few flags, and carries it
 * between Android components as a Parcelable. writeToParcel and CREATOR.createFromParcel must
 * handle the same fields in the same order: 22 strings, then dbId, then userDetail, then flag.
 * Adding, removing or reordering a field on one side without the other shifts every later value.
 * getUser_note and getSortLetters are the only accessors with logic, and both can change the field
 * they return.
 */
package com.quadefen.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.quadefen.utils.Util;

/**
 * @title 用户model
 */
public class UserInfo implements Parcelable {

	private String id;						//主键ID
	private String idCode;					//设定注册网站时的唯一标识
	private String userName;
	private String password;
	private String state;					//用户状态
	private String usertype;				//用户分类 1：自媒体，2:编辑，3：普通用户
	private String reg_time;				//注册时间
	private String email;
	private String level;					//用户等级（蜂王，蜂后，雄蜂，工蜂）高级--普通
	private String userHeadUrl;			//用户头像
	private String sortLetters; 			//显示数据拼音的首字母
	private String phonenumber;				//联系电话
	private String userWebsite;				//网址，个人网址，工作主页
	private String userPhone;				//移动电话
	private String _version_;				//数据版本
	private String user_note;				//个人签名
	private String userIdCode;				//用户唯一标识
	private String naviusetype;				//我的导航使用（公有，私有，关闭）
	private String companyPosition;			//用户职位
	private String userPosition;			//用户地址
	private String userAutoNav;				//用户自动导航
	private String userPositionUse;			//用户地址
	
	private UserDetail userDetail;			//用户详情
	
	/**
	 * Not part of the profile strings; it is parceled as an int right after the 22 strings.
	 */
	private int dbId;						//自增长主键key	
	
	
	
	

	public boolean isFriendFlag() {
		return friendFlag;
	}

	public void setFriendFlag(boolean friendFlag) {
		this.friendFlag = friendFlag;
	}

	/**
	 * Not written to the parcel, so a copy made by CREATOR always starts with false here.
	 */
	private boolean isCheck = false;	//搜索时判断关注状态	
	/**
	 * Also not parceled; a copy made by CREATOR always has false here, while flag, declared at the
	 * bottom of the class, is parceled.
	 */
	private boolean friendFlag;				//关注状态
	
	public String getCompanyPosition() {
		return companyPosition;
	}

	public void setCompanyPosition(String companyPosition) {
		this.companyPosition = companyPosition;
	}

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

	public UserDetail getUserDetail() {
		return userDetail;
	}

	public void setUserDetail(UserDetail userDetail) {
		this.userDetail = userDetail;
	}

	public String getNaviusetype() {
		return naviusetype;
	}

	public void setNaviusetype(String naviusetype) {
		this.naviusetype = naviusetype;
	}

	/**
	 * Picks the note in three steps. If the stored note is usable it is returned as is. If not,
	 * the note from userDetail is copied into this field and returned. If there is no such note,
	 * the fixed default text is returned without touching the field. Example: user_note holds the
	 * text "null" and userDetail's note is "hi", so the field becomes "hi" and later calls and
	 * writeToParcel see "hi".
	 */
	public String getUser_note() {
		// The literal text "null" counts as missing, the same as a real null.
		if (user_note != null && !user_note.equals("null")) {

		} else {
			if (!Util.isEmpty(userDetail) && !Util.isEmpty(userDetail.getUser_note(),"null")) {
				// Writing back here means the fallback is looked up only once; after this the
				// first branch returns the copied value.
				user_note = userDetail.getUser_note();

				if (Util.isEmpty(user_note,"null")) {
					return "这是一个最好的时代";
				}
			} else {
				// 默认签名，不写回字段
				return "这是一个最好的时代";
			}
		}

		return user_note;
	}

	public void setUser_note(String user_note) {
		this.user_note = user_note;
	}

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

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public String getState() {
		return state;
	}

	public void setState(String state) {
		this.state = state;
	}

	public String getUsertype() {
		return usertype;
	}

	public void setUsertype(String userType) {
		this.usertype = userType;
	}

	public String getReg_time() {
		return reg_time;
	}

	public void setReg_time(String reg_time) {
		this.reg_time = reg_time;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public String getLevel() {
		return level;
	}

	public void setLevel(String level) {
		this.level = level;
	}

	public String getUserHeadUrl() {
		return userHeadUrl;
	}

	public void setUserHeadUrl(String userHeadUrl) {
		this.userHeadUrl = userHeadUrl;
	}

	public String getSortLetters() {
		// Stores the empty string rather than only returning it, so a writeToParcel after this
		// call writes "" instead of null.
		if (sortLetters == null) {
			sortLetters = "";
		}
		return sortLetters;
	}

	public void setSortLetters(String sortLetters) {
		this.sortLetters = sortLetters;
	}

	public String getPhonenumber() {
		return phonenumber;
	}

	public void setPhonenumber(String phonenumber) {
		this.phonenumber = phonenumber;
	}

	public String getUserWebsite() {
		return userWebsite;
	}

	public void setUserWebsite(String userWebsite) {
		this.userWebsite = userWebsite;
	}

	public String getUserPhone() {
		return userPhone;
	}

	public void setUserPhone(String userPhone) {
		this.userPhone = userPhone;
	}

	public String getUserIdCode() {
		return userIdCode;
	}

	public void setUserIdCode(String userIdCode) {
		this.userIdCode = userIdCode;
	}

	public String get_version_() {
		return _version_;
	}

	public void set_version_(String _version_) {
		this._version_ = _version_;
	}

	public boolean isCheck() {
		return isCheck;
	}

	public void setCheck(boolean isCheck) {
		this.isCheck = isCheck;
	}

	public int getDbId() {
		return dbId;
	}

	public void setDbId(int dbId) {
		this.dbId = dbId;
	}

	/**
	 * Zero tells Android the parcel holds no file descriptors.
	 */
	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// The write order here is the read order in createFromParcel; both lists must change
		// together.
		dest.writeString(id);
		dest.writeString(idCode);
		dest.writeString(userName);
		dest.writeString(password);
		dest.writeString(state);
		dest.writeString(usertype);
		dest.writeString(reg_time);
		dest.writeString(email);
		dest.writeString(level);
		dest.writeString(userHeadUrl);
		dest.writeString(sortLetters);
		dest.writeString(phonenumber);
		dest.writeString(userWebsite);
		dest.writeString(userPhone);
		dest.writeString(_version_);
		dest.writeString(user_note);
		dest.writeString(userIdCode);
		dest.writeString(naviusetype);
		dest.writeString(companyPosition);
		dest.writeString(userPosition);
		dest.writeString(userAutoNav);
		dest.writeString(userPositionUse);
		dest.writeInt(dbId);
		// flags is passed through so the nested UserDetail is written under the same rules as this
		// object.
		dest.writeParcelable(userDetail,flags);
		dest.writeInt(flag);
	}

	/**
	 * Builds the copy with the no-arg constructor and assigns fields directly, so fields not read
	 * here keep their defaults.
	 */
	public static final Creator<UserInfo> CREATOR = new Creator<UserInfo>() {

		@Override
		public UserInfo createFromParcel(Parcel source) {
			UserInfo userInfo = new UserInfo();
			userInfo.id = source.readString();
			userInfo.idCode = source.readString();
			userInfo.userName = source.readString();
			userInfo.password = source.readString();
			userInfo.state = source.readString();
			userInfo.usertype = source.readString();
			userInfo.reg_time = source.readString();
			userInfo.email = source.readString();
			userInfo.level = source.readString();
			userInfo.userHeadUrl = source.readString();
			userInfo.sortLetters = source.readString();
			userInfo.phonenumber = source.readString();
			userInfo.userWebsite = source.readString();
			userInfo.userPhone = source.readString();
			userInfo._version_ = source.readString();
			userInfo.user_note = source.readString();
			userInfo.userIdCode = source.readString();
			userInfo.naviusetype = source.readString();
			userInfo.companyPosition = source.readString();
			userInfo.userPosition = source.readString();
			userInfo.userAutoNav = source.readString();
			userInfo.userPositionUse = source.readString();
			userInfo.dbId = source.readInt();
			// The UserDetail class loader is needed so Android can find that class's CREATOR while
			// reading.
			userInfo.userDetail = source.readParcelable(UserDetail.class.getClassLoader());
			userInfo.flag = source.readInt();
			return userInfo;
		}

		@Override
		public UserInfo[] newArray(int size) {
			return new UserInfo[size];
		}
	};

	

	/**
	 * Lists the string fields and userDetail only; dbId, flag, isCheck and friendFlag are left
	 * out.
	 */
	@Override
	public String toString() {
		return "UserInfo [id=" + id + ", idCode=" + idCode + ", userName="
				+ userName + ", password=" + password + ", state=" + state
				+ ", usertype=" + usertype + ", reg_time=" + reg_time
				+ ", email=" + email + ", level=" + level + ", userHeadUrl="
				+ userHeadUrl + ", sortLetters=" + sortLetters
				+ ", phonenumber=" + phonenumber + ", userWebsite="
				+ userWebsite + ", userPhone=" + userPhone + ", _version_="
				+ _version_ + ", user_note=" + user_note + ", userIdCode="
				+ userIdCode + ", naviusetype=" + naviusetype
				+ ", companyPosition=" + companyPosition + ", userPosition="
				+ userPosition + ", userAutoNav=" + userAutoNav
				+ ", userPositionUse=" + userPositionUse + ", userDetail="
				+ userDetail + "]";
	}

	public int getFlag() {
		return flag;
	}

	public void setFlag(int flag) {
		this.flag = flag;
	}

	/**
	 * Unlike friendFlag and isCheck, this value survives parceling: it is the last int written and
	 * the last read.
	 */
	private int flag;				// 关注状态

	

}
