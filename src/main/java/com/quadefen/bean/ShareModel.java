/*
 * Carries the title, text, image address and page address of something to share, as a Serializable
 * holder so it can be passed whole between components.
 */
package com.quadefen.bean;

import java.io.Serializable;

/**
 * 分享内容：标题、正文、图片地址和网址。
 */
public class ShareModel implements Serializable {

	/**
	 * Pinned to 1 so the stream identity does not change when members change; altering it makes
	 * previously serialized instances fail to deserialize.
	 */
	private static final long serialVersionUID = 1L;

	private String title;	//标题
	private String text;	//正文
	private String imageUrl;	//图片地址
	private String url;	//网址

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getText() {
		return text;
	}

	public void setText(String text) {
		this.text = text;
	}

	public String getImageUrl() {
		return imageUrl;
	}

	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}
}
