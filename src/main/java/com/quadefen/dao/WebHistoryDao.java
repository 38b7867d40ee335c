/*
 * Stores browsing history in the web_history table, each row an idcode with a page name, URL, time
 * string and sort value. Each method opens a database from the single helper made in the
 * constructor, runs one statement and closes that database, while the helper itself stays open.
 * findHistorySort and findAllHistory copy rows into WebHistoryChildBean objects, insert skips
 * empty URLs, and deleteById removes one row by the id that findAllHistory reports.
 */
package com.quadefen.dao;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.quadefen.bean.WebHistoryChildBean;
import com.quadefen.db.WebHistoryDbHelper;
import com.quadefen.utils.Util;
import com.log.BearLog;

import java.util.ArrayList;
import java.util.List;

public class WebHistoryDao {

	private static final String TAG = WebHistoryDao.class.getSimpleName();
	private Context mContext;
	private WebHistoryDbHelper helper;
	private Cursor cursor;
	/**
	 * Holds the last findHistorySort result and is reset to null before each lookup, so a miss
	 * returns null rather than an older row.
	 */
	private WebHistoryChildBean beansort;

	public WebHistoryDao(Context context) {
		this.mContext = context;
		helper = new WebHistoryDbHelper(context);
	}

	public WebHistoryChildBean findHistorySort(String idcode, String netname, String time) {

		SQLiteDatabase create = helper.getReadableDatabase();
		// The result is null when idcode is null or "".
		if (idcode == null || idcode.equals("")) {
			beansort = null;
		} else {
			beansort = null;
			if (create.isOpen()) {
				// idcode, name and time must all match; only the sort column of the first match is
				// copied, so the returned bean's other fields stay unset.
				cursor = create
						.rawQuery("select * from web_history where idcode=? and netname=? and time=?",
								new String[]{idcode, netname, time});

				if (cursor.moveToFirst()) {
					beansort = new WebHistoryChildBean();
					beansort.setSort(cursor.getInt(cursor.getColumnIndex("sort")));
				}
				cursor.close();
			}
		}
		// Reached in both branches, so the database opened above is closed even when idcode is
		// empty.
		create.close();
		return beansort;
	}

	public List<WebHistoryChildBean> findAllHistory(String userId) {

		List<WebHistoryChildBean> historylist = new ArrayList<WebHistoryChildBean>();

		SQLiteDatabase create = helper.getWritableDatabase();

		if (create.isOpen()) {
			// Uses a local cursor, leaving the cursor field untouched.
			Cursor cursor = create.rawQuery("SELECT id, idcode,time,netname, url,sort FROM web_history " +
							"where idcode=?",
					new String[]{userId});

			while (!cursor.isClosed() && cursor.moveToNext()) {
				WebHistoryChildBean bean = new WebHistoryChildBean();
				bean.setNetName(cursor.getString(cursor.getColumnIndex("netname")));
				bean.setNetUrl(cursor.getString(cursor.getColumnIndex("url")));
				bean.setTime(cursor.getString(cursor.getColumnIndex("time")));
				bean.setSort(cursor.getInt(cursor.getColumnIndex("sort")));
				// This row id is the value deleteById expects.
				bean.setId(cursor.getInt(cursor.getColumnIndex("id")));
				historylist.add(bean);
			}
			cursor.close();
		}

		create.close();
		return historylist;
	}


	/**
	 * 插入数据
	 */
	public void insert(String idcode, String netname, String url, String time, int ps) {

		// When Util.isEmpty reports the URL as empty, no database is opened and nothing is
		// written.
		if (!Util.isEmpty(url)) {
			SQLiteDatabase create = helper.getWritableDatabase();
			if (create.isOpen()) {
				create.execSQL("insert into web_history (idcode,time,netname,url,sort) values (?,?,?,?,?)",
						new Object[]{idcode, time, netname, url, ps});
				create.close();
			}
		}
	}

	public boolean deleteById(int id) {
		BearLog.i(TAG, "deleteById ："+id);
		boolean ret = false;
		SQLiteDatabase database = helper.getWritableDatabase();
		if (database.isOpen()) {
			database.execSQL("delete from web_history where  id=? ", new Integer[]{id});
			database.close();
			// ret becomes true once the statement runs, even if no row had that id, because
			// execSQL reports no row count.
			ret = true;
		}
		return ret;
	}


	/**
	 * 更新
	 */
	public void update(String netname, String url, String newtime, String oldtime) {
		SQLiteDatabase database = helper.getWritableDatabase();
		// Rows are matched by the old time string alone, so every row sharing that time, under any
		// idcode, gets the new name, URL and time.
		database.execSQL("update web_history set netname=?, url=? ,time=?" +
						"where time=?",
				new Object[]{netname, url, newtime, oldtime});
	}

	public void update(String newnumber, int mode, String oldnumber) {

		SQLiteDatabase create = helper.getWritableDatabase();
		if (create.isOpen()) {
			create.execSQL("update blacknumber set number=?, mode = ? where number =?",
					new Object[]{newnumber, mode, oldnumber});
			create.close();
		}

	}

}
