/*
 * Stores browser bookmarks in the web_bookmark table, each row holding a netname, a url and the
 * idcode of the account that owns it. find, insert and delete identify a bookmark by all three
 * values, and insert consults find, so each triple is stored only once. find, findAllBookMark and
 * delete close through helper, while insert closes the database it opened.
 */
package com.quadefen.dao;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.quadefen.bean.WebBookMarkBean;
import com.quadefen.db.WebBookMarkDbHelper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class WebBookMarkDao {
	private WebBookMarkDbHelper helper;
	private Cursor cursor;
	private Context mContext;
	private static final int NET_NAME = 0;
	private static final int NET_NAME_AND_URL = 1;

	public WebBookMarkDao(Context context) {
		mContext = context;
		helper = new WebBookMarkDbHelper(context);
	}

	/**
	 * 查找书签是否存在
	 * 
	 * @param idcode
	 * @param netname
	 * @param url
	 * @return
	 */
	public boolean find(String idcode, String netname, String url) {
		// True if any row matches the triple; helper.close() runs even when the database was not
		// open.
		boolean result = false;
		SQLiteDatabase db = helper.getReadableDatabase();
		if (db.isOpen()) {
			cursor = db.rawQuery(
					"select * from web_bookmark where netname=? and url=? and idcode=?",
					new String[] { netname, url, idcode });
			if (cursor.moveToFirst()) {
				result = true;
			}
			cursor.close();
		}
		helper.close();
		return result;
	}

	/**
	 * 查询该 idcode 的所有书签，按倒序返回
	 * 
	 * @return
	 */
	public List<WebBookMarkBean> findAllBookMark(String idcode) {
		// Every row is read and then filtered in Java by idcode, so a null idcode yields an empty
		// list; the reverse then puts the cursor's last matching row first.
		List<WebBookMarkBean> bookmarklist = new ArrayList<WebBookMarkBean>();
		SQLiteDatabase db = helper.getWritableDatabase();
		if (db.isOpen()) {
			Cursor cursor = db.rawQuery("SELECT id,netname, url ,idcode FROM web_bookmark", null);
			while (cursor.moveToNext()) {
				String idcodestr = cursor.getString(cursor.getColumnIndex("idcode"));
				if (null != idcode && idcode.equals(idcodestr)) {
					WebBookMarkBean bean = new WebBookMarkBean();
					bean.setBookmarkName(cursor.getString(cursor.getColumnIndex("netname")));
					bean.setBookmarkUrl(cursor.getString(cursor
							.getColumnIndex("url")));
					bean.setId(cursor.getString(cursor.getColumnIndex("id")));
					bookmarklist.add(bean);
				}
			}
			cursor.close();
			helper.close();
		}
		Collections.reverse(bookmarklist);
		return bookmarklist;
	}

	/**
	 * 插入数据。不允许重复数据
	 * 
	 * @param idcode
	 * @param netName
	 * @param url
	 */
	public void insert(String idcode, String netName, String url) {
		// Every inserted row gets the same id value from this local variable, so bookmarks are
		// told apart by netname, url and idcode rather than by id.
		String id = "";
		if (!find(idcode, netName, url)) {
			SQLiteDatabase db = helper.getWritableDatabase();
			if (db.isOpen()) {
				db.execSQL("insert into web_bookmark (id,netname,url,idcode) values (?,?,?,?)", new Object[] { id, netName,
						url, idcode });
				db.close();
			}
		}
	}

	/**
	 * 删除书签，name 和 url 不能为空
	 * 
	 * @param idcode
	 * @param name
	 * @param url
	 */
	public boolean delete(String idcode, String name, String url) {
		boolean flase = false;
		// A null name or url returns false without touching the database; otherwise the result is
		// true whenever the database was open, even if no row matched.
		if (null != name && null != url) {
			SQLiteDatabase database = helper.getWritableDatabase();
			if (database.isOpen()) {
				database.execSQL(
						"delete from web_bookmark where  netname=? and url=? and idcode=?",
						new String[] { name, url, idcode });
				helper.close();
				flase = true;
			}
		}
		return flase;
	}

	/**
	 * 更新数据
	 * 
	 * @param name
	 * @param url
	 */
	public void update(String name, String url) {
		// Changes the url of every bookmark with this netname, across all idcodes.
		SQLiteDatabase database = helper.getWritableDatabase();
		database.execSQL("update web_bookmark set url=? where netname=?",
				new Object[] { url, name });
	}

}
