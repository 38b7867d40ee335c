/*
 * Caches a user's articles in SQLite. One table holds a row per article, keyed by a unique
 * articleId, with its JSON, a local file path and a success flag. A second table holds per-user,
 * per-month article counts. Nearly every method reopens the shared mDatabase, runs one statement
 * and closes it again. The batch replace instead runs inside beginTransaction,
 * transactionSuccessful and endTransaction, in that order. findLinkList joins both tables to
 * return an 18-row page split into month groups.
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

public class ArticleLinkDB extends SQLiteOpenHelper {

    private final String TABLE_NAME = "article_link";
    private final String MONTH_TABLE = "article_monthcount";
    /**
     * Shared handle that is reopened whenever it is null or closed; almost every method closes it
     * before returning, so it stays open between calls only during a transaction.
     */
    private SQLiteDatabase mDatabase;


    public ArticleLinkDB(Context context) {
        // Raising the version number triggers onUpgrade, which drops both tables and all cached
        // data.
        super(context, "ArticleLink.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        mDatabase = db;
        // The UNIQUE articleId lets replace overwrite an article's existing row, while a plain
        // insert of the same id fails; numbers put into the text columns are stored as text.
        db.execSQL("create table " + TABLE_NAME + " ("
                + "_id integer primary key autoincrement,"
                + "articleId              text  UNIQUE,"
                + "userId                 text," //用户id
                + "updateTime             text,"//创建时间
                + "updateTimeLong         text,"//创建时间时间戳
                + "updategroup            text,"//用于分组使用  article_monthcount 表
                + "linkJson               text,"//文章实体 json
                + "filePath               text," //文章存储的本地路径
                + "issucceed              text" //该文章是否被存储
                + ")");

        // No uniqueness on userId and time here; UpdateOrInsertMonth avoids duplicate month rows
        // by checking before it inserts.
        db.execSQL("create table " + MONTH_TABLE + " ("
                + "_id integer primary key autoincrement, "
                + " userId      text, "
                + " time        text, "
                + " count       text "
                + ")");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        mDatabase = db;
        // Cached articles and month counts are lost on upgrade, since both tables are recreated
        // empty.
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_NAME);
        db.execSQL("DROP TABLE IF EXISTS " + MONTH_TABLE);
        onCreate(db);
    }


    //开始事务
    public void beginTransaction() {
        // Call transactionSuccessful and then endTransaction on this same helper afterwards; any
        // other method of this class called in between closes mDatabase.
        getDataBase();
        /***************事务开始**********************/
        mDatabase.beginTransaction();

    }

    //执行事务
    public void transactionSuccessful() {
        //执行事务
        mDatabase.setTransactionSuccessful();
    }

    //结束事务
    public void endTransaction() {
        //结束事务
        mDatabase.endTransaction();
        // The handle is closed here, so a transaction caller does not close it separately.
        closeDatabase();
    }


    /**
     * Ensures mDatabase is an open writable handle, reusing it if already open and otherwise
     * getting it from getWritableDatabase.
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
     * check table TABLE_NAME contains article info
     * return -3 if not exits,and -2 if contains
     */
    public long checkInfo(String articleId, String key) {
        // Returns -3 when no row matches and -2 when the article exists; key takes no part in the
        // query.
        getDataBase();
        long state = -3;
        // An empty articleId is queried as "-1", so the query still runs with a real argument.
        if (mDatabase.isOpen()) {
            Cursor cursor = mDatabase.query(TABLE_NAME, null, " articleId=? ",
                    new String[]{"" + (Util.isEmpty(articleId) ? "-1" : articleId)}, null, null, null);
            if (cursor.moveToFirst()) {// 判断是否已存在
                state = -2;
            }
            cursor.close();
            mDatabase.close();
        }
        return state;
    }

    /**
     * insert a new article info into table : TABLE_NAME
     */
    public long insertInfo(RowsEntity rowsEntity, String userId, String filePath, String issucceed) {
        getDataBase();
        ContentValues values = new ContentValues();
        values.put("userId", userId);
        values.put("articleId", rowsEntity.getId());
        values.put("updateTime", rowsEntity.getCreateTime());
        values.put("updateTimeLong", Long.valueOf(rowsEntity.getTimeNode()));
        // The month key derived from createTime must equal the time column of the month table,
        // because findLinkList joins on it.
        values.put("updategroup", ConvertUtil.stringformToYYYYMM(rowsEntity.getCreateTime()));
        String jsonString = JSONObject.toJSONString(rowsEntity);
        values.put("linkJson", jsonString);
        values.put("filePath", filePath);
        values.put("issucceed", issucceed);//是否缓存成功了

        // Returns the new row id, or -1 if the insert fails, for example when the articleId is
        // already stored.
        long longStatus = mDatabase.insert(TABLE_NAME, null, values);
        mDatabase.close();
        return longStatus;
    }


      /**
     * update article info. if exits,the artice can be updated
     */
    public long updateInfo(RowsEntity rowsEntity, String userId, String filePath, String issucceed) {
        getDataBase();
        ContentValues values = new ContentValues();
        values.put("userId", userId);
        values.put("articleId", rowsEntity.getId());
        values.put("updateTime", rowsEntity.getCreateTime());
        values.put("updateTimeLong", Long.valueOf(rowsEntity.getTimeNode()));
        values.put("updategroup", ConvertUtil.stringformToYYYYMM(rowsEntity.getCreateTime()));
        String jsonString = JSONObject.toJSONString(rowsEntity);
        values.put("linkJson", jsonString);
        values.put("filePath", filePath);
        values.put("issucceed", issucceed);//是否缓存成功了

        // Returns the number of rows changed, which is 0 when no row has this articleId.
        long longStatus = mDatabase.update(TABLE_NAME, values, " articleId=? ", new String[]{"" + rowsEntity.getId()});
        mDatabase.close();
        return longStatus;
    }
      /**
     * if exits, replace article info. else insert it
     */

    public long replaceInfo(RowsEntity rowsEntity, String userId, String filePath, String issucceed) {
        getDataBase();
        ContentValues values = new ContentValues();
        values.put("userId", userId);
        values.put("articleId", rowsEntity.getId());
        values.put("updateTime", rowsEntity.getCreateTime());
        values.put("updateTimeLong", Long.valueOf(rowsEntity.getTimeNode()));
        values.put("updategroup", ConvertUtil.stringformToYYYYMM(rowsEntity.getCreateTime()));
        String jsonString = JSONObject.toJSONString(rowsEntity);
        values.put("linkJson", jsonString);
        values.put("filePath", filePath);
        values.put("issucceed", issucceed);//是否缓存成功了

        // On an articleId conflict, SQLite deletes the old row and inserts a new one, so the row
        // gets a new _id.
        long longStatus = mDatabase.replace(TABLE_NAME, null, values);
        mDatabase.close();
        return longStatus;
    }


    /**
     * 插入一个时间分组
     */
    public long insertMonth(String userId, GroupCountVosEntity vosEntity, String key) {
        // Same open-or-reopen logic as getDataBase, written inline.
        if (mDatabase != null) {
            if (!mDatabase.isOpen()) {
                mDatabase = getWritableDatabase();
            }
        } else {
            mDatabase = getWritableDatabase();
        }
        long status;
        ContentValues values = new ContentValues();
        values.put("time", "" + vosEntity.getGroupName());
        values.put("count", "" + vosEntity.getGroupCount());
        values.put("userId", "" + userId);
        // Inserts without checking for an existing month row; use UpdateOrInsertMonth to avoid
        // duplicates.
        status = mDatabase.insert(MONTH_TABLE, null, values);
        mDatabase.close();
        return status;
    }


    public long updateMonth(String userId, GroupCountVosEntity vosEntity, String key) {
        if (mDatabase != null) {
            if (!mDatabase.isOpen()) {
                mDatabase = getWritableDatabase();
            }
        } else {
            mDatabase = getWritableDatabase();
        }
        long status;
        ContentValues values = new ContentValues();
        values.put("count", "" + vosEntity.getGroupCount());
        // Only count changes, on the row matching both userId and the group name.
        status = mDatabase.update(MONTH_TABLE, values, " userId=? and time=? ",
                new String[]{userId, "" + vosEntity.getGroupName()});
        mDatabase.close();
        return status;
    }

    /**
     * update or insert month info list
     */
    public void UpdateOrInsertMonth(String userId, List<GroupCountVosEntity> vosEntity, String key) {
        if (vosEntity != null) {
            for (int i = 0; i < vosEntity.size(); i++) {
                // Each entry is handled by its own checkMonth then insert or update, and each call
                // opens and closes the database. For example, if group G already exists for the
                // user, its count is overwritten; a new group H gets a new row.
                if (checkMonth(userId, vosEntity.get(i).getGroupName(), key) == -3) {
                    insertMonth(userId, vosEntity.get(i), key);
                } else {
                    updateMonth(userId, vosEntity.get(i), key);
                }
            }
        }
    }

    /**
     * 是否存在该分组
     */
    public long checkMonth(String userId, String vosEntity, String key) {

        if (mDatabase != null) {
            if (!mDatabase.isOpen()) {
                mDatabase = getWritableDatabase();
            }
        } else {
            mDatabase = getWritableDatabase();
        }
        long state = -3;
        // Concatenating with "" turns a null userId or group name into the string "null" rather
        // than passing null.
        Cursor cursor = mDatabase.query(MONTH_TABLE, null, " userId=? and time=? ", new String[]{"" + userId, "" + vosEntity}, null, null, null);
        if (cursor.moveToFirst()) {// 判断是否已存在
            state = -2;
        }
        cursor.close();
        mDatabase.close();
        return state;
    }


    public List<GroupCountVosEntity> findMonthList(String userId) {
        if (mDatabase != null) {
            if (!mDatabase.isOpen()) {
                mDatabase = getWritableDatabase();
            }
        } else {
            mDatabase = getWritableDatabase();
        }
        List<GroupCountVosEntity> rowsGroupsEntity = new ArrayList<>();
        // The only shown way out of this check is a closed handle, in which case an empty list is
        // returned.
        if (mDatabase.isOpen()) {
            Cursor cursor = mDatabase.query(MONTH_TABLE, null, " userId=? ", new String[]{"" + userId}, null, null, null);
            while (cursor.moveToNext()) {//循环判断游标下一个是否有值
                GroupCountVosEntity groupCountVosEntity = new GroupCountVosEntity();
                String time = cursor.getString(cursor.getColumnIndex("time"));
                groupCountVosEntity.setGroupName(time);
                // count is a text column; getInt reads it as an integer.
                int count = cursor.getInt(cursor.getColumnIndex("count"));
                groupCountVosEntity.setGroupCount(count);
                rowsGroupsEntity.add(groupCountVosEntity);
            }
            cursor.close();
            mDatabase.close();
        }
        return rowsGroupsEntity;
    }


    /**关闭数据库**/
    public void closeDatabase() {
        if (mDatabase != null) {
            if (mDatabase.isOpen()) {
                mDatabase.close();
            }
        }
    }


    /**
     * 批量更新
     */
    public void replaceListInfo(List<RowsEntity> rowsEntities, String userId, String filePath, String issucceed) {
        // Every REPLACE runs inside one transaction, so the whole list is committed together when
        // endTransaction is called after transactionSuccessful.
        beginTransaction();
        if (rowsEntities != null) {
            for (int i = 0; i < rowsEntities.size(); i++) {
                // Values follow the column order of the statement below; null fields become the
                // text "null" because of the "" + concatenation.
                String[] stringValue = new String[]{
                        "" + userId, "" + rowsEntities.get(i).getId(),
                        "" + rowsEntities.get(i).getCreateTime(),
                        "" + rowsEntities.get(i).getTimeNode(),
                        "" + ConvertUtil.stringformToYYYYMM(rowsEntities.get(i).getCreateTime()),
                        "" + JSONObject.toJSONString(rowsEntities.get(i)),
                        "" + filePath,
                        "" + issucceed
                };

                // REPLACE INTO overwrites any existing row with the same articleId, just as
                // replaceInfo does.
                mDatabase.execSQL("replace into  " + TABLE_NAME + " (userId,articleId,updateTime,updateTimeLong,updategroup,linkJson,filePath,issucceed)  values (?,?,?,?,?,?,?,?) ", stringValue);
            }
        }
        transactionSuccessful();
        endTransaction();
    }

    public void deleteInfo(String articleId) {
        getDataBase();
        // Deletes only the article row; the user's month count is left unchanged.
        mDatabase.delete(TABLE_NAME, " articleId=?", new String[]{articleId});
        mDatabase.close();
    }

    /**
     * Closes the given cursor if it is still open, then the shared handle if it is open; null is
     * accepted for either.
     */
    public void close(Cursor cursor) {
        if (cursor != null && !cursor.isClosed()) {
            cursor.close();
        }
        if (mDatabase != null && mDatabase.isOpen()) {
            mDatabase.close();
        }
    }

    public void clearTable() {
        if (mDatabase != null) {
            if (!mDatabase.isOpen()) {
                mDatabase = getWritableDatabase();
            }
        } else {
            mDatabase = getWritableDatabase();
        }
        // Empties only the article table; month counts remain.
        mDatabase.delete(TABLE_NAME, null, null);
        mDatabase.close();
    }

    /**
     * 获取需要分组的SQL语句
     *
     * @param userId 用户id
     * @return 返回sql
     */
    public String getGtoupSql(String userId) {
        return "select * from ( select * from article_link d where userId=" + userId + " Order by d.updateTime desc limit 18 ) as t group t.";
    }

    /**
     * 根据传入的参数动态获取需要查询的sql
     *
     * @param userId 用户id
     * @param timeNode 时间
     */
    public String getSql(String userId, String timeNode) {
        // The number of ? placeholders depends on timeNode, so findLinkList must pass one argument
        // or two under the same condition.
        StringBuffer stringBuffer = new StringBuffer();
        //当timeNode不为空的时候加载下一页的时候加条件

        stringBuffer.append("select * from article_link"); //设置表
        stringBuffer.append(" as d  , article_monthcount as m ");
        // With a timeNode present, only articles whose updateTime is earlier are selected, for
        // loading the next page.
        if (!Util.isEmpty(timeNode, "null")) { //只查询早于timeNode的文章
            // updateTime is text, so < is a string comparison, and ordering is correct only if
            // times share one sortable format.
            stringBuffer.append(" where  ( d.userId=? and d.updateTime< ? ) and ( d.updategroup=m.time  and  d.userId=m.userId ) ");
        } else {
            stringBuffer.append(" where  d.userId=?  and ( d.updategroup=m.time and  d.userId=m.userId ) ");
        }
        // Newest first, 18 rows per page; passing the last row's updateTime as the next timeNode
        // continues the list.
        stringBuffer.append(" Order by d.updateTime desc limit 18 "); //加在最后面

        Log.i("LT.F", "SQL:" + stringBuffer.toString());
        return stringBuffer.toString();
    }

    /**
     * 查询该用户的文章列表
     */
    public Object[] findLinkList(String userId, String timeNode) {

        String sql = getSql(userId, timeNode);
        getDataBase();
        List<RowsEntity> rowsEntityList = new ArrayList<>();
        List<RowsGroup> rowsGroupList = new ArrayList<>();
        Cursor cursor;
        Log.i("LT.F", "[findLinkList]sql:" + sql);
        Log.i("LT.F", "[findLinkList] userId:" + userId + " time:" + timeNode);
        // Uses the same condition as getSql, so the argument count matches the placeholders.
        if (!Util.isEmpty(timeNode, "null")) {
            cursor = mDatabase.rawQuery(sql, new String[]{userId, timeNode});
        } else {
            cursor = mDatabase.rawQuery(sql, new String[]{userId});
        }

        // groupTime holds the month of the previous row, and index points at the current group in
        // rowsGroupList.
        String groupTime = "";
        //索引
        int index = -1;

        while (cursor.moveToNext()) {
            //根据数据库的列获取Json字符串
            String json = cursor.getString(cursor.getColumnIndex("linkJson"));
            RowsEntity rowsEntity = JSONObject.parseObject(json, RowsEntity.class);
            // time and count come from the joined month row, not from the article row.
            String time = cursor.getString(cursor.getColumnIndex("time"));
            int groupCount = cursor.getInt(cursor.getColumnIndex("count"));
            GroupCountVosEntity groupCountVosEntity = new GroupCountVosEntity();
            groupCountVosEntity.setGroupName(time);
            groupCountVosEntity.setGroupCount(groupCount);
            //group not equals
            if (!time.equals(groupTime)) {
                groupTime = time;
                RowsGroup rowsGroup = new RowsGroup();
                index++;
                rowsGroupList.add(rowsGroup);
            }

            rowsEntityList.add(rowsEntity);
            // Set again for every row of the group with that row's month values; the last row's
            // values remain.
            rowsGroupList.get(index).setGroupCountVos(groupCountVosEntity);
            rowsGroupList.get(index).getRowsEntities().add(rowsEntity);
        }
        cursor.close();
        mDatabase.close();
        Log.i("LT.F", "[findLinkList] data:" + JSONObject.toJSONString(rowsEntityList.toString()));
        // Index 0 holds the flat List of RowsEntity and index 1 the List of RowsGroup; callers
        // cast by position.
        return new Object[]{rowsEntityList, rowsGroupList};
    }


}
