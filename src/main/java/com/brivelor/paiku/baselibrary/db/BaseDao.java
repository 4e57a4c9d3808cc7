/*
 * Base for data-access classes: each instance takes the shared BusinessHelper on construction,
 * then calls the subclass's initRecord hook. getDatabaseConnection wraps the helper's writable
 * database in a NativeDatabaseConnection, and finalize closes the helper if it is still open.
 */
package com.brivelor.paiku.baselibrary.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import framework.db.core.support.DatabaseConnection;
import framework.db.natives.NativeDatabaseConnection;
import framework.db.natives.utils.BaseDataHelper;

/**
 * dao管理基类
 *
 */
public abstract class BaseDao {
    protected Context mContext;
    protected BaseDataHelper helper = null;

    public BaseDao(Context context) {
        this.mContext = context;
        // Each call raises BusinessHelper's usage counter, so each DAO counts as one user of the
        // shared helper.
        helper = BusinessHelper.getHelper(mContext);
        // Called from the superclass constructor, so subclass field initializers have not run yet
        // when initRecord executes.
        initRecord();
    }

    protected abstract void initRecord();

    protected void open() {

    }

    protected void close() {
        if (helper != null) {

        }
    }

    @Override
    protected void finalize() throws Throwable {
        super.finalize();
        if (helper.isOpen()) {
            helper.close();
        }
    }

    public DatabaseConnection getDatabaseConnection() {
        SQLiteDatabase db = helper.getWritableDatabase();
        return new NativeDatabaseConnection(db, true);
    }

    public BaseDataHelper getHelper() {
        if (helper == null)
            open();
        return this.helper;
    }
}
