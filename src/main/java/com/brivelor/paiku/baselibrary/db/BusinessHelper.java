/*
 * Process-wide SQLite helper for the database named test.db at schema version 2. getHelper creates
 * the single instance on first call and counts every call; close counts them back down. A new
 * database gets the HistorySearchBean and NoUserIdRecordBean tables; a version 1 database gains
 * the NoUserIdRecordBean table on upgrade.
 */
package com.brivelor.paiku.baselibrary.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.brivelor.paiku.baselibrary.bean.HistorySearchBean;
import com.brivelor.paiku.baselibrary.bean.NoUserIdRecordBean;
import com.brivelor.paiku.baselibrary.constant.DBConstant;

import framework.db.core.support.ConnectionSource;
import framework.db.core.table.TableUtils;
import framework.db.natives.utils.BaseDataHelper;

import java.util.concurrent.atomic.AtomicInteger;

public class BusinessHelper extends BaseDataHelper {
    //数据库版本
    public final static int BUSINESS_DB_VERSION = 2;
    private static final String DATA_NAME = DBConstant.PATH_DB + "test.db";
    private static BusinessHelper helper = null;
    private static AtomicInteger usageCounter = new AtomicInteger(0);

    private BusinessHelper(Context paramContext) {
        super(paramContext, "test.db", null, BUSINESS_DB_VERSION);
    }

    /**
     * The context from the first call builds the instance; contexts passed on later calls are
     * ignored. The counter rises on every call, including the first.
     */
    public static synchronized BusinessHelper getHelper(Context paramContext) {
        if (helper == null) {
            synchronized (BusinessHelper.class) {
                if (helper == null)
                    helper = new BusinessHelper(paramContext);
            }
        }
        usageCounter.incrementAndGet();
        return helper;
    }

    @Override
    public void onCreate(SQLiteDatabase paramSQLiteDatabase, ConnectionSource paramConnectionSource) {
        Log.e(BusinessHelper.class.getName(), "开始创建应用数据库");
        try {
            // If the first table fails, the second is not attempted; the exception is logged and
            // not rethrown.
            TableUtils.createTable(paramConnectionSource, HistorySearchBean.class);
            TableUtils.createTable(paramConnectionSource, NoUserIdRecordBean.class);
            Log.i(BusinessHelper.class.getName(), "创建应用数据库成功");
        } catch (Exception e) {
            e.printStackTrace();
            Log.e(BusinessHelper.class.getName(), "创建应用数据库异常:" + e.getMessage());
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, ConnectionSource connectionSource, int oldVersion, int newVersion) {
        try {
            // From version 1 to 2 only the NoUserIdRecordBean table is added; existing tables and
            // rows stay. Errors are logged and not rethrown, so the upgrade step still returns
            // normally.
            if (oldVersion < 2)
                TableUtils.createTable(connectionSource, NoUserIdRecordBean.class);

            Log.e(BusinessHelper.class.getName(), "更新推送消息数据库成功");
        } catch (Exception e) {
            Log.e(BusinessHelper.class.getName(), "更新推送消息数据库异常");
        }
    }

    @Override
    public synchronized SQLiteDatabase getReadableDatabase() {
        return super.getReadableDatabase();
    }

    @Override
    public synchronized SQLiteDatabase getWritableDatabase() {
        return super.getWritableDatabase();
    }

    @Override
    public synchronized void close() {
        // Each close is meant to pair with one getHelper call, so the counter reaches zero only
        // when every user has closed.
        if (usageCounter.decrementAndGet() == 0) {

        }
    }
}
