/*
 * Defines the schema of the message table in quadefen_message.db; the helper has no query methods
 * of its own.
 */
package com.quadefen.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class MessageDbHelper extends SQLiteOpenHelper {

	public MessageDbHelper(Context context) {
		super(context, "quadefen_message.db", null, 5);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// dbid is the local autoincrement key; id is a separate text column with no constraint, so
		// several rows can carry the same id.
		db.execSQL("create table message (" + "dbid integer primary key autoincrement,"
				+ "show varchar(10)," + "id varchar(30)," + "userId varchar(30)," + "aUserId varchar(30)," + "sourceId varchar(30)," + "userName varchar(30),"
				+ "headUrl varchar(255)," + "noticeType varchar(10)," + "noticeContent varchar(300)," + "noticeTime varchar(30)," + "idCode varchar(20),"
				+ "friendId varchar(20)," + "naviType varchar(10)," + "contentId varchar(10)," + "contentType varchar(10)," + "type varchar(10)," + "typeImage Integer,"
				+ "buttonText varchar(10)," + "praiseType varchar(10)," + "photoUrl  varchar(255)," + "title varchar(255)," + "loginIdcode varchar(20),"
				+ "articleOrDiary varchar(10) ," + "isRead Integer)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Any version change drops all stored messages and recreates an empty table.
		db.execSQL("DROP TABLE IF EXISTS message");
		onCreate(db);
	}
}
