/*
 * Keeps a local SQLite copy of praise records for each article in the "praise" table, where
 * praiseid is unique, and offers insert, update, replace, delete and queries ordered by
 * updateTime. Almost every method reuses the shared mDatabase handle if it is open or gets a new
 * writable one, runs one statement and then closes the handle, so a caller needs no setup first.
 * The two findPraise overloads fill the shared praises list, which getPraises hands out. The list
 * overload of replacePraise runs on whatever handle is already open, so it is meant to run between
 * praiseBeginTransaction and praiserEndTransaction.
 */
package com.quadefen.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.quadefen.bean.Praise;

import java.util.ArrayList;
import java.util.List;

public class PraiseDB extends SQLiteOpenHelper {

    /**
     * Results of the findPraise overloads; each call clears and refills the same list object.
     */
    private List<Praise> praises;

    /**
     * Shared handle; onCreate and onUpgrade also store the helper's db here, and most methods
     * close it before returning.
     */
    private SQLiteDatabase mDatabase;

    private final String TABLE_NAME = "praise";

    public PraiseDB(Context context) {
        // Opens praise.db at schema version 4; when an older version is found, onUpgrade runs.
        super(context, "praise.db", null, 4);
    }

    /**
     * Creates the list on first use, so callers get an empty list rather than null before any
     * query.
     */
    public List<Praise> getPraises() {
        if (praises == null) {
            praises = new ArrayList<Praise>();
        }
        return praises;
    }

    public void setPraises(List<Praise> praises) {
        this.praises = praises;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        mDatabase = db;

        // The UNIQUE praiseid makes insert fail for a repeated id, while replace swaps the old row
        // for the new one.
        String sql = "create table praise  ("
                + "_id integer primary key autoincrement,  "
                + "userName        text, "
                + "updateTime      text, "
                + "userHeadUrl     text, "
                + "userId          text, "
                + "praiseid        text UNIQUE, "
                + "praiseType      text, "
                + "companyIntroduction text, "
                + "idCode          text, "
                + "userType        text, "
                + "user_note       text, "
                + "articleid       text "
                + ")";
        db.execSQL(sql);

    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        mDatabase = db;
        // Any upgrade drops the table and recreates it empty, so all cached praises are lost.
        db.execSQL("DROP TABLE IF EXISTS praise");
        onCreate(db);
    }

    public long insertPraise(Praise info, String articleid) {
        // Lazy open: keep an open handle, otherwise get a writable one; the same pattern starts
        // most methods below.
        if (mDatabase != null) {
            if (!mDatabase.isOpen()) {
                mDatabase = getWritableDatabase();
            }
        } else {
            mDatabase = getWritableDatabase();
        }
        ContentValues mContentValues = new ContentValues();
        mContentValues.put("userName", info.getUserName());
        mContentValues.put("updateTime", info.getUpdateTime());
        mContentValues.put("userHeadUrl", info.getUserHeadUrl());
        mContentValues.put("userId", info.getUserId());
        mContentValues.put("praiseid", info.getId());
        mContentValues.put("praiseType", info.getPraiseType());
        mContentValues.put("articleid", articleid);
        mContentValues.put("companyIntroduction", info.getCompanyIntroduction());
        mContentValues.put("idCode", info.getIdCode());
        mContentValues.put("userType", info.getUsertype());
        mContentValues.put("user_note", info.getUser_note());

        // Returns the new row id, or -1 if the insert fails, for example on a repeated praiseid.
        long ii = mDatabase.insert(TABLE_NAME, null, mContentValues);
        mDatabase.close();
        return ii;
    }

    public long updatePraise(Praise info) {
        if (mDatabase != null) {
            if (!mDatabase.isOpen()) {
                mDatabase = getWritableDatabase();
            }
        } else {
            mDatabase = getWritableDatabase();
        }
        // praiseid and articleid are left out, so the row keeps its key and its article.
        ContentValues mContentValues = new ContentValues();
        mContentValues.put("userName", info.getUserName());
        mContentValues.put("updateTime", info.getUpdateTime());
        mContentValues.put("userHeadUrl", info.getUserHeadUrl());
        mContentValues.put("userId", info.getUserId());
        mContentValues.put("praiseType", info.getPraiseType());
        mContentValues.put("companyIntroduction", info.getCompanyIntroduction());
        mContentValues.put("idCode", info.getIdCode());
        mContentValues.put("userType", info.getUsertype());
        mContentValues.put("user_note", info.getUser_note());

        // Matches the row by praiseid; returns the number of rows changed, 0 when no row has that
        // id.
        long ii = mDatabase.update(TABLE_NAME, mContentValues, " praiseid=? ", new String[]{"" + info.getId()});
        mDatabase.close();
        return ii;
    }

    /**
     * Rewrites the name and head url on every row of this userId, across all articles, and returns
     * how many rows changed.
     */
    public long updateUserInfo(String userid, String userName, String userHeadUrl) {
        if (mDatabase != null) {
            if (!mDatabase.isOpen()) {
                mDatabase = getWritableDatabase();
            }
        } else {
            mDatabase = getWritableDatabase();
        }
        ContentValues mContentValues = new ContentValues();
        mContentValues.put("userName", userName);
        mContentValues.put("userHeadUrl", userHeadUrl);

        long ii = mDatabase.update(TABLE_NAME, mContentValues, " userId=? ", new String[]{"" + userid});
        mDatabase.close();
        return ii;
    }

    public long deletePraise(Praise info) {
        if (mDatabase != null) {
            if (!mDatabase.isOpen()) {
                mDatabase = getWritableDatabase();
            }
        } else {
            mDatabase = getWritableDatabase();
        }
        // Returns the number of rows deleted; since praiseid is unique this is 0 or 1.
        long i = mDatabase.delete(TABLE_NAME, "praiseid=?", new String[]{"" + info.getId()});
        mDatabase.close();
        return i;
    }

    public void findPraise(String articleid) {
        // The list is cleared in place rather than replaced, so a list obtained earlier from
        // getPraises shows the new rows.
        if (praises == null) {
            praises = new ArrayList<Praise>();
        } else {
            praises.clear();
        }
        if (mDatabase != null) {
            if (!mDatabase.isOpen()) {
                mDatabase = getWritableDatabase();
            }
        } else {
            mDatabase = getWritableDatabase();
        }
        String args[] = {articleid};
        String sql = getSql(articleid);
        // The single bound argument fills the articleid placeholder that getSql writes.
        Cursor cursor = mDatabase.rawQuery(sql, args);
        while (cursor.moveToNext()) {
            Praise info = new Praise();
            String userName = cursor.getString(cursor.getColumnIndex("userName"));
            info.setUserName(userName);
            String updateTime = cursor.getString(cursor.getColumnIndex("updateTime"));
            info.setUpdateTime(updateTime);
            String userHeadUrl = cursor.getString(cursor.getColumnIndex("userHeadUrl"));
            info.setUserHeadUrl(userHeadUrl);
            String userId = cursor.getString(cursor.getColumnIndex("userId"));
            info.setUserId(userId);
            String praiseid = cursor.getString(cursor.getColumnIndex("praiseid"));
            info.setId(praiseid);
            String praiseType = cursor.getString(cursor.getColumnIndex("praiseType"));
            info.setPraiseType(praiseType);
            info.setCompanyIntroduction(cursor.getString(cursor.getColumnIndex("companyIntroduction")));
            info.setIdCode(cursor.getString(cursor.getColumnIndex("idCode")));
            info.setUsertype(cursor.getString(cursor.getColumnIndex("userType")));
            info.setUser_note(cursor.getString(cursor.getColumnIndex("user_note")));
            praises.add(info);
        }
        cursor.close();
        mDatabase.close();
    }

    public int findPraise(String articleid, String muserId) {
        // Loads the same rows as findPraise(String) and also returns the zero-based position of
        // muserId's row in that list, or -1 when none matches.
        if (praises == null) {
            praises = new ArrayList<Praise>();
        } else {
            praises.clear();
        }
        if (mDatabase != null) {
            if (!mDatabase.isOpen()) {
                mDatabase = getWritableDatabase();
            }
        } else {
            mDatabase = getWritableDatabase();
        }
        String args[] = {articleid};
        String sql = getSql(articleid);
        Cursor cursor = mDatabase.rawQuery(sql, args);
        int index = -1;
        int num = -1;
        while (cursor.moveToNext()) {
            // num starts at -1, so the first row gets position 0.
            num++;
            Praise info = new Praise();
            String userName = cursor.getString(cursor.getColumnIndex("userName"));
            info.setUserName(userName);
            String updateTime = cursor.getString(cursor.getColumnIndex("updateTime"));
            info.setUpdateTime(updateTime);
            String userHeadUrl = cursor.getString(cursor.getColumnIndex("userHeadUrl"));
            info.setUserHeadUrl(userHeadUrl);
            String userId = cursor.getString(cursor.getColumnIndex("userId"));
            info.setUserId(userId);
            String praiseid = cursor.getString(cursor.getColumnIndex("praiseid"));
            info.setId(praiseid);
            String praiseType = cursor.getString(cursor.getColumnIndex("praiseType"));
            info.setPraiseType(praiseType);
            info.setCompanyIntroduction(cursor.getString(cursor.getColumnIndex("companyIntroduction")));
            info.setIdCode(cursor.getString(cursor.getColumnIndex("idCode")));
            info.setUsertype(cursor.getString(cursor.getColumnIndex("userType")));
            info.setUser_note(cursor.getString(cursor.getColumnIndex("user_note")));
            praises.add(info);
            // Each match overwrites index, so the last matching row wins; for users A, B, A and
            // muserId A the result is 2.
            if (userId.equals(muserId)) {
                index = num;
            }
        }
        cursor.close();
        mDatabase.close();
        return index;
    }


    public Praise findPraiseUser(String articleid, String muserId) {
        // Always returns an object: with no matching row every field stays unset, and with several
        // rows the last one read overwrites the fields.
        Praise info = new Praise();
        if (mDatabase != null) {
            if (!mDatabase.isOpen()) {
                mDatabase = getWritableDatabase();
            }
        } else {
            mDatabase = getWritableDatabase();
        }
        // Filters by both article and user, bound in that order from args.
        String sql = "select * from  " + TABLE_NAME + " where articleid=? and userId=? ;";
        String args[] = {articleid, muserId};
        Cursor cursor = mDatabase.rawQuery(sql, args);
        while (cursor.moveToNext()) {
            String userName = cursor.getString(cursor.getColumnIndex("userName"));
            info.setUserName(userName);
            String updateTime = cursor.getString(cursor.getColumnIndex("updateTime"));
            info.setUpdateTime(updateTime);
            String userHeadUrl = cursor.getString(cursor.getColumnIndex("userHeadUrl"));
            info.setUserHeadUrl(userHeadUrl);
            String userId = cursor.getString(cursor.getColumnIndex("userId"));
            info.setUserId(userId);
            String praiseid = cursor.getString(cursor.getColumnIndex("praiseid"));
            info.setId(praiseid);
            String praiseType = cursor.getString(cursor.getColumnIndex("praiseType"));
            info.setPraiseType(praiseType);
            info.setCompanyIntroduction(cursor.getString(cursor.getColumnIndex("companyIntroduction")));
            info.setIdCode(cursor.getString(cursor.getColumnIndex("idCode")));
            info.setUsertype(cursor.getString(cursor.getColumnIndex("userType")));
            info.setUser_note(cursor.getString(cursor.getColumnIndex("user_note")));
        }
        cursor.close();
        mDatabase.close();
        return info;
    }


    /**
     * articleid is not written into the SQL text; the caller must bind it to the single
     * placeholder.
     */
    public String getSql(String articleid) {
        StringBuffer sb = new StringBuffer();
        sb.append("select * from  ").append(TABLE_NAME);
        sb.append(" where articleid=?");
        // updateTime is a text column, so the order compares strings and is newest-first only for
        // a fixed-width time format that starts with the largest unit.
        sb.append(" Order by updateTime desc    ;");
        return sb.toString();
    }

    /**
     * 检查点赞是否已经存在，存在返回 -2，否则返回 -3
     */
    public long checkPraise(Praise info, String key) {
        // Existence is tested by praiseid alone.
        if (mDatabase != null) {
            if (!mDatabase.isOpen()) {
                mDatabase = getWritableDatabase();
            }
        } else {
            mDatabase = getWritableDatabase();
        }

        long i = -3;
        String table = TABLE_NAME;
        String whereClause = " praiseid=? ";
        String[] whereArgs = {"" + info.getId()};
        String groupBy = null;
        String having = null;
        String orderBy = null;

        Cursor cr = mDatabase.query(table, null, whereClause, whereArgs,
                groupBy, having, orderBy);

        // Both branches close the cursor and the handle; only the return value differs.
        if (!cr.isClosed() && cr.moveToFirst()) {
            i = -2;
            cr.close();
            mDatabase.close();
        } else {
            cr.close();
            mDatabase.close();
        }


        return i;
    }

    /**
     * Either the cursor or the handle may be null or already closed.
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
     * Deletes every row of the article and then replaces the rows one by one; each step opens and
     * closes the handle on its own, so each one commits separately.
     */
    public void UpdateOrInsertPraise(List<Praise> praises, String key, String articleid) {
        //-----先删除再插入-----
        delUserPraise("", articleid);

        // A null list leaves the article with no rows after the delete.
        if (praises != null) {
            for (int i = 0; i < praises.size(); i++) {

                replacePraise(praises.get(i), articleid);
            }
        }
    }

    public long delUserPraise(String key, String articleid) {
        if (mDatabase != null) {
            if (!mDatabase.isOpen()) {
                mDatabase = getWritableDatabase();
            }
        } else {
            mDatabase = getWritableDatabase();
        }
        // Removes all rows of this article and returns how many were deleted.
        long num = mDatabase.delete(TABLE_NAME, "articleid=?", new String[]{"" + articleid});
        mDatabase.close();
        return num;
    }

    public long replacePraise(Praise info, String articleid) {
        if (mDatabase != null) {
            if (!mDatabase.isOpen()) {
                mDatabase = getWritableDatabase();
            }
        } else {
            mDatabase = getWritableDatabase();
        }
        ContentValues mContentValues = new ContentValues();
        mContentValues.put("userName", info.getUserName());
        mContentValues.put("updateTime", info.getUpdateTime());
        mContentValues.put("userHeadUrl", info.getUserHeadUrl());
        mContentValues.put("userId", info.getUserId());
        mContentValues.put("praiseid", info.getId());
        mContentValues.put("praiseType", info.getPraiseType());
        mContentValues.put("articleid", articleid);
        mContentValues.put("companyIntroduction", info.getCompanyIntroduction());
        mContentValues.put("idCode", info.getIdCode());
        mContentValues.put("userType", info.getUsertype());
        mContentValues.put("user_note", info.getUser_note());

        // REPLACE deletes any row with the same praiseid and inserts a new one, so the row gets a
        // new _id; returns that id or -1.
        long ii = mDatabase.replace(TABLE_NAME, null, mContentValues);
        mDatabase.close();
        return ii;
    }

    public void replacePraise(List<Praise> praises, String key, String articleid) {

        // Clearing the article first removes rows that are missing from the new list; this runs on
        // the handle as it is, which praiseBeginTransaction opens.
        mDatabase.execSQL("delete  from " + TABLE_NAME + " where articleid = ?", new Object[]{articleid});


        if (praises == null) {
            return;
        }

        for (int i = 0; i < praises.size(); i++) {

            // The string concatenation turns each value into text, so a null field is stored as
            // the text "null".
            String qu[] = new String[]{
                    "" + praises.get(i).getUserName(),
                    "" + praises.get(i).getUpdateTime(),
                    "" + praises.get(i).getUserHeadUrl(),
                    "" + praises.get(i).getUserId(),
                    "" + praises.get(i).getId(),
                    "" + praises.get(i).getPraiseType(),
                    "" + articleid,
                    "" + praises.get(i).getCompanyIntroduction(),
                    "" + praises.get(i).getIdCode(),
                    "" + praises.get(i).getUsertype(),
                    "" + praises.get(i).getUser_note()};
            // The column order here matches the order of the values in qu.
            String query = "replace into  " + TABLE_NAME + " (userName,"
                    + "updateTime,"
                    + "userHeadUrl,"
                    + "userId,"
                    + "praiseid,"
                    + "praiseType,"
                    + "articleid,"
                    + "companyIntroduction,"
                    + "idCode,"
                    + "userType,"
                    + "user_note"

                    + " ) values (?,?,?,?,?,?,?,?,?,?,?  ) ";

            mDatabase.execSQL(query, qu);
        }

    }

    /**
     * Opens the handle and starts a transaction; praiserEndTransaction must follow, or the handle
     * stays inside the transaction.
     */
    public void praiseBeginTransaction() {
        openDatabase();
        // The single-row methods close the handle, so only the list overload of replacePraise is
        // fit to run before the end call.
        mDatabase.beginTransaction();
    }

    public void praiseTransactionSuccessful() {
        // Only marks success; nothing is committed until praiserEndTransaction.
        mDatabase.setTransactionSuccessful();
    }

    public void praiserEndTransaction() {
        // Commits if praiseTransactionSuccessful was called and rolls back otherwise, then closes
        // the handle.
        mDatabase.endTransaction();
        closeDatabase();
    }

    public void openDatabase() {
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


    public void clearDB() {
        if (mDatabase != null) {
            if (!mDatabase.isOpen()) {
                mDatabase = getWritableDatabase();
            }
        } else {
            mDatabase = getWritableDatabase();
        }

        // Deletes every row for all articles but keeps the table.
        mDatabase.delete(TABLE_NAME, null, null);
        mDatabase.close();
    }
}
