/*
 * Creates web_ucnet.db with one table of site entries holding an idcode, server id, name, site and
 * icon URLs, and a sort value.
 */
package com.quadefen.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

// 创建表
public class WebUcNetDbHelper extends SQLiteOpenHelper {

	public WebUcNetDbHelper(Context context) {
		super(context, "web_ucnet.db", null,2);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("create table web_ucnet (id integer primary key autoincrement, idcode varchar(20),serverid varchar(30),netname varchar(255),neturl varchar(255),iconurl varchar(255),sort Integer)");
	}

	/**
	 * An upgrade keeps the existing table and its data untouched.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

	}
}
