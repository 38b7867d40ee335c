/*
 * Records one item that failed to send: the owner, a local ID, a type (1 for a link, any other
 * value for a daily post) and the item's JSON text.
 */
package com.quadefen.bean;

/**
 * 发送失败的内容（FailureDB），content 为链接或日常的 JSON 文本。
 */
public class FailureBean {

	private String userId;	//用户ID
	private String nativeId;	//本地ID
	/**
	 * Any value other than 1, including the default 0, is treated as a daily post.
	 */
	private int type;	//类型 1：链接，其他：日常
	private String content;	//内容 JSON

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getNativeId() {
		return nativeId;
	}

	public void setNativeId(String nativeId) {
		this.nativeId = nativeId;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}
}
