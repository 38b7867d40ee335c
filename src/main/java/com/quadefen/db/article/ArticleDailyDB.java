/*
 * Keeps a per-user local cache of article rows and per-month article counts in two SQLite tables,
 * and serves the rows back in pages of 18 grouped by month. Article rows are keyed by a unique
 * articleId and store the whole entity as JSON, along with a month key that matches a row in the
 * month table. All methods share one database handle: each reopens it when it is null or closed
 * and closes it again before returning. The only exception is the beginTransaction/endTransaction
 * pair, which keeps the handle open across a batch.
 */
package com.quadefen.db.article;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.alibaba.fastjson.JSONObject;
import com.quadefen.entity.RowsGroup;
import com.quadefen.entity.article.GroupCountVosEntity;
import com.quadefen.entity.article.RowsEntity;
import com.quadefen.utils.ConvertUtil;
import com.quadefen.utils.Util;

import java.util.ArrayList;
import java.util.List;

public class ArticleDailyDB extends SQLiteOpenHelper {


    /**
     * Holds one row per article; articleId is UNIQUE, so a plain insert of an existing id fails
     * while replace overwrites it.
     */
    private final String TABLE_NAME = "article_daily";
    /**
     * Holds one count per user and month; no unique constraint exists, so UpdateOrInsertMonth
     * checks for an existing row before writing.
     */
    private final String MONTH_TABLE = "article_monthcount";
    /**
     * Shared handle reused by every method; because most methods close it, each one must reacquire
     * it through getDataBase or the same null/isOpen check.
     */
    private SQLiteDatabase mDatabase;

    public ArticleDailyDB(Context context) {
        // Schema version 1; raising it runs onUpgrade, which drops both tables and all cached
        // data.
        super(context, "ArticleDaily.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {

        // The helper calls onCreate from inside getWritableDatabase, whose result then overwrites
        // this assignment anyway.
        mDatabase = db;
        String table = "create table " + TABLE_NAME + " (" +
                "_id integer primary key autoincrement," +
                "articleId              text  UNIQUE," +
                "userId                 text," +
                "updateTime             text," +
                "updateTimeLong         text," +
                "updategroup            text," +
                "linkJson               text," +
                "filePath               text," +
                "issucceed              text" +
                ")";
        db.execSQL(table);// 创建表

        String table2 = "create table " + MONTH_TABLE + " ("
                + "_id integer primary key autoincrement, "
                + " userId  text,"
                + " time  text,"
                + " count text "
                + ")";
        db.execSQL(table2);// 创建表

    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

        mDatabase = db;

        // 删除旧表
        String sql = "DROP TABLE IF EXISTS " + TABLE_NAME;
        // Both tables are dropped so that onCreate can recreate them; a version change loses every
        // cached row and count.
        String sq2 = "DROP TABLE IF EXISTS " + MONTH_TABLE;
        db.execSQL(sql);
        db.execSQL(sq2);

        // 重新建表
        onCreate(db);

    }


    /**
     * Opens the handle and starts a transaction on it; calling any other method before
     * endTransaction closes the shared handle mid-transaction.
     */
    public void beginTransaction() {
        getDataBase();
        mDatabase.beginTransaction();
    }

    public void transactionSuccessful() {
        mDatabase.setTransactionSuccessful();
    }

    public void endTransaction() {
        // Commits only if transactionSuccessful ran first; otherwise the batch is rolled back. The
        // handle is then closed.
        mDatabase.endTransaction();
        closeDatabase();
    }

    /**
     * Reopens when the handle is missing or was closed by an earlier call, which is the usual
     * state after any method returns.
     */
    private void getDataBase() {
        if (mDatabase != null) {
            if (!mDatabase.isOpen()) {
                mDatabase = getWritableDatabase();
            }
        } else {
            mDatabase = getWritableDatabase();
        }
    }


    /**
     * Returns -2 when a row with this articleId exists and -3 when it does not, or when the handle
     * could not be opened; key is not used.
     */
    public long checkInfo(String articleId, String key) {
        getDataBase();

        long result = -3;
        if (mDatabase.isOpen()) {

            // 设置条件
            String selection = " articleId=? ";

            // An empty articleId is searched as "-1" instead of the empty value.
            String[] selectionArgs = new String[]{"" + (Util.isEmpty(articleId) ? "-1" : articleId)};

            Cursor cursor = mDatabase.query(TABLE_NAME, null,
                    selection, selectionArgs, null, null, null);

            if (cursor.moveToFirst()) {
                // 已存在，不能添加
                result = -2;
            }

            cursor.close();
            mDatabase.close();
            return result;
        }
        return result;
    }

    /**
     * Returns the new row id, or -1 from SQLiteDatabase.insert when the write fails, for example
     * on a duplicate articleId.
     */
    public long insertInfo(RowsEntity info, String userId, String filePath, String issucceed) {

        getDataBase();

        ContentValues values = new ContentValues();
        values.put("userId", userId);
        values.put("articleId", info.getId());
        values.put("updateTime", info.getCreateTime());
        values.put("updateTimeLong", Long.valueOf(info.getTimeNode()));
        // The derived month key is what getSql later joins against the month table's time column;
        // rows whose key has no matching month row are never returned by findDailyList.
        values.put("updategroup", ConvertUtil.stringformToYYYYMM(info.getCreateTime()));
        values.put("linkJson", JSONObject.toJSONString(info));
        values.put("filePath", filePath);
        values.put("issucceed", issucceed);

        long result = mDatabase.insert(TABLE_NAME, null, values);

        mDatabase.close();

        return result;
    }

    /**
     * Rewrites every column of the row matching info's id and returns the number of rows changed,
     * which is 0 when the article is not cached.
     */
    public long updateInfo(RowsEntity info, String userId, String filePath, String issucceed) {

        getDataBase();

        ContentValues values = new ContentValues();
        values.put("userId", userId);
        values.put("articleId", info.getId());
        values.put("updateTime", info.getCreateTime());
        values.put("updateTimeLong", Long.valueOf(info.getTimeNode()));
        values.put("updategroup", ConvertUtil.stringformToYYYYMM(info.getCreateTime()));
        values.put("linkJson", JSONObject.toJSONString(info));
        values.put("filePath", filePath);
        values.put("issucceed", issucceed);

        // 设置条件
        String selection = " articleId=? ";

        String[] selectionArgs = new String[]{"" + info.getId()};

        long result = mDatabase.update(TABLE_NAME, values, selection, selectionArgs);

        mDatabase.close();
        return result;
    }

    /**
     * REPLACE deletes any row with the same articleId and inserts a new one, so the row gets a new
     * _id; returns that id.
     */
    public long replaceInfo(RowsEntity info, String userId, String filePath, String issucceed) {

        getDataBase();

        ContentValues values = new ContentValues();
        values.put("userId", userId);
        values.put("articleId", info.getId());
        values.put("updateTime", info.getCreateTime());
        values.put("updateTimeLong", Long.valueOf(info.getTimeNode()));
        values.put("updategroup", ConvertUtil.stringformToYYYYMM(info.getCreateTime()));
        values.put("linkJson", JSONObject.toJSONString(info));
        values.put("filePath", filePath);
        values.put("issucceed", issucceed);

        long result = mDatabase.replace(TABLE_NAME, null, values);

        mDatabase.close();
        return result;
    }


    /**
     * Adds a month row without checking for an existing one; calling it twice for the same user
     * and month leaves two rows.
     */
    public long insertMonth(String userId, GroupCountVosEntity info, String key) {

        if (mDatabase != null) {
            if (!mDatabase.isOpen()) {
                mDatabase = getWritableDatabase();
            }
        } else {
            mDatabase = getWritableDatabase();
        }

        ContentValues values = new ContentValues();
        values.put("time", "" + info.getGroupName());
        values.put("count", "" + info.getGroupCount());
        values.put("userId", "" + userId);

        long result = mDatabase.insert(MONTH_TABLE, null, values);
        mDatabase.close();
        return result;
    }

    /**
     * Changes only the count of rows matching both userId and the month in info's group name, and
     * returns how many rows changed.
     */
    public long updateMonth(String userId, GroupCountVosEntity info, String key) {

        if (mDatabase != null) {
            if (!mDatabase.isOpen()) {
                mDatabase = getWritableDatabase();
            }
        } else {
            mDatabase = getWritableDatabase();
        }

        ContentValues values = new ContentValues();
        values.put("count", "" + info.getGroupCount());

        String selection = " userId=? and time=? ";

        String[] selectionArgs = new String[]{userId, "" + info.getGroupName()};

        long result = mDatabase.update(MONTH_TABLE, values, selection, selectionArgs);
        mDatabase.close();
        return result;
    }

    /**
     * Upserts each month: checkMonth returns -3 when no row exists, which leads to an insert;
     * otherwise the existing row is updated. Each check and write opens and closes the handle
     * again.
     */
    public void UpdateOrInsertMonth(String userId, List<GroupCountVosEntity> monthLists, String key) {
        if (monthLists != null) {
            for (int i = 0; i < monthLists.size(); i++) {
                if (checkMonth(userId, monthLists.get(i).getGroupName(), key) == -3) {
                    insertMonth(userId, monthLists.get(i), key);
                } else {
                    updateMonth(userId, monthLists.get(i), key);
                }
            }
        }
    }

    /**
     * Returns -2 when a row for this user and month exists, otherwise -3; key is not used.
     */
    public long checkMonth(String userId, String month, String key) {

        if (mDatabase != null) {
            if (!mDatabase.isOpen()) {
                mDatabase = getWritableDatabase();
            }
        } else {
            mDatabase = getWritableDatabase();
        }

        long result = -3;
        // 设置条件
        String selection = " userId=? and time=? ";
        String[] selectionArgs = new String[]{"" + userId, "" + month};

        Cursor cursor = mDatabase.query(MONTH_TABLE, null,
                selection, selectionArgs, null, null, null);

        if (cursor.moveToFirst()) {
            // 已存在，不能添加
            result = -2;
        }

        cursor.close();
        mDatabase.close();

        return result;
    }


    /**
     * Returns every stored month for the user, in no set order, or an empty list if the handle is
     * not open.
     */
    public List<GroupCountVosEntity> findMonthList(String userId) {

        if (mDatabase != null) {
            if (!mDatabase.isOpen()) {
                mDatabase = getWritableDatabase();
            }
        } else {
            mDatabase = getWritableDatabase();
        }

        List<GroupCountVosEntity> lists = new ArrayList<GroupCountVosEntity>();

        Log.i("LT.F", "[findMonthList] userId:" + userId);
        if (mDatabase.isOpen()) {

            // 设置条件
            String selection = " userId=? ";
            String[] selectionArgs = new String[]{"" + userId};

            Cursor cursor = mDatabase.query(MONTH_TABLE, null,
                    selection, selectionArgs, null, null, null);

            while (cursor.moveToNext()) {

                GroupCountVosEntity info = new GroupCountVosEntity();

                String time = cursor.getString(cursor.getColumnIndex("time"));
                info.setGroupName(time);

                // The count is written as text; SQLite converts it when it is read as an int.
                int count = cursor.getInt(cursor.getColumnIndex("count"));
                info.setGroupCount(count);

                lists.add(info);
            }

            cursor.close();
            mDatabase.close();
            return lists;

        }
        return lists;
    }


    public void closeDatabase() {
        if (mDatabase != null && mDatabase.isOpen()) {
            mDatabase.close();
        }

    }

    /**
     * Writes all rows in one transaction, so the batch is committed together and avoids one commit
     * per row; a null list commits an empty transaction.
     */
    public void replaceListInfo(List<RowsEntity> linkList,
                                final String userId, String filePath, String issucceed) {

        beginTransaction();

        if (linkList != null) {
            for (int i = 0; i < linkList.size(); i++) {
                final String conValue[] = {"" + userId,
                        "" + linkList.get(i).getId(),
                        "" + linkList.get(i).getCreateTime(),
                        "" + linkList.get(i).getTimeNode(),
                        "" + ConvertUtil.stringformToYYYYMM(linkList.get(i).getCreateTime()),
                        "" + JSONObject.toJSONString(linkList.get(i)),
                        "" + filePath,
                        "" + issucceed};

                // REPLACE overwrites any existing row with the same articleId, the same as
                // replaceInfo but inside the transaction.
                String sql = "replace into  " + TABLE_NAME + " (userId,articleId,updateTime,updateTimeLong,updategroup,linkJson,filePath,issucceed)  values (?,?,?,?,?,?,?,?) ";

                mDatabase.execSQL(sql, conValue);
            }
        }

        transactionSuccessful();
        endTransaction();
    }


    /**
     * Deletes the row for this articleId; the month counts are left unchanged.
     */
    public void deleteInfo(String id) {
        getDataBase();
        mDatabase.delete(TABLE_NAME, " articleId=?", new String[]{id});
        mDatabase.close();
    }

    /**
     * Closes the cursor and the shared handle, each only if it is still open.
     */
    public void close(Cursor cursor) {
        if (cursor != null && !cursor.isClosed()) {
            cursor.close();
        }
        if (mDatabase != null) {
            if (mDatabase.isOpen()) {
                mDatabase.close();
            }
        }
    }


    /**
     * Empties only the article table; the month counts stay.
     */
    public void clearTable() {
        if (mDatabase != null) {
            if (!mDatabase.isOpen()) {
                mDatabase = getWritableDatabase();
            }
        } else {
            mDatabase = getWritableDatabase();
        }
        mDatabase.delete(TABLE_NAME, null, null);

        mDatabase.close();
    }

    public String getGtoupSql(String userId) {
        String sql = "select * from ("
                + " select * from " + TABLE_NAME + " d where userId=" + (userId)
                + " Order by d.updateTime desc limit 18 "
                + ") as t group t." + "";

        return sql;
    }

    /**
     * Builds a join of each article row with its month row (same user and updategroup equal to
     * time), newest updateTime first, capped at 18 rows. When updateTime is given, only rows
     * strictly older than it are returned, so passing the last row's updateTime gives the next
     * page. The text comparison is lexicographic.
     */
    public String getSql(String userId, String updateTime) {

        StringBuffer sb = new StringBuffer();

        sb.append("select ");
        sb.append("* ");

        sb.append("from ");
        sb.append(TABLE_NAME);
        sb.append(" as d ");

        sb.append(" ");
        sb.append(" , ");
        sb.append(MONTH_TABLE);
        sb.append(" as m ");

        // This test must match the one in findDailyList: this branch has two placeholders and the
        // other has one, so the argument counts must line up.
        if (!Util.isEmpty(updateTime, "null")) {
            sb.append(" where ");
            sb.append(" ( d.userId=? and d.updateTime< ? ) ");
            sb.append("and");
            sb.append(" ( d.updategroup=m.time  and  d.userId=m.userId ) ");
        } else {
            sb.append(" where ");
            sb.append(" d.userId=? ");
            sb.append(" ");
            sb.append("and");
            sb.append(" ( d.updategroup=m.time and  d.userId=m.userId ) ");
        }


        sb.append(" Order by ");
        sb.append("d.updateTime desc");

        sb.append(" limit 18");

        return sb.toString();
    }


    /**
     * Returns a two-element array: index 0 is the flat List<RowsEntity>, and index 1 is the
     * List<RowsGroup> that splits those rows by month.
     */
    public Object[] findDailyList(String userId, String updateTime) {

        String sql = getSql(userId, updateTime);

        getDataBase();

        List<RowsEntity> objList = new ArrayList<RowsEntity>();
        List<RowsGroup> rowsGroups = new ArrayList<RowsGroup>();

        Cursor cursor = null;
        if (!Util.isEmpty(updateTime, "null")) {
            cursor = mDatabase.rawQuery(sql, new String[]{userId, updateTime});
        } else {
            cursor = mDatabase.rawQuery(sql, new String[]{userId});
        }
        int position = -1;
        String string = "";

        while (cursor.moveToNext()) {

            String journal = cursor.getString(cursor.getColumnIndex("linkJson"));
            // Each article is rebuilt from the JSON stored when it was written, not from the
            // individual columns.
            RowsEntity countList = JSONObject.parseObject(journal, RowsEntity.class);

            String time = cursor.getString(cursor.getColumnIndex("time"));
            int count = cursor.getInt(cursor.getColumnIndex("count"));
            GroupCountVosEntity columns = new GroupCountVosEntity();
            columns.setGroupName(time);
            columns.setGroupCount(count);

            // 月份变化时开始新的分组
            if (!time.equals(string)) {
                string = time;

                RowsGroup rowsGroup = new RowsGroup();
                position += 1;
                rowsGroups.add(rowsGroup);

            }
            objList.add(countList);
            // Every row sets the group's month and count again; all rows in one group carry the
            // same values, so the last write wins harmlessly.
            rowsGroups.get(position).setGroupCountVos(columns);
            rowsGroups.get(position).getRowsEntities().add(countList);
        }

        cursor.close();
        mDatabase.close();
        Object objs[] = new Object[]{objList, rowsGroups};
        return objs;
    }

}
