/*
 * Stores one browsing-history entry as a local int id, title, address, visit time text and sort
 * order.
 */
package com.quadefen.bean;

/**
 * 一条浏览历史（WebHistoryDao 的一行）。
 */
public class WebHistoryChildBean {

	private int id;	//本地ID
	private String netName;	//网页标题
	private String netUrl;	//网址
	/**
	 * Kept as text; nothing here parses or checks its format, so ordering by it is only correct if
	 * the writer uses a sortable format.
	 */
	private String time;	//浏览时间
	/**
	 * Defaults to 0 when never set.
	 */
	private int sort;	//排序

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getNetName() {
		return netName;
	}

	public void setNetName(String netName) {
		this.netName = netName;
	}

	public String getNetUrl() {
		return netUrl;
	}

	public void setNetUrl(String netUrl) {
		this.netUrl = netUrl;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public int getSort() {
		return sort;
	}

	public void setSort(int sort) {
		this.sort = sort;
	}
}
