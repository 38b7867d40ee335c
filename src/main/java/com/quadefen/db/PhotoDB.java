/*
 * Caches photo metadata per article in the photo table of photo.db, where the UNIQUE photoid
 * column decides which row a replace overwrites. Most methods call openDatabase to reuse or reopen
 * the shared mDatabase handle, do one read or write, and close it again. The batch path differs:
 * photoBeginTransaction opens the handle and starts a transaction, replacePhoto(List, String)
 * writes through that open handle, photoTransactionSuccessful marks the work to keep, and
 * photoEndTransaction commits or rolls back and closes. findPhotos fills the shared photos list
 * that getPhotos also exposes.
 */
package com.quadefen.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.quadefen.bean.DailyPhoto;

import java.util.ArrayList;
import java.util.List;

public class PhotoDB extends SQLiteOpenHelper {
	private final String TABLE_NAME = "photo";

	/**
	 * Shared result list: findPhotos clears and refills it in place, so a list returned earlier
	 * changes on the next call.
	 */
	private List<DailyPhoto> photos;
	/**
	 * Holds the last insert, update, delete or replace result; when the database isn't open those
	 * methods return whatever it held before.
	 */
	private long id;
	private SQLiteDatabase mDatabase;

	public List<DailyPhoto> getPhotos() {
		if (photos == null)
			photos = new ArrayList<DailyPhoto>();

		return photos;
	}

	public void setPhotos(List<DailyPhoto> photos) {
		this.photos = photos;
	}

	public PhotoDB(Context context) {
		super(context, "photo.db", null, 3);
	}

	@Override
	public void onCreate(SQLiteDatabase sqLiteDatabase) {
		// Keeps the handle passed in so later calls can reuse it.
		mDatabase = sqLiteDatabase;

		// Sizes are declared text; findPhotos reads them back with getInt.
		sqLiteDatabase
				.execSQL("create table photo "
						+ " (_id integer primary key autoincrement, "
						+ " userId      text, " + "photoid     text UNIQUE, "
						+ "articleid   text, " +

						"bwidth      text, " + "bheight     text, "
						+ "swidth      text, " + "sheight     text, "
						+ "url         text, " + "updateTime  text" + ")");
	}

	@Override
	public void onUpgrade(SQLiteDatabase sqLiteDatabase, int oldVersion, int newVersion) {
		mDatabase = sqLiteDatabase;
		// Any upgrade to version 3 drops all cached photos before rebuilding the table.
		sqLiteDatabase.execSQL("DROP TABLE IF EXISTS " + TABLE_NAME);
		onCreate(sqLiteDatabase);
	}

	public long insertPhoto(DailyPhoto info) {
		openDatabase();
		if (mDatabase.isOpen()) {
			ContentValues contentValues = new ContentValues();
			contentValues.put("userId", info.getUserId());
			contentValues.put("bwidth", info.getBwidth());
			contentValues.put("bheight", info.getBheight());
			contentValues.put("swidth", info.getSwidth());
			contentValues.put("sheight", info.getSheight());

			contentValues.put("photoid", info.getId());
			contentValues.put("articleid", info.getDailyId());
			contentValues.put("url", info.getUrl());
			contentValues.put("updateTime", info.getUpdateTime());
			// A second insert with an existing photoid breaks the UNIQUE rule; insert then returns
			// -1 rather than throwing.
			id = mDatabase.insert(TABLE_NAME, null, contentValues);
			mDatabase.close();
		}
		return id;

	}

	public long updatePhoto(DailyPhoto info) {
		openDatabase();
		if (mDatabase.isOpen()) {
			ContentValues contentValues = new ContentValues();
			contentValues.put("userId", info.getUserId());
			contentValues.put("bwidth", info.getBwidth());
			contentValues.put("bheight", info.getBheight());
			contentValues.put("swidth", info.getSwidth());
			contentValues.put("sheight", info.getSheight());

			contentValues.put("articleid", info.getDailyId());
			contentValues.put("url", info.getUrl());
			contentValues.put("updateTime", info.getUpdateTime());
			// Returns the count of rows changed, 0 when no row has this photoid.
			id = mDatabase.update(TABLE_NAME, contentValues, " photoid=? ",
					new String[] { info.getId() + "" });
			mDatabase.close();
		}
		return id;

	}

	public long deletePhoto(DailyPhoto info) {
		openDatabase();
		if (mDatabase.isOpen()) {
			id = mDatabase.delete(TABLE_NAME, " photoid=? ",
					new String[] { info.getId() + "" });
			mDatabase.close();
		}
		return id;

	}

	public List<DailyPhoto> findPhotos(String article_id) {

		if (photos == null)
			photos = new ArrayList<DailyPhoto>();
		else
			photos.clear();

		openDatabase();

		if (mDatabase.isOpen()) {

			Cursor cursor = mDatabase.query(TABLE_NAME, null,
					" articleid=? ",
					new String[] { article_id + "" }, null, null, null);

			// Rows come back in whatever order SQLite returns them, since no orderBy is given.
			while (cursor.moveToNext()) {
				DailyPhoto info = new DailyPhoto();
				String userId = cursor
						.getString(cursor.getColumnIndex("userId"));
				info.setUserId(userId);

				int bwidth = cursor.getInt(cursor.getColumnIndex("bwidth"));
				info.setBwidth(bwidth);

				int bheight = cursor.getInt(cursor.getColumnIndex("bheight"));
				info.setBheight(bheight);

				int swidth = cursor.getInt(cursor.getColumnIndex("swidth"));
				info.setSwidth(swidth);

				int sheight = cursor.getInt(cursor.getColumnIndex("sheight"));
				info.setSheight(sheight);

				String photoid = cursor.getString(cursor
						.getColumnIndex("photoid"));
				info.setId(photoid);
				String articleid = cursor.getString(cursor
						.getColumnIndex("articleid"));
				info.setDailyId(articleid);

				String url = cursor.getString(cursor.getColumnIndex("url"));
				info.setUrl(url);

				String updateTime = cursor.getString(cursor
						.getColumnIndex("updateTime"));
				info.setUpdateTime(updateTime);

				photos.add(info);
			}
			cursor.close();
			mDatabase.close();

		}

		return photos;

	}

	public long checkPhoto(DailyPhoto info, String update) {
		openDatabase();
		long id = -3;// <--- -3 表示 库中没有数据或数据库未打开，-2表示 库中有数据
		if (mDatabase.isOpen()) {

			Cursor cursor = mDatabase.query(TABLE_NAME, null, " photoid=? ",
					new String[] { info.getId() + "" }, null, null, null);
			// Only presence is checked; the row's contents aren't compared with info.
			if (!cursor.isClosed() && cursor.moveToFirst()) {
				id = -2;
				cursor.close();
				mDatabase.close();
			} else {
				cursor.close();
				mDatabase.close();
			}
		}
		return id;

	}

	public void cloaseDB(Cursor cursor) {
		// A null cursor or a handle never opened is skipped.
		if (cursor != null)
			cursor.close();
		if (mDatabase != null)
			mDatabase.close();
	}

	// replace
	public void UpdateOrInsertPhoto(List<DailyPhoto> photos, String update) {
		if (photos != null) {		
			// Each replacePhoto call opens and closes the database itself, so items are written
			// one by one with no shared transaction.
			for (int i = 0; i < photos.size(); i++) {	
				replacePhoto(photos.get(i));
			}			
		}
	}
	public long replacePhoto(DailyPhoto info) {
		openDatabase();
		if (mDatabase.isOpen()) {
			ContentValues contentValues = new ContentValues();
			contentValues.put("userId", info.getUserId());
			contentValues.put("bwidth", info.getBwidth());
			contentValues.put("bheight", info.getBheight());
			contentValues.put("swidth", info.getSwidth());
			contentValues.put("sheight", info.getSheight());

			contentValues.put("photoid", info.getId());
			contentValues.put("articleid", info.getDailyId());
			contentValues.put("url", info.getUrl());
			contentValues.put("updateTime", info.getUpdateTime());
			// REPLACE removes an existing row with the same photoid and inserts a fresh one, e.g.
			// replacing a photo stored as _id 5 returns a new, larger _id rather than 5; -1 on
			// error.
			id = mDatabase.replace(TABLE_NAME, null, contentValues);
			mDatabase.close();
		}
		return id;
	}

	public void photoBeginTransaction() {
		openDatabase();
		// Must be paired with photoEndTransaction; in between, the handle stays open for
		// replacePhoto(List, String).
		mDatabase.beginTransaction();
	}

	public void photoTransactionSuccessful() {
		// Without this call, photoEndTransaction rolls back every write since
		// photoBeginTransaction.
		mDatabase.setTransactionSuccessful();
	}

	public void photoEndTransaction() {
		mDatabase.endTransaction();
		closeDatabase();
	}

	public void openDatabase() {
		// Reuses an open handle; otherwise asks the helper for a writable one, which may run
		// onCreate or onUpgrade first.
		if (mDatabase != null) {
			if (!mDatabase.isOpen()) {
				mDatabase = getWritableDatabase();
			}
		} else {
			mDatabase = getWritableDatabase();
		}
	}

	public void closeDatabase() {
		if (mDatabase != null && mDatabase.isOpen()) {
			mDatabase.close();
		}
	}

	// Uses the database opened by photoBeginTransaction()
	public void replacePhoto(List<DailyPhoto> photos, String update) {
		if (photos != null) {
			for (int i = 0; i < photos.size(); i++) {
				String sql = " replace into  photo "
						+ " (userId,bwidth,bheight,"
						+ "swidth,sheight,photoid,"
						+ "articleid,url,updateTime) values (?,?,?,?,?,?,?,?,? ) ";
				// Every value is turned into a string by appending "", so a null field is stored
				// as the text "null" and numbers as their decimal text.
				String[] bindArgs = new String[] {
						photos.get(i).getUserId() + "",
						photos.get(i).getBwidth() + "",
						photos.get(i).getBheight() + "",
						photos.get(i).getSwidth() + "",
						photos.get(i).getSheight() + "",
						photos.get(i).getId() + "",
						photos.get(i).getDailyId() + "",
						photos.get(i).getUrl() + "",
						photos.get(i).getUpdateTime() + ""

				};
				// No openDatabase here: mDatabase must already be open, as photoBeginTransaction
				// leaves it.
				mDatabase.execSQL(sql, bindArgs);
			}
		}
	}

	public void clearDB() {
		openDatabase();
		// A null where clause deletes every row; the table itself stays.
		mDatabase.delete(TABLE_NAME, null, null);
		mDatabase.close();

	}
}
