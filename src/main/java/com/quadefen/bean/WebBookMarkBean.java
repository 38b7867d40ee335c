/*
 * Stores one browser bookmark as an id, a name and an address, all strings, with no validation.
 */
package com.quadefen.bean;

/**
 * 浏览器书签（WebBookMarkDao 的一行）。
 */
public class WebBookMarkBean {

	private String id;	//书签ID
	private String bookmarkName;	//书签名称
	private String bookmarkUrl;	//书签网址

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getBookmarkName() {
		return bookmarkName;
	}

	public void setBookmarkName(String bookmarkName) {
		this.bookmarkName = bookmarkName;
	}

	public String getBookmarkUrl() {
		return bookmarkUrl;
	}

	public void setBookmarkUrl(String bookmarkUrl) {
		this.bookmarkUrl = bookmarkUrl;
	}
}
