/*
 * Bridges SQLiteOpenHelper's create and upgrade hooks to ORMLite. The final onCreate and onUpgrade
 * wrap the database that Android passes in as a connection and register it on the shared
 * connectionSource. They then call the subclass's four-argument variant and clear the registration
 * in finally, so it never outlives the callback, even when that callback throws. getDao() builds a
 * framework Dao on the same connection source.
 */
package framework.db.natives.tools;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteDatabase.CursorFactory;
import android.database.sqlite.SQLiteOpenHelper;

import com.j256.ormlite.dao.DaoManager;

import framework.db.core.dao.Dao;
import framework.db.core.support.ConnectionSource;
import framework.db.natives.NativeDatabaseConnection;

import java.sql.SQLException;

/**
 * 带 ORMLite 连接来源的 SQLiteOpenHelper。子类在 onCreate/onUpgrade(db, connectionSource, ...) 中建表，
 * 这期间连接来源使用传入的 db，不会再次打开数据库。
 */
public abstract class NativeLiteSqliteOpenHelper extends SQLiteOpenHelper {

    /**
     * This field initializer runs after the SQLiteOpenHelper constructor, which does not open the
     * database, so the source exists before any onCreate or onUpgrade call.
     */
    protected final ConnectionSource connectionSource = new ConnectionSource(this);

    public NativeLiteSqliteOpenHelper(Context context, String databaseName, CursorFactory factory, int databaseVersion) {
        super(context, databaseName, factory, databaseVersion);
    }

    public abstract void onCreate(SQLiteDatabase database, ConnectionSource connectionSource);

    public abstract void onUpgrade(SQLiteDatabase database, ConnectionSource connectionSource, int oldVersion, int newVersion);

    @Override
    public final void onCreate(SQLiteDatabase db) {
        NativeDatabaseConnection conn = saveSpecialConnection(db);
        try {
            onCreate(db, connectionSource);
        } finally {
            connectionSource.clearSpecialConnection(conn);
        }
    }

    @Override
    public final void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        NativeDatabaseConnection conn = saveSpecialConnection(db);
        try {
            onUpgrade(db, connectionSource, oldVersion, newVersion);
        } finally {
            connectionSource.clearSpecialConnection(conn);
        }
    }

    private NativeDatabaseConnection saveSpecialConnection(SQLiteDatabase db) {
        NativeDatabaseConnection conn = new NativeDatabaseConnection(db, true);
        try {
            connectionSource.saveSpecialConnection(conn);
        } catch (SQLException e) {
            // Turns ORMLite's checked SQLException into an unchecked exception, because the
            // overridden SQLiteOpenHelper callbacks cannot declare it.
            throw new IllegalStateException("Could not save special connection", e);
        }
        return conn;
    }

    public boolean isOpen() {
        // Passes null as the table name, which asks whether the source as a whole is open.
        return connectionSource.isOpen(null);
    }

    @SuppressWarnings("unchecked")
    public <T, ID> Dao<T, ID> getDao(Class<?> clazz) throws SQLException {
        // The cast is unchecked and nothing ties T to clazz, so the caller must choose type
        // parameters that match the entity class.
        com.j256.ormlite.dao.Dao<T, ID> dao = DaoManager.createDao(connectionSource, (Class<T>) clazz);
        return new Dao<>(dao);
    }
}
