/*
 * Thin wrappers that pass each DataDao call on to a Dao or to a statement builder, keeping no
 * state of their own. Callers first obtain a Dao through getDao and then pass it to the other
 * methods. The delete and update methods that take conditions build a where clause from one
 * equality test per entry, joined with and. They return -1 without touching the database when they
 * have nothing to match on.
 */
package framework.db.natives.utils;

import framework.db.core.dao.Dao;
import framework.db.core.stmt.DeleteBuilder;
import framework.db.core.stmt.QueryBuilder;
import framework.db.core.stmt.UpdateBuilder;
import framework.db.core.stmt.Where;
import framework.db.natives.tools.NativeLiteSqliteOpenHelper;

import java.sql.SQLException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

/**
 * dao对象的实现类
 * @param <T>
 * @param <V>
 */
public class DataDaoImpl<T,V> implements DataDao<T,V> {

    /**
     * 添加一条数据
     * @param dao
     * @param data
     * @return
     * @throws SQLException
     */
    @Override
    public int add(Dao<T, V> dao, T data) throws SQLException {
       return dao.create(data);
    }

    /**
     * 创建或是更新数据
     * @param dao
     * @param data
     * @return
     * @throws SQLException
     */
    @Override
    public T createOrUpdate(Dao<T, V> dao, T data) throws SQLException {
        // The Dao's create-or-update status is not passed on; the caller gets back the same
        // instance it passed in.
        dao.createOrUpdate(data);
        return data;
    }

    /**
     * 删除指定的数据
     * @param dao
     * @param data
     * @return
     * @throws SQLException
     */
    @Override
    public int delete(Dao<T, V> dao, T data) throws SQLException {
        return dao.delete(data);
    }

    /**
     * 根据条件进行删除对应的条件数据
     * @param dao
     * @param key
     * @param value
     * @return
     * @throws SQLException
     */
    @Override
    public int deleteByArg(Dao<T, V> dao, String key, String value) throws SQLException {
        // -1 means nothing was attempted because key or value was null, so callers can tell it
        // apart from any count the delete returns.
        int result = -1;
        if (key != null && value != null) {
            DeleteBuilder<T, V> deleteBuilder = dao.deleteBuilder();
            // A single equality test, key = value, with the value given as a string.
            deleteBuilder.where().eq(key, value);
            result= deleteBuilder.delete();
        }
        return result;
    }

    /**
     * Only the builder is used, so it must already hold its where clause; the dao argument is
     * ignored.
     */
    @Override
    public int deleteByBuilder(Dao<T, V> dao, DeleteBuilder<T, V> builder) throws SQLException {
        return builder.delete();
    }

    /**
     * 根据条件进行删除对应的数据
     * @param dao
     * @param conditions
     * @return
     * @throws SQLException
     */
    @Override
    public int deleteByConditoin(Dao<T, V> dao, HashMap<String, Object> conditions) throws SQLException {
        // Stays -1 when the map is empty, so no delete runs; a null map throws on size() instead.
        int count =-1;
        if (conditions.size() > 0) {
            DeleteBuilder<T, V> deleteBuilder = dao.deleteBuilder();
            Where<T, V> where = deleteBuilder.where();
            Iterator<String> iterator = conditions.keySet().iterator();
            // i counts only the accepted entries, so and() is placed only between real clauses
            // even when entries with a null key or value are skipped; for example {a=1, b=null,
            // c=2} gives a = 1 AND c = 2, in the map's iteration order.
            for (int i =0 ; iterator.hasNext() ; ) {
                Object key = iterator.next();
                Object value = conditions.get(key);
                if (key != null && value != null) {
                    if (i > 0) {
                        where.and();
                    }
                    where.eq(key.toString(), value);
                    i++;
                }
            }
            count = deleteBuilder.delete();
        }
        return count;
    }

    /**
     * 获取dao对象
     * @param sqliteOpenHelper
     * @param clazz
     * @return
     */
    public Dao<T,V> getDao(NativeLiteSqliteOpenHelper sqliteOpenHelper, Class<?> clazz) {
        // Returns null when the helper is null or when getDao throws SQLException, which is
        // printed rather than rethrown, so callers must check the result for null before using it.
        Dao<T, V> dao = null;
        try {
            if (sqliteOpenHelper != null) {
                dao = sqliteOpenHelper.getDao(clazz);
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return dao;
    }

    @Override
    public boolean isExist(Dao<T, V> dao, V id) throws SQLException {
        return dao.idExists(id);
    }


    @Override
    public long queryCount(Dao<T, V> dao, QueryBuilder<T, V> builder) throws SQLException {
        // Prepares the builder's statement and lets the Dao count the rows it matches.
        return dao.countOf(builder.prepare());
    }

    /**
     * 获取所有的数据
     * @param dao
     * @return
     * @throws java.sql.SQLException
     */
    @Override
    public List<T> queryForAll(Dao<T, V> dao) throws SQLException {
        return dao.queryForAll();
    }

    @Override
    public List<T> queryForFieldByBuilder(Dao<T, V> dao, QueryBuilder<T, V> builder) throws SQLException {
        List<T> list = dao.query(builder.prepare());
        return list == null ? null : list;
    }

    /**
     * 根据条件进行查询对应的数据
     * @param dao
     * @param conditions
     * @return
     * @throws SQLException
     */
    @Override
    public List<T> queryForFieldByCondition(Dao<T, V> dao, HashMap<String, Object> conditions) throws SQLException {
        // The map is handed to the Dao unchanged; how its entries become a filter is decided by
        // queryForFieldValues.
        List<T> list = dao.queryForFieldValues(conditions);
        return list == null ? null : list;
    }

    /**
     * 根据条件进行更新数据
     * @param dao
     * @param updateCond
     * @param whereCond
     * @return
     * @throws SQLException
     */
    @Override
    public synchronized int simpleUpdateByBuilder(Dao<T, V> dao, HashMap<String, Object> updateCond, HashMap<String, Object> whereCond) throws SQLException {
        // -1 means no update ran because either map was null or empty; requiring a non-empty where
        // map keeps the update from running without a where clause. The method is synchronized, so
        // updates through one DataDaoImpl instance run one at a time.
        int result = -1;
        if (updateCond != null && updateCond.size() > 0) {
            if (whereCond != null && whereCond.size() > 0) {
                UpdateBuilder<T, V> updateBuilder = dao.updateBuilder();
                // Each entry sets one column, and its key is turned into the column name with
                // toString.
                for (Object key : updateCond.keySet()) {
                    Object value = updateCond.get(key);
                    updateBuilder.updateColumnValue(key.toString(), value);
                }
                Iterator<String> where = whereCond.keySet().iterator();
                Where<T, V> whereT = updateBuilder.where();
                // Unlike deleteByConditoin, no entry is skipped here, so and() goes before every
                // clause after the first; {a=1, b=2} gives a = 1 AND b = 2.
                for (int i = 0; where.hasNext(); i++) {
                    if (i > 0) {
                        whereT.and();
                    }
                    Object key = where.next();
                    Object value = whereCond.get(key);
                    whereT.eq(key.toString(), value);
                }
                result = updateBuilder.update();
            }
        }
        return result;
    }

    @Override
    public int update(Dao<T, V> dao, T data) throws SQLException {
        return dao.update(data);
    }

    @Override
    public int updateByBuilder(Dao<T, V> dao, UpdateBuilder<T, V> builder) throws SQLException {
        // Only the builder is used; it carries its own assignments and where clause.
        return builder.update();
    }

}
