/*
 * Only forwards its constructor arguments. Subclasses still have to supply the onCreate and
 * onUpgrade variants that take a ConnectionSource.
 */
package framework.db.natives.utils;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase.CursorFactory;

import framework.db.natives.tools.NativeLiteSqliteOpenHelper;

/**
 * 业务数据库 helper 的基类
 */
public abstract class BaseDataHelper extends NativeLiteSqliteOpenHelper {

    public BaseDataHelper(Context context, String databaseName, CursorFactory factory, int databaseVersion) {
        super(context, databaseName, factory, databaseVersion);
    }
}
