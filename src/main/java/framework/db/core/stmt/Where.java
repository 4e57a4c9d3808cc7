/*
 * Each call changes the one shared ORMLite Where and returns this. A chain such as eq(a,
 * 1).and().eq(b, 2) therefore builds the condition in call order.
 */
package framework.db.core.stmt;

import java.sql.SQLException;

/**
 * 查询、删除、更新的 where 条件
 */
public class Where<T, ID> {

    private final com.j256.ormlite.stmt.Where<T, ID> where;

    public Where(com.j256.ormlite.stmt.Where<T, ID> where) {
        this.where = where;
    }

    public Where<T, ID> eq(String columnName, Object value) throws SQLException {
        where.eq(columnName, value);
        return this;
    }

    public Where<T, ID> and() {
        where.and();
        return this;
    }
}
