/*
 * Holds a user's id code, login state and password as strings, each read and written through plain
 * accessors.
 */
package com.quadefen.entity;

public class LoginStatus {

	private String idCode;// id
	private String isLogin;// 登录状态
	private String passWord;// 密码

	public String getIdCode() {
		return idCode;
	}

	public void setIdCode(String idCode) {
		this.idCode = idCode;
	}

	public String getIsLogin() {
		return isLogin;
	}

	public void setIsLogin(String isLogin) {
		this.isLogin = isLogin;
	}

	public String getPassWord() {
		return passWord;
	}

	public void setPassWord(String passWord) {
		this.passWord = passWord;
	}

}
