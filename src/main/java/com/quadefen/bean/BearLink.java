/*
 * Carries one link from the search results: title, URL, summary, tag, read and like counts, the
 * customization type and whether the current user has liked it. It is a plain holder with one
 * getter and one setter per field, filled from the search and relation responses.
 */
package com.quadefen.bean;

/**
 * 熊一下搜索结果中的链接（/search/search 的 pageListVo.rows，/search/relation 的 obj）。
 */
public class BearLink {

	private String id;
	private String title;			//标题
	private String sourceUrl;		//网址
	private String abstractVal;		//摘要
	private String tagName;			//标签
	/**
	 * The counts are ints, so a count that is never set stays 0.
	 */
	private int readCount;			//阅读数
	private int praiseCount;		//点赞数
	/**
	 * The type is kept as text, so callers compare it against "1", "2" or "3", not against
	 * numbers.
	 */
	private String searchType;		//定制类型 1：我的搜索，2：反向搜索，3：两者
	private String selfPraise;		//当前用户是否点过赞，"1"：点过

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getSourceUrl() {
		return sourceUrl;
	}

	public void setSourceUrl(String sourceUrl) {
		this.sourceUrl = sourceUrl;
	}

	public String getAbstractVal() {
		return abstractVal;
	}

	public void setAbstractVal(String abstractVal) {
		this.abstractVal = abstractVal;
	}

	public String getTagName() {
		return tagName;
	}

	public void setTagName(String tagName) {
		this.tagName = tagName;
	}

	public int getReadCount() {
		return readCount;
	}

	public void setReadCount(int readCount) {
		this.readCount = readCount;
	}

	public int getPraiseCount() {
		return praiseCount;
	}

	public void setPraiseCount(int praiseCount) {
		this.praiseCount = praiseCount;
	}

	public String getSearchType() {
		return searchType;
	}

	public void setSearchType(String searchType) {
		this.searchType = searchType;
	}

	public String getSelfPraise() {
		return selfPraise;
	}

	public void setSelfPraise(String selfPraise) {
		this.selfPraise = selfPraise;
	}
}
