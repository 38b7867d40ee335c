/*
 * Creates the bear_user table in its own database file and rebuilds it whenever the schema version
 * changes; the class itself runs no queries.
 */
package com.quadefen.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class BearUserDbHelper extends SQLiteOpenHelper {

	private static final int DATABASE_VERSION = 4;

	public BearUserDbHelper(Context context) {
		super(context, "bear_user.db", null, DATABASE_VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase sqLiteDatabase) {
		sqLiteDatabase.execSQL("create table bear_user "
						+ "(dbid integer primary key autoincrement,"
						+ "id TEXT,useridcode varchar(30),friendidcode varchar(30),username varchar(30),userheadurl varchar(255),"
						+ "userphone varchar(20),userwebsite varchar(100),isavailable TEXT,state TEXT,flag TEXT,validFlag TEXT,"
						+ "userType TEXT,randomCode TEXT,sourceType TEXT,adminFlag TEXT,positionType TEXT,friendFlag TEXT,"
						+ "mobileSearchFlag TEXT,_version_ varchar(30))");
	}

	/**
	 * Any version change, for example from 3 to 4, drops bear_user with all its rows and recreates
	 * it empty through onCreate, so no user data survives an upgrade.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase sqLiteDatabase, int i, int i2) {
		sqLiteDatabase.execSQL("DROP TABLE IF EXISTS bear_user");
		onCreate(sqLiteDatabase);
	}
}
