/*
 * Keeps one JSON text per iDCode in a local SQLite table, along with the user id and the time it
 * was saved. Each method reopens the handle if needed, runs its statements and closes the handle
 * again.
 */
package com.quadefen.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.quadefen.utils.ConvertUtil;

import java.util.Date;

public class CompanyDataDB extends SQLiteOpenHelper {
	private SQLiteDatabase mDatabase;
	private final String TABLE_NAME = "CompanyData";

	public CompanyDataDB(Context context) {
		// Version 2: raising it makes onUpgrade drop and recreate the table, losing all saved
		// JSON.
		super(context, "CompanyData.db", null, 2);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		mDatabase = db;
		mDatabase.execSQL("create table "+TABLE_NAME+"  (_id integer primary key autoincrement,  "
				+ "iDCode                  text, "
				+ "userId                  text, "
				+ "json                    text, "
				+ "updateTime              text  " + " )");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		mDatabase = db;
		db.execSQL("DROP TABLE IF EXISTS "+TABLE_NAME);
		onCreate(db);
	}

	public long insertOrUpdate(String userId, String iDCode, String json) {
		if (mDatabase != null) {
			if (!mDatabase.isOpen()) {
				mDatabase = getWritableDatabase();
			}
		} else {
			mDatabase = getWritableDatabase();
		}
		long num;
		ContentValues contentValues = new ContentValues();
		contentValues.put("iDCode", iDCode);
		contentValues.put("userId", userId);
		contentValues.put("json", json);
		contentValues.put("updateTime", ConvertUtil.getStringDate(new Date()));
		// Earlier rows for the same iDCode are removed first, so only the latest row stays.
		mDatabase.delete(TABLE_NAME, " iDCode=? ", new String[] { iDCode });
		// iDCode has no unique constraint, so replace acts as a plain insert here, and the delete
		// above is what keeps at most one row per iDCode; returns the new row id or -1.
		num = mDatabase.replace(TABLE_NAME, null, contentValues);
		mDatabase.close();
		return num;
	}

	/**
	 * Returns the number of rows removed for this iDCode.
	 */
	public long delete(String iDCode) {
		long num;
		if (mDatabase != null) {
			if (!mDatabase.isOpen()) {
				mDatabase = getWritableDatabase();
			}
		} else {
			mDatabase = getWritableDatabase();
		}
		num = mDatabase.delete(TABLE_NAME, " iDCode=? ",
				new String[] { iDCode });
		mDatabase.close();
		return num;
	}

	/**
	 * 传入查询公司的id
	 * 
	 * @param iDCode
	 */
	public String find(String iDCode) {
		// Stays "" when no row matches, so callers get an empty string rather than null for a
		// missing company.
		String json = "";
		if (mDatabase != null) {
			if (!mDatabase.isOpen()) {
				mDatabase = getWritableDatabase();
			}
		} else {
			mDatabase = getWritableDatabase();
		}
		Cursor cursor = mDatabase.query(TABLE_NAME, null, " iDCode=? ",
				new String[] { iDCode }, null, null, null);
		// Only the first matching row is read.
		if (cursor.moveToFirst()) {
			json = cursor.getString(cursor.getColumnIndex("json"));
		}
		cursor.close();
		mDatabase.close();
		return json;
	}

}
