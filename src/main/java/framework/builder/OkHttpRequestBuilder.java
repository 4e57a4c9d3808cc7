/*
 * Fluent base for the request builders: url and headers return the concrete subclass type so calls
 * can chain, and each subclass's build combines requestBuilder with its own URL and body into a
 * RequestCall.
 */
package framework.builder;

import java.util.Map;

import okhttp3.Request;

/**
 * OkHttp 请求构造器的基类：url 与请求头，build() 得到可执行的 RequestCall
 */
public abstract class OkHttpRequestBuilder<T extends OkHttpRequestBuilder<T>> {

    protected String url;

    protected Map<String, String> headers;

    /**
     * The cast holds as long as each subclass names itself as T, as GetBuilder, PostFormBuilder
     * and PostStringBuilder do.
     */
    @SuppressWarnings("unchecked")
    public T url(String url) {
        this.url = url;
        return (T) this;
    }

    @SuppressWarnings("unchecked")
    public T headers(Map<String, String> headers) {
        this.headers = headers;
        return (T) this;
    }

    public abstract RequestCall build();

    /**
     * 带上请求头（值为 null 的跳过）的 Request.Builder，url 由子类设置
     */
    protected Request.Builder requestBuilder() {
        Request.Builder builder = new Request.Builder();
        if (headers != null) {
            for (Map.Entry<String, String> header : headers.entrySet()) {
                // Null values are skipped because OkHttp rejects a null header value.
                if (header.getValue() != null) {
                    builder.addHeader(header.getKey(), header.getValue());
                }
            }
        }
        return builder;
    }
}
