/*
 * Defines two tables in magickey_navi.db: magickey_navi with an autoincrement id, and
 * navigate_history_record, which pairs text columns for the own user with details of a target
 * user.
 */
package com.quadefen.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.log.BearLog;

public class MagickyNaviDbHelper extends SQLiteOpenHelper {
	private static final String TAG = MagickyNaviDbHelper.class.getSimpleName();
	public MagickyNaviDbHelper(Context context) {
		super(context, "magickey_navi.db", null, 5);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("create table magickey_navi (id integer primary key autoincrement, "
				+ "idcode varchar(20), "
				+ "type varchar(10),"
				+ "username varchar(30),"
				+ "userid varchar(20),"
				+ "iconurl varchar(255),"
				+ "weburl varchar(255),"
				+ "time varchar(30),"
				+ "usertype Integer"
				+")");
		// Created in the same onCreate, so both tables appear together on a fresh database and
		// again after every upgrade.
		db.execSQL("create table navigate_history_record (id integer primary key autoincrement, "
				+ "my_user_id_or_imei text, "
				+ "target_user_id text, "
				+ "target_user_id_code text,"
				+ "target_user_username text,"
				+ "target_user_head_icon_url text ,"
				+ "target_user_home_page text,"
				+ "current_time text,"
				+ "target_user_type text)");
		BearLog.i(TAG, "navigate_history_record is created.");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		 // Both tables are dropped with all their rows before onCreate recreates them, so no data
		 // survives a version change.
		 db.execSQL("drop table if exists magickey_navi;");
		 db.execSQL("drop table if exists navigate_history_record;");
		 onCreate(db);
	}

}
