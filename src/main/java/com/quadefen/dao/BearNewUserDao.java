/*
 * Stores account rows in the local bear_addressbook table through BearNewUserDbHelper and reads
 * them back as UserInfo objects. Before writing, insert calls find and then delete, so a save
 * replaces an earlier row with the same idcode and username instead of adding a second one.
 * Lookups match either by phone number or by that pair, chosen with the NET_NAME and
 * NET_NAME_AND_URL codes. Each query closes its cursor before it returns.
 */
package com.quadefen.dao;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.quadefen.db.BearNewUserDbHelper;
import com.quadefen.entity.UserInfo;

import java.util.ArrayList;
import java.util.List;

public class BearNewUserDao {
    /**
     * Lookup modes for find: 0 matches on phone only, and 1 matches on idcode plus username.
     */
    private static final int NET_NAME = 0;
    private static final int NET_NAME_AND_URL = 1;
    private BearNewUserDbHelper helper;
    private Context mContext;
    /**
     * Shared by find and findUser. Each call replaces it and closes it before returning, so no
     * cursor stays open between calls.
     */
    private Cursor cursor;
    private UserInfo userbean;

    public BearNewUserDao(Context context) {
        mContext = context;
        helper = new BearNewUserDbHelper(context);
    }

    /**
     * 判断是否存在：type为0时按userphone查询，否则按idcode和username查询
     */
    public boolean find(String idcode, String username, String userphone, int type) {
        boolean result = false;
        SQLiteDatabase db = helper.getReadableDatabase();
        // Any type other than 0 takes the idcode and username branch; for example, type 5 behaves
        // like 1. The unused arguments are ignored, which is why insert can pass "" for the phone.
        if (type == NET_NAME) {
            cursor = db.rawQuery("select * from bear_addressbook where userphone=? ", new String[]{userphone});
            if (cursor.moveToFirst()) {
                result = true;

            }
        } else {
            cursor = db.rawQuery("select * from bear_addressbook where idcode=? and username=?", new String[]{idcode, username});
            if (cursor.moveToFirst()) {
                result = true;

            }
        }
        cursor.close();
        return result;
    }

    /**
     * 根据用户电话找到用户的资料
     */
    public UserInfo findUser(String userphone) {
        // Returns the first row for the phone. userbean is a field and is reset at each call, so
        // with no match it returns null.
        userbean = null;
        SQLiteDatabase db = helper.getReadableDatabase();
        cursor = db.rawQuery("select * from bear_addressbook where userphone=? ", new String[]{userphone});

        if (cursor.moveToFirst()) {
            userbean = new UserInfo();
            userbean.setId(cursor.getString(cursor.getColumnIndex("id")));
            userbean.setIdCode(cursor.getString(cursor.getColumnIndex("idcode")));
            userbean.setUserName(cursor.getString(cursor.getColumnIndex("username")));
            userbean.setPassWord(cursor.getString(cursor.getColumnIndex("password")));
            userbean.setState(cursor.getString(cursor.getColumnIndex("state")));
            userbean.setUserType(cursor.getString(cursor.getColumnIndex("usertype")));
            userbean.setEmail(cursor.getString(cursor.getColumnIndex("email")));
            userbean.setHeadPhotoUrl(cursor.getString(cursor.getColumnIndex("userheadurl")));
            userbean.setPhone(cursor.getString(cursor.getColumnIndex("userphone")));
            userbean.setWebsite(cursor.getString(cursor.getColumnIndex("userwebsite")));
        }
        cursor.close();
        db.close();
        return userbean;
    }


    public List<UserInfo> findAllBearUser() {
        List<UserInfo> bearaddressbooklist = new ArrayList<UserInfo>();

        // All rows are returned with no filter. An empty table yields an empty list, never null.
        SQLiteDatabase db = helper.getWritableDatabase();

        // reg_time and _version_ are selected but not copied into the UserInfo.
        Cursor cursor = db.rawQuery("SELECT id,idcode, username ,password,state ,usertype,reg_time,email,userheadurl,userphone,userwebsite,_version_ FROM bear_addressbook",
                null);
        while (cursor.moveToNext()) {
            UserInfo bean = new UserInfo();
            bean.setId(cursor.getString(cursor.getColumnIndex("id")));
            bean.setIdCode(cursor.getString(cursor.getColumnIndex("idcode")));
            bean.setUserName(cursor.getString(cursor.getColumnIndex("username")));
            bean.setPassWord(cursor.getString(cursor.getColumnIndex("password")));
            bean.setState(cursor.getString(cursor.getColumnIndex("state")));
            bean.setUserType(cursor.getString(cursor.getColumnIndex("usertype")));
            bean.setEmail(cursor.getString(cursor.getColumnIndex("email")));
            bean.setHeadPhotoUrl(cursor.getString(cursor.getColumnIndex("userheadurl")));
            bean.setPhone(cursor.getString(cursor.getColumnIndex("userphone")));
            bean.setWebsite(cursor.getString(cursor.getColumnIndex("userwebsite")));

            bearaddressbooklist.add(bean);
        }
        cursor.close();
        db.close();
        return bearaddressbooklist;
    }

    /**
     * 添加到数据库
     */
    public void insert(UserInfo info) {
        // An existing row with the same idcode and username is deleted first, so the insert
        // replaces it. delete closes the database it used, so the handle below is fetched only
        // after that call.
        if (find(info.getIdCode(), info.getUserName(), "", NET_NAME_AND_URL)) {
            delete(info.getIdCode(), info.getUserName());
        }
        SQLiteDatabase db = helper.getWritableDatabase();
        if (db.isOpen()) {
            // The twelve values in the array must line up one to one, in order, with the twelve
            // column names listed here.
            db.execSQL("insert into bear_addressbook (" +
                    "id" + ","
                    + "idcode" + ","
                    + "username" + ","
                    + "password" + ","
                    + "state" + ","
                    + "usertype" + ","
                    + "reg_time" + ","
                    + "email" + ","
                    + "userheadurl" + ","
                    + "userphone" + ","
                    + "userwebsite" + ","
                    + "_version_"

                    + ") values (?,?,?,?,?,?,?,?,?,?,?,?)", new Object[]{
                    info.getId(),
                    info.getIdCode(),
                    info.getUserName(),
                    info.getPassWord(),
                    info.getState(),
                    info.getUserType(),
                    "info.getReg_time()",
                    info.getEmail(),
                    info.getHeadPhotoUrl(),
                    info.getPhone(),
                    info.getWebsite(),
                    "info.get_version_()",

            });
            db.close();

        }
    }

    /**
     * 删除指定IDcode和用户名
     */
    public boolean delete(String idcode, String username) {
        // The result only tells whether the statement ran on an open database. execSQL gives no
        // row count, so true is returned even when no row matched.
        boolean ret = false;
        SQLiteDatabase database = helper.getWritableDatabase();
        if (database.isOpen()) {
            database.execSQL("delete from bear_addressbook where  idcode=? and username=?", new String[]{idcode, username});
            database.close();
            ret = true;
        }
        return ret;
    }
}
