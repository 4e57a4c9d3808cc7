/*
 * Stores records that are not tied to a user (NoUserIdRecordBean), looked up by type and goodsId.
 * Each public method is synchronized and brackets its work with open() and close(), and close also
 * releases the dao's last iterator. Errors are printed and never thrown. On failure the query
 * methods return null, the delete methods return 0, and saveRecord returns the record it was
 * given. initRecord must run before any other method, because every method uses the dao it
 * creates.
 */
package com.brivelor.paiku.dao;

import android.content.Context;

import com.brivelor.paiku.baselibrary.bean.NoUserIdRecordBean;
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
 * 不分用户的记录数据Dao
 */

public class NoUserIdRecordDao extends BaseDao {
	/**
	 * Typed handle for query builders, deletes and raw SQL.
	 */
	private Dao<NoUserIdRecordBean, Integer> dao;
	/**
	 * Helper used for createOrUpdate and queryForAll.
	 */
	private DataDao<NoUserIdRecordBean, Integer> dataDao;

	public NoUserIdRecordDao(Context context) {
		super(context);
	}

	@Override
	protected void initRecord() {
		// The helper is created first because the dao is obtained through it.
		dataDao = new DataDaoImpl<>();
		dao = dataDao.getDao(helper, NoUserIdRecordBean.class);
	}

	/**
	 * 保存记录到数据库中 如果数据不存在，执行插入，否则就执行更新
	 */
	public synchronized NoUserIdRecordBean saveRecord(NoUserIdRecordBean record) {
		// On failure the unchanged argument is returned, so a returned object does not prove the
		// row was written.
		try {
			open();
			return dataDao.createOrUpdate(dao, record);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			close();
		}
		return record;
	}

	/**
	 * 获取已保存的全部记录
	 */
	public synchronized List<NoUserIdRecordBean> findAll() {
        // Null on error, not an empty list.
        List<NoUserIdRecordBean> list = null;
		try {
			open();
			list = dataDao.queryForAll(dao);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			close();
		}
        return list;
	}

	/**
	 * 获取某种类型的最近的记录
	 */
	public synchronized List<NoUserIdRecordBean> findRecentByType(String type) {
		List<NoUserIdRecordBean> list = null;
		try {
			open();
			QueryBuilder<NoUserIdRecordBean, Integer> builder = dao.queryBuilder();
			// Newest-first by _id with a cap of 20, so 30 rows of one type yield the 20 with the
			// largest ids.
			builder.orderBy("_id", false);
			builder.limit(20L);
			builder.where().eq("type", type);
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
	public synchronized int deleteRecord(NoUserIdRecordBean record) {
		// Zero on error as well as when nothing matched.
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
	 * Returns the first row matching both goodsId and type, or null when none matches or the query
	 * fails.
	 */
	public synchronized NoUserIdRecordBean findByGoodsIdAndType(String goodsId, String type) {
		NoUserIdRecordBean noUserIdRecordBean = null;
		List<NoUserIdRecordBean> list = null;
		try {
			open();
			QueryBuilder<NoUserIdRecordBean, Integer> builder = dao.queryBuilder();
			builder.where().eq("goodsId", goodsId).and().eq("type", type);
			list = builder.query();
		} catch (SQLException e) {
			e.printStackTrace();
		} finally {
			close();
		}

		if (!CheckUtil.isEmpty(list)) {
			noUserIdRecordBean = list.get(0);
		}
		return noUserIdRecordBean;
	}

	/**
	 * Deletes every row matching both fields and returns the reported count, or 0 on error.
	 */
	public synchronized int deleteByGoodsIdAndType(String goodsId, String type) {
		int result = 0;
		try {
			open();
			DeleteBuilder<NoUserIdRecordBean, Integer> builder = dao.deleteBuilder();
			builder.where().eq("goodsId", goodsId).and().eq("type", type);
			result = builder.delete();
		} catch (SQLException e) {
			e.printStackTrace();
		} finally {
			close();
		}
		return result;
	}

	/**
	 * 将记录表中的全部数据清除
	 */
	public synchronized int clearAll() {
		// Returns 0 regardless of how many rows were cleared or whether the statements failed.
		try {
			open();
			//清除表中全部数据
			dao.queryRaw("delete from TB_NO_USERID_RECORD");
			//重置自增序ID列,使其归零
			dao.queryRaw("update sqlite_sequence SET seq = 0 where name ='TB_NO_USERID_RECORD'");
		} catch (SQLException e) {
			e.printStackTrace();
		} finally {
			close();
		}
		return 0;
	}

	/**
	 * Closes through the base class, then closes the dao's last iterator and prints any
	 * IOException.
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
