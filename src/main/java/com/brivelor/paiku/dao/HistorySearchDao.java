/*
 * Reads and writes search-history rows (HistorySearchBean, Integer key) filtered by type, user and
 * search value. Every public method is synchronized on the instance and wraps its work between
 * open() and close(), so two threads never interleave those calls on one instance. The two fields
 * are null until initRecord runs, so that must happen before any other method is used. saveRecord
 * and findAll turn any failure into a bare SQLException, while the other methods print the error
 * and return null or 0.
 */
package com.brivelor.paiku.dao;

import android.content.Context;

import com.brivelor.paiku.baselibrary.bean.HistorySearchBean;
import com.brivelor.paiku.baselibrary.db.BaseDao;
import com.brivelor.paiku.baselibrary.util.CheckUtil;

import framework.db.core.dao.Dao;
import framework.db.core.stmt.DeleteBuilder;
import framework.db.core.stmt.QueryBuilder;
import framework.db.natives.utils.DataDao;
import framework.db.natives.utils.DataDaoImpl;

import java.io.IOException;
import java.sql.SQLException;
import java.util.List;

/**
 * [历史搜索记录]----Dao
 */

public class HistorySearchDao extends BaseDao {
    /**
     * Typed handle used directly for query builders, deletes and raw SQL.
     */
    private Dao<HistorySearchBean, Integer> dao;
    /**
     * Helper used only for createOrUpdate and queryForAll, each of which is passed the typed dao.
     */
    private DataDao<HistorySearchBean, Integer> dataDao;

    public HistorySearchDao(Context context) {
        super(context);
    }

    /**
     * Builds the helper and then asks it for the typed dao over the inherited helper, so dataDao
     * must exist before dao can be obtained.
     */
    @Override
    protected void initRecord() {
        dataDao = new DataDaoImpl<>();
        dao = dataDao.getDao(helper, HistorySearchBean.class);
    }

    /**
     * 保存搜索记录到数据库中 如果数据不存在，执行插入，否则就执行更新
     */
    public synchronized HistorySearchBean saveRecord(HistorySearchBean record) throws SQLException {
        // Any exception, runtime ones included, becomes a new SQLException with no message or
        // cause, while close still runs in finally.
        try {
            open();
            return dataDao.createOrUpdate(dao, record);
        } catch (Exception e) {
            throw new SQLException();
        } finally {
            close();
        }
    }

    /**
     * 获取已保存的全部搜索记录
     */
    public synchronized List<HistorySearchBean> findAll() throws SQLException {
        // Failures are reported the same way as in saveRecord: a bare SQLException thrown after
        // close.
        try {
            open();
            return dataDao.queryForAll(dao);
        } catch (Exception e) {
            throw new SQLException();
        } finally {
            close();
        }
    }

    /**
     * 获取某用户下的某种类型的最近的记录
     */
    public synchronized List<HistorySearchBean> findRecentByTypeAndUser(String type, String userId) {
        // Stays null if the query throws, so callers get null rather than an empty list on error.
        List<HistorySearchBean> list = null;
        try {
            open();
            QueryBuilder<HistorySearchBean, Integer> builder = dao.queryBuilder();
            // Sorting by _id descending puts the highest ids first, and the limit of 10 keeps only
            // those, so 25 matching rows yield the 10 with the largest ids.
            builder.orderBy("_id", false);
            builder.limit(10L);
            builder.where().eq("type", type).and().eq("userId", userId);
            list = builder.query();
        } catch (SQLException e) {
            e.printStackTrace();
        } finally {
            close();
        }
        return list;
    }

    /**
     * 删除一条记录
     */
    public synchronized int deleteRecord(HistorySearchBean record) {
        // Stays 0 on error, which callers cannot tell apart from a delete that matched nothing.
        int result = 0;
        try {
            open();
            result = dao.delete(record);
        } catch (SQLException e) {
            e.printStackTrace();
        } finally {
            close();
        }
        return result;
    }

    /**
     * 查询该用户名下，搜索的内容value和类型type，是否存在
     */
    public synchronized HistorySearchBean findByValueTypeAndUser(String value, String type, String userId) {
        // Returns null both when no row matches and when the query fails.
        HistorySearchBean historySearchBean = null;
        List<HistorySearchBean> list = null;
        try {
            open();
            QueryBuilder<HistorySearchBean, Integer> builder = dao.queryBuilder();
            builder.where().eq("value", value).and().eq("type", type).and().eq("userId", userId);
            list = builder.query();
        } catch (SQLException e) {
            e.printStackTrace();
        } finally {
            close();
        }

        // If several rows share value, type and user, only the first one the query returns is
        // used.
        if (!CheckUtil.isEmpty(list)) {
            historySearchBean = list.get(0);
        }
        return historySearchBean;
    }

    /**
     * Removes every row matching all three fields and returns the count the builder reports, or 0
     * on error.
     */
    public synchronized int deleteByValueTypeAndUser(String value, String type, String userId) {
        int result = 0;
        try {
            open();
            DeleteBuilder<HistorySearchBean, Integer> builder = dao.deleteBuilder();
            builder.where().eq("value", value).and().eq("type", type).and().eq("userId", userId);
            result = builder.delete();
        } catch (SQLException e) {
            e.printStackTrace();
        } finally {
            close();
        }
        return result;
    }


    /**
     * Matches on type alone, so rows of that type are removed for every user.
     */
    public synchronized int deleteByType(String type) {
        int result = 0;
        try {
            open();
            DeleteBuilder<HistorySearchBean, Integer> builder = dao.deleteBuilder();
            builder.where().eq("type", type);
            result = builder.delete();
        } catch (SQLException e) {
            e.printStackTrace();
        } finally {
            close();
        }
        return result;
    }

    /**
     * 将历史搜索表中的全部数据清除
     */
    public synchronized int clearAll() {
        // Always returns 0, whether rows were removed or the statements failed.
        try {
            open();
            //清除表中全部数据
            dao.queryRaw("delete from TB_HISTORY_SEARCH");
            //重置自增序ID列,使其归零
            dao.queryRaw("update sqlite_sequence SET seq = 0 where name ='TB_HISTORY_SEARCH'");
        } catch (SQLException e) {
            e.printStackTrace();
        } finally {
            close();
        }
        return 0;
    }

    /**
     * Runs the inherited close first and then releases any iterator the dao left open; an
     * IOException there is only printed.
     */
    @Override
    protected void close() {
        super.close();
        try {
            dao.closeLastIterator();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

}
