/*
 * Wraps an already open SQLiteDatabase for ORMLite. NativeLiteSqliteOpenHelper creates one with
 * readWrite set to true while table creation or upgrade runs.
 */
package framework.db.natives;

import android.database.sqlite.SQLiteDatabase;

import com.j256.ormlite.android.AndroidDatabaseConnection;

import framework.db.core.support.DatabaseConnection;

/**
 * 基于 Android SQLiteDatabase 的数据库连接
 */
public class NativeDatabaseConnection extends AndroidDatabaseConnection implements DatabaseConnection {

    public NativeDatabaseConnection(SQLiteDatabase db, boolean readWrite) {
        super(db, readWrite);
    }
}
