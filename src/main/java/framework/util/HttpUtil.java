/*
 * Builds and runs requests with Apache HttpClient. getPost prepares a POST entity. getString
 * executes any request on a new DefaultHttpClient with Configuration's timeouts, retries when an
 * exception is thrown, and reports failures inside the returned HttpResult instead of throwing.
 */
package framework.util;

import framework.bean.HttpResult;
import framework.exception.ExceptionHttps;
import framework.exception.HttpException;

import java.io.UnsupportedEncodingException;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpRequestBase;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.util.EntityUtils;

/**
 * 旧的 Apache HttpClient 请求方式
 */
@SuppressWarnings("deprecation")
public class HttpUtil {

    /**
     * POST 请求：有参数时以表单发送，否则发送 body
     */
    public static HttpRequestBase getPost(String uri, List<BasicNameValuePair> params, String body)
            throws UnsupportedEncodingException {
        HttpPost post = new HttpPost(uri);
        // Params take precedence: an empty but non-null list still gives an empty form body and
        // the body string is ignored. When both are null, the POST has no entity.
        if (params != null) {
            post.setEntity(new UrlEncodedFormEntity(params, Configuration.httpEncoding));
        } else if (body != null) {
            post.setEntity(new StringEntity(body, Configuration.httpEncoding));
        }
        return post;
    }

    /**
     * 执行请求，出现异常时最多尝试 times 次。结果的 code 为 HTTP 状态码，result 为响应体；
     * 失败时为 ExceptionHttps 给出的错误码和提示文字，并带上异常
     */
    public static HttpResult getString(HttpRequestBase request, int times) {
        // Stays null when times is 0 or negative, because the loop never runs and null is then
        // returned.
        HttpResult httpResult = null;
        HttpClient client = new DefaultHttpClient();
        HttpConnectionParams.setConnectionTimeout(client.getParams(), Configuration.CONNECTION_TIMEOUT_INT);
        HttpConnectionParams.setSoTimeout(client.getParams(), Configuration.SO_TIMEOUT_INT);
        // Only exceptions lead to another attempt, and any HTTP status, including 500, ends the
        // loop. With times 3, two timeouts and then a success return the third result, while three
        // timeouts return the last attempt's TIMEOUT_ERROR result.
        for (int i = 0; i < times; i++) {
            // A new HttpResult for each attempt keeps a failed attempt's exception from carrying
            // over into a later success.
            httpResult = new HttpResult();
            try {
                HttpResponse response = client.execute(request);
                int code = response.getStatusLine().getStatusCode();
                httpResult.setCode(code);
                httpResult.setNetCode(code);
                httpResult.setResult(EntityUtils.toString(response.getEntity(), Configuration.httpEncoding));
                break;
            } catch (Exception e) {
                e.printStackTrace();
                HttpException exception = ExceptionHttps.analysisExcetpion(e);
                httpResult.setCode(exception.getCode());
                httpResult.setNetCode(exception.getCode());
                httpResult.setResult(exception.getDisplayMessage());
                httpResult.setException(e);
            }
        }
        // Each call creates and discards its own client, and shutting down its connection manager
        // closes that client's connections.
        client.getConnectionManager().shutdown();
        return httpResult;
    }
}
