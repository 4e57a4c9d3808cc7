/*
 * Turns any exception into an HttpException whose code and user message are chosen by testing the
 * exception's type against a fixed order of cases.
 */
package framework.exception;

import java.io.IOException;
import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

import javax.net.ssl.SSLException;

/**
 * 把网络请求中的异常转换为错误码和提示文字
 */
public class ExceptionHttps {

    private static final int UNKNOWN_ERROR = 1000;
    private static final int NETWORK_ERROR = 1002;
    private static final int IO_ERROR = 1003;
    private static final int SSL_ERROR = 1005;
    private static final int TIMEOUT_ERROR = 1006;

    public static HttpException analysisExcetpion(Exception e) {
        // The order matters: SocketTimeoutException, ConnectException, UnknownHostException and
        // SSLException are all IOExceptions, so they are tested before the IOException branch.
        // Anything that is not an IOException, such as an IllegalStateException, gets
        // UNKNOWN_ERROR.
        if (e instanceof SocketTimeoutException) {
            return new HttpException(e, TIMEOUT_ERROR, "网络连接超时，请稍后重试");
        } else if (e instanceof ConnectException || e instanceof UnknownHostException) {
            return new HttpException(e, NETWORK_ERROR, "网络连接失败，请检查网络");
        } else if (e instanceof SSLException) {
            return new HttpException(e, SSL_ERROR, "证书验证失败");
        } else if (e instanceof IOException) {
            return new HttpException(e, IO_ERROR, "网络异常，请稍后重试");
        }
        return new HttpException(e, UNKNOWN_ERROR, "未知错误");
    }
}
