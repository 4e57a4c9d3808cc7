/*
 * Opens the SQLite file history.db, whose table_content holds rows of an autoincrement _id and a
 * history text. getInstance builds the helper once and hands that same helper to every later
 * caller.
 */
package com.brivelor.paiku.utils;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DatabaseHelper extends SQLiteOpenHelper {

    private static final String DB_NAME = "history.db";
    private static final int DB_VERSION = 1;
    private static DatabaseHelper mInstance = null;
    public final String TABLE_NAME = "table_content";

    private DatabaseHelper(Context context) {
        super(context, DB_NAME, null, DB_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Runs only when the file does not yet exist. Editing this schema leaves installed
        // databases unchanged unless DB_VERSION rises, and a rise calls onUpgrade instead.
        String query1 = "create table if not exists "
                + TABLE_NAME
                + "(_id integer primary key autoincrement, history varchar)";
        db.execSQL(query1);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }

    public static synchronized DatabaseHelper getInstance(Context context) {
        if (mInstance == null) {
            // The context from the first call is kept; contexts passed in later calls are ignored.
            mInstance = new DatabaseHelper(context);
        }

        return mInstance;
    }
}
