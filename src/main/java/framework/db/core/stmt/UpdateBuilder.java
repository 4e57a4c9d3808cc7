/*
 * Wraps an ORMLite UpdateBuilder. updateColumnValue records a column's new value and returns this
 * for chaining, conditions come through where(), and update() runs the statement and returns the
 * changed row count.
 */
package framework.db.core.stmt;

import java.sql.SQLException;

public class UpdateBuilder<T, ID> {

    private final com.j256.ormlite.stmt.UpdateBuilder<T, ID> builder;

    public UpdateBuilder(com.j256.ormlite.stmt.UpdateBuilder<T, ID> builder) {
        this.builder = builder;
    }

    public UpdateBuilder<T, ID> updateColumnValue(String columnName, Object value) throws SQLException {
        builder.updateColumnValue(columnName, value);
        return this;
    }

    public Where<T, ID> where() {
        return new Where<>(builder.where());
    }

    public int update() throws SQLException {
        return builder.update();
    }
}
