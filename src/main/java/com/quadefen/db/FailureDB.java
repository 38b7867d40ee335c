/*
 * Stores per-user failure records in the failure table of failure.db and keeps an in-memory list
 * of the last query result. Every data method first reopens the shared mDatabase handle if it is
 * null or closed, runs one statement, and closes the handle again before returning, so calls do
 * not depend on one another but each pays an open and a close. Rows are matched by nativeId:
 * checkFailure reports whether a nativeId exists, and UpdateOrInsertFailure uses that answer to
 * choose insert or update, which is what keeps one row per nativeId since the schema itself has no
 * unique constraint.
 */
package com.quadefen.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.quadefen.bean.FailureBean;

import java.util.ArrayList;
import java.util.List;

public class FailureDB extends SQLiteOpenHelper {
	/**
	 * findFailure clears and refills this same list instance, so a list obtained earlier from
	 * getFailureBeans or findFailure changes on the next query.
	 */
	private List<FailureBean> failureBeans;
	public List<FailureBean> getFailureBeans() {
		if (failureBeans == null) {
			failureBeans = new ArrayList<FailureBean>();
		}
		return failureBeans;
	}

	public void setFailureBeans(List<FailureBean> failureBeans) {
		this.failureBeans = failureBeans;
	}

	private long id;
	private SQLiteDatabase mDatabase;
	private final String TABLE_NAME = "failure";

	public FailureDB(Context context) {
		super(context, "failure.db", null, 2);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		mDatabase = db;
		// A user can have several rows, one per nativeId.
		db.execSQL("create table failure  (_id integer primary key autoincrement,  userId      text, nativeId    text, type        text, content     text)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		mDatabase = db;
		// Upgrading discards every stored failure row rather than migrating it, and onCreate then
		// rebuilds an empty table.
		db.execSQL("DROP TABLE IF EXISTS " + TABLE_NAME);
		onCreate(db);
	}

	/**
	 * 插入一条FailureBean 操作
	 */
	public long insertFailure(FailureBean info) {
		// Reopens through the helper when there is no handle yet or the last call closed it; the
		// same pattern starts each data method below.
		if (mDatabase != null) {
			if (!mDatabase.isOpen()) {
				mDatabase = getWritableDatabase();
			}
		} else {
			mDatabase = getWritableDatabase();
		}
		if (mDatabase.isOpen()) {
			ContentValues contentValues = new ContentValues();
			contentValues.put("userId", info.getUserId());
			contentValues.put("nativeId", info.getNativeId());
			contentValues.put("type", info.getType());
			contentValues.put("content", info.getContent());
			// insert returns the new row id, or -1 if the row could not be written.
			id = mDatabase.insert(TABLE_NAME, null, contentValues);
			mDatabase.close();
		}
		return id;
	}

	/**
	 * 更新一条FailureBean 操作
	 */
	public long updateFailure(FailureBean info) {
		if (mDatabase != null) {
			if (!mDatabase.isOpen()) {
				mDatabase = getWritableDatabase();
			}
		} else {
			mDatabase = getWritableDatabase();
		}
		if (mDatabase.isOpen()) {
			ContentValues contentValues = new ContentValues();
			contentValues.put("userId", info.getUserId());
			contentValues.put("nativeId", info.getNativeId());
			contentValues.put("type", info.getType());
			contentValues.put("content", info.getContent());
			// Matches on nativeId alone, so every row with that nativeId is overwritten, its
			// userId included; the result is the number of rows changed.
			id = mDatabase.update(TABLE_NAME, contentValues, " nativeId=? ",
					new String[] { "" + info.getNativeId() });
			mDatabase.close();
		}
		return id;
	}

	/**
	 * 删除一条FailureBean 操作
	 */
	public long deleteFailure(FailureBean info) {
		if (mDatabase != null) {
			if (!mDatabase.isOpen()) {
				mDatabase = getWritableDatabase();
			}
		} else {
			mDatabase = getWritableDatabase();
		}
		if (mDatabase.isOpen()) {
			// The result is the number of rows removed, 0 when no row has that nativeId.
			id = mDatabase.delete(TABLE_NAME, "nativeId=?",
					new String[] { "" + info.getNativeId() });
			mDatabase.close();
		}
		return id;

	}

	/**
	 * 删除一条FailureBean 操作
	 */
	public long deleteFailure(String nativeId) {
		if (mDatabase != null) {
			if (!mDatabase.isOpen()) {
				mDatabase = getWritableDatabase();
			}
		} else {
			mDatabase = getWritableDatabase();
		}
		if (mDatabase.isOpen()) {
			id = mDatabase.delete(TABLE_NAME, "nativeId=?",
					new String[] { "" + nativeId });
			mDatabase.close();
		}
		return id;

	}

	/**
	 * 查询一条FailureBean 操作
	 */
	public List<FailureBean> findFailure(String userId) {

		if (failureBeans == null) {
			failureBeans = new ArrayList<FailureBean>();
		} else {
			// Clearing instead of allocating keeps the list shared with callers; an empty result
			// leaves it empty, never null.
			failureBeans.clear();
		}
		if (mDatabase != null) {
			if (!mDatabase.isOpen()) {
				mDatabase = getWritableDatabase();
			}
		} else {
			mDatabase = getWritableDatabase();
		}
		if (mDatabase.isOpen()) {
			Cursor cursor = mDatabase.query(TABLE_NAME, null, " userId=? ",
					new String[] { "" + userId }, null, null, null);
			while (cursor.moveToNext()) {
				FailureBean failureBean = new FailureBean();
				String user_id = cursor.getString(cursor
						.getColumnIndex("userId"));
				failureBean.setUserId(user_id);
				String nativeId = cursor.getString(cursor
						.getColumnIndex("nativeId"));
				failureBean.setNativeId(nativeId);
				// type is stored as text, and getInt converts it, so a stored "3" reads back as 3.
				int type = cursor.getInt(cursor.getColumnIndex("type"));
				failureBean.setType(type);
				String content = cursor.getString(cursor
						.getColumnIndex("content"));
				failureBean.setContent(content);
				failureBeans.add(failureBean);
			}
			cursor.close();
			mDatabase.close();
		}
		return failureBeans;
	}

	/**
	 * 检查 一条FailureBean是否存在 操作
	 */
	public long checkFailure(FailureBean info, String userId) {
		if (mDatabase != null) {
			if (!mDatabase.isOpen()) {
				mDatabase = getWritableDatabase();
			}
		} else {
			mDatabase = getWritableDatabase();
		}
		// -3 means no row with this nativeId and -2 means at least one exists; -3 is also returned
		// when the database could not be opened, which sends UpdateOrInsertFailure down the insert
		// path.
		long id = -3;
		if (mDatabase.isOpen()) {
			Cursor cursor = mDatabase.query(TABLE_NAME, null, " nativeId=? ",
					new String[] { "" + info.getNativeId() }, null, null, null);
			if (cursor.isClosed()) {
				id = -3;
			} else {
				if (cursor.moveToFirst()) {
					id = -2;
				} else {
					id = -3;
				}
			}
			cursor.close();
			mDatabase.close();
		}
		return id;
	}

	public void cloaseDB(Cursor cursor) {
		if (cursor != null) {
			cursor.close();
		}
		if (mDatabase != null) {
			mDatabase.close();
		}

	}

	public void UpdateOrInsertFailure(List<FailureBean> info, String userId) {
		if (info != null) {
			for (int i = 0; i < info.size(); i++) {
				// Each check, insert and update opens and closes the database on its own, so a
				// list of n beans costs 2n open and close cycles and runs in no shared
				// transaction.
				if (checkFailure(info.get(i), userId) == -3) {
					insertFailure(info.get(i));
				} else {
					updateFailure(info.get(i));
				}
			}
		}

	}

	public void UpdateOrInsertFailure(FailureBean info, String userId) {
		if (info != null) {
			if (checkFailure(info, userId) == -3) {
				insertFailure(info);
			} else {
				updateFailure(info);
			}
		}

	}

	public void clearDB() {
		if (mDatabase != null) {
			if (!mDatabase.isOpen()) {
				mDatabase = getWritableDatabase();
			}
		} else {
			mDatabase = getWritableDatabase();
		}
		// A null where clause deletes every row of the table.
		mDatabase.delete(TABLE_NAME, null, null);
		mDatabase.close();
	}
}
