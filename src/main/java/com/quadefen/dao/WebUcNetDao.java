/*
 * Manages the web_ucnet table of sites, each with a server id, name, URL, icon URL and sort value.
 * find checks by name or by name and URL depending on its type argument, and insert calls find
 * first so a (name, url) pair already present is not added again. delete removes rows by name and
 * URL, and update rewrites the row chosen by its dbid column. Each method opens a database from
 * the helper made in the constructor; find closes its own before insert opens another.
 */
package com.quadefen.dao;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.quadefen.bean.WebCoolNetBean;
import com.quadefen.db.WebUcNetDbHelper;

public class WebUcNetDao {


	/**
	 * Values for find's type argument: 0 checks the name only, 1 checks name and URL.
	 */
	private static final int NET_NAME = 0;
	private static final int NET_NAME_AND_URL = 1;
	private Context mContext;
	private WebUcNetDbHelper helper;
	private Cursor cursor;
	private WebCoolNetBean bean;

	public WebUcNetDao(Context context) {
		this.mContext = context;
		helper = new WebUcNetDbHelper(context);
	}

	/**
	 * 查找UC网址表的记录，有该记录为true，无该记录false
	 */
	public boolean find(String netname, String neturl, int type) {

		boolean find = false; // 默认没有
		SQLiteDatabase create = helper.getReadableDatabase();
		if (create.isOpen()) {
			// Any type other than the two constants runs no query and leaves find false.
			switch (type) {
			case NET_NAME:

				cursor = create.rawQuery("select * from web_ucnet where netname=? ",
						new String[] { netname });
				if (cursor.moveToFirst()) {
					// 数据库中有该记录
					String uidstr = cursor.getString(cursor.getColumnIndex("netname"));
					// A match only counts when the stored name is non-empty, so find("", url,
					// NET_NAME) is false even if a row with an empty name exists.
					if (uidstr != null && !uidstr.equals("")) {
						find = true;
					}
				}

				break;

			case NET_NAME_AND_URL:

				cursor = create.rawQuery("select * from web_ucnet where netname=? and neturl=? ",
						new String[] { netname, neturl });
				if (cursor.moveToFirst()) {
					// 数据库中有该记录
					find = true;
				}
				break;

			default:
				break;
			}

			cursor.close();
		}
		create.close();

		return find;
	}

	/**
	 * 查询UC网址表，返回网址数据对象
	 */
	public WebCoolNetBean findUcNet() {

		SQLiteDatabase create = helper.getWritableDatabase();
		if (create.isOpen()) {
			Cursor cursor = create.rawQuery("SELECT serverid,netname, neturl ," +
					"iconurl,sort FROM web_ucnet", null);
			bean = new WebCoolNetBean();


			while (cursor.moveToNext()) {

			}
			cursor.close();
			create.close();
		}
		return bean;
	}

	/**
	 * 插入数据（已存在相同网址名、网址时不插入）
	 */
	public void insert(String serverid, String name, String url, String iconurl, int ps) {

		// Uses the name-and-URL check, so the same name with a different URL is still inserted.
		if (!find(name, url, NET_NAME_AND_URL)) {
			SQLiteDatabase database = helper.getWritableDatabase();
			if (database.isOpen()) {
				database.execSQL("insert into web_ucnet (serverid,netname,neturl,iconurl,sort) values (?,?,?,?,?)",
						new Object[]{serverid, name , url, iconurl, ps});
				database.close();
			}
		}
	}

	/**
	 * 根据uc的网址名、网址，删除数据
	 */
	public boolean delete(String name ,String url) {

		boolean ret = false;

		SQLiteDatabase database = helper.getWritableDatabase();
		if (database.isOpen()) {

			// ret is true once the statement ran, whether or not a row matched.
			database.execSQL("delete from web_ucnet where  netname=? and neturl=? ", new String[]{name ,url});
			database.close();
			ret = true;
		}
		return ret;
	}


	/**
	 * 更新uc网址表的 网址名、网址、图标Url、排序、serverId、idcode 根据dbid
	 */
	public void update(String idcode, String name , String url ,String iconUrl ,String serverId ,int ps ,int dbId) {
		SQLiteDatabase database = helper.getWritableDatabase();
		if (database.isOpen()) {
			// Bind values follow the SET order (name, url, icon, sort, serverid, idcode, then
			// dbid), which differs from the parameter order, so both must change together.
			database.execSQL("update web_ucnet set netname=?,neturl=? ,iconurl =?, sort=?, serverid=?,idcode=? where dbid=?",
					new Object[]{name,  url ,iconUrl ,ps , serverId, idcode ,dbId});
			database.close();
		}
	}

}
