/*
 * Keeps search history rows in the history table of history.db and loads them either into an open
 * cursor or into the historyInfos list. Each method reopens the shared mDatabase handle when it is
 * null or closed; most close it before returning, but findHistory hands back a live cursor and
 * leaves the handle open, so its caller must close the cursor and then call colse. Rows are
 * matched by keyword: checkHistoryInfo reports whether a keyword exists, and UpdateOrInsert picks
 * insert or update from that answer, which keeps one row per keyword since the table has no unique
 * constraint.
 */
package com.quadefen.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.quadefen.bean.HistoryInfo;

import java.util.ArrayList;
import java.util.List;

public class HistoryDB extends SQLiteOpenHelper {
	/**
	 * Filled only by getData, so getHistoryInfos returns null until findBearHistory or getData has
	 * run.
	 */
	private List<HistoryInfo> historyInfos;
	private SQLiteDatabase mDatabase;
	private final String DB_TABLE = "history";

	public List<HistoryInfo> getHistoryInfos() {
		return historyInfos;
	}

	public void setHistoryInfos(List<HistoryInfo> historyInfos) {
		this.historyInfos = historyInfos;
	}

	public HistoryDB(Context context) {
		super(context, "history.db", null, 2);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		mDatabase = db;
		db.execSQL("create table history (_id integer primary key autoincrement, "
				+ "keyword    text, "
				+ "type       text, "
				+ "userId     text, "
				+ "isFriend   text, "
				+ "bearCode   text, " + "updateTime text)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// A version change drops all history rows and rebuilds the table empty.
		db.execSQL("DROP TABLE IF EXISTS " + DB_TABLE);
		onCreate(db);
	}

	public long insertHistoryInfo(HistoryInfo info, String userId) {
		if (mDatabase != null) {
			if (!mDatabase.isOpen()) {
				mDatabase = getWritableDatabase();
			}
		} else {
			mDatabase = getWritableDatabase();
		}
		ContentValues contentValues = new ContentValues();
		// Concatenating with "" turns a null value into the text "null", so a missing keyword is
		// stored, and later matched, as "null".
		contentValues.put("keyword", "" + info.getKeyword());
		contentValues.put("type", info.getType());
		contentValues.put("userId", "" + info.getUserId());
		contentValues.put("isFriend", info.getIsFriend());
		contentValues.put("bearCode", "" + info.getBearCode());
		contentValues.put("updateTime", "" + info.getUpdateTime());
		// The new row id, or -1 if the insert failed.
		long id = mDatabase.insert(DB_TABLE, null, contentValues);
		mDatabase.close();
		return id;
	}

	public Cursor findHistory(String id, String userId) {
		if (mDatabase != null) {
			if (!mDatabase.isOpen()) {
				mDatabase = getWritableDatabase();
			}
		} else {
			mDatabase = getWritableDatabase();
		}
		// Filters on the type column only, matching it against id; updateTime is text, so the
		// descending order follows string comparison.
		Cursor cursor = mDatabase
				.rawQuery(
						"select * from  history where  type=? order by updateTime desc;",
						new String[] { id });
		return cursor;
	}

	public void findBearHistory(String userId) {
		if (mDatabase != null) {
			if (!mDatabase.isOpen()) {
				mDatabase = getWritableDatabase();
			}
		} else {
			mDatabase = getWritableDatabase();
		}
		// Rows of type "1", newest updateTime first, are loaded into historyInfos; read them
		// afterwards through getHistoryInfos.
		Cursor cursor = mDatabase
				.rawQuery(
						"select * from  history where  type=? order  by updateTime desc;",
						new String[] { "1" });
		getData(cursor);
		mDatabase.close();
	}

	public void getData(Cursor cursor) {
		if (historyInfos == null) {
			historyInfos = new ArrayList<HistoryInfo>();
		}
		// Clearing keeps the same list instance, so lists handed out earlier are refilled too; the
		// cursor is closed at the end, so callers must not reuse it.
		historyInfos.clear();
		while (cursor.moveToNext()) {
			HistoryInfo HistoryInfo = new HistoryInfo();
			String name = cursor.getString(cursor.getColumnIndex("keyword"));
			HistoryInfo.setKeyword(name);
			int type = cursor.getInt(cursor.getColumnIndex("type"));
			HistoryInfo.setType(type);
			String user_code = cursor.getString(cursor.getColumnIndex("userId"));
			HistoryInfo.setUserId(user_code);
			int isFriend = cursor.getInt(cursor.getColumnIndex("isFriend"));
			HistoryInfo.setIsFriend(isFriend);
			String bearCode = cursor.getString(cursor.getColumnIndex("bearCode"));
			HistoryInfo.setBearCode(bearCode);
			String updateTime = cursor.getString(cursor.getColumnIndex("updateTime"));
			HistoryInfo.setUpdateTime(updateTime);
			historyInfos.add(HistoryInfo);
		}
		cursor.close();
	}

	public long checkHistoryInfo(HistoryInfo info, String userId) {
		if (mDatabase != null) {
			if (!mDatabase.isOpen()) {
				mDatabase = getWritableDatabase();
			}
		} else {
			mDatabase = getWritableDatabase();
		}
		// -3 means no row has this keyword and -2 means one does; both UpdateOrInsert methods
		// compare against -3.
		long id = -3;
		Cursor cursor = mDatabase.query(DB_TABLE, null, " keyword=?  ",
				new String[] { "" + info.getKeyword() }, null, null, null);
		if (cursor.moveToFirst()) {
			id = -2;
			cursor.close();
			mDatabase.close();
		} else {
			cursor.close();
			mDatabase.close();
		}
		return id;
	}

	public long updateHistoryInfo(HistoryInfo info, String userId) {
		if (mDatabase != null) {
			if (!mDatabase.isOpen()) {
				mDatabase = getWritableDatabase();
			}
		} else {
			mDatabase = getWritableDatabase();
		}
		ContentValues contentValues = new ContentValues();
		contentValues.put("type", info.getType());
		contentValues.put("userId", "" + info.getUserId());
		contentValues.put("isFriend", info.getIsFriend());
		contentValues.put("bearCode", "" + info.getBearCode());
		contentValues.put("updateTime", "" + info.getUpdateTime());
		// keyword is the match key and is left out of the values, so it never changes; the count
		// is the rows updated, 0 when none matched.
		int num = mDatabase.update(DB_TABLE, contentValues, "keyword=? ",
				new String[] { "" + info.getKeyword() });

		mDatabase.close();
		return num;

	}

	public long deleteHistoryInfo(HistoryInfo info, String userId) {
		if (mDatabase != null) {
			if (!mDatabase.isOpen()) {
				mDatabase = getWritableDatabase();
			}
		} else {
			mDatabase = getWritableDatabase();
		}
		int num = mDatabase.delete(DB_TABLE, " keyword=?  ",
				new String[] { "" + info.getKeyword() });
		mDatabase.close();
		return num;
	}

	public long deleteHistoryInfo(String type, String userId) {
		if (mDatabase != null) {
			if (!mDatabase.isOpen()) {
				mDatabase = getWritableDatabase();
			}
		} else {
			mDatabase = getWritableDatabase();
		}
		// Removes every row of the given type.
		int num = mDatabase.delete(DB_TABLE, " type=?  ", new String[] { ""
				+ type });
		mDatabase.close();
		return num;
	}

	public void UpdateOrInsert(List<HistoryInfo> info, String userId) {
		if (info != null) {
			for (int i = 0; i < info.size(); i++) {
				if (checkHistoryInfo(info.get(i), userId) == -3) {
					// 如果没有就插入
					insertHistoryInfo(info.get(i), userId);
				} else {
					// 如果有就修改
					updateHistoryInfo(info.get(i), userId);
				}
			}
		}
	}

	public long UpdateOrInsert(HistoryInfo info, String userId) {
		if (info != null) {
			long identification = checkHistoryInfo(info, userId);
			if (identification == -3) {
				insertHistoryInfo(info, userId);
			} else {
				updateHistoryInfo(info, userId);
			}
			// -3 after an insert and -2 after an update; -1 only when info is null.
			return identification;
		}
		return -1;

	}

	public void colse() {
		if (mDatabase != null) {
			if (mDatabase.isOpen()) {
				mDatabase.close();
			}
		}
	}
}
