/*
 * Stores article entities in a separate SQLite file with the same one-row-per-articleId table, the
 * whole entity kept as JSON in linkJson. Writes mirror the circle cache:
 * check-then-insert-or-update, a single REPLACE, or a transactional batch REPLACE that keeps each
 * entity's own userId. Listing is not filtered by user; it uses a keyword substring match on
 * linkJson, or excludes rows containing a fixed phrase when no keyword is given. Results come
 * newest updateTime first, at most 18 per page. Methods share one mDatabase handle that is
 * reopened on demand and mostly closed before each return.
 */
package com.quadefen.db.article;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.alibaba.fastjson.JSONObject;
import com.quadefen.entity.article.RowsEntity;
import com.quadefen.utils.ConvertUtil;
import com.quadefen.utils.Util;

import java.util.ArrayList;
import java.util.List;

/**
 * Same table layout as the circle cache but stored in quadefen_article.db. Queries here are not
 * filtered by user; listing is driven by a keyword match over the stored JSON. Most methods close
 * the database before returning.
 */
public class ArticleDB extends SQLiteOpenHelper {

    private final String TABLE_NAME = "article";
    /**
     * Shared handle; after most calls it is non-null but closed, so the openers test isOpen as
     * well as null.
     */
    private SQLiteDatabase mDatabase;

    public ArticleDB(Context context) {
        // This is a separate file from the circle cache, so the two tables never share rows;
        // schema version 1.
        super(context, "quadefen_article.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        mDatabase = db;

        // The UNIQUE articleId drives the REPLACE paths; the columns are text, so updateTime
        // sorting and comparisons are string-based.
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
        // A version change drops all cached articles and recreates an empty table.
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_NAME);
        onCreate(db);
    }

    /**
     * Reuses mDatabase while it is open; otherwise it obtains a writable handle from the helper.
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
     * Starts a transaction on a freshly opened handle; transactionSuccessful and endTransaction
     * act on mDatabase directly, so they must follow on the same instance.
     */
    public void beginTransaction(){
        getDataBase();
        mDatabase.beginTransaction();
    }

    public void transactionSuccessful(){
        mDatabase.setTransactionSuccessful();
    }

    public void endTransaction(){
        // Commits if the transaction was marked successful, otherwise rolls back, then closes the
        // handle.
        mDatabase.endTransaction();
        closeDatabase();
    }

    /**
     * Returns -2 if a row with the entity's articleId exists, and -3 if none does or the database
     * is not open; the database is closed in both cases.
     */
    public long checkLink(RowsEntity info, String userId) {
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
     * Each entity runs checkLink, then insertLink or updateLink; each call opens and closes the
     * database separately, with no enclosing transaction.
     */
    public void UpdateOrInsert(String senderid, List<RowsEntity> info) {
        if (info != null) {
            for (int i = 0; i < info.size(); i++) {
                if (checkLink(info.get(i), senderid) == -3) {
                    insertLink(info.get(i), senderid);
                } else {
                    updateLink(info.get(i), senderid);
                }
            }
        }
    }
    /**
     * 添加
     */
    public long insertLink(RowsEntity info, String senderid) {
        // Inserts with issucceed "1" and filePath "-1"; returns the new row id, or -1 when SQLite
        // rejects the row, for example when the articleId is already present.
        getDataBase();
        ContentValues contentValues = new ContentValues();
        contentValues.put("issucceed", "1");
        contentValues.put("userId", info.getUserId());
        contentValues.put("articleId", info.getId());
        contentValues.put("updateTime", info.getCreateTime());
        contentValues.put("updateTimeLong", info.getTimeNode());
        contentValues.put("updategroup", ConvertUtil.stringformToYYYYMM(info.getCreateTime()));
        // The full entity as JSON; findBearLink rebuilds its results from this column, and the
        // keyword search matches against it.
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
    public void deleteLink(String id) {
        // Removes the row whose articleId equals id; nothing happens when no row matches.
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
    public long updateLink(RowsEntity info, String senderid) {
        // Overwrites all columns of the row with the entity's articleId and returns how many rows
        // changed, 0 if none matched.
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
        long state = mDatabase.update(TABLE_NAME, contentValues, " articleId=? ", new String[]{"" + info.getId()});
        mDatabase.close();
        return state;
    }

    /**
     * REPLACE deletes any row with the same articleId and inserts a fresh one with a new _id,
     * setting issucceed to "-1" instead of the "1" used by insertLink and updateLink.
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

    public void replaceListInfo(List<RowsEntity> info, String filePath, String issucceed){
        // One transaction covers the whole list. Unlike the circle cache, userId comes from each
        // entity, while filePath and issucceed apply to every row.
        beginTransaction();
        if (info != null) {
            for (int i = 0; i < info.size(); i++) {
                // Values follow the column order in execSql; the "" + prefix stores a null field
                // as the text "null".
                String[] contentValue = {
                        ""+info.get(i).getUserId(),
                        "" + info.get(i).getId(),
                        "" + info.get(i).getCreateTime(),
                        "" + info.get(i).getTimeNode(),
                        "" + ConvertUtil.stringformToYYYYMM(info.get(i).getCreateTime()),
                        ""+JSONObject.toJSONString(info.get(i)),
                        ""+filePath, //本地文件路径
                        ""+issucceed
                };
                String execSql = "replace into  " + TABLE_NAME + " (userId,articleId,updateTime,updateTimeLong,updategroup,linkJson,filePath,issucceed)  values (?,?,?,?,?,?,?,?) ";
                mDatabase.execSQL(execSql, contentValue);
            }
        }
        // Reached only when every statement ran; endTransaction then commits and closes.
        transactionSuccessful();
        endTransaction();
    }

    /**
     * @param updatetime 不为空 获取 updatetime小于这个时间的数据
     * @return sql
     */
    public String getSql(String updatetime) {
        // Not filtered by user: with a non-empty updatetime the query takes one argument and
        // returns rows older than that time, otherwise all rows; newest first, at most 18.
        StringBuffer buffer = new StringBuffer();
        buffer.append("select * from " + TABLE_NAME + " ");
        if (!Util.isEmpty(updatetime)) {
            buffer.append(" where  updateTime< ?  ");
        }
        buffer.append(" Order by updateTime desc limit 18 ");
        return buffer.toString();
    }

    /**
     * select is written into the SQL text as a keyword, while the paging values are bound as
     * arguments.
     */
    public String getSql(String select, String senderUid, String updatetime) {
        StringBuffer sql = new StringBuffer();
        sql.append("select * from  "+TABLE_NAME);

        // Doubling single quotes keeps the keyword inside the string literal; for example, "it's"
        // becomes linkJson like '%it''s%'.
        if (!Util.isEmpty(select)) {
            sql.append(" where ");
            // 转义单引号，防止拼接的关键字破坏 SQL
            sql.append(" linkJson like '%"+select.replace("'", "''")+"%'     ");
            // The paging clause binds two arguments, updatetime then senderUid, and skips the row
            // whose articleId equals senderUid.
            if (!Util.isEmpty(updatetime) && !Util.isEmpty(senderUid)) {
                sql.append(" and ( updateTime<? and articleId!=? )");
            }
        }else {
            /**
             * 过滤品牌
             */
            sql.append(" where linkJson not like '% 品牌 %' ");
            if (!Util.isEmpty(updatetime) && !Util.isEmpty(senderUid)) {
                sql.append(" and ( updateTime<? and articleId!=? )");
            }
        }

        sql.append(" Order by updateTime desc limit 18  ;");
        // Logs the complete SQL, keyword included, under the tag LT.F.
        Log.i("LT.F","[getSql] sql:"+sql.toString());
        return sql.toString();
    }

    /**
     * type is the keyword. For example, type "abc", updateTime "t5" and senderUid "a9" give like
     * '%abc%' and (updateTime<? and articleId!=?) with {"t5","a9"}. If either paging value is
     * empty, the query has no placeholders and runs with null arguments, returning the first 18
     * matches.
     */
    public List<RowsEntity> findBearLink(String type, String updateTime, String senderUid, String ReportType) {
        List<RowsEntity> infoList = new ArrayList<RowsEntity>();
        Cursor cursor;
        getDataBase();

        if (!mDatabase.isOpen()) {
            return infoList;
        }
        if (Util.isEmpty(updateTime) || Util.isEmpty(senderUid)) {
            cursor = mDatabase.rawQuery(getSql(type, null, null), null);
        }else {
            cursor = mDatabase.rawQuery(getSql(type, senderUid, updateTime), new String[]{updateTime, senderUid});
        }

        // Results are rebuilt only from linkJson; the other columns are not read.
        while (cursor.moveToNext()) {
            String linkJson = cursor.getString(cursor.getColumnIndex("linkJson"));

            RowsEntity rowsEntity = JSONObject.parseObject(linkJson, RowsEntity.class);
            infoList.add(rowsEntity);
        }
        cursor.close();
        // The handle is closed before the list is returned.
        mDatabase.close();
        return infoList;
    }

    /**
     * 查找发送失败
     *
     * @return cursor
     */
    public Cursor findSendFailure(String senderid, String issucceed) {
        // Returns an open cursor over rows with the given userId and issucceed and keeps the
        // database open; release both with close(Cursor).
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
        // Tolerates a null or already-closed cursor and handle.
        if (cursor != null && !cursor.isClosed()) {
            cursor.close();
        }
        if (mDatabase != null && mDatabase.isOpen()) {
            mDatabase.close();
        }
    }

    public void closeDatabase(){
        if (mDatabase != null && mDatabase.isOpen()) {
            mDatabase.close();
        }
    }

    /**
     * Empties the table but keeps its schema, then closes the handle.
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
