/*
 * A static pass-through to ORMLite's TableUtils.createTable that takes the framework's
 * ConnectionSource and returns ORMLite's result unchanged.
 */
package framework.db.core.table;

import framework.db.core.support.ConnectionSource;

import java.sql.SQLException;

public class TableUtils {

    /**
     * 按实体类的 ORMLite 注解建表
     */
    public static <T> int createTable(ConnectionSource connectionSource, Class<T> dataClass) throws SQLException {
        return com.j256.ormlite.table.TableUtils.createTable(connectionSource, dataClass);
    }
}
