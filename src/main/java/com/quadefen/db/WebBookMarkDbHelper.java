/*
 * Creates web_bookmark.db with one table of bookmarks, each row holding an id, a site name, a URL
 * and an idcode.
 */
package com.quadefen.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

// 创建表
public class WebBookMarkDbHelper extends SQLiteOpenHelper {

	public WebBookMarkDbHelper(Context context) {
		super(context, "web_bookmark.db", null,2);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("create table web_bookmark (_id integer primary key autoincrement, id varchar(30),netname varchar(255),url varchar(255),idcode varchar(20))");
	}

	/**
	 * Upgrading from version 1 leaves the existing table and its rows as they are.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

	}
}
