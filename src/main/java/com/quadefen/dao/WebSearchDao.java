/*
 * Keeps a per-user list of searched sites in web_search, each row an idcode with a name and URL.
 * find checks for an exact (idcode, name, url) row, findAllSearchNeet gathers one user's rows,
 * insert adds a row and delete removes matching rows. Each call opens a database from the
 * constructor's helper and closes it when it was open.
 */
package com.quadefen.dao;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.quadefen.bean.WebSearchBean;
import com.quadefen.db.WebSearchkDbHelper;

import java.util.ArrayList;
import java.util.List;

public class WebSearchDao {


	private static final int NET_NAME = 0;
	private static final int NET_NAME_AND_URL = 1; 
	private Context mContext;
	private WebSearchkDbHelper helper;
	private Cursor cursor;

	public WebSearchDao(Context context) {
		this.mContext = context;
		helper = new WebSearchkDbHelper(context);
	}

	/**
	 * 查找搜索列表的记录，有该记录为true，无该记录false
	 * 
	 */
	public boolean find(String uid, String netname, String url) {

		boolean find = false; // 默认没有
		SQLiteDatabase create = helper.getReadableDatabase();
		if (create.isOpen()) {

			cursor = create.rawQuery("select * from web_search where idcode=? and netname=? and url=?",
					new String[] { uid, netname, url });
			if (cursor.moveToFirst()) {
				// 数据库中有该记录
				find = true;
			}

			cursor.close();
			create.close();
		}
		return find;
	}

	/**
	 * 查找指定用户的搜索网址数据
	 */
	public List<WebSearchBean> findAllSearchNeet(String uid) {

		List<WebSearchBean> searchlist = new ArrayList<WebSearchBean>();
		SQLiteDatabase create = helper.getWritableDatabase();
		// Reads every row of the table and filters by uid in Java instead of a where clause, so a
		// null uid yields an empty list after the full scan.
		Cursor cursor = create.rawQuery("SELECT idcode,netname, url FROM web_search", null);

		while (cursor.moveToNext()) {
			if (uid != null) {
				if (uid.equals(cursor.getString(cursor.getColumnIndex("idcode")))) {

					WebSearchBean bean = new WebSearchBean();
					bean.setNetName(cursor.getString(cursor.getColumnIndex("netname")));
					bean.setNetUrl(cursor.getString(cursor.getColumnIndex("url")));
					searchlist.add(bean);
				}
			}
		}

		cursor.close();
		create.close();
		return searchlist;
	}

	/**
	 * 插入数据
	 */
	public void insert(String uid, String netName, String url) {
		SQLiteDatabase create = helper.getWritableDatabase();
		if (create.isOpen()) {
			// Nothing here consults find, so inserting the same triple twice stores two rows, and
			// a later delete removes both.
			create.execSQL("insert into web_search (idcode,netname,url) values (?,?,?)",
					new Object[] { uid, netName, url });
			create.close();
		}

	}

	/**
	 * 删除数据
	 */
	public boolean delete(String uid, String netName, String url) {
		boolean ret = false;
		// Only netName and url are checked for null, not uid; ret is true whenever the statement
		// ran, even if no row matched.
		if (netName != null && url != null) {
			SQLiteDatabase database = helper.getWritableDatabase();
			if (database.isOpen()) {
				database.execSQL("delete from web_search where  idcode =? and netname=? and url=?",
						new String[] { uid, netName, url });
				database.close();
				
				ret = true;
			}

		}
		return ret;
	}

}
