/*
 * Holds an unsent daily-post draft: title, body, tags, attached items, share targets and a posting
 * mode. Tags and platforms are comma-joined strings that the caller splits.
 */
package com.quadefen.bean;

import java.util.List;

/**
 * 写日常的草稿（WriteCacheDB）。
 */
public class WriteCache {

	private String title;	//标题
	private String content;	//正文
	private String label;	//标签，逗号分隔
	/**
	 * The list is stored and returned as the same reference, and it is null until set.
	 */
	private List<Links> links;	//图片
	private String platform;	//转发平台，如 sina,tencent,wechat
	/**
	 * A primitive int, so a draft that never had this set reads 0, which is neither of the two
	 * listed values.
	 */
	private int model;	//1：发到圈子，2：不发

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getLabel() {
		return label;
	}

	public void setLabel(String label) {
		this.label = label;
	}

	public List<Links> getLinks() {
		return links;
	}

	public void setLinks(List<Links> links) {
		this.links = links;
	}

	public String getPlatform() {
		return platform;
	}

	public void setPlatform(String platform) {
		this.platform = platform;
	}

	public int getModel() {
		return model;
	}

	public void setModel(int model) {
		this.model = model;
	}
}
