/*
 * Caches a user's article entities in a local SQLite table, one row per articleId, with the whole
 * entity serialized to JSON in linkJson and a few fields copied into columns for filtering and
 * ordering. Writes use one of three paths: check-then-insert-or-update, a single REPLACE, or a
 * batched REPLACE inside one transaction. Reads rebuild entities from linkJson in pages of at most
 * 18, newest updateTime first. Methods share the single mDatabase handle. It is reopened through
 * getWritableDatabase when null or closed, and most methods close it again before returning. The
 * exceptions are the cursor returned by findSendFailure and an open transaction.
 */
package com.quadefen.db.article;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.alibaba.fastjson.JSONObject;
import com.quadefen.entity.article.RowsEntity;
import com.quadefen.utils.ConvertUtil;
import com.quadefen.utils.Util;

import java.util.ArrayList;
import java.util.List;

/**
 * Local cache of article rows in quadefen_circle.db. There is one table keyed by a UNIQUE articleId,
 * and the full entity is kept as JSON in linkJson. Nearly every method opens the database itself
 * and closes it before returning, so mDatabase is reopened on demand rather than held open.
 */
public class ArticleCircleDB extends SQLiteOpenHelper {

    private final String TABLE_NAME = "article";
    /**
     * Shared handle; after most calls it is non-null but closed, which is why the openers test
     * isOpen as well as null.
     */
    private SQLiteDatabase mDatabase;

    public ArticleCircleDB(Context context) {
        // Database file name and schema version 1; raising the version runs onUpgrade, which
        // discards all cached rows.
        super(context, "quadefen_circle.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Keeps the helper-supplied handle so later calls can reuse it while it stays open.
        mDatabase = db;

        // articleId is UNIQUE, which makes the REPLACE paths overwrite by article; every other
        // column is text, so updateTime ordering and the < comparisons in the queries are string
        // comparisons.
        String sql = "create table " + TABLE_NAME + " (" +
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

        db.execSQL(sql);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        mDatabase = db;
        // Drops and recreates instead of migrating, so every cached row is lost on a version
        // change.
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_NAME);
        onCreate(db);
    }

    /**
     * Reuses mDatabase while it is open; otherwise it asks the helper for a writable handle, for
     * example after an earlier method closed it.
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
     * Opens the handle and starts a transaction; transactionSuccessful and endTransaction use
     * mDatabase without reopening it, so they must follow on the same instance.
     */
    public void beginTransaction(){
        getDataBase();
        mDatabase.beginTransaction();
    }

    public void transactionSuccessful(){
        // Marks the work as committed; without this call endTransaction rolls everything back.
        mDatabase.setTransactionSuccessful();
    }

    public void endTransaction(){
        // Commits or rolls back, then closes the handle, so the next transaction has to start with
        // beginTransaction again.
        mDatabase.endTransaction();
        closeDatabase();
    }

    /**
     * Returns -2 when a row with the entity's articleId exists, and -3 when none does or the
     * database could not be opened; the database is closed before returning in both cases.
     */
    public long check(RowsEntity info, String userId) {
        long state = -3;
        if (mDatabase != null) {
            if (!mDatabase.isOpen()) {
                mDatabase = getWritableDatabase();
            }
        } else {
            mDatabase = getWritableDatabase();
        }
        if (mDatabase.isOpen()) {
            Cursor cursor = mDatabase.query(TABLE_NAME, null,
                    " articleId=? ", new String[]{"" + (Util.isEmpty(info.getId()) ? -1 : info.getId())}, null, null, null);
            if (cursor.moveToFirst()) {
                state = -2;
                cursor.close();
                mDatabase.close();
            } else {
                cursor.close();
                mDatabase.close();
            }
        }
        return state;
    }

    public void updateOrInsertAll(String senderid, List<RowsEntity> info) {
        UpdateOrInsert(senderid, info);
    }

    /**
     * For each entity, check decides between insert (-3) and update (-2); each of these calls
     * opens and closes the database on its own, with no transaction around the loop.
     */
    public void UpdateOrInsert(String senderid, List<RowsEntity> info) {
        if (info != null) {
            for (int i = 0; i < info.size(); i++) {
                // check has already closed the handle, so insert or update reopen it through
                // getDataBase.
                if (check(info.get(i), senderid) == -3) {
                    insert(info.get(i), senderid);
                } else {
                    update(info.get(i), senderid);
                }
            }
        }
    }
    /**
     * 添加
     */
    public long insert(RowsEntity info, String senderid) {
        // Inserts a new row with issucceed "1" and filePath "-1"; the returned row id is -1 when
        // SQLite rejects the row, for example a duplicate articleId.
        getDataBase();
        ContentValues contentValues = new ContentValues();
        contentValues.put("issucceed", "1");
        contentValues.put("userId", info.getUserId());
        contentValues.put("articleId", info.getId());
        contentValues.put("updateTime", info.getCreateTime());
        contentValues.put("updateTimeLong", info.getTimeNode());
        // updategroup is ConvertUtil.stringformToYYYYMM applied to the create time, so its value
        // depends on how that helper handles the createTime format.
        contentValues.put("updategroup", ConvertUtil.stringformToYYYYMM(info.getCreateTime()));
        // linkJson holds the full entity; findList rebuilds results from this column alone, so the
        // copied columns serve only for filtering and ordering.
        contentValues.put("linkJson", JSONObject.toJSONString(info));
        contentValues.put("filePath", "-1");

        long state = mDatabase.insert(TABLE_NAME, null, contentValues);

        mDatabase.close();
        return state;
    }

    /**
     *
     * @param id 主ID
     */
    public void delete(String id) {
        // Removes the row whose articleId equals id; an id with no matching row deletes nothing.
        if (mDatabase != null) {
            if (!mDatabase.isOpen()) {
                mDatabase = getWritableDatabase();
            }
        } else {
            mDatabase = getWritableDatabase();
        }
        mDatabase.delete(TABLE_NAME, "articleId=?", new String[]{id});
        mDatabase.close();
    }

    /**
     * 更新
     *
     */
    public long update(RowsEntity info, String senderid) {
        // Rewrites every column of the row matching the entity's articleId and returns the number
        // of rows changed, which is 0 when no such row exists.
        getDataBase();
        ContentValues contentValues = new ContentValues();

        contentValues.put("userId", info.getUserId());
        contentValues.put("articleId", info.getId());
        contentValues.put("updateTime", info.getCreateTime());
        contentValues.put("updateTimeLong", info.getTimeNode());
        contentValues.put("updategroup", ConvertUtil.stringformToYYYYMM(info.getCreateTime()));
        contentValues.put("linkJson", JSONObject.toJSONString(info));
        contentValues.put("filePath", "-1");
        contentValues.put("issucceed", "1");
        // The "" + prefix turns a null id into the text "null" for the match.
        long state = mDatabase.update(TABLE_NAME, contentValues, " articleId=? ", new String[]{"" + info.getId()});
        mDatabase.close();
        return state;
    }

    /**
     * Uses SQLite REPLACE: any row with the same articleId is deleted and a new one inserted, so
     * _id changes. issucceed is set to "-1" here, unlike the "1" written by insert and update.
     */
    public long replaceInfo(RowsEntity rowsEntity){
        getDataBase();
        ContentValues contentValues = new ContentValues();
        contentValues.put("userId", rowsEntity.getUserId());
        contentValues.put("articleId", rowsEntity.getId());
        contentValues.put("updateTime", rowsEntity.getCreateTime());
        contentValues.put("updateTimeLong", rowsEntity.getTimeNode());
        contentValues.put("updategroup", ConvertUtil.stringformToYYYYMM(rowsEntity.getCreateTime()));

        contentValues.put("linkJson", JSONObject.toJSONString(rowsEntity));
        contentValues.put("filePath", "-1");
        contentValues.put("issucceed", "-1");
        long state = mDatabase.replace(TABLE_NAME, null, contentValues);
        mDatabase.close();
        return state;
    }

    public void replaceListInfo(String senderId, List<RowsEntity> info, String filePath, String issucceed){
        // The whole batch runs in one transaction and commits together. userId comes from senderId
        // for every row instead of from each entity, and filePath and issucceed are shared by all
        // rows.
        beginTransaction();
        if (info != null) {
            for (int i = 0; i < info.size(); i++) {
                // The order matches the column list in execSql; the "" + prefix stores a null
                // value as the text "null".
                String[] contentValue = {
                        ""+senderId,
                        "" + info.get(i).getId(),
                        "" + info.get(i).getCreateTime(),
                        "" + info.get(i).getTimeNode(),
                        "" + ConvertUtil.stringformToYYYYMM(info.get(i).getCreateTime()),
                        ""+JSONObject.toJSONString(info.get(i)),
                        ""+filePath, //本地文件路径
                        ""+issucceed
                };
                // Same REPLACE semantics as replaceInfo: an existing row with that articleId is
                // removed and reinserted.
                String execSql = "replace into  " + TABLE_NAME + " (userId,articleId,updateTime,updateTimeLong,updategroup,linkJson,filePath,issucceed)  values (?,?,?,?,?,?,?,?) ";
                mDatabase.execSQL(execSql, contentValue);
            }
        }
        // Reached only when every execSQL succeeded; endTransaction then commits and closes.
        transactionSuccessful();
        endTransaction();
    }

    /**
     * @param updatetime 不为空 获取 updatetime小于这个时间的数据
     * @return sql
     */
    public String getSql(String updatetime) {
        // With a non-empty updatetime the query needs two arguments (userId, updatetime) and
        // returns only rows older than that time; otherwise it needs only userId. Rows come newest
        // first, at most 18.
        StringBuffer buffer = new StringBuffer();
        buffer.append("select * from " + TABLE_NAME + " ");
        if (!Util.isEmpty(updatetime)) {
            buffer.append(" where userId=? and updateTime< ?  ");
        } else {
            buffer.append(" where userId=? ");
        }
        buffer.append(" Order by updateTime desc limit 18 ");
        return buffer.toString();
    }

    public String getSql(String senderid, String senderUid, String updatetime) {
        StringBuffer sql = new StringBuffer();
        sql.append("select * from  "+TABLE_NAME);

        // With both updatetime and senderUid, the query needs three arguments in the order userId,
        // updatetime, senderUid, and it excludes the row whose articleId equals senderUid.
        // Otherwise a non-empty senderid adds only the userId filter, and an empty one adds no
        // filter at all.
        if (!Util.isEmpty(updatetime) && !Util.isEmpty(senderUid)) {
            sql.append(" where userId=? and ( updateTime<? and articleId !=? ) ");
        } else {
            if (!Util.isEmpty(senderid)) {
                sql.append(" where userId=?  ");
            }
        }
        sql.append(" Order by updateTime desc limit 18  ;");
        return sql.toString();
    }

    /**
     * The query depends on which values are given. For example, senderid "u1" with an empty
     * updateTime runs "where userId=?" with {"u1"}. Adding updateTime "t5" with an empty senderUid
     * runs getSql("t5") with {"u1","t5"}. Adding senderUid "a9" as well adds articleId!=? with
     * {"u1","t5","a9"}. Passing the last item's updateTime and id fetches the next page of older
     * rows.
     */
    public List<RowsEntity> findList(String senderid, String updateTime, String senderUid, String ReportType) {
        List<RowsEntity> infoList = new ArrayList<RowsEntity>();
        Cursor cursor;
        getDataBase();

        if (!mDatabase.isOpen()) {
            return infoList;
        }
        if (Util.isEmpty(updateTime)) {
            cursor = mDatabase.rawQuery(getSql(senderid, null, null), new String[]{senderid});
        }else if (Util.isEmpty(senderUid)) {
            cursor = mDatabase.rawQuery(getSql(updateTime), new String[]{senderid, updateTime});
        }else {
            cursor = mDatabase.rawQuery(getSql(senderid, senderUid, updateTime), new String[]{senderid,updateTime, senderUid});
        }

        // Each row becomes a RowsEntity parsed from linkJson; the other columns are not read back.
        while (cursor.moveToNext()) {
            String linkJson = cursor.getString(cursor.getColumnIndex("linkJson"));

            RowsEntity rowsEntity = JSONObject.parseObject(linkJson, RowsEntity.class);
            infoList.add(rowsEntity);
        }
        cursor.close();
        // The handle is closed again before the list is returned.
        mDatabase.close();
        return infoList;
    }

    /**
     * 查找发送失败
     *
     * @return cursor
     */
    public Cursor findSendFailure(String senderid, String issucceed) {
        // Returns an open cursor over the user's rows with the given issucceed and leaves the
        // database open; the caller must pass the cursor to close(Cursor) to release both.
        Cursor cursor;
        if (mDatabase != null) {
            if (!mDatabase.isOpen()) {
                mDatabase = getWritableDatabase();
            }
        } else {
            mDatabase = getWritableDatabase();
        }
        cursor = mDatabase.rawQuery("select * from "+TABLE_NAME+" where userId=? and issucceed=?", new String[]{senderid, issucceed});
        return cursor;
    }

    public void close(Cursor cursor) {
        // Closes the cursor and the shared handle; either may already be null or closed.
        if (cursor != null && !cursor.isClosed()) {
            cursor.close();
        }
        if (mDatabase != null && mDatabase.isOpen()) {
            mDatabase.close();
        }
    }

    public void closeDatabase(){
        // Does nothing if the handle was never opened or is already closed.
        if (mDatabase != null && mDatabase.isOpen()) {
            mDatabase.close();
        }
    }

    /**
     * Deletes every row but keeps the table itself, then closes the handle.
     */
    public void clearDB(){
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
}
