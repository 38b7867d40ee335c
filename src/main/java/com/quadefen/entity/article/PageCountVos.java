/*
 * Describes how one page of rows splits by month: a month label and how many of the page's rows
 * belong to it.
 */
package com.quadefen.entity.article;

/**
 * 当前这一页的行按月份的拆分：pageName 为月份（如 "201604"），pageCount 为这一页中该月的行数。
 * 调用方按顺序用 pageCount 切分 rows。
 */
public class PageCountVos {
	private String pageName;
	private int pageCount;

	public String getPageName() {
		return pageName;
	}

	public void setPageName(String pageName) {
		this.pageName = pageName;
	}

	/**
	 * Callers consume rows in order by these counts; for counts 3 then 5 over 8 rows, rows 0-2 go
	 * to the first month and 3-7 to the second.
	 */
	public int getPageCount() {
		return pageCount;
	}

	public void setPageCount(int pageCount) {
		this.pageCount = pageCount;
	}
}
