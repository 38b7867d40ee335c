/*
 * Describes a company account as string identity and contact fields, a JSON-text location field
 * and several numeric flags. It also keeps a string friend flag that isFriend checks. It is
 * Serializable so it can travel in Intents and inside BaseUser. The numeric flags default to 0
 * when never set. The only logic is the friend check, which compares text exactly.
 */
package com.quadefen.entity;

import java.io.Serializable;

/**
 * 企业资料：企业账号的 companyModel，也用于企业注册和资料修改。
 * 经 Intent 以 Serializable 传递。
 */
public class CompanyModel implements Serializable {

	private static final long serialVersionUID = 1L;

	private String id;						//企业ID
	private String idCode;					//熊号
	private String companyName;				//企业名称
	private String companyFullName;			//企业全称
	private String companyAbbrName;			//企业简称
	/**
	 * Holds the password only for the registration request.
	 */
	private String passWord;				//密码（注册时使用）
	private String contactPerson;			//联系人
	private String contactPhone;			//联系电话
	private String email;
	private String website;					//企业主页
	private String address;					//企业地址
	private String introduction;			//企业简介
	private String descr;					//企业描述
	private String headPhotoUrl;			//企业 logo
	/**
	 * Stored unparsed; the reader must decode the JSON array itself.
	 */
	private String positionStatic;			//企业位置（LocationInfo 数组的 JSON 文本）
	/**
	 * Both permission fields are primitive ints that read 0 when the server omits them.
	 */
	private int linkFlag;					//链接权限
	private int dailyFlag;					//日常权限
	/**
	 * A freshly built object also holds 0 here, the value the field comment gives for "already
	 * changed".
	 */
	private int updateFlag;					//本月是否还能修改资料，0：已修改过
	/**
	 * A String, not an int like the other flags, so it is compared as text by isFriend.
	 */
	private String friendFlag;				//与当前用户的好友关系，"1"：好友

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

	public String getCompanyName() {
		return companyName;
	}

	public void setCompanyName(String companyName) {
		this.companyName = companyName;
	}

	public String getCompanyFullName() {
		return companyFullName;
	}

	public void setCompanyFullName(String companyFullName) {
		this.companyFullName = companyFullName;
	}

	public String getCompanyAbbrName() {
		return companyAbbrName;
	}

	public void setCompanyAbbrName(String companyAbbrName) {
		this.companyAbbrName = companyAbbrName;
	}

	public String getPassWord() {
		return passWord;
	}

	public void setPassWord(String passWord) {
		this.passWord = passWord;
	}

	public String getContactPerson() {
		return contactPerson;
	}

	public void setContactPerson(String contactPerson) {
		this.contactPerson = contactPerson;
	}

	public String getContactPhone() {
		return contactPhone;
	}

	public void setContactPhone(String contactPhone) {
		this.contactPhone = contactPhone;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public String getWebsite() {
		return website;
	}

	public void setWebsite(String website) {
		this.website = website;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getIntroduction() {
		return introduction;
	}

	public void setIntroduction(String introduction) {
		this.introduction = introduction;
	}

	public String getDescr() {
		return descr;
	}

	public void setDescr(String descr) {
		this.descr = descr;
	}

	public String getHeadPhotoUrl() {
		return headPhotoUrl;
	}

	public void setHeadPhotoUrl(String headPhotoUrl) {
		this.headPhotoUrl = headPhotoUrl;
	}

	public String getPositionStatic() {
		return positionStatic;
	}

	public void setPositionStatic(String positionStatic) {
		this.positionStatic = positionStatic;
	}

	public int getLinkFlag() {
		return linkFlag;
	}

	public void setLinkFlag(int linkFlag) {
		this.linkFlag = linkFlag;
	}

	public int getDailyFlag() {
		return dailyFlag;
	}

	public void setDailyFlag(int dailyFlag) {
		this.dailyFlag = dailyFlag;
	}

	public int getUpdateFlag() {
		return updateFlag;
	}

	public void setUpdateFlag(int updateFlag) {
		this.updateFlag = updateFlag;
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
		// Puts the literal first so a null flag yields false instead of throwing. "1" gives true,
		// while "0", " 1" or null give false.
		return "1".equals(friendFlag);
	}
}
