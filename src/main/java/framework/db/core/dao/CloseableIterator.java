package framework.db.core.dao;

/**
 * 可关闭的迭代器，即 ORMLite 的 CloseableIterator
 */
public interface CloseableIterator<T> extends com.j256.ormlite.dao.CloseableIterator<T> {
}
