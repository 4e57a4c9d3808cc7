/*
 * Fluent wrapper over an ORMLite QueryBuilder. orderBy and limit change the wrapped builder and
 * return this for chaining, and where() adds conditions to the same builder. query() runs the
 * finished statement and prepare() compiles it.
 */
package framework.db.core.stmt;

import com.j256.ormlite.stmt.PreparedQuery;

import java.sql.SQLException;
import java.util.List;

public class QueryBuilder<T, ID> {

    private final com.j256.ormlite.stmt.QueryBuilder<T, ID> builder;

    public QueryBuilder(com.j256.ormlite.stmt.QueryBuilder<T, ID> builder) {
        this.builder = builder;
    }

    public QueryBuilder<T, ID> orderBy(String columnName, boolean ascending) {
        builder.orderBy(columnName, ascending);
        return this;
    }

    public QueryBuilder<T, ID> limit(Long maxRows) {
        builder.limit(maxRows);
        return this;
    }

    public Where<T, ID> where() {
        return new Where<>(builder.where());
    }

    public List<T> query() throws SQLException {
        return builder.query();
    }

    public PreparedQuery<T> prepare() throws SQLException {
        return builder.prepare();
    }
}
