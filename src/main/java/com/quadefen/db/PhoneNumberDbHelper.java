/*
 * Defines only the schema of the web_phonenumber table in web_phonenumber.db, holding a name,
 * number and icon string per row.
 */
package com.quadefen.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class PhoneNumberDbHelper  extends SQLiteOpenHelper {
    
    private static final int DB_VERSION = 2;

    public PhoneNumberDbHelper(Context context) {
        super(context, "web_phonenumber.db",null, DB_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase sqLiteDatabase) {
        sqLiteDatabase.execSQL("create table  "+ "web_phonenumber" +" (_id integer primary key autoincrement, " +
                "name varchar(100)," +
                "number varchar(30)," +
        		"icon varchar(255)" +
                ")");
    }

    /**
     * Left empty, so opening at version 2 keeps whatever table and rows already exist.
     */
    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, int oldVersion, int newVersion) {

    }
}
