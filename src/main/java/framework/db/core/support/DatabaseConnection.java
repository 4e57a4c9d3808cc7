package framework.db.core.support;

/**
 * 数据库连接，即 ORMLite 的 DatabaseConnection
 */
public interface DatabaseConnection extends com.j256.ormlite.support.DatabaseConnection {
}
