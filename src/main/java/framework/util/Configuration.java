/*
 * Mutable static settings. HttpUtil reads the timeouts and httpEncoding each time it builds or
 * runs a request, so a change applies to later requests.
 */
package framework.util;

/**
 * 框架的网络配置
 */
public class Configuration {

    /**
     * 请求出现异常时最多尝试的次数（至少 1 次）
     */
    public static int REQUEST_TIMES = 3;

    /**
     * 连接超时，毫秒
     */
    public static int CONNECTION_TIMEOUT_INT = 15000;

    /**
     * 读取超时，毫秒
     */
    public static int SO_TIMEOUT_INT = 15000;

    /**
     * 空闲连接保持时间，毫秒
     */
    public static long KEEP_LIVE = 300000;

    public static String httpEncoding = "UTF-8";
}
