/*
 * Pairs a month label with that month's item count, both kept as text.
 */
package com.quadefen.bean;

/**
 * 按月分组的条数：time 为月份，count 为该月条数。
 */
public class MonthInfo {

	private String time;	//月份
	/**
	 * The count is text, so it has to be parsed before any arithmetic.
	 */
	private String count;	//条数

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
}
