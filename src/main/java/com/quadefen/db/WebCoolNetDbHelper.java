/*
 * Creates web_coolnet.db with one table of site entries per loginUserId, each with a site id,
 * name, site and icon URLs, a sort order and a public flag.
 */
package com.quadefen.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

// 创建表
public class WebCoolNetDbHelper extends SQLiteOpenHelper {

	public WebCoolNetDbHelper(Context context) {
		super(context, "web_coolnet.db", null,4);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("create table web_coolnet (id integer primary key autoincrement, loginUserId varchar(20),siteId varchar(30),netName varchar(255),netUrl varchar(255),iconUrl varchar(255),sort Integer, isPublic varchar(20))");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// There is no IF EXISTS, so the drop expects the table to exist; all rows are discarded
		// before onCreate rebuilds it.
		String sql = "drop table web_coolnet ";
		db.execSQL(sql);
		onCreate(db);
	}
}
