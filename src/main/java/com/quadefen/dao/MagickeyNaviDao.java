/*
 * Keeps two kinds of local navigation records through MagickyNaviDbHelper. Typed entries go in
 * magickey_navi, keyed by idcode, type and userid. A visit history goes in
 * navigate_history_record, keyed by my_user_id_or_imei and target_user_id. Both writers remove the
 * row with the same key before inserting, so saving again refreshes an entry instead of
 * duplicating it. Readers map rows to LocationHistoryBean, set a record type and reverse the order
 * the query returned.
 */
package com.quadefen.dao;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.quadefen.bean.LocationHistoryBean;
import com.quadefen.db.MagickyNaviDbHelper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class MagickeyNaviDao {
    private static final int NET_NAME = 0;
    private static final int NET_NAME_AND_URL = 1;
    private MagickyNaviDbHelper helper;
    private Context mContext;
    /**
     * Only find uses this field; the other readers use a local cursor.
     */
    private Cursor cursor;

    public MagickeyNaviDao(Context context) {
        mContext = context;
        helper = new MagickyNaviDbHelper(context);
    }

    /**
     * 根据idcode,type,userid判断是否存在
     */
    public boolean find(String idcode, String type, String userid) {
        boolean result = false;
        SQLiteDatabase db = helper.getReadableDatabase();
        if (db.isOpen()) {
            cursor = db.rawQuery("select * from magickey_navi where idcode=? and type=? and userid=? ", new String[]{idcode, type, userid});
            if (cursor.moveToFirst()) {
                result = true;
            }
            cursor.close();
        }
        return result;
    }

    //查询该用户指定类型的所有数据
    public List<LocationHistoryBean> findAllNavi(String userId, String type) {
        List<LocationHistoryBean> navilist = new ArrayList<LocationHistoryBean>();
        SQLiteDatabase db = helper.getWritableDatabase();
        // Rows are selected by userid in SQL and by type in Java. type must not be null, because
        // type.equals is called on it. The query has no ORDER BY, so the final reverse flips
        // whatever order SQLite returned.
        Cursor cursor = db.rawQuery("SELECT idcode,type,userid,username,iconurl,time,usertype ,weburl" +
                " FROM magickey_navi where userid = ?", new String[]{userId});
        while (cursor.moveToNext()) {
            cursor.getString(cursor.getColumnIndex("idcode"));
            String typestr = cursor.getString(cursor.getColumnIndex("type"));
            if (type.equals(typestr)) {
                LocationHistoryBean bean = new LocationHistoryBean();
                bean.setName(cursor.getString(cursor.getColumnIndex("username")));
                bean.setUserid(cursor.getString(cursor.getColumnIndex("userid")));
                bean.setTime(cursor.getString(cursor.getColumnIndex("time")));
                bean.setIconurl(cursor.getString(cursor.getColumnIndex("iconurl")));
                bean.setUsertype(cursor.getInt(cursor.getColumnIndex("usertype")));
                bean.setWeburl(cursor.getString(cursor.getColumnIndex("weburl")));
                bean.setRecordtype(typestr);
                navilist.add(bean);
            }
        }
        cursor.close();
        db.close();
        Collections.reverse(navilist);
        return navilist;
    }

    public void insert(String idcode, String type, String userid, String username, String iconurl, String weburl, String time, int usertype) {
        // If any of idcode, type, username, iconurl, weburl or time is null, nothing is written
        // and no error is raised. userid is not checked.
        if (idcode != null && type != null && username != null && iconurl != null && weburl != null && time != null) {
            // An existing row with the same idcode, type and userid is deleted first, so a repeat
            // save leaves one row. delete closes its database, which is why the handle below is
            // fetched after this call.
            if (find(idcode, type, userid)) {
                delete(idcode, type, userid);
            }
            SQLiteDatabase db = helper.getWritableDatabase();
            if (db.isOpen()) {
                db.execSQL("insert into magickey_navi (" +
                        "idcode" + ","
                        + "type" + ","
                        + "userid" + ","
                        + "username" + ","
                        + "iconurl" + ","
                        + "weburl" + ","
                        + "time" + ","
                        + "usertype"
                        + ") values (?,?,?,?,?,?,?,?)", new Object[]{
                        idcode,
                        type,
                        userid,
                        username,
                        iconurl,
                        weburl,
                        time,
                        usertype,

                });
                db.close();


            }
        }

    }

    /**
     * 删除指定IDcode、类型和userid的记录
     */
    public boolean delete(String idcode, String type, String userid) {
        boolean ret = false;
        SQLiteDatabase database = helper.getWritableDatabase();
        if (database.isOpen()) {
            database.execSQL("delete from magickey_navi where   idcode=? and type=? and userid=? ", new String[]{idcode, type, userid});
            database.close();
            ret = true;
        }
        return ret;
    }


    /**
     * 插入历史，先删除同一目标用户的旧记录
     */
    public void insertHistoryRecorder(String my_user_id_or_imei, String target_user_id,
                                      String target_user_id_code, String target_user_username,
                                      String target_user_head_icon_url, String target_user_home_page, String current_time,
                                      String target_user_type) {
        // The old entry for this owner and target is removed before the insert, so each target
        // appears once per owner. delHistoryRecord does not close the database, so the handle is
        // still open for the insert that follows.
        SQLiteDatabase db = helper.getWritableDatabase();
        if (db.isOpen()) {
            delHistoryRecord(my_user_id_or_imei, target_user_id);
            db.execSQL("insert into navigate_history_record (" +
                    "my_user_id_or_imei" + ","
                    + "target_user_id" + ","
                    + "target_user_id_code" + ","
                    + "target_user_username" + ","
                    + "target_user_head_icon_url" + ","
                    + "target_user_home_page" + ","
                    + "current_time" + ","
                    + "target_user_type"
                    + ") values (?,?,?,?,?,?,?,?)", new Object[]{
                    my_user_id_or_imei,
                    target_user_id,
                    target_user_id_code,
                    target_user_username,
                    target_user_head_icon_url,
                    target_user_home_page,
                    current_time,
                    target_user_type,

            });
            db.close();
        }
    }

    //查询所有历史记录
    public List<LocationHistoryBean> findHistoryRecord(String my_user_id_or_imei) {
        List<LocationHistoryBean> locationHistoryBeens = new ArrayList<>();
        SQLiteDatabase db = helper.getWritableDatabase();
        // Sorting descending by current_time and then reversing gives ascending order by that
        // column as stored. For example, times "10:05" and "10:01" come back as 10:05, 10:01 and
        // are returned as 10:01, 10:05.
        Cursor cursor = db.rawQuery("SELECT * FROM navigate_history_record where my_user_id_or_imei = ? order by current_time desc", new String[]{my_user_id_or_imei});
        while (cursor.moveToNext()) {

            LocationHistoryBean bean = new LocationHistoryBean();
            bean.setName(cursor.getString(cursor.getColumnIndex("target_user_username")));
            bean.setUserid(cursor.getString(cursor.getColumnIndex("target_user_id")));
            bean.setTime(cursor.getString(cursor.getColumnIndex("current_time")));
            bean.setIconurl(cursor.getString(cursor.getColumnIndex("target_user_head_icon_url")));
            bean.setUsertype(cursor.getInt(cursor.getColumnIndex("target_user_type")));
            bean.setWeburl(cursor.getString(cursor.getColumnIndex("target_user_home_page")));
            // Every history row is tagged "navi", unlike findAllNavi, which copies the stored
            // type.
            bean.setRecordtype("navi");
            bean.setIdcode(cursor.getString(cursor.getColumnIndex("target_user_id_code")));
            locationHistoryBeens.add(bean);
        }
        cursor.close();
        db.close();
        Collections.reverse(locationHistoryBeens);
        return locationHistoryBeens;
    }

    /**
     * Called from insertHistoryRecorder inside its open-database branch. It leaves the handle open
     * when it returns.
     */
    private void delHistoryRecord(String my_user_id_or_imei, String target_user_id) {
        SQLiteDatabase db = helper.getWritableDatabase();
        db.execSQL("delete FROM navigate_history_record where my_user_id_or_imei = ? and target_user_id = ?", new String[]{my_user_id_or_imei, target_user_id});
    }
}
