/*
 * Groups the links of one month together with the month label, the count as text and a change
 * flag.
 */
package com.quadefen.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * 同一个月的链接分组（LinkInfoDB 按月份拼成）：time 为月份，count 为该月条数。
 * links 一开始就是空列表，调用方直接往里添加。
 */
public class LinkGroup {

	private boolean change;	//分组是否有变化
	private String time;	//月份
	private String count;	//该月条数
	/**
	 * The list is created up front, so getLinks returns a list callers can add to, unless setLinks
	 * is given null.
	 */
	private List<Link> links = new ArrayList<Link>();	//该月的链接

	public boolean isChange() {
		return change;
	}

	public void setChange(boolean change) {
		this.change = change;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public String getCount() {
		return count;
	}

	public void setCount(String count) {
		this.count = count;
	}

	public List<Link> getLinks() {
		return links;
	}

	public void setLinks(List<Link> links) {
		// The list is stored by reference, so later changes to the caller's list also appear here.
		this.links = links;
	}
}
