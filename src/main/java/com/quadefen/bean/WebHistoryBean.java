/*
 * Groups browsing-history entries under one date string so they can be shown in sections.
 */
package com.quadefen.bean;

import java.util.List;

/**
 * 浏览历史的一组：date 为日期，childlist 为当天的记录。
 */
public class WebHistoryBean {

	private String date;	//日期
	private List<WebHistoryChildBean> childlist;	//当天的浏览记录

	public String getDate() {
		return date;
	}

	public void setDate(String date) {
		this.date = date;
	}

	/**
	 * Returns the stored list itself rather than a copy, so a caller that edits it also edits this
	 * group; it is null until set.
	 */
	public List<WebHistoryChildBean> getChildlist() {
		return childlist;
	}

	public void setChildlist(List<WebHistoryChildBean> childlist) {
		this.childlist = childlist;
	}
}
