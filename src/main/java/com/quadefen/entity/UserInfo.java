/*
 * Describes a personal user profile used in many contexts: the login account, authors in articles
 * and comments, search results and friend lists. Most fields are strings, including
 * numeric-looking codes. The trailing booleans are list-state flags that default to false.
 * isFriend is the only logic and does an exact text match. Serializable is required because
 * instances are sent through Intents and Parcels and nested inside BaseUser.
 */
package com.quadefen.entity;

import java.io.Serializable;

/**
 * 个人用户资料：登录账号的 userModel，文章、评论中的 userBaseVo / parentUserVo，
 * 用户搜索结果和好友列表。经 Intent 和 Parcel（writeSerializable）传递，所以是 Serializable。
 */
public class UserInfo implements Serializable {

	private static final long serialVersionUID = 1L;

	private String id;						//用户ID
	private String idCode;					//熊号
	private String userName;				//昵称
	/**
	 * A String "1"/"2"; compare it as text.
	 */
	private String userType;				//用户类型 1：个人，2：企业
	private String headPhotoUrl;			//头像
	private String passWord;				//密码
	private String email;
	private String phone;					//手机号
	private String website;					//个人主页
	private String sex;
	private String age;
	private String job;						//职业
	private String note;					//个性签名
	/**
	 * Text "1" or "2"; which one is set decides whether positionStatic is meaningful.
	 */
	private String positionType;			//位置共享方式 1：实时，2：固定
	/**
	 * Stored unparsed; readers decode the JSON themselves.
	 */
	private String positionStatic;			//固定位置（LocationInfo 的 JSON 文本）
	private String naviusetype;				//导航使用方式
	private String state;					//用户状态
	private String isavailable;				//是否有效
	private String friendFlag;				//与当前用户的好友关系，"1"：好友
	private String sortLetters;				//昵称拼音首字母（通讯录排序用）
	/**
	 * The accessors for this field are isCheck()/setCheck(), so bean introspection sees a property
	 * named "check", not "isCheck".
	 */
	private boolean isCheck;				//列表中是否选中
	private boolean flag;
	private boolean validFlag;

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

	public String getUserType() {
		return userType;
	}

	public void setUserType(String userType) {
		this.userType = userType;
	}

	public String getHeadPhotoUrl() {
		return headPhotoUrl;
	}

	public void setHeadPhotoUrl(String headPhotoUrl) {
		this.headPhotoUrl = headPhotoUrl;
	}

	public String getPassWord() {
		return passWord;
	}

	public void setPassWord(String passWord) {
		this.passWord = passWord;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public String getWebsite() {
		return website;
	}

	public void setWebsite(String website) {
		this.website = website;
	}

	public String getSex() {
		return sex;
	}

	public void setSex(String sex) {
		this.sex = sex;
	}

	public String getAge() {
		return age;
	}

	public void setAge(String age) {
		this.age = age;
	}

	public String getJob() {
		return job;
	}

	public void setJob(String job) {
		this.job = job;
	}

	public String getNote() {
		return note;
	}

	public void setNote(String note) {
		this.note = note;
	}

	public String getPositionType() {
		return positionType;
	}

	public void setPositionType(String positionType) {
		this.positionType = positionType;
	}

	public String getPositionStatic() {
		return positionStatic;
	}

	public void setPositionStatic(String positionStatic) {
		this.positionStatic = positionStatic;
	}

	public String getNaviusetype() {
		return naviusetype;
	}

	public void setNaviusetype(String naviusetype) {
		this.naviusetype = naviusetype;
	}

	public String getState() {
		return state;
	}

	public void setState(String state) {
		this.state = state;
	}

	public String getIsavailable() {
		return isavailable;
	}

	public void setIsavailable(String isavailable) {
		this.isavailable = isavailable;
	}

	public String getFriendFlag() {
		return friendFlag;
	}

	public void setFriendFlag(String friendFlag) {
		this.friendFlag = friendFlag;
	}

	/**
	 * friendFlag 为 "1" 时是好友。
	 */
	public boolean isFriend() {
		// Literal first so a null flag yields false; only exactly "1" counts, so "01" or "1 " give
		// false.
		return "1".equals(friendFlag);
	}

	public String getSortLetters() {
		return sortLetters;
	}

	public void setSortLetters(String sortLetters) {
		this.sortLetters = sortLetters;
	}

	public boolean isCheck() {
		return isCheck;
	}

	public void setCheck(boolean isCheck) {
		this.isCheck = isCheck;
	}

	public boolean isFlag() {
		return flag;
	}

	public void setFlag(boolean flag) {
		this.flag = flag;
	}

	public boolean isValidFlag() {
		return validFlag;
	}

	public void setValidFlag(boolean validFlag) {
		this.validFlag = validFlag;
	}
}
