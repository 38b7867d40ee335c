/*
 * Wraps one page of article results: the page number and that page's rows.
 */
package com.quadefen.entity.article;

import java.util.List;

/**
 * 分页结果：currPage 从 1 开始，rows 为这一页的文章（每页 18 条）。
 */
public class PageListVoEntity {
	private int currPage;
	private List<RowsEntity> rows;

	public int getCurrPage() {
		return currPage;
	}

	public void setCurrPage(int currPage) {
		this.currPage = currPage;
	}

	/**
	 * Returns the stored list itself, and it is null when the response had no rows.
	 */
	public List<RowsEntity> getRows() {
		return rows;
	}

	public void setRows(List<RowsEntity> rows) {
		this.rows = rows;
	}
}
