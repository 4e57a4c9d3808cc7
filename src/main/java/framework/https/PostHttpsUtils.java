/*
 * Supplies POST requests to AbstractHttpsUtil's retry template, with one body type per call.
 * goToHttp takes the first usable input in a fixed order: form params, then an XML string, then a
 * JSON string, then the file map. Once one is chosen, the later inputs are ignored. Each builder
 * sets headers only when the header map is non-empty.
 */
package framework.https;

import framework.builder.OkHttpRequestBuilder;
import framework.builder.PostFormBuilder;
import framework.builder.PostStringBuilder;
import framework.util.Configuration;
import framework.util.OkHttpUtils;

import java.io.File;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;

import okhttp3.MediaType;

public class PostHttpsUtils extends AbstractHttpsUtil {

    /**
     * Builds a mixed form: entries whose value is a File are added as files named after that file,
     * and all other entries are added as text fields through toString.
     */
    private OkHttpRequestBuilder postFiles(String url, Map<String, String> headers, Map<String, Object> usersKtds) {
        PostFormBuilder builder = OkHttpUtils.post().url(url);
        if (!(null == headers || headers.isEmpty())) {
            builder.headers(headers);
        }
        for (Map.Entry entry : usersKtds.entrySet()) {
            if (entry.getValue() instanceof File) {
                File value = null;
                value = (File) entry.getValue();
                if (value == null) {
                    value = null;
                }
                builder.addFile((String) entry.getKey(), value.getName(), value);
            } else {
                builder.addParams((String) entry.getKey(), entry.getValue().toString());
            }
        }
        return builder;
    }

    /**
     * post请求提交json数据
     *
     * @param url
     * @param headers
     * @param json
     * @return
     */
    @SuppressWarnings("static-access")
    private OkHttpRequestBuilder postJson(String url, Map<String, String> headers, String json) {
        // The json string is the whole body, labelled application/json with the charset from
        // Configuration.httpEncoding.
        PostStringBuilder builder = new PostStringBuilder()
                .url(url)
                .content(json)
                .mediaType(MediaType.parse("application/json; charset=" + Configuration.httpEncoding));
        if (!(null == headers || headers.isEmpty())) {
            builder.headers(headers);
        }
        return builder;
    }

    /**
     * Uses the same null-to-empty-string rule as the GET variant, so {id=7, note=null} posts id=7
     * and note= as form fields. A null or empty map yields a form with no fields.
     */
    @SuppressWarnings("static-access")
    private OkHttpRequestBuilder postParams(String url, Map<String, String> headers, Map<String, Object> params) {
        PostFormBuilder builder = OkHttpUtils.post().url(url);
        if (!(null == headers || headers.isEmpty())) {
            builder.headers(headers);
        }
        if (null == params || params.isEmpty()) {
            return builder;
        }
        Set<Entry<String, Object>> entrySet = params.entrySet();
        for (Entry<String, Object> entry : entrySet) {
            String key = entry.getKey();
            Object object = entry.getValue();
            String value = object == null ? "" : object.toString();
            builder.addParams(key, value);
        }
        return builder;
    }

    /**
     * 字符串提交数据
     *
     * @param url
     * @param headers
     * @param stringXml
     * @return
     */
    @SuppressWarnings("static-access")
    private OkHttpRequestBuilder postString(String url, Map<String, String> headers, String stringXml) {
        // Works like postJson but labels the body application/XML.
        PostStringBuilder builder = new PostStringBuilder()
                .url(url)
                .content(stringXml)
                .mediaType(MediaType.parse("application/XML; charset=" + Configuration.httpEncoding));
        if (!(null == headers || headers.isEmpty())) {
            builder.headers(headers);
        }
        return builder;
    }

    @Override
    protected OkHttpRequestBuilder goToHttp(String url, Map<String, String> headers, Map<String, Object> params,
                                            String stringXml, String json, Map<String, Object> usersKtds) {
        OkHttpRequestBuilder builder = null;
        if (params != null && !params.isEmpty()) {
            builder = postParams(url, headers, params);
        } else if (stringXml != null && !"".equals(stringXml.trim())) {
            builder = postString(url, headers, stringXml);
        } else if (json != null && !"".equals(json.trim())) {
            builder = postJson(url, headers, json);
        } else if (usersKtds != null && !usersKtds.isEmpty()) {
            builder = postFiles(url, headers, usersKtds);
        }
        // When every input is null or empty, a form POST with no fields is sent, because
        // postParams returns right after setting the url and headers.
        return builder == null ? postParams(url, headers, params) : builder;
    }


}
