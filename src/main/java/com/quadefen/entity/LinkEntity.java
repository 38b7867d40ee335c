/*
 * Collects the values submitted when publishing a link or daily post, all held as strings,
 * including numeric-looking codes and 0/1 flags. The publishing API reads these fields to build
 * its request. It is Serializable so it can be passed through an Intent to the grabbing screen
 * before submission. Fields stay null until set, and nothing here validates them.
 */
package com.quadefen.entity;

import java.io.Serializable;

/**
 * 要发布的链接或日常：ArticleApi.linkSava / dailySava 从这里取提交的参数。
 * 抓取页面时经 Intent 以 Serializable 传给 ContentToGrabActivity。
 */
public class LinkEntity implements Serializable {

	/**
	 * Pinned so the serialized form stays stable while the object is carried between screens;
	 * changing it breaks deserialization of copies made earlier.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * The login token travels inside this object, so it is included whenever the object is
	 * serialized into an Intent.
	 */
	private String token;				//登录令牌
	private String title;				//标题
	private String tagName;				//标签，逗号分隔
	/**
	 * Held as text such as "1", "2" or "3", so callers compare strings, not numbers.
	 */
	private String linkType;			//链接类型（提交为 dataType）1：纯链接，2：带图片，3：视频
	private String rangeType;			//可见范围
	/**
	 * Both flags are strings; an unset flag is null, not "0".
	 */
	private String isForward;			//是否转发 0/1
	private String isCircle;			//是否发到圈子
	private String abstractVal;			//摘要
	private String sourceUrl;			//来源网址
	private String imageUrl;			//图片网址
	private String content;				//内容
	/**
	 * The two source-author fields are only meaningful together, for reposted content; nothing
	 * ties them here.
	 */
	private String sourceUserId;		//原作者ID
	private String sourceUserName;		//原作者名称

	public String getToken() {
		return token;
	}

	public void setToken(String token) {
		this.token = token;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getTagName() {
		return tagName;
	}

	public void setTagName(String tagName) {
		this.tagName = tagName;
	}

	public String getLinkType() {
		return linkType;
	}

	public void setLinkType(String linkType) {
		this.linkType = linkType;
	}

	public String getRangeType() {
		return rangeType;
	}

	public void setRangeType(String rangeType) {
		this.rangeType = rangeType;
	}

	public String getIsForward() {
		return isForward;
	}

	public void setIsForward(String isForward) {
		this.isForward = isForward;
	}

	public String getIsCircle() {
		return isCircle;
	}

	public void setIsCircle(String isCircle) {
		this.isCircle = isCircle;
	}

	public String getAbstractVal() {
		return abstractVal;
	}

	public void setAbstractVal(String abstractVal) {
		this.abstractVal = abstractVal;
	}

	public String getSourceUrl() {
		return sourceUrl;
	}

	public void setSourceUrl(String sourceUrl) {
		this.sourceUrl = sourceUrl;
	}

	public String getImageUrl() {
		return imageUrl;
	}

	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getSourceUserId() {
		return sourceUserId;
	}

	public void setSourceUserId(String sourceUserId) {
		this.sourceUserId = sourceUserId;
	}

	public String getSourceUserName() {
		return sourceUserName;
	}

	public void setSourceUserName(String sourceUserName) {
		this.sourceUserName = sourceUserName;
	}
}
