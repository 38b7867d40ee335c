/*
 * Creates the bear_addressbook table in its own database file the first time that file is opened;
 * the class itself runs no queries.
 */
package com.quadefen.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class BearNewUserDbHelper extends SQLiteOpenHelper{
	private static final int DATABASE_VERSION = 3;

	public BearNewUserDbHelper(Context context) {
		super(context, "bear_addressbook.db",null, DATABASE_VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase sqLiteDatabase) {
		sqLiteDatabase.execSQL("create table bear_addressbook " +
				"(dbid integer primary key autoincrement,"
				+ "id varchar(30),idcode varchar(30),username varchar(30),password varchar(30),state varchar(10),"
				+ "usertype varchar(10),reg_time varchar(20),email varchar(30),userheadurl varchar(255),userphone varchar(20),"
				+ "userwebsite varchar(100),_version_ varchar(30))");
	}

	/**
	 * Left empty, so raising DATABASE_VERSION keeps the existing table and rows; columns added to
	 * onCreate reach only newly created databases.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase sqLiteDatabase, int i, int i2) {
	}

}
