/*
 * Each method forwards to the wrapped ORMLite Dao and returns its result. The three builder
 * methods wrap ORMLite's builders in this framework's QueryBuilder, DeleteBuilder and
 * UpdateBuilder. NativeLiteSqliteOpenHelper.getDao() builds one around a Dao from DaoManager.
 */
package framework.db.core.dao;

import com.j256.ormlite.dao.GenericRawResults;
import com.j256.ormlite.stmt.PreparedQuery;

import framework.db.core.stmt.DeleteBuilder;
import framework.db.core.stmt.QueryBuilder;
import framework.db.core.stmt.UpdateBuilder;

import java.io.IOException;
import java.sql.SQLException;
import java.util.List;
import java.util.Map;

/**
 * 一张表的数据访问对象，由 ORMLite 的 Dao 实现
 */
public class Dao<T, ID> {

    private final com.j256.ormlite.dao.Dao<T, ID> dao;

    public Dao(com.j256.ormlite.dao.Dao<T, ID> dao) {
        this.dao = dao;
    }

    /**
     * Returns the number of rows inserted, as ORMLite reports it.
     */
    public int create(T data) throws SQLException {
        return dao.create(data);
    }

    /**
     * 不存在时插入，存在时更新，返回改动的行数
     */
    public int createOrUpdate(T data) throws SQLException {
        // ORMLite returns a CreateOrUpdateStatus and only its changed-line count is kept, so
        // whether the row was created or updated is not reported.
        return dao.createOrUpdate(data).getNumLinesChanged();
    }

    public int update(T data) throws SQLException {
        return dao.update(data);
    }

    public int delete(T data) throws SQLException {
        return dao.delete(data);
    }

    public boolean idExists(ID id) throws SQLException {
        return dao.idExists(id);
    }

    /**
     * 符合查询条件的行数
     */
    public long countOf(PreparedQuery<T> query) throws SQLException {
        // Runs the whole query and counts the returned list, so every matching row is loaded just
        // to get the number.
        return dao.query(query).size();
    }

    public List<T> queryForAll() throws SQLException {
        return dao.queryForAll();
    }

    public List<T> query(PreparedQuery<T> query) throws SQLException {
        return dao.query(query);
    }

    public List<T> queryForFieldValues(Map<String, Object> fieldValues) throws SQLException {
        return dao.queryForFieldValues(fieldValues);
    }

    /**
     * 执行一条原始 SQL（如 delete、update）。调用方不读取结果
     */
    public void queryRaw(String query) throws SQLException {
        // The statement goes through updateRaw, and the changed-row count that updateRaw returns
        // is discarded.
        dao.updateRaw(query);
    }

    public void closeLastIterator() throws IOException {
        dao.closeLastIterator();
    }

    public QueryBuilder<T, ID> queryBuilder() {
        return new QueryBuilder<>(dao.queryBuilder());
    }

    public DeleteBuilder<T, ID> deleteBuilder() {
        return new DeleteBuilder<>(dao.deleteBuilder());
    }

    public UpdateBuilder<T, ID> updateBuilder() {
        return new UpdateBuilder<>(dao.updateBuilder());
    }
}
