/*
 * Records search strings per idcode in the local magickey_search table through
 * MagickeySearchDbHelper and returns them as LocationHistoryBean objects tagged "search". Before
 * writing, insert calls find and delete, so repeating a search for the same idcode keeps a single
 * row with the latest time and positions.
 */
package com.quadefen.dao;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.quadefen.bean.LocationHistoryBean;
import com.quadefen.db.MagickeySearchDbHelper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class MagickeySearchDao {
    private MagickeySearchDbHelper helper;
    /**
     * Used only by find, which replaces it and closes it on every call.
     */
    private Cursor cursor;

    public MagickeySearchDao(Context context) {
        helper = new MagickeySearchDbHelper(context);
    }

    /**
     * 根据idcode,searchstr判断是否存在
     */
    public boolean find(String idcode, String searchstr) {
        boolean result = false;
        SQLiteDatabase db = helper.getReadableDatabase();
        if (db.isOpen()) {
            cursor = db.rawQuery("select * from magickey_search where idcode =? and searchstr=?", new String[]{idcode, searchstr});
            if (cursor.moveToFirst()) {
                String uidstr = cursor.getString(cursor.getColumnIndex("searchstr"));
                if (uidstr != null && uidstr != "") {
                    result = true;
                }
            }
            cursor.close();
        }
        return result;
    }


    //查询所有数据
    public List<LocationHistoryBean> findAllSearch() {
        // All rows are read regardless of idcode, and only searchstr and time are copied. The
        // query has no ORDER BY, so the list is whatever order SQLite returned, reversed.
        List<LocationHistoryBean> searchlist = new ArrayList<LocationHistoryBean>();
        SQLiteDatabase db = helper.getWritableDatabase();
        Cursor cursor = db.rawQuery("SELECT idcode,searchstr,time FROM magickey_search", null);
        while (cursor.moveToNext()) {
            LocationHistoryBean bean = new LocationHistoryBean();
            bean.setSearchstr(cursor.getString(cursor.getColumnIndex("searchstr")));
            bean.setTime(cursor.getString(cursor.getColumnIndex("time")));
            bean.setRecordtype("search");
            searchlist.add(bean);
        }
        cursor.close();
        db.close();
        Collections.reverse(searchlist);
        return searchlist;
    }

    public void insert(String idcode, String searchstr, String time, String companyPosition,
                       String userPosition, String userAutoNav, String userPositionUse) {
        // Null optional fields are stored as "", so each of the seven columns gets a value.
        if (null == companyPosition) {
            companyPosition = "";
        }
        if (null == userPosition) {
            userPosition = "";
        }
        if (null == userAutoNav) {
            userAutoNav = "";
        }
        if (null == userPositionUse) {
            userPositionUse = "";
        }

        // delete closes its database, so the handle below is taken after this call.
        if (find(idcode, searchstr)) {
            delete(idcode, searchstr);
        }
        SQLiteDatabase db = helper.getWritableDatabase();
        if (db.isOpen()) {
            db.execSQL("insert into magickey_search (" +
                    "idcode" + ","
                    + "searchstr" + ","
                    + "time" + ","
                    + "companyPosition" + ","
                    + "userPosition" + ","
                    + "userAutoNav" + ","
                    + "userPositionUse"
                    + ") values (?,?,?,?,?,?,?)", new Object[]{
                    idcode,
                    searchstr,
                    time,
                    companyPosition,
                    userPosition,
                    userAutoNav,
                    userPositionUse
            });
        }
    }

    /**
     * 删除指定IDcode和搜索内容
     */
    public boolean delete(String idcode, String searchstr) {
        // True reports that the statement ran on an open database, not that a row matched.
        boolean ret = false;
        SQLiteDatabase database = helper.getWritableDatabase();
        if (database.isOpen()) {
            database.execSQL("delete from magickey_search where  idcode=? and searchstr=? ", new String[]{idcode, searchstr});
            database.close();
            ret = true;
        }
        return ret;
    }
}
