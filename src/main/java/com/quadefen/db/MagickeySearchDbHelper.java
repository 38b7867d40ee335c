/*
 * Only defines the magickey_search table of magickey_search.db; this helper has no read or write
 * methods of its own.
 */
package com.quadefen.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * 搜索历史的数据库
 */

public class MagickeySearchDbHelper extends SQLiteOpenHelper {
	
	public MagickeySearchDbHelper(Context context) {
		super(context, "magickey_search.db", null, 2);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("create table magickey_search (_id integer primary key autoincrement, idcode varchar(20)," +
				"searchstr varchar(100)," +
				"time varchar(30)," +
				"userPositionUse varchar(10)," + 
				"userAutoNav varchar(10), " + 
				"userPosition varchar(10)," +
				"companyPosition varchar(255))");
	}

	/**
	 * Left empty, so raising the version past 2 keeps the existing table and its rows unchanged.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

	}
	
}
