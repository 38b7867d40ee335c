/*
 * Stores saved login credentials in the single SQLite table pw of pw.db and reads them back for
 * sign-in. Every public method reopens the shared mDatabase handle through getWritableDatabase
 * when it is null or closed, runs one query or write, then closes the handle, so no call depends
 * on an earlier one leaving it open. replacePassWord always marks its row with isLogin "1", and
 * because that column is UNIQUE the table keeps at most one such row, which findPassWord() and
 * delPassWord() then target.
 */
package com.quadefen.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.quadefen.entity.LoginStatus;
import com.quadefen.utils.Util;

public class PassWordDB extends SQLiteOpenHelper {
    private final String DB_TABLE = "pw";
    /**
     * Shared handle; each method reopens it when needed and closes it before returning.
     */
    private SQLiteDatabase mDatabase;

    public PassWordDB(Context context) {
        super(context, "pw.db", null, 3);
    }

    public void onCreate(SQLiteDatabase db) {
        // isLogin is UNIQUE while idCode is not, so REPLACE conflicts are decided by isLogin: with
        // every saved row holding "1", storing a second account removes the first.
        db.execSQL("create table  " + DB_TABLE + " (_id integer primary key autoincrement,  "
                + "idCode   text ," + "password text, " +
                "isLogin" +  " text UNIQUE)");
    }

    /**
     * Runs when the stored version is below 3; dropping the table discards all saved credentials
     * before an empty table is rebuilt.
     */
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, int oldVersion, int newVersion) {
        // Drop the old table and recreate it
        sqLiteDatabase.execSQL("DROP TABLE IF EXISTS "+this.DB_TABLE);
        onCreate(sqLiteDatabase);
    }


    //查询密码
    public String findPassWord(String idcode,String type) {
        // Stays null when no row has this idCode; only the first matching row's password is read.
        String password = null;
        if (mDatabase != null) {
            if (!mDatabase.isOpen()) {
                mDatabase = getWritableDatabase();
            }
        } else {
            mDatabase = getWritableDatabase();
        }

        if (mDatabase.isOpen()) {
            Cursor cursor = mDatabase.rawQuery("select * from  " + DB_TABLE +" where " +
                    " idCode=? "
                    , new String[]{idcode});
            if (cursor.moveToFirst()) {
                password = cursor.getString(cursor.getColumnIndex("password"));
            }
            cursor.close();
        }
        mDatabase.close();
        return password;
    }

    public boolean isMyPassWord(String idcode, String password,String type){
        // True only when one row matches both idcode and password exactly, as compared by SQLite
        // on the bound strings.
        boolean isTrue = false;
        if (mDatabase != null) {
            if (!mDatabase.isOpen()) {
                mDatabase = getWritableDatabase();
            }
        } else {
            mDatabase = getWritableDatabase();
        }

        if (mDatabase.isOpen()) {
            Cursor cursor = mDatabase.rawQuery("select * from  " + DB_TABLE +" where " +
                    " idCode=?  and password=? "
                    , new String[]{idcode,password});
            if (cursor.moveToFirst()) {

                isTrue = true;
            }
            cursor.close();
        }
        mDatabase.close();
        return isTrue;
    }


    /**
     * 查询密码,用于登录
     */
    public  LoginStatus  findPassWord() {
        // Null when no row has isLogin "1", telling the caller there is no stored login.
        LoginStatus login = null;
        if (mDatabase != null) {
            if (!mDatabase.isOpen()) {
                mDatabase = getWritableDatabase();
            }
        } else {
            mDatabase = getWritableDatabase();
        }

        if (mDatabase.isOpen()) {
            Cursor cursor = mDatabase.rawQuery("select * from  " + DB_TABLE +" where " +
                    " isLogin=? "
                    , new String[]{"1"});
            if (cursor.moveToFirst()) {
                String password = cursor.getString(cursor.getColumnIndex("password"));
                String idCode  = cursor.getString(cursor.getColumnIndex("idCode"));
                login= new LoginStatus();
                login.setIdCode(idCode);
                // When Util.isEmpty(password, "null") is true, the password handed back becomes an
                // empty string instead of the stored value.
                if(Util.isEmpty(password, "null"))
                    password="";
                login.setPassWord(password);
            }
            cursor.close();
        }
        mDatabase.close();
        return login ;
    }



    public long replacePassWord(String idcode, String word,String type) {
        if (mDatabase != null) {
            if (!mDatabase.isOpen()) {
                mDatabase = getWritableDatabase();
            }
        } else {
            mDatabase = getWritableDatabase();
        }
        long id = -1;
        String table = DB_TABLE;
        String nullColumnHack = null;
        ContentValues values = new ContentValues();
        values.put("idCode", idcode);
        values.put("password", word);
        values.put("isLogin","1");
        // replace deletes any row clashing on isLogin before inserting, e.g. saving id B after id
        // A leaves only B's row; returns the new row ID or -1 on error.
        id = mDatabase.replace(table, nullColumnHack, values);
        mDatabase.close();
        return id;
    }


    public long delPassWord( String usid,String yype) {
        if (mDatabase != null) {
            if (!mDatabase.isOpen()) {
                mDatabase = getWritableDatabase();
            }
        } else {
            mDatabase = getWritableDatabase();
        }
        long id = -1;
        String table = DB_TABLE;
        String whereClause = "idCode=?";
        String[] whereArgs = new String[]{usid};
        // Returns the number of rows removed, 0 when no row has this idCode.
        id = mDatabase.delete(table, whereClause, whereArgs);
        mDatabase.close();
        return id;
    }

    public long delPassWord(){
        if (mDatabase != null) {
            if (!mDatabase.isOpen()) {
                mDatabase = getWritableDatabase();
            }
        } else {
            mDatabase = getWritableDatabase();
        }
        long id = -1;
        String table = DB_TABLE;
        String whereClause = "isLogin=?";
        String[] whereArgs = new String[]{"1"};
        // Removes the row marked isLogin "1", after which findPassWord() returns null; returns the
        // count removed.
        id = mDatabase.delete(table, whereClause, whereArgs);
        mDatabase.close();
        return id;

    }

}
