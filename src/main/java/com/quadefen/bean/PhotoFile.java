/*
 * Wraps one selected image File with a getter and a setter.
 */
package com.quadefen.bean;

import java.io.File;

/**
 * 写日常时选中的一张图片，file 为空表示“添加”格子。
 */
public class PhotoFile {

	private File file;	//图片文件

	public File getFile() {
		return file;
	}

	public void setFile(File file) {
		this.file = file;
	}
}
