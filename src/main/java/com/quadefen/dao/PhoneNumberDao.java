/*
 * Keeps a contact list in the web_phonenumber table, one row per phone number, each with a name
 * and an icon path. insert calls find first and skips numbers that are already stored, so number
 * acts as the key for lookups, icon updates and deletes. Every method that opens a database closes
 * it before returning.
 */
package com.quadefen.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.quadefen.bean.QuadeFenMessage;
import com.quadefen.db.PhoneNumberDbHelper;
import com.quadefen.entity.UserInfo;
import com.quadefen.utils.Util;

import java.util.ArrayList;
import java.util.List;

public class PhoneNumberDao {
	private PhoneNumberDbHelper helper;
	private Cursor cursor;
	private Context mContext;
	private UserInfo bean;

	public PhoneNumberDao(Context context) {
		mContext = context;
		helper = new PhoneNumberDbHelper(context);
	}

	/**
	 * Returns false for a null number without querying; otherwise it returns true if any row has
	 * that number.
	 */
	public boolean find(String number) {
		boolean result = false;
		if (number != null) {
			SQLiteDatabase db = helper.getReadableDatabase();
			cursor = db.rawQuery(
					"select * from web_phonenumber where number =? ",
					new String[] { number });

			if (cursor.moveToFirst()) {
				result = true;
			}
			cursor.close();
			db.close();
		}
		return result;
	}

	/**
	 * Builds a UserInfo from the first row with this number, mapping name to userName, number to
	 * phone and icon to headPhotoUrl. It returns null when no row matches or the database is not
	 * open.
	 */
	public UserInfo findUserPhone(String number) {
		bean = null;
		SQLiteDatabase db = helper.getReadableDatabase();
		if (db.isOpen()) {
			cursor = db.rawQuery(
					"select * from web_phonenumber where number =? ",
					new String[] { number });

			if (cursor.moveToFirst()) {
				bean = new UserInfo();
				bean.setUserName(cursor.getString(cursor.getColumnIndex("name")));
				bean.setPhone(cursor.getString(cursor.getColumnIndex("number")));
				String iconPaht = cursor.getString(cursor.getColumnIndex("icon"));
				bean.setHeadPhotoUrl(iconPaht);
			}
			cursor.close();
			db.close();
		}
		return bean;
	}

	/**
	 * Returns every stored contact in cursor order, or an empty list when the table is empty.
	 */
	public List<UserInfo> findUserPhone() { // 查询所有数据
		List<UserInfo> Userlist = new ArrayList<UserInfo>();

		SQLiteDatabase db = helper.getWritableDatabase();
		Cursor cursor = db.rawQuery("SELECT * FROM web_phonenumber", null);

		while (cursor.moveToNext()) {
			UserInfo bean = new UserInfo();
			String phone = cursor
					.getString(cursor.getColumnIndex("number"));
			bean.setUserName(cursor.getString(cursor.getColumnIndex("name")));
			bean.setPhone(phone);
			String iconPaht = cursor.getString(cursor.getColumnIndex("icon"));
			bean.setHeadPhotoUrl(iconPaht);
			Userlist.add(bean);
		}
		cursor.close();
		db.close();
		return Userlist;
	}

	/**
	 * A number that is already stored is left as it is, so a second insert with a new name or icon
	 * has no effect; icon changes go through updateUserHeadUrl.
	 */
	public void insert(UserInfo info) {
		if (!find(info.getPhone())) {
			SQLiteDatabase db = helper.getWritableDatabase();
			if (db.isOpen()) {
				db.execSQL(
						"insert into web_phonenumber ( name,number,icon) values (?,?,?)",
						new Object[] { info.getUserName(), info.getPhone(),
								info.getHeadPhotoUrl() });
				db.close();
			}
		}
	}

	public void updateOneData(long dbid, QuadeFenMessage message,
			String loginIdcode) {
	}

	/**
	 * 更新该号码对应的头像地址
	 * 
	 * @param phone
	 * @param url
	 */
	public void updateUserHeadUrl(String phone, String url) {
		SQLiteDatabase db = helper.getWritableDatabase();
		ContentValues values = new ContentValues();
		values.put("icon", url);
		// The update runs only when Util.isEmpty(phone, "null") returns false, and it changes the
		// icon of every row with that number; the database is closed in both cases.
		if(!Util.isEmpty(phone, "null")){
			db.update("web_phonenumber", values, "number=?", new String[] { phone });
		}
		db.close();
	}

	/**
	 * Returns true whenever the database was open, whether or not a row with this number existed.
	 */
	public boolean delete(String number) {
		boolean flase = false;
		SQLiteDatabase database = helper.getWritableDatabase();
		if (database.isOpen()) {
			database.execSQL(
					"delete from web_phonenumber where number=? ",
					new String[] { number });
			database.close();
			flase = true;
		}
		return flase;
	}

}
