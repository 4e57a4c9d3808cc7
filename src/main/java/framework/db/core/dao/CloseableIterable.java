/*
 * An Iterable that can also give out a CloseableIterator for iteration that callers close
 * themselves.
 */
package framework.db.core.dao;

public interface CloseableIterable<T> extends Iterable<T> {
  CloseableIterator<T> closeableIterator();
}
