/*
 * Stores user records in one SQLite file with two tables: logininfo, whose login column marks a
 * row as signed in ("1") or signed out ("0"), and userinfo, keyed uniquely by userid. Each row
 * keeps five plain columns plus a fastjson dump of the whole BaseUser. Readers parse the dump and
 * then overwrite those five fields from the columns. Nearly every method opens the shared
 * mDatabase if needed, runs one statement and closes it, so methods that delegate close first and
 * let the callee reopen. replaceUser(BaseUser) instead expects an open connection, as inside the
 * userBeginTransaction, userTransactionSuccessful, userEndTransaction sequence.
 */
package com.quadefen.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.alibaba.fastjson.JSONObject;
import com.quadefen.entity.BaseUser;

public class UserInfoDB extends SQLiteOpenHelper {

	/**
	 * Login table; it has no unique key besides _id, so the same user can appear in more than one
	 * row.
	 */
	private final String DB_TABLE = "logininfo";

	/**
	 * Profile table; its UNIQUE userid is what makes replace overwrite a row rather than add one.
	 */
	private final String USER_TABLE = "userinfo";

	/**
	 * Single connection shared by all methods; it is set in onCreate or by getWritableDatabase,
	 * and most methods close it again before returning.
	 */
	private SQLiteDatabase mDatabase;

	public UserInfoDB(Context context) {
		// Version 7: opening a database stored with an older version runs onUpgrade, which
		// discards both tables.
		super(context, "login.db", null, 7);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// Keeps the helper's instance so later methods find a non-null reference; they still
		// reopen it when they find it closed.
		mDatabase = db;
		db.execSQL("create table logininfo (_id integer primary key autoincrement,"
				+ "userid   text,"
				+ "idCode   text,"
				+ "password text,"
				+ "userType text,"
				+ "headPhotoUrl text,"
				+ "json text,"
				+ "login text )");
		
		db.execSQL("create table userinfo (_id integer primary key autoincrement,"
				+ "userid   text UNIQUE,"
				+ "idCode text,"
				+ "password text,"
				+ "userType text,"
				+ "headPhotoUrl text,"
				+ "json text  )");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Drops the tables instead of migrating them, so any upgrade loses all login and profile
		// rows before onCreate rebuilds the empty tables.
		db.execSQL("DROP TABLE IF EXISTS logininfo");
		db.execSQL("DROP TABLE IF EXISTS userinfo");
		onCreate(db);
	}

	/**
	 * 插入登录用户
	 * 
	 * @param userInfo
	 * @param loginId
	 *            登录用户标识
	 * @return 插入行的 ID，失败返回 -1
	 */
	public long insertLoginInfo(BaseUser userInfo, String loginId) {
		// Reuses mDatabase when it is open, otherwise fetches a writable one; the same block
		// starts most methods below.
		if (mDatabase != null) {
			if (mDatabase.isOpen() == false) {
				mDatabase = this.getWritableDatabase();
			}
		} else {
			mDatabase = this.getWritableDatabase();
		}

		ContentValues cValues = new ContentValues();

		cValues.put("userid", userInfo.getId());
		cValues.put("idCode", userInfo.getIdCode());
		cValues.put("password", userInfo.getPassWord());
		cValues.put("userType", userInfo.getUserType());
		cValues.put("headPhotoUrl", userInfo.getHeadPhotoUrl());
		// The JSON dump keeps every BaseUser field, including those that have no column of their
		// own.
		cValues.put("json", JSONObject.toJSONString(userInfo));
		// Marks the new row as signed in; findLoginUser selects on this flag.
		cValues.put("login", "1");
		// insert returns the new _id, or -1 on failure; the connection is closed either way.
		long id = mDatabase.insert(DB_TABLE, null, cValues);
		mDatabase.close();
		return id;
	}

	/**
	 * 查找登录用户
	 * 
	 * @return
	 */
	public BaseUser findLoginUser() {

		BaseUser userInfo = null;
		if (mDatabase != null) {

			if (mDatabase.isOpen() == false) {
				mDatabase = this.getWritableDatabase();
			}
		} else {
			mDatabase = this.getWritableDatabase();
		}

		if (mDatabase.isOpen()) {
			// Only rows flagged login="1" match; if several do, moveToFirst takes whichever row
			// SQLite returns first, since no order is given.
			Cursor cursor = mDatabase.rawQuery("select * from  " + DB_TABLE
					+ " where  login=? ", new String[] { "1" });
			if (cursor.moveToFirst()) {
				// 通过字段名拿到字段所在的索引位置，再根据索引位置取值
				String jsonData = cursor.getString(cursor
						.getColumnIndex("json"));

				// The columns are applied after the JSON, so a password changed only in the column
				// overrides the one in the dump.
				userInfo = JSONObject.parseObject(jsonData, BaseUser.class);
				userInfo.setId(cursor.getString(cursor.getColumnIndex("userid")));
				userInfo.setIdCode(cursor.getString(cursor.getColumnIndex("idCode")));
				userInfo.setPassWord(cursor.getString(cursor.getColumnIndex("password")));
				userInfo.setUserType(cursor.getString(cursor.getColumnIndex("userType")));
				userInfo.setHeadPhotoUrl(cursor.getString(cursor.getColumnIndex("headPhotoUrl")));
			}
			cursor.close();
		}
		// Closed even when nothing matched, in which case null is returned.
		mDatabase.close();
		return userInfo;
	}

	/**
	 * 查找登录表中的第一个用户
	 * 
	 * @return
	 */
	public BaseUser findUserLogin() {

		BaseUser userInfo = null;
		if (mDatabase != null) {

			if (mDatabase.isOpen() == false) {
				mDatabase = this.getWritableDatabase();
			}
		} else {
			mDatabase = this.getWritableDatabase();
		}

		if (mDatabase.isOpen()) {
			// No selection, so this takes the first logininfo row whatever its login flag, and
			// still finds a user after logout has set every flag to "0".
			Cursor cursor = mDatabase.query(DB_TABLE, null, null, null, null, null, null);
			if (cursor.moveToFirst()) {
				// 通过字段名拿到字段所在的索引位置，再根据索引位置取值
				String jsonData = cursor.getString(cursor
						.getColumnIndex("json"));

				userInfo = JSONObject.parseObject(jsonData, BaseUser.class);
				userInfo.setId(cursor.getString(cursor.getColumnIndex("userid")));
				userInfo.setIdCode(cursor.getString(cursor.getColumnIndex("idCode")));
				userInfo.setPassWord(cursor.getString(cursor.getColumnIndex("password")));
				userInfo.setUserType(cursor.getString(cursor.getColumnIndex("userType")));
				userInfo.setHeadPhotoUrl(cursor.getString(cursor.getColumnIndex("headPhotoUrl")));
			}
			cursor.close();
		}
		mDatabase.close();
		return userInfo;
	}

	/**
	 * Leaves both the cursor and the connection open, and the caller must close the cursor. Rows
	 * match on idCode and password only.
	 */
	public Cursor findLoginUser(String code, String pass, String loginId) {
		if (mDatabase != null) {

			if (mDatabase.isOpen() == false) {
				mDatabase = this.getWritableDatabase();
			}
		} else {
			mDatabase = this.getWritableDatabase();
		}

		Cursor cursor = mDatabase
				.rawQuery("select * from  " + DB_TABLE
						+ " where  idCode=? and password=? ", new String[] {
						code, pass });

		return cursor;
	}

	/**
	 * 检查登录用户是否存在，存在则更新，否则插入
	 * 
	 * @param userInfo
	 * @param loginId
	 *            登录用户标识
	 * @return 更新的行数或插入行的 ID
	 */
	public long checkLoginUser(BaseUser userInfo, String loginId) {

		if (mDatabase != null) {

			if (mDatabase.isOpen() == false) {
				mDatabase = this.getWritableDatabase();
			}
		} else {
			mDatabase = this.getWritableDatabase();
		}
		long result;
		// The "" + prefix turns a null getter result into the text "null", so no bind argument is
		// null; a row must match both idCode and userid.
		Cursor cursor = mDatabase.query(DB_TABLE, null,
				" idCode=? and userid=?", new String[] { ""
						+ userInfo.getIdCode(), "" + userInfo.getId() },
				null, null, null);
		if (cursor.moveToFirst()) {
			// 已存在此用户信息，则更新数据
			cursor.close();
			// Closed before delegating because the callee reopens through its own open block and
			// closes again itself.
			mDatabase.close();
			// The callee's result is passed through: a row count after an update (e.g. 1), or the
			// new _id after an insert.
			result = updateLogingUser(userInfo, "quadefen-123");
		} else {
			cursor.close();
			mDatabase.close();
			result = insertLoginInfo(userInfo, "quadefen-123");
		}

		return result;
	}

	/**
	 * 更新登录用户信息
	 * 
	 * @param userInfo
	 * @return
	 */
	public long updateLogingUser(BaseUser userInfo) {

		// Rewrites the columns and JSON of rows matching idCode and userid but leaves their login
		// flag as it was; it returns the number of rows changed, which is 0 when none match.
		if (mDatabase != null) {

			if (mDatabase.isOpen() == false) {
				mDatabase = this.getWritableDatabase();
			}
		} else {
			mDatabase = this.getWritableDatabase();
		}

		ContentValues cValues = new ContentValues();
		cValues.put("userid", userInfo.getId());
		cValues.put("idCode", userInfo.getIdCode());
		cValues.put("password", userInfo.getPassWord());
		cValues.put("userType", userInfo.getUserType());
		cValues.put("headPhotoUrl", userInfo.getHeadPhotoUrl());
		cValues.put("json", JSONObject.toJSONString(userInfo));
		int num = mDatabase
				.update(DB_TABLE, cValues, "idCode=? and userid=?",
						new String[] { "" + userInfo.getIdCode(),
								"" + userInfo.getId()});
		mDatabase.close();
		return num;
	}

	/**
	 * 更新登录用户信息
	 * 
	 * @param userInfo
	 * @param loginId
	 *            登录用户标识
	 * @return
	 */
	public long updateLogingUser(BaseUser userInfo, String loginId) {

		if (mDatabase != null) {

			if (mDatabase.isOpen() == false) {
				mDatabase = this.getWritableDatabase();
			}
		} else {
			mDatabase = this.getWritableDatabase();
		}

		ContentValues cValues = new ContentValues();
		cValues.put("userid", userInfo.getId());
		cValues.put("idCode", userInfo.getIdCode());
		cValues.put("password", userInfo.getPassWord());
		cValues.put("userType", userInfo.getUserType());
		cValues.put("headPhotoUrl", userInfo.getHeadPhotoUrl());
		cValues.put("json", JSONObject.toJSONString(userInfo));
		// Unlike updateLogingUser(BaseUser), this also flags the matched rows as signed in again.
		cValues.put("login", "1");
		int num = mDatabase
				.update(DB_TABLE, cValues, "idCode=? and userid=?",
						new String[] { "" + userInfo.getIdCode(),
								"" + userInfo.getId()});
		mDatabase.close();
		return num;
	}

	/**
	 * 清除用户登录信息
	 * 
	 * @param userinfo
	 * @param loginId
	 *            登录用户标识
	 * @return
	 */
	public long logoutUser(BaseUser userinfo, String loginId) {

		if (mDatabase != null) {

			if (mDatabase.isOpen() == false) {
				mDatabase = this.getWritableDatabase();
			}
		} else {
			mDatabase = this.getWritableDatabase();
		}

		ContentValues cValues = new ContentValues();
		cValues.put("userid", userinfo.getId());
		cValues.put("idCode", userinfo.getIdCode());
		cValues.put("password", userinfo.getPassWord());
		cValues.put("userType", userinfo.getUserType());
		cValues.put("headPhotoUrl", userinfo.getHeadPhotoUrl());
		// 清除登录详细信息
		cValues.put("json", "");
		cValues.put("login", "0");
		int num = mDatabase
				.update(DB_TABLE, cValues, "idCode=? and userid=?",
						new String[] { "" + userinfo.getIdCode(),
								"" + userinfo.getId()});
		mDatabase.close();
		return num;
	}

	/**
	 * 删除登录用户
	 */
	public long deleteLoginUser(BaseUser userInfo, String loginId) {

		if (mDatabase != null) {

			if (mDatabase.isOpen() == false) {
				mDatabase = this.getWritableDatabase();
			}
		} else {
			mDatabase = this.getWritableDatabase();
		}
		// Removes rows matching both idCode and userid and returns how many were deleted.
		int num = mDatabase.delete(DB_TABLE, " idCode=? and userid=?",
				new String[] { "" + userInfo.getIdCode(), userInfo.getId()});

		mDatabase.close();
		return num;
	}

	/**
	 * 删除登录用户
	 */
	public long deleteLoginUser(String loginId) {

		if (mDatabase != null) {

			if (mDatabase.isOpen() == false) {
				mDatabase = this.getWritableDatabase();
			}
		} else {
			mDatabase = this.getWritableDatabase();
		}
		// Deletes every row flagged as signed in, whichever user it belongs to.
		int num = mDatabase.delete(DB_TABLE, " login=? ",
				new String[] { "1" });

		mDatabase.close();
		return num;
	}

	/**
	 * 插入用户信息
	 * 
	 * @param userinfo
	 * @param loginId
	 *            登录用户标识
	 * @return
	 */
	public long insertInfo(BaseUser userinfo, String loginId) {
		if (mDatabase != null) {

			if (mDatabase.isOpen() == false) {
				mDatabase = this.getWritableDatabase();
			}
		} else {
			mDatabase = this.getWritableDatabase();
		}
		ContentValues cValues = new ContentValues();
		cValues.put("userid", userinfo.getId());
		cValues.put("idCode", userinfo.getIdCode());
		cValues.put("password", userinfo.getPassWord());
		cValues.put("userType", userinfo.getUserType());
		cValues.put("headPhotoUrl", userinfo.getHeadPhotoUrl());
		cValues.put("json", JSONObject.toJSONString(userinfo));

		// If the userid is already present, the UNIQUE constraint makes insert fail and return -1;
		// checkUser and replaceUser avoid that case.
		long id = mDatabase.insert(USER_TABLE, null, cValues);
		mDatabase.close();

		return id;
	}
	
	/**
	 * 更新用户信息
	 * 
	 * @param userInfo
	 * @param loginId
	 *            登录用户标识
	 * @return
	 */
	public long updateUser(BaseUser userInfo, String loginId) {

		if (mDatabase != null) {

			if (mDatabase.isOpen() == false) {
				mDatabase = this.getWritableDatabase();
			}
		} else {
			mDatabase = this.getWritableDatabase();
		}

		ContentValues cValues = new ContentValues();
		cValues.put("userid", userInfo.getId());
		cValues.put("idCode", userInfo.getIdCode());
		cValues.put("password", userInfo.getPassWord());
		cValues.put("userType", userInfo.getUserType());
		cValues.put("headPhotoUrl", userInfo.getHeadPhotoUrl());
		cValues.put("json", JSONObject.toJSONString(userInfo));
		// Matches on userid alone, the table's unique key, so at most one row changes.
		int num = mDatabase
				.update(USER_TABLE, cValues, " userid=?",
						new String[] { "" + userInfo.getId()});
		mDatabase.close();
		return num;
	}

	/**
	 * 更新用户信息
	 * 
	 * @param userinfo
	 * @return
	 */
	public long updateUser(BaseUser userinfo) {
		if (mDatabase != null) {

			if (mDatabase.isOpen() == false) {
				mDatabase = this.getWritableDatabase();
			}
		} else {
			mDatabase = this.getWritableDatabase();
		}
		Log.i("LT.F", "ID:" + userinfo.getId());
		ContentValues cValues = new ContentValues();
		cValues.put("userid", userinfo.getId());
		cValues.put("idCode", userinfo.getIdCode());
		cValues.put("password", userinfo.getPassWord());
		cValues.put("userType", userinfo.getUserType());
		cValues.put("headPhotoUrl", userinfo.getHeadPhotoUrl());
		cValues.put("json", JSONObject.toJSONString(userinfo));
		int num = mDatabase
				.update(USER_TABLE, cValues, " userid=?",
						new String[] { "" + userinfo.getId()});
		mDatabase.close();
		return num;
	}

	/**
	 * 删除用户信息
	 * 
	 * @param userinfo
	 * @param loginId
	 * @return
	 */
	public long deleteUser(BaseUser userinfo, String loginId) {

		if (mDatabase != null) {

			if (mDatabase.isOpen() == false) {
				mDatabase = this.getWritableDatabase();
			}
		} else {
			mDatabase = this.getWritableDatabase();
		}
		// Deletes the profile row with this userid; userid is unique, so the result is 0 or 1.
		int num = mDatabase.delete(USER_TABLE, " userid=?",
				new String[] { userinfo.getId() });

		mDatabase.close();
		return num;

	}

	/**
	 * 查找用户信息
	 * 
	 * @param id
	 *            用户标识 ID
	 * @param loginId
	 *            登录用户标识
	 * @return
	 */
	public BaseUser findUser(String id, String loginId) {

		BaseUser userInfo = null;
		if (mDatabase != null) {

			if (mDatabase.isOpen() == false) {
				mDatabase = this.getWritableDatabase();
			}
		} else {
			mDatabase = this.getWritableDatabase();
		}

		if (mDatabase.isOpen()) {
			// userid is UNIQUE, so at most one row comes back.
			Cursor cursor = mDatabase.rawQuery("select * from  " + USER_TABLE
					+ " where  userid=?  ", new String[] { id });
			if (cursor.moveToFirst()) {
				String jsonData = cursor.getString(cursor
						.getColumnIndex("json"));

				userInfo = JSONObject.parseObject(jsonData, BaseUser.class);
				userInfo.setId(cursor.getString(cursor.getColumnIndex("userid")));
				userInfo.setIdCode(cursor.getString(cursor.getColumnIndex("idCode")));
				userInfo.setPassWord(cursor.getString(cursor.getColumnIndex("password")));
				userInfo.setUserType(cursor.getString(cursor.getColumnIndex("userType")));
				userInfo.setHeadPhotoUrl(cursor.getString(cursor.getColumnIndex("headPhotoUrl")));
			}
			cursor.close();
		}
		mDatabase.close();
		return userInfo;
	}

	/**
	 * 检查用户是否存在，存在则更新，否则插入
	 * 
	 * @param userInfo
	 * @param loginId
	 *            登录用户标识
	 * @return
	 *         <ul>
	 *         <li>-3：表示SQLiteDatabase不可打开</li>
	 *         <li>其他 :执行成功</li>
	 *         </ul>
	 */
	public long checkUser(BaseUser userInfo, String loginId) {

		if (mDatabase != null) {

			if (mDatabase.isOpen() == false) {
				mDatabase = this.getWritableDatabase();
			}
		} else {
			mDatabase = this.getWritableDatabase();
		}
		// Stays -3 only when the database could not be opened; otherwise it becomes the update
		// count or the insert id.
		long result = -3;
		if (mDatabase.isOpen()) {
			Cursor cursor = mDatabase.query(USER_TABLE, null,
					"  userid=? ", new String[] { userInfo.getId() }, null, null,
					null);
			if (cursor.moveToFirst()) {
				// 已存在此用户信息，则更新数据
				cursor.close();
				mDatabase.close();
				// For an existing userid the result is the update count, normally 1.
				result = updateUser(userInfo, "quadefen-123");
			} else {
				cursor.close();
				mDatabase.close();
				result = insertInfo(userInfo, "quadefen-123");
			}

		}

		return result;
	}

	/**
	 * 替换用户信息
	 * 
	 * @param userinfo
	 * @param loginId
	 *            登录用户标识
	 * @return
	 */
	public long replaceUser(BaseUser userinfo, String loginId) {
		if (mDatabase != null) {

			if (mDatabase.isOpen() == false) {
				mDatabase = this.getWritableDatabase();
			}
		} else {
			mDatabase = this.getWritableDatabase();
		}
		ContentValues cValues = new ContentValues();
		cValues.put("userid", userinfo.getId());
		cValues.put("idCode", userinfo.getIdCode());
		cValues.put("password", userinfo.getPassWord());
		cValues.put("userType", userinfo.getUserType());
		cValues.put("headPhotoUrl", userinfo.getHeadPhotoUrl());
		cValues.put("json", JSONObject.toJSONString(userinfo));
		// replace deletes any row with the same userid and inserts a new one, so a profile at _id
		// 4 comes back under a fresh _id such as 9; the call returns that _id, or -1.
		long id = mDatabase.replace(USER_TABLE, null, cValues);
		mDatabase.close();
		return id;
	}

	/**
	 * 替换用户信息
	 * 
	 * @param userinfo
	 */
	public void replaceUser(BaseUser userinfo) {
		// A null user is ignored. mDatabase must already be open, as it is after
		// userBeginTransaction, because this method neither opens nor closes it; that lets many
		// rows be written in one transaction.
		if (userinfo != null) {
			String sql = "replace into  "
					+ USER_TABLE
					+ " (userid,idCode,password,userType,headPhotoUrl,json) values (?,?,?,?,?,? ) ";
			// The "" + prefix stores a null field as the text "null" rather than as SQL NULL.
			Object[] args = new Object[] { "" + userinfo.getId(),
					"" + userinfo.getIdCode(), "" + userinfo.getPassWord(),
					"" + userinfo.getUserType(), "" + userinfo.getHeadPhotoUrl(),
					"" + JSONObject.toJSONString(userinfo), };

			mDatabase.execSQL(sql, args);
		}

	}

	/* 用户信息事物开始 */
	public void userBeginTransaction() {
		// Opens first because other methods may have left the connection closed.
		openDatabase();
		mDatabase.beginTransaction();
	}

	/* 事物完成设置 */
	public void userTransactionSuccessful() {
		// If this is not called before userEndTransaction, the changes made since
		// userBeginTransaction are rolled back.
		mDatabase.setTransactionSuccessful();
	}

	/* 用户信息事物结束 */
	public void userEndTransaction() {
		mDatabase.endTransaction();
		// Closes only after endTransaction has committed or rolled back.
		closeDatabase();
	}

	/**
	 * 更新定位内容
	 */
	public void updateLocating(BaseUser userinfo) {
		if (mDatabase != null) {

			if (mDatabase.isOpen() == false) {
				mDatabase = this.getWritableDatabase();
			}
		} else {
			mDatabase = this.getWritableDatabase();
		}

		ContentValues cValues = new ContentValues();
		// Only the JSON dump changes; readers reapply the five columns afterwards, so only the
		// other BaseUser fields take effect.
		cValues.put("json", JSONObject.toJSONString(userinfo));
		// Matches on userid alone, so every logininfo row for that user, signed in or not, gets
		// the same JSON.
		mDatabase.update(DB_TABLE, cValues, " userid=?",
				new String[] { "" + userinfo.getId()});
		mDatabase.close();
	}

	/**
	 * Same open-if-needed block as the data methods; it pairs with closeDatabase.
	 */
	public void openDatabase() {
		if (mDatabase != null) {

			if (mDatabase.isOpen() == false) {
				mDatabase = this.getWritableDatabase();
			}
		} else {
			mDatabase = this.getWritableDatabase();
		}

	}

	public void closeDatabase() {
		if (mDatabase != null && mDatabase.isOpen()) {
			mDatabase.close();
		}
	}

	/**
	 * Does the same as closeDatabase.
	 */
	public void colse() {
		if (mDatabase != null && mDatabase.isOpen()) {
			mDatabase.close();
		}
	}
	
	/**  清除登录表信息 */
	public void clearTable(){
		if (mDatabase != null) {

			if (mDatabase.isOpen() == false) {
				mDatabase = this.getWritableDatabase();
			}
		} else {
			mDatabase = this.getWritableDatabase();
		}
		// A null where clause deletes all logininfo rows; userinfo is left untouched.
		mDatabase.delete(DB_TABLE, null, null);
		mDatabase.close();
	}
	
	/** 退出登录状态 */
	public void logout(){
		if (mDatabase != null) {

			if (mDatabase.isOpen() == false) {
				mDatabase = this.getWritableDatabase();
			}
		} else {
			mDatabase = this.getWritableDatabase();
		}
		ContentValues cValues = new ContentValues();
		cValues.put("login", "0");
		// Flags every signed-in row as signed out but, unlike logoutUser, keeps its JSON and
		// password.
		mDatabase
				.update(DB_TABLE, cValues, "login=?",
						new String[] { "1"});
		mDatabase.close();
		// The read runs after the close and reopens the connection itself; its result feeds only
		// the log line.
		BaseUser userinfo = findUserLogin();
		Log.i("LT.F", "[logout] userinfo:"+userinfo);
	}
	
	/** 清除已退出用户的密码 */
	public void clearPassword(){
		if (mDatabase != null) {

			if (mDatabase.isOpen() == false) {
				mDatabase = this.getWritableDatabase();
			}
		} else {
			mDatabase = this.getWritableDatabase();
		}
		ContentValues cValues = new ContentValues();
		cValues.put("password", "");
		// Blanks the password of every signed-out row, so calling it after logout also covers the
		// rows logout just flipped.
		mDatabase
				.update(DB_TABLE, cValues, "login=?",
						new String[] { "0"});
		mDatabase.close();
	}

	/**  检查账号密码是否正确输入 */
	public Boolean isLoginUser(String id,String password){
		boolean isTrue = false;
		if (mDatabase != null) {

			if (mDatabase.isOpen() == false) {
				mDatabase = this.getWritableDatabase();
			}
		} else {
			mDatabase = this.getWritableDatabase();
		}
		
		// Looks in logininfo, not userinfo, for a row whose idCode and password equal the
		// arguments; the result is true if at least one row matches.
		Cursor cursor = mDatabase.query(DB_TABLE, null,
				" idCode=? and password=?", new String[] { "" + id, "" + password},
				null, null, null);
		if (cursor.moveToFirst()) {
			// 已存在此用户信息
			isTrue = true;
		}
		cursor.close();
		mDatabase.close();
		return isTrue;
	}
}
