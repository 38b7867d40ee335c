/*
 * Pairs a tag name with a background drawable resource ID.
 */
package com.quadefen.bean;

/**
 * 标签：tagName 为标签名，resourceId 为标签背景图，-1 表示没有自己的背景图。
 */
public class Label {

	private String tagName;	//标签名
	private int resourceId;	//背景图资源ID，-1：无

	public Label() {
		// The no-arg constructor sets -1 explicitly instead of leaving the int default of 0.
		this.resourceId = -1;
	}

	public Label(String tagName, int resourceId) {
		this.tagName = tagName;
		this.resourceId = resourceId;
	}

	public String getTagName() {
		return tagName;
	}

	public void setTagName(String tagName) {
		this.tagName = tagName;
	}

	public int getResourceId() {
		return resourceId;
	}

	public void setResourceId(int resourceId) {
		this.resourceId = resourceId;
	}
}
