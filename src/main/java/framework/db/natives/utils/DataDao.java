package framework.db.natives.utils;

import framework.db.core.dao.Dao;
import framework.db.core.stmt.DeleteBuilder;
import framework.db.core.stmt.QueryBuilder;
import framework.db.core.stmt.UpdateBuilder;
import framework.db.natives.tools.NativeLiteSqliteOpenHelper;

import java.sql.SQLException;
import java.util.HashMap;
import java.util.List;

/**
 * 操作数据库接口
 * @param <T>
 * @param <V>
 */
public interface DataDao<T,V> {

    //获取对应的dao
    Dao<T,V> getDao(NativeLiteSqliteOpenHelper sqliteOpenHelper , Class<?> clazz);
    //向数据库中添加一条数据
    int add(Dao<T,V> dao, T data) throws SQLException;
    //向数据库中添加或更新一条数据
    T createOrUpdate(Dao<T,V> dao, T data) throws SQLException;
    //验证数据是否存在
    boolean isExist(Dao<T,V> dao, V id) throws SQLException;
    //删除对应的数据
    int delete(Dao<T,V> dao, T data) throws Exception;
    //根据条件删除指定的数据
    int deleteByArg(Dao<T,V> dao, String key , String value) throws SQLException;
    //根据DeleteBuilder条件删除数据
    int deleteByBuilder(Dao<T,V> dao,DeleteBuilder<T,V> builder) throws SQLException;
    //根据条件删除数据条件
    int deleteByConditoin(Dao<T,V> dao, HashMap<String,Object> conditions) throws SQLException;
    //查询所有的数据
    List<T> queryForAll(Dao<T,V> dao) throws SQLException;
    //查询某个数据的数量
    long queryCount(Dao<T,V> dao , QueryBuilder<T,V> builder) throws SQLException;
    //根据条件查询数据
    List<T> queryForFieldByBuilder(Dao<T,V> dao, QueryBuilder<T,V> builder) throws  SQLException;
    //根据条件查询数据
    List<T> queryForFieldByCondition(Dao<T,V> dao, HashMap<String,Object> conditions) throws SQLException;
    //根据条件更新数据
    int simpleUpdateByBuilder(Dao<T,V> dao , HashMap<String,Object> updateCond , HashMap<String,Object> whereCond) throws SQLException;
    //更新指定数据
    int update(Dao<T,V> dao , T data) throws SQLException;
    //根据builder条件更新数据
    int updateByBuilder(Dao<T,V> dao,UpdateBuilder<T,V> builder) throws SQLException;
}
