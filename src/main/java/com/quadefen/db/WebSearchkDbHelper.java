/*
 * Creates web_search.db with one table of search entries, each holding an idcode, a site name and
 * a URL.
 */
package com.quadefen.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

// 创建表
public class WebSearchkDbHelper extends SQLiteOpenHelper {

	public WebSearchkDbHelper(Context context) {
		super(context, "web_search.db", null,2);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("create table web_search (_id integer primary key autoincrement, idcode varchar(20),netname varchar(255),url varchar(255))");
	}

	/**
	 * Nothing happens on upgrade; the table keeps its schema and rows.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

	}
}
