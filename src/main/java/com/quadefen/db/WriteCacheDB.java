/*
 * Caches WriteCache entries in a local SQLite table with at most one row per type value, because
 * the type column is UNIQUE. replace stores an entry with its links serialized to JSON, and delete
 * removes the row for a type. Each of these calls reopens the shared mDatabase handle if it is
 * missing or closed, and closes it again before returning. Raising the schema version drops and
 * recreates the table, so every cached row is lost on upgrade.
 */
package com.quadefen.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.alibaba.fastjson.JSON;
import com.quadefen.bean.WriteCache;

public class WriteCacheDB extends SQLiteOpenHelper {

    /**
     * The last database handle used. onCreate and onUpgrade set it to the handle they receive, and
     * replace and delete fetch a writable one when it is null or closed.
     */
    private SQLiteDatabase mDatabase;
    private final String TABLE_NAME = "WriteCache";

    public WriteCacheDB(Context context) {
        // Version 1. Passing a higher number here makes onUpgrade run and wipe the cache.
        super(context, "WriteCacheDB.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase sqLiteDatabase) {
        mDatabase = sqLiteDatabase;
        StringBuilder sb = new StringBuilder();
        sb.append("create table ")
                .append(TABLE_NAME).append(" (")
                .append("_id").append(" integer primary key autoincrement,")
                .append("title").append("    text,")
                .append("content").append("  text,")
                .append("label").append("    text,")
                .append("json").append("     text,")
                .append("platform").append(" text,")
                .append("idCode").append("   text,")
                .append("type").append("     text UNIQUE,")
                .append("model").append("    text)");
        sqLiteDatabase.execSQL(sb.toString());
    }

    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, int oldVersion, int newVersion) {
        mDatabase = sqLiteDatabase;
        // Existing rows are discarded rather than migrated, and onCreate then builds the current
        // schema.
        sqLiteDatabase.execSQL("DROP TABLE IF EXISTS " + TABLE_NAME);
        onCreate(sqLiteDatabase);
    }

    /**
     * 插入 或者 更新
     */
    public long replace(WriteCache info, int type, String idCode) {
        if (mDatabase != null) {
            if (!mDatabase.isOpen())
                mDatabase = getWritableDatabase();
        } else {
            mDatabase = getWritableDatabase();
        }
        ContentValues values = new ContentValues();
        // Concatenating with "" stores a null getter result as the text "null" rather than as SQL
        // NULL.
        values.put("title", info.getTitle() + "");
        values.put("content", info.getContent() + "");
        values.put("label", info.getLabel() + "");
        // The links are stored as a fastjson string, so any reader has to parse this column back
        // into the links type.
        values.put("json", JSON.toJSONString(info.getLinks()) + "");
        values.put("platform", info.getPlatform() + "");
        values.put("idCode", idCode + "");
        // type is written as text, for example 3 becomes "3", and delete must match it in the same
        // text form.
        values.put("type", type + "");
        values.put("model", info.getModel() + "");
        // SQLite REPLACE removes any row that already has this type and inserts a new one. With
        // AUTOINCREMENT, saving type 3 twice therefore leaves one row with a fresh _id. The result
        // is that row's id, or -1 on error.
        long row = mDatabase.replace(TABLE_NAME, null, values);
        // The handle is closed after every call, so the next call goes through the reopen check
        // above.
        mDatabase.close();
        return row;
    }

    /**
     * 删除
     */
    public long delete(int type) {
        if (mDatabase != null) {
            if (!mDatabase.isOpen())
                mDatabase = getWritableDatabase();
        } else {
            mDatabase = getWritableDatabase();
        }
        // Returns how many rows matched. Because type is unique, that is 0 or 1.
        int num = mDatabase.delete(TABLE_NAME, " type=? ", new String[]{type + ""});
        mDatabase.close();
        return num;
    }
}
