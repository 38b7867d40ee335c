/*
 * Stores one row for each unique userId, holding the user's name, a numeric type and raw JSON, in
 * user.db. replaceUser inserts a row or overwrites the row for that userId, and findUser reads it
 * back as a UserBean or returns null. Each method reuses the shared handle if it is open or gets a
 * writable one, does its work and closes the handle.
 */
package com.quadefen.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.quadefen.bean.UserBean;

public class UserDetailDB extends SQLiteOpenHelper {

    private SQLiteDatabase mDatabase;

    private Context mContext;

    private final String TABLE_NAME = "user";

    public UserDetailDB(Context context) {
        // Schema version 2; an older version leads to onUpgrade, which drops the table and loses
        // all stored users.
        super(context, "user.db", null, 2);
        mContext = context;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        mDatabase = db;

        // The UNIQUE userId makes replaceUser an upsert for each user.
        String sql = "create table " + TABLE_NAME + "  ("
                + "_id integer primary key autoincrement,  "
                + "userId             text UNIQUE, "
                + "jsonData           text, "
                + "type               text,  "
                + "userName           text "
                + ")";
        db.execSQL(sql);

    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        mDatabase = db;
        db.execSQL("DROP TABLE IF EXISTS user");
        onCreate(db);

    }

    /**
     * Closes whichever of the cursor and the handle is open; either may be null.
     */
    public void closeDB(Cursor cursor) {
        if (cursor != null && !cursor.isClosed()) {
            cursor.close();
        }
        if (mDatabase != null && mDatabase.isOpen()) {
            mDatabase.close();
        }
    }

    /**
     *查找用户
     */
    public UserBean findUser(String UserId) {
        if (mDatabase != null) {
            if (!mDatabase.isOpen()) {
                mDatabase = getWritableDatabase();
            }
        } else {
            mDatabase = getWritableDatabase();
        }
        // Stays null when no row matches userId.
        UserBean info = null;
        if (mDatabase.isOpen()) {
            String sql = "select * from  " + TABLE_NAME
                    + " where  userId=? ";
            String[] args = {UserId};
            Cursor cursor = mDatabase.rawQuery(sql, args);
            boolean first = cursor.moveToFirst();
            if (first) {
                info = new UserBean();
                String userName = cursor.getString(cursor.getColumnIndex("userName"));
                info.setUserName(userName);
                String userId = cursor.getString(cursor.getColumnIndex("userId"));
                info.setUserId(userId);
                // The int type is stored in a text column; SQLite turns the text back into a
                // number for getInt.
                int type = cursor.getInt(cursor.getColumnIndex("type"));
                info.setType(type);
                String jsonData = cursor.getString(cursor.getColumnIndex("jsonData"));
                info.setJsonData(jsonData);

            }
            cursor.close();
        }
        // The handle is closed whether or not a row was found.
        mDatabase.close();
        return info;

    }

    public long replaceUser(String userId, String userName, int type, String jsonData) {
        if (mDatabase != null) {
            if (!mDatabase.isOpen()) {
                mDatabase = getWritableDatabase();
            }
        } else {
            mDatabase = getWritableDatabase();
        }
        ContentValues mContentValues = new ContentValues();
        mContentValues.put("userName", userName);
        mContentValues.put("userId", userId);
        mContentValues.put("type", type);
        mContentValues.put("jsonData", jsonData);

        // REPLACE removes the existing row for this userId and inserts a new one; returns the new
        // row id or -1 on failure.
        long ii = mDatabase.replace(TABLE_NAME, null, mContentValues);
        mDatabase.close();

        return ii;
    }

}
