/*
 * Keeps a per-account friend list in the local bear_user table. Each row pairs the signed-in
 * user's idcode (useridcode) with a friend's idcode (friendidcode). insert replaces an existing
 * pair by calling find and delete before it writes, and update rewrites a row matched by id and
 * owner. The readers turn rows into UserInfo objects whose idCode is the friend's idcode, not the
 * owner's. Handles come from BearUserDbHelper, and methods close them when done.
 */
package com.quadefen.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.quadefen.db.BearUserDbHelper;
import com.quadefen.entity.UserInfo;
import com.quadefen.utils.Util;

import java.util.ArrayList;
import java.util.List;

public class BearUserDao{
    private BearUserDbHelper helper;
    /**
     * Reused by find and findUser. Each call replaces it and closes it before returning.
     */
    private Cursor cursor;
    /**
     * Written by findUser and reset to null when no row matches, so an earlier result is never
     * returned again.
     */
    private UserInfo userbean;

    public BearUserDao(Context context) {
        helper = new BearUserDbHelper(context);
    }

    /**
     * 根据登录用户idcode和该用户朋友的idcode判断是否存在
     */
    public boolean find(String useridcode, String friendidcode) {
        boolean result = false;
        SQLiteDatabase db = helper.getReadableDatabase();
        // A null on either side skips the query and reports false.
        if (friendidcode != null && useridcode != null) {
            cursor = db.rawQuery("select * from bear_user where useridcode=? and friendidcode=? ", new String[]{useridcode, friendidcode});
            if (cursor.moveToFirst()) {
                result = true;
            }
            cursor.close();
        }
        helper.close();
        return result;
    }

    /**
     * 根据登录用户idcode和该用户朋友的idcode找到该用户朋友的个人信息
     */
    public UserInfo findUser(String useridcode, String friendidcode) {
        // Returns null before touching the database when Util.isEmpty rejects either id.
        if (Util.isEmpty(useridcode, "null") || Util.isEmpty(friendidcode, "friendidcode")) {
            return null;
        }
        SQLiteDatabase db = helper.getReadableDatabase();
        cursor = db.rawQuery("select * from bear_user where useridcode=? and friendidcode=? ", new String[]{useridcode, friendidcode});
        if (cursor.moveToFirst()) {
            userbean = new UserInfo();
            userbean.setId(cursor.getString(cursor.getColumnIndex("id")));
            // The friend's idcode, not the owner's, becomes the idCode of the result.
            userbean.setIdCode(cursor.getString(cursor.getColumnIndex("friendidcode")));
            userbean.setUserName(cursor.getString(cursor.getColumnIndex("username")));
            userbean.setUserType(cursor.getString(cursor.getColumnIndex("userType")));
            userbean.setHeadPhotoUrl(cursor.getString(cursor.getColumnIndex("userheadurl")));
            userbean.setPhone(cursor.getString(cursor.getColumnIndex("userphone")));
            userbean.setWebsite(cursor.getString(cursor.getColumnIndex("userwebsite")));
        } else {
            userbean = null;
        }
        cursor.close();
        db.close();
        return userbean;
    }

    /***
     * 根据登录用户的IDcode找到朋友表中所有的朋友
     */
    public List<UserInfo> findAllBearUser(String useridcode, String userType) {
        List<UserInfo> bearaddressbooklist = new ArrayList<UserInfo>();
        // Filtering is done in Java, not in SQL: every row is read and kept only when both
        // useridcode and userType equal the arguments exactly. For owner "A" and type "1", a row
        // (A, 1) is kept, while (A, 2) and (B, 1) are skipped. A null argument matches nothing and
        // gives an empty list.
        SQLiteDatabase db = helper.getWritableDatabase();
        Cursor cursor = db.rawQuery("SELECT dbid,id,useridcode, friendidcode,username ,userType,userheadurl,userphone,userwebsite,_version_ , state, userType, positionType, friendFlag, isavailable FROM bear_user",
                null);
        while (cursor.moveToNext()) {
            String useridcodestr = cursor.getString(cursor.getColumnIndex("useridcode"));
            String userTypeInsert = cursor.getString(cursor.getColumnIndex("userType"));
            if (null != useridcodestr && null != useridcode && useridcodestr.equals(useridcode)) {
                if ((null != userType) && (null != userTypeInsert) && (userTypeInsert.equals(userType))) {
                    UserInfo bean = new UserInfo();
                    bean.setId(cursor.getString(cursor.getColumnIndex("id")));
                    bean.setIdCode(cursor.getString(cursor.getColumnIndex("friendidcode")));
                    bean.setUserName(cursor.getString(cursor.getColumnIndex("username")));
                    bean.setHeadPhotoUrl(cursor.getString(cursor.getColumnIndex("userheadurl")));
                    bean.setPhone(cursor.getString(cursor.getColumnIndex("userphone")));
                    bean.setWebsite(cursor.getString(cursor.getColumnIndex("userwebsite")));
                    bean.setIsavailable(cursor.getString(cursor.getColumnIndex("isavailable")));

                    bean.setState(cursor.getString(cursor.getColumnIndex("state")));
                    bean.setUserType(cursor.getString(cursor.getColumnIndex("userType")));
                    bean.setPositionType(cursor.getString(cursor.getColumnIndex("positionType")));
                    bean.setFriendFlag(cursor.getString(cursor.getColumnIndex("friendFlag")));
                    bearaddressbooklist.add(bean);
                }
            }
        }
        cursor.close();
        db.close();
        return bearaddressbooklist;
    }

    /***
     * 添加到数据库
     */
    public void insert(UserInfo info, String loginIdcode) {
        // A null friend idcode skips the check, so such a record is inserted without removing
        // anything. delete closes its database, which is why the handle below is fetched after it.
        if (null != info.getIdCode() && find(loginIdcode, info.getIdCode())) {
            delete(loginIdcode, info.getIdCode());
        }

        SQLiteDatabase db = helper.getWritableDatabase();
        if (db.isOpen()) {
            // There are thirteen columns and thirteen placeholders. The array must stay in the
            // same order, with loginIdcode in second place as the owner.
            db.execSQL("insert into bear_user (" +
                    "id" + ","
                    + "useridcode" + ","
                    + "friendidcode" + ","
                    + "username" + ","
                    + "userheadurl" + ","
                    + "userphone" + ","
                    + "userwebsite" + ","
                    + "_version_" + ","
                    + "isavailable" + ","
                    + "state" + ","
                    + "userType" + ","
                    + "positionType" + ","
                    + "friendFlag"

                    + ") values (?,?,?,?,?,?,?,?,?,?,?,?,?)", new Object[]{
                    info.getId(),
                    loginIdcode,
                    info.getIdCode(),
                    info.getUserName(),
                    info.getHeadPhotoUrl(),
                    info.getPhone(),
                    info.getWebsite(),
                    "暂时",
                    info.getIsavailable(),
                    info.getState(),
                    info.getUserType(),
                    info.getPositionType(),
                    info.getFriendFlag()


            });
            db.close();

        }
    }

    /***
     * 根据登录用户IDcode和朋友IDcode删除朋友信息
     */
    public boolean delete(String useridcode, String friendidcode) {
        // True means the statement ran on an open database, not that a row was removed.
        boolean ret = false;
        SQLiteDatabase database = helper.getWritableDatabase();
        if (database.isOpen()) {
            database.execSQL("delete from bear_user where  useridcode=? and friendidcode=? ", new String[]{useridcode, friendidcode});
            database.close();
            ret = true;
        }
        return ret;
    }

    /**
     * Matches by id and owner. SQLite column names ignore case, so "usertype" is the same
     * column as "userType".
     */
    public void update(String loginUserId, UserInfo info) {
        SQLiteDatabase database = helper.getWritableDatabase();
        if (database.isOpen()) {
            // Only identity and profile columns are written; state, positionType, friendFlag and
            // isavailable keep their stored values.
            ContentValues updateValues = new ContentValues();
            updateValues.put("id", info.getId());
            updateValues.put("useridcode", loginUserId);
            updateValues.put("friendidcode", info.getIdCode());
            updateValues.put("username", info.getUserName());
            updateValues.put("usertype", info.getUserType());
            updateValues.put("userheadurl", info.getHeadPhotoUrl());
            updateValues.put("userphone", info.getPhone());
            updateValues.put("userwebsite", info.getWebsite());
            // Prefixing with "" turns a null id or owner into the text "null", so the where clause
            // then looks for that text. The number of updated rows is not checked, and no match
            // changes nothing.
            database.update("bear_user", updateValues, "id=? and useridcode=?", new String[]{"" + info.getId(), "" + loginUserId});
        }
        // The database is closed here on both branches, including the one where it was not open.
        database.close();
        helper.close();

    }
}
