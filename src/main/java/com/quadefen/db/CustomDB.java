/*
 * Stores each user's list of custom items from CustomInfo in a local SQLite table, matching rows
 * by cid and userId. Each method reopens the shared handle if needed and closes it before
 * returning. UpdateOrInsertCustom merges a list by asking checkCustom whether each cid exists and
 * then inserting or updating it. findCustom reads one user's items with the highest isStick values
 * first.
 */
package com.quadefen.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.quadefen.entity.customizing.CustomInfo;

import java.util.ArrayList;
import java.util.List;

public class CustomDB extends SQLiteOpenHelper {
	private SQLiteDatabase mDatabase;
	private final String TABLE_NAME = "Custom";

	public CustomDB(Context context) {
		// Version 2: an upgrade drops and recreates the table, losing all stored items.
		super(context, "custom.db", null, 2);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		mDatabase = db;
		// Every column has text affinity and none is unique, so numbers such as searchType and
		// isStick are stored as text and compared as text.
		mDatabase.execSQL("create table " + TABLE_NAME + "  (_id integer primary key autoincrement,  "
				+ "searchType              text, " + "cid                     text, "
				+ "linkAbstract            text, " + "sourceUrl               text, " + "tag                     text, "
				+ "title                   text, " + "userId                  text, " + "isStick                 text, "
				+ "updateTime              text  " + " )");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		mDatabase = db;
		db.execSQL("DROP TABLE IF EXISTS " + TABLE_NAME);
		onCreate(db);
	}

	public long insertCustom(CustomInfo info, String userId) {
		if (mDatabase != null) {
			if (!mDatabase.isOpen()) {
				mDatabase = getWritableDatabase();
			}
		} else {
			mDatabase = getWritableDatabase();
		}
		long result;
		ContentValues contentValues = new ContentValues();
		contentValues.put("searchType", info.getSearchType());
		contentValues.put("cid", info.getId());
		contentValues.put("linkAbstract", info.getAbstractVal());
		contentValues.put("sourceUrl", info.getSourceUrl());
		contentValues.put("tag", info.getTagName());
		contentValues.put("title", info.getTitle());
		contentValues.put("isStick", info.getIsStick());
		contentValues.put("userId", userId);
		contentValues.put("updateTime", info.getCreateTime());
		// Returns the new row id, or -1 if the insert fails.
		result = mDatabase.insert(TABLE_NAME, null, contentValues);
		mDatabase.close();
		return result;
	}

	public long updateCustom(CustomInfo info, String userId) {
		long result;
		if (mDatabase != null) {
			if (!mDatabase.isOpen()) {
				mDatabase = getWritableDatabase();
			}
		} else {
			mDatabase = getWritableDatabase();
		}
		ContentValues contentValues = new ContentValues();
		contentValues.put("searchType", info.getSearchType());
		contentValues.put("cid", info.getId());
		contentValues.put("linkAbstract", info.getAbstractVal());
		contentValues.put("sourceUrl", info.getSourceUrl());
		contentValues.put("tag", info.getTagName());
		contentValues.put("title", info.getTitle());
		contentValues.put("userId", userId);
		contentValues.put("updateTime", info.getCreateTime());

		// -1 means keep the current pin state: the isStick column is left out of the update, so a
		// row with isStick 1 keeps 1.
		if (info.getIsStick() != -1) {
			contentValues.put("isStick", info.getIsStick());
		}
		contentValues.put("userId", userId);

		// Only the row with this cid and this user is changed; returns the number of rows changed,
		// 0 when none match.
		result = mDatabase.update(TABLE_NAME, contentValues,
				" " + "cid" + "=? and userId=?", new String[] { info.getId(), userId + "" });

		mDatabase.close();
		return result;
	}

	public long deleteCustom(String userId, String cid) {
		long result;
		if (mDatabase != null) {
			if (!mDatabase.isOpen()) {
				mDatabase = getWritableDatabase();
			}
		} else {
			mDatabase = getWritableDatabase();
		}
		// Returns the number of rows removed for this user and cid.
		result = mDatabase.delete(TABLE_NAME, "userId=? and " + "cid" + "=?", new String[] { userId + "", cid });
		mDatabase.close();
		return result;
	}

	public List<CustomInfo> findCustom(String cUserId) {
		List<CustomInfo> customBeans = new ArrayList<>();
		if (mDatabase != null) {
			if (!mDatabase.isOpen()) {
				mDatabase = getWritableDatabase();
			}
		} else {
			mDatabase = getWritableDatabase();
		}
		// Because isStick is stored as text, the descending order is by string, so "9" sorts
		// before "10".
		Cursor cursor = mDatabase.rawQuery(" select * from " + TABLE_NAME + " where userId=? order by isStick desc;",
				new String[] { cUserId + "" });
		while (cursor.moveToNext()) {
			CustomInfo customBean = new CustomInfo();
			int searchType = cursor.getInt(cursor.getColumnIndex("searchType"));
			String cid = cursor.getString(cursor.getColumnIndex("cid"));
			String linkAbstract = cursor.getString(cursor.getColumnIndex("linkAbstract"));
			String sourceUrl = cursor.getString(cursor.getColumnIndex("sourceUrl"));
			String tag = cursor.getString(cursor.getColumnIndex("tag"));
			String title = cursor.getString(cursor.getColumnIndex("title"));
			String updateTime = cursor.getString(cursor.getColumnIndex("updateTime"));
			// getInt and getLong convert the stored text back to numbers.
			long isStick = cursor.getLong(cursor.getColumnIndex("isStick"));
			customBean.setSearchType(searchType);
			customBean.setId(cid);
			customBean.setAbstractVal(linkAbstract);
			customBean.setSourceUrl(sourceUrl);
			customBean.setTagName(tag);
			customBean.setTitle(title);
			customBean.setCreateTime(updateTime);
			customBean.setIsStick(isStick);
			customBeans.add(customBean);
		}
		cursor.close();
		mDatabase.close();

		return customBeans;

	}

	/**
	 * Returns -2 when a row with this cid exists for any user and -3 when none does; it matches on
	 * cid alone, not on userId.
	 */
	public long checkCustom(CustomInfo info, String key) {
		if (mDatabase != null) {
			if (!mDatabase.isOpen()) {
				mDatabase = getWritableDatabase();
			}
		} else {
			mDatabase = getWritableDatabase();
		}
		Cursor cursor = mDatabase.query(TABLE_NAME, null, " " + "cid" + "=? ", new String[] { info.getId() + "" },
				null, null, null);

		if (cursor.moveToFirst()) {

			cursor.close();
			mDatabase.close();
			return -2;
		} else {

			cursor.close();
			mDatabase.close();
			return -3;
		}

	}

	/**
	 * Closes the cursor and the handle whenever they are non-null, even if they are already
	 * closed.
	 */
	public void cloaseDB(Cursor cursor) {

		if (cursor != null) {
			cursor.close();
		}
		if (mDatabase != null) {
			mDatabase.close();
		}
	}

	public void UpdateOrInsertCustom(List<CustomInfo> inBeans, String userId, String key) {
		if (inBeans != null) {
			for (int i = 0; i < inBeans.size(); i++) {
				// -3 means no row has this cid, so the item is inserted. Otherwise updateCustom
				// runs, and it changes only a row that also matches userId. Each item costs two
				// open/close cycles, and a null list does nothing.
				if (checkCustom(inBeans.get(i), key) == -3) {
					insertCustom(inBeans.get(i), userId);
				} else {
					updateCustom(inBeans.get(i), userId);
				}
			}
		}
	}

}
