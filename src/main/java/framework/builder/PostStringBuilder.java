/*
 * Posts the content string as the request body with the given media type, together with the base
 * headers.
 */
package framework.builder;

import okhttp3.MediaType;
import okhttp3.RequestBody;

/**
 * POST 一段文字（JSON、XML），类型由 mediaType 指定
 */
public class PostStringBuilder extends OkHttpRequestBuilder<PostStringBuilder> {

    private String content;

    private MediaType mediaType;

    public PostStringBuilder content(String content) {
        this.content = content;
        return this;
    }

    public PostStringBuilder mediaType(MediaType mediaType) {
        this.mediaType = mediaType;
        return this;
    }

    @Override
    public RequestCall build() {
        // content must be set before build; OkHttp encodes the string as UTF-8 unless mediaType
        // names another charset.
        return new RequestCall(requestBuilder().url(url).post(RequestBody.create(mediaType, content)).build());
    }
}
