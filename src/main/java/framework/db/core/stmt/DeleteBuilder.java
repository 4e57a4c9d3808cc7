/*
 * Wraps an ORMLite DeleteBuilder. where() wraps its Where in the framework's Where, and delete()
 * runs the statement and returns the number of deleted rows.
 */
package framework.db.core.stmt;

import java.sql.SQLException;

public class DeleteBuilder<T, ID> {

    private final com.j256.ormlite.stmt.DeleteBuilder<T, ID> builder;

    public DeleteBuilder(com.j256.ormlite.stmt.DeleteBuilder<T, ID> builder) {
        this.builder = builder;
    }

    public Where<T, ID> where() {
        return new Where<>(builder.where());
    }

    public int delete() throws SQLException {
        return builder.delete();
    }
}
