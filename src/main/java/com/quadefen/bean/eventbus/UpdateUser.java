/*
 * Event payload announcing that the logged-in user's profile changed. It carries the sending
 * screen's class name and the updated account.
 */
package com.quadefen.bean.eventbus;

import com.quadefen.entity.BaseUser;

/**
 * 用户资料已修改事件：className 为发出事件的界面类名（该界面自己收到时忽略），userInfo 为修改后的登录用户。
 */
public class UpdateUser {

	private String className;		/* 发送者类名*/

	private BaseUser userInfo;		/* 登录用户*/

	/**
	 * There are no setters, so both values are fixed at construction.
	 */
	public UpdateUser(String className, BaseUser userInfo) {
		this.className = className;
		this.userInfo = userInfo;
	}

	public String getClassName() {
		return className;
	}

	public BaseUser getUserInfo() {
		return userInfo;
	}
}
