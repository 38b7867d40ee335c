/*
 * Caches topic details as JSON text, one row for each unique contentid, in TopicDetails.db.
 * replace upserts a row, find reads it back as a TopicDetails or null, and delete and clearDB
 * remove rows. Each method reuses the shared handle if it is open or gets a writable one, runs one
 * statement and closes the handle.
 */
package com.quadefen.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.quadefen.bean.TopicDetails;

public class TopicDetailsDB extends SQLiteOpenHelper {

    private SQLiteDatabase mDatabase;

    private final String TABLE_NAME = "TopicDetails";

    public TopicDetailsDB(Context context) {
        // Schema version 2; an older version leads to onUpgrade, which drops and recreates the
        // table.
        super(context, "TopicDetailsDB.db", null, 2);
    }


    @Override
    public void onCreate(SQLiteDatabase db) {

        mDatabase = db;

        // The UNIQUE contentid lets replace act as an insert-or-overwrite for each topic.
        String sql = "create table TopicDetails ("
                + "_id integer primary key autoincrement," + "contentid    text UNIQUE,"
                + "json         text," + "userJson     text,"
                + "type         text" + ")";
        db.execSQL(sql);

    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        mDatabase = db;
        // All cached topic details are discarded on upgrade.
        db.execSQL("DROP TABLE IF EXISTS TopicDetails");
        onCreate(db);
    }

    public long replace(TopicDetails info) {

        if (mDatabase != null) {
            if (!mDatabase.isOpen()) {
                mDatabase = getWritableDatabase();
            }
        } else {
            mDatabase = getWritableDatabase();
        }
        ContentValues mContentValues = new ContentValues();
        // Each value is turned into text, so a null field is stored as "null" and type is kept as
        // the text form of its number.
        mContentValues.put("contentid", "" + info.getContentid());
        mContentValues.put("json", "" + info.getJson());
        mContentValues.put("userJson", "" + info.getUserJson());
        mContentValues.put("type", "" + info.getType());

        // Returns the id of the inserted row, or -1 if the replace fails.
        long ii = mDatabase.replace(TABLE_NAME, null, mContentValues);
        mDatabase.close();

        return ii;
    }

    public long delete(int id) {

        if (mDatabase != null) {
            if (!mDatabase.isOpen()) {
                mDatabase = getWritableDatabase();
            }
        } else {
            mDatabase = getWritableDatabase();
        }

        String table = TABLE_NAME;
        String whereClause = " contentid=? ";
        // The int id is turned into text so that it can match the text contentid column.
        String[] whereArgs = {"" + id};

        // Returns the number of rows deleted, 0 or 1 given the unique key.
        int i = mDatabase.delete(table, whereClause, whereArgs);

        mDatabase.close();

        return i;
    }

    public TopicDetails find(String id) {
        // Stays null when no row matches, so callers must check for null.
        TopicDetails info = null;
        if (mDatabase != null) {
            if (!mDatabase.isOpen()) {
                mDatabase = getWritableDatabase();
            }
        } else {
            mDatabase = getWritableDatabase();
        }
        if (mDatabase.isOpen()) {
            String table = TABLE_NAME;
            String whereClause = " contentid=? ";
            String[] whereArgs = {"" + id};
            String groupBy = null;
            String having = null;
            String orderBy = null;
            Cursor cursor = mDatabase.query(table, null, whereClause, whereArgs, groupBy, having, orderBy);
            boolean first = cursor.moveToFirst();
            if (first) {
                info = new TopicDetails();
                String contentid = cursor.getString(cursor.getColumnIndex("contentid"));
                String json = cursor.getString(cursor.getColumnIndex("json"));
                String userJson = cursor.getString(cursor.getColumnIndex("userJson"));
                // type was stored as text; SQLite converts text such as "3" to 3 when read with
                // getInt.
                int type = cursor.getInt(cursor.getColumnIndex("type"));
                info.setContentid(contentid);
                info.setJson(json);
                info.setUserJson(userJson);
                info.setType(type);
            }
            cursor.close();
            mDatabase.close();
        }
        return info;
    }

    public void clearDB() {
        if (mDatabase != null) {
            if (!mDatabase.isOpen()) {
                mDatabase = getWritableDatabase();
            }
        } else {
            mDatabase = getWritableDatabase();
        }

        // Empties the table of every topic but keeps its structure.
        mDatabase.delete(TABLE_NAME, null, null);
        mDatabase.close();
    }
}
