/*
 * Event payload holding a page address and a browser window index, made Serializable so it can
 * travel inside an Intent.
 */
package com.quadefen.bean.eventbus;

import java.io.Serializable;

/**
 * 网页刷新事件：分享面板点“刷新”时发回，postion 为浏览器窗口位置，url 为该窗口的网址。
 * 以 Serializable 经 Intent（"share_refresh"）传给分享面板。
 */
public class WebUrl implements Serializable {

	private static final long serialVersionUID = 1L;

	private String url;			/* 网址*/

	/**
	 * The field and accessor keep the spelling "postion"; bean-based mappers see a property by
	 * that name.
	 */
	private int postion;		/* 窗口位置*/

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public int getPostion() {
		return postion;
	}

	public void setPostion(int postion) {
		this.postion = postion;
	}
}
