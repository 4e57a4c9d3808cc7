/*
 * Runs an HTTP request built by a subclass, retrying on failure, and turns the outcome into an
 * HttpResult. goHttp is the fixed entry point: it asks goToHttp for a request builder, and
 * getHttpResult builds, executes and closes the request. Any exception is folded into the result
 * through ExceptionHttps. Attempts repeat up to Configuration.REQUEST_TIMES times and stop at the
 * first one that ends without an exception.
 */
package framework.https;

import framework.bean.HttpResult;
import framework.builder.OkHttpRequestBuilder;
import framework.exception.ExceptionHttps;
import framework.exception.HttpException;
import framework.util.Configuration;

import java.util.Map;

import okhttp3.Response;

/**
 * 模板设计模式实现
 */
public abstract class AbstractHttpsUtil {

    /**
     * Never throws: on failure the code, net code and text come from the analysed exception, and
     * the exception itself is stored, which is how goHttp tells failure from success. An HTTP
     * error status such as 404 is not an exception, so it is recorded like a normal result.
     */
    private HttpResult getHttpResult(OkHttpRequestBuilder builder) {
        HttpResult httpResult = new HttpResult();
        Response response = null;
        try {
            response = builder.build().execute();
            int code = response.code();
            httpResult.setCode(code);
            httpResult.setNetCode(code);
            // The body is read fully into a string before the finally block closes the response.
            String result = response.body().string();
            httpResult.setResult(result);
        } catch (Exception e) {
            e.printStackTrace();
            HttpException analysisExcetpion = ExceptionHttps.analysisExcetpion(e);
            httpResult.setCode(analysisExcetpion.getCode());
            httpResult.setNetCode(analysisExcetpion.getCode());
            httpResult.setResult(analysisExcetpion.getDisplayMessage());
            httpResult.setException(e);
        } finally {
            if (response != null) {
                response.close();
            }
        }
        return httpResult;
    }

    public final HttpResult goHttp(String url, Map<String, String> headers, Map<String, Object> params,
                                   String stringXml, String json, Map<String, Object> usersKtds) {
        // If REQUEST_TIMES is zero or less, no request is sent and null is returned. Otherwise the
        // result of the last attempt is returned, so with REQUEST_TIMES = 3 and three failures the
        // caller sees the third exception.
        HttpResult httpResult = null;
        for (int i = 0; i < Configuration.REQUEST_TIMES; i++) {
            // goToHttp is called again on every attempt, so each try gets a fresh builder.
            httpResult = getHttpResult(goToHttp(url, headers, params, stringXml, json, usersKtds));
            if (httpResult != null) {
                if (httpResult.getException() == null) {
                    break;
                }
            }
        }
        return httpResult;
    }


    protected abstract OkHttpRequestBuilder goToHttp(String url, Map<String, String> headers, Map<String, Object> params,
                                                     String stringXml, String json, Map<String, Object> usersKtds);


}
