/*
 * Describes the logged-in account as an identity, a display name, a type and a password hash. It
 * then holds either a person profile or a company profile, and this class does not enforce which
 * one. Because the whole object is Java-serialized, every referenced type must be Serializable
 * too. UserInfo and CompanyModel both are.
 */
package com.quadefen.entity;

import java.io.Serializable;

/**
 * 登录账号：登录、授权、改密返回的 obj，也是 /link/page 的 obj.userTypeVo。
 * 个人账号带 userModel，企业账号带 companyModel。UserInfoDB 把整个对象以 JSON 保存，
 * 页面重建时以 Serializable 放进 Bundle。
 */
public class BaseUser implements Serializable {

	private static final long serialVersionUID = 1L;

	private String id;						//主键ID
	private String userId;					//用户ID（长连接和本地缓存使用）
	private String idCode;					//熊号，登录账号
	private String name;					//显示名称
	/**
	 * A String "1"/"2", unlike UserBean, which keeps the same idea as an int, so comparisons must
	 * use text.
	 */
	private String userType;				//用户类型 1：个人，2：企业
	private String headPhotoUrl;			//头像
	private String passWord;				//登录密码（MD5）
	/**
	 * Both nested profiles must stay Serializable; a non-serializable nested type would make
	 * serializing this object throw NotSerializableException.
	 */
	private UserInfo userModel;				//个人资料
	private CompanyModel companyModel;		//企业资料

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getIdCode() {
		return idCode;
	}

	public void setIdCode(String idCode) {
		this.idCode = idCode;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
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

	public UserInfo getUserModel() {
		return userModel;
	}

	public void setUserModel(UserInfo userModel) {
		this.userModel = userModel;
	}

	public CompanyModel getCompanyModel() {
		return companyModel;
	}

	public void setCompanyModel(CompanyModel companyModel) {
		this.companyModel = companyModel;
	}
}
