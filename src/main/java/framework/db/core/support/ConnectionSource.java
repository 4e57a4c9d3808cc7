/*
 * Hands the app's SQLiteOpenHelper to ORMLite's Android connection source, so DaoManager and
 * TableUtils can reach the helper's database.
 */
package framework.db.core.support;

import android.database.sqlite.SQLiteOpenHelper;

import com.j256.ormlite.android.AndroidConnectionSource;

/**
 * 数据库连接来源，由 ORMLite 的 AndroidConnectionSource 实现
 */
public class ConnectionSource extends AndroidConnectionSource {

    public ConnectionSource(SQLiteOpenHelper helper) {
        super(helper);
    }
}
