/*
 * Caches JSON strings in the quadefen_init table of init_quadefen.db; the replace methods write
 * them and findQuadefen and findCircle read them back. Each method reopens the shared mDatabase
 * handle when it is null or closed and closes it before returning, so calls do not depend on one
 * another. Because type is UNIQUE, a replace for a type already present deletes the old row and
 * inserts a new one even when the userId differs, so the table never holds more than one row per
 * type.
 */
package com.quadefen.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.quadefen.bean.InitBear;

/**
 * Helper for init_quadefen.db, holding one JSON string per type. The types are 1 quadefen, 2 circle, 3
 * MySokingLink, 4 MySokingDaily, 5 SokingLink and 6 SokingDaily.
 */
public class InitDB extends SQLiteOpenHelper {

	private SQLiteDatabase mDatabase;
	private final String TABLE_NAME = "quadefen_init";
	private Context mContext;
	public InitDB(Context context) {
		// Version 3; onUpgrade drops the cached rows, so after an upgrade the find methods return
		// null until the data is written again.
		super(context, "init_quadefen.db", null, 3);
		mContext = context;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		mDatabase = db;
		// The UNIQUE constraint covers type alone, not userId, and is what turns replace into
		// insert-or-overwrite per type.
		db.execSQL("create table quadefen_init  (_id integer primary key autoincrement,  "
				+ "userId             text , "
				+ "jsonData           text , "
				+ "type               text  UNIQUE )");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		mDatabase = db;
		db.execSQL("DROP TABLE IF EXISTS " + TABLE_NAME);
		onCreate(db);
	}

	/**
	 * Writes type 1 under the fixed userId that findQuadefen queries. The integer is stored as the
	 * text "1" because the column is text.
	 */
	public long replaceQuadefen(String jsons) {
		if (mDatabase != null) {
			if (!mDatabase.isOpen()) {
				mDatabase = getWritableDatabase();
			}
		} else {
			mDatabase = getWritableDatabase();
		}
		ContentValues _contentValues = new ContentValues();
		_contentValues.put("jsonData", jsons);
		_contentValues.put("type", 1);
		_contentValues.put("userId", "123456789");
		// replace returns the row id of the inserted row, or -1 on failure; any old row for the
		// type is removed first, so the id changes on every call.
		long id = mDatabase.replace(TABLE_NAME, null, _contentValues);
		mDatabase.close();
		return id;
	}

	public long replaceCircle(String jsons, String userCode) {
		if (mDatabase != null) {
			if (!mDatabase.isOpen()) {
				mDatabase = getWritableDatabase();
			}
		} else {
			mDatabase = getWritableDatabase();
		}
		ContentValues _contentValues = new ContentValues();
		_contentValues.put("jsonData", jsons);
		// A later call with another userCode overwrites this row, since uniqueness is on type
		// only.
		_contentValues.put("type", "2");
		_contentValues.put("userId", userCode);
		long id = mDatabase.replace(TABLE_NAME, null, _contentValues);
		mDatabase.close();
		return id;
	}

	public long replaceMySokingLink(String jsons, String userCode) {
		if (mDatabase != null) {
			if (!mDatabase.isOpen()) {
				mDatabase = getWritableDatabase();
			}
		} else {
			mDatabase = getWritableDatabase();
		}
		ContentValues _contentValues = new ContentValues();
		_contentValues.put("jsonData", jsons);
		_contentValues.put("type", "3");
		_contentValues.put("userId", userCode);
		long id = mDatabase.replace(TABLE_NAME, null, _contentValues);
		mDatabase.close();
		return id;
	}

	public long replaceMySokingDaily(String jsons, String userCode) {
		if (mDatabase != null) {
			if (!mDatabase.isOpen()) {
				mDatabase = getWritableDatabase();
			}
		} else {
			mDatabase = getWritableDatabase();
		}
		ContentValues _contentValues = new ContentValues();
		_contentValues.put("jsonData", jsons);
		_contentValues.put("type", "4");
		_contentValues.put("userId", userCode);
		long id = mDatabase.replace(TABLE_NAME, null, _contentValues);
		mDatabase.close();
		return id;
	}

	public long replaceSokingLink(String jsons, String userCode) {
		if (mDatabase != null) {
			if (!mDatabase.isOpen()) {
				mDatabase = getWritableDatabase();
			}
		} else {
			mDatabase = getWritableDatabase();
		}
		ContentValues _contentValues = new ContentValues();
		_contentValues.put("jsonData", jsons);
		_contentValues.put("type", "5");
		_contentValues.put("userId", userCode);
		long id = mDatabase.replace(TABLE_NAME, null, _contentValues);
		mDatabase.close();
		return id;
	}

	public long replaceSokingDaily(String jsons, String userCode) {
		if (mDatabase != null) {
			if (!mDatabase.isOpen()) {
				mDatabase = getWritableDatabase();
			}
		} else {
			mDatabase = getWritableDatabase();
		}
		long id;
		ContentValues _contentValues = new ContentValues();
		_contentValues.put("jsonData", jsons);
		_contentValues.put("type", "6");
		_contentValues.put("userId", userCode);
		id = mDatabase.replace(TABLE_NAME, null, _contentValues);
		mDatabase.close();
		return id;
	}

	public InitBear findQuadefen() {
		if (mDatabase != null) {
			if (!mDatabase.isOpen()) {
				mDatabase = getReadableDatabase();
			}
		} else {
			mDatabase = getReadableDatabase();
		}
		InitBear InitBear = null;
		if (mDatabase.isOpen()) {
			// The literal 1 is compared with a text column, so SQLite applies text affinity to it
			// and it matches the stored "1"; userId must equal the fixed value written by
			// replaceQuadefen.
			Cursor cursor = mDatabase.query(TABLE_NAME, null,
					" userId=? and type=1", new String[] { "123456789" },
					null, null, null);
			// Null is returned when no row matches; at most one row can match because type is
			// unique.
			if (cursor.moveToFirst()) {
				InitBear = new InitBear();
				InitBear.setJsonData(cursor.getString(cursor
						.getColumnIndex("jsonData")));
				InitBear.setType(cursor.getInt(cursor.getColumnIndex("type")));
				InitBear.setUserId(cursor.getString(cursor
						.getColumnIndex("userId")));
			}
			cursor.close();
			mDatabase.close();
		}
		return InitBear;
	}

	/**
	 * Reads any type: 2 returns the circle row and 3 to 6 the other cached entries, provided
	 * userCode equals the userId stored with that row.
	 */
	public InitBear findCircle(String userCode, int type) {
		if (mDatabase != null) {
			if (!mDatabase.isOpen()) {
				mDatabase = getReadableDatabase();
			}
		} else {
			mDatabase = getReadableDatabase();
		}
		InitBear InitBear = null;
		Log.i("LT.F","[findCircle] userId:"+userCode+"type:"+type);
		if (mDatabase.isOpen()) {
			Cursor cursor = mDatabase.query(TABLE_NAME, null,
					" userId=? and type=?", new String[] { "" + userCode,
							"" + type }, null, null, null);
			if (cursor.moveToFirst()) {
				InitBear = new InitBear();
				InitBear.setJsonData(cursor.getString(cursor
						.getColumnIndex("jsonData")));
				InitBear.setType(cursor.getInt(cursor.getColumnIndex("type")));
				InitBear.setUserId(cursor.getString(cursor
						.getColumnIndex("userId")));
			}
			cursor.close();
		}
		mDatabase.close();
		return InitBear;
	}
}
