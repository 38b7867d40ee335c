/*
 * A serializable message telling a receiver whether to refresh, which module id to refresh, and a
 * numeric message type whose codes are listed on its field.
 */
package com.quadefen.bean.eventbus;

import java.io.Serializable;

public class MessageBean implements Serializable {

	/**
	 * Fixed at 1L; changing it stops earlier serialized copies from being read back.
	 */
	private static final long serialVersionUID = 1L;

	private boolean isChange;// 如果为true，更新module
	private String updateModule; // 更新模块ID
	
	private int isMessageType; /* 1：网址导航, 2:专注、30:个人中心已登录状态、301:未登录状态*/
	

	public int getIsMessageType() {
		return isMessageType;
	}

	public void setIsMessageType(int isMessageType) {
		this.isMessageType = isMessageType;
	}

	public boolean isChange() {
		return isChange;
	}

	public void setChange(boolean isChange) {
		this.isChange = isChange;
	}

	public String getUpdateModule() {
		return updateModule;
	}

	public void setUpdateModule(String updateModule) {
		this.updateModule = updateModule;
	}
}
