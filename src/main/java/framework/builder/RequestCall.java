/*
 * Holds one OkHttp Request. Each execute() call makes a new Call for it on the FrameOkUtils client
 * and blocks until a Response arrives or an IOException is thrown.
 */
package framework.builder;

import framework.https.FrameOkUtils;

import java.io.IOException;

import okhttp3.Request;
import okhttp3.Response;

/**
 * 构造好的请求，在框架的 OkHttpClient 上同步执行
 */
public class RequestCall {

    private final Request request;

    public RequestCall(Request request) {
        this.request = request;
    }

    public Response execute() throws IOException {
        return FrameOkUtils.getInstance().newCall(request).execute();
    }
}
