/*
 * Adds Closeable to CloseableIterable so the iterable itself can be closed, for example with
 * try-with-resources.
 */
package framework.db.core.dao;

import java.io.Closeable;
import java.io.IOException;

public interface CloseableWrappedIterable<T> extends CloseableIterable<T>,
    Closeable {
  void close() throws IOException;
}
