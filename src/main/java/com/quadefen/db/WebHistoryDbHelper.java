/*
 * Creates web_history.db with one table of visited pages: idcode, site name, URL, a time kept as
 * text and a sort value.
 */
package com.quadefen.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

// 创建表
public class WebHistoryDbHelper extends SQLiteOpenHelper {

	public WebHistoryDbHelper(Context context) {
		super(context, "web_history.db", null,2);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("create table web_history (id integer primary key autoincrement, idcode varchar(30),netname varchar(255),url varchar(255),time varchar(30),sort Integer)");
	}

	/**
	 * A version change leaves the table and its rows unchanged.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

	}
}
