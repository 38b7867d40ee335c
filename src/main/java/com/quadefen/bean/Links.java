/*
 * Wraps the local file path of one draft image.
 */
package com.quadefen.bean;

/**
 * 草稿中的一张图片，name 为本地文件路径。
 */
public class Links {

	private String name;	//文件路径

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}
}
