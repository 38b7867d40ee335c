/*
 * MsgInfo is a Serializable holder for a login flag and an int marker. The constructors leave
 * isLogin false and isChangUser -1 unless values are passed in, and the accessors follow the bean
 * pattern isLogin/setLogin.
 */
package com.quadefen.bean;

import java.io.Serializable;

public class MsgInfo implements Serializable{
	private static final long serialVersionUID = 1L;
	private boolean isLogin=false;
	/**
	 * -1 stays in place unless the two-argument constructor or the setter provides another value.
	 */
	private int isChangUser=-1;
	
	public MsgInfo() {
		
	}
	public MsgInfo(boolean isLogin) {
		super();
		this.isLogin = isLogin;
	}
	
	public MsgInfo(boolean isLogin, int isChangUser) {
		super();
		this.isLogin = isLogin;
		this.isChangUser = isChangUser;
	}
	public boolean isLogin() {
		return isLogin;
	}
	public void setLogin(boolean isLogin) {
		this.isLogin = isLogin;
	}
	public int getIsChangUser() {
		return isChangUser;
	}
	public void setIsChangUser(int isChangUser) {
		this.isChangUser = isChangUser;
	}
	
}
