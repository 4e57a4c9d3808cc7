/*
 * Supplies GET requests to AbstractHttpsUtil's retry template; only url, headers and params are
 * used, and the body arguments are ignored.
 */
package framework.https;

import framework.builder.GetBuilder;
import framework.builder.OkHttpRequestBuilder;
import framework.util.OkHttpUtils;

import java.util.Map;
import java.util.Set;

public class GetHttpsUtils extends AbstractHttpsUtil {

    /**
     * Headers are set only when the map is non-empty. Each param is added through addParams, and
     * null values are sent as an empty string, so {page=2, q=null} adds page=2 and q= .
     */
    @SuppressWarnings("static-access")
    private OkHttpRequestBuilder getParams(String url, Map<String, String> headers,
                                           Map<String, Object> params) {
        GetBuilder builder = OkHttpUtils.get().url(url);
        if (!(null == headers || headers.isEmpty())) {
            builder.headers(headers);
        }
        if (null == params || params.isEmpty()) {
            return builder;
        }
        Set<Map.Entry<String, Object>> paramsIterator = params.entrySet();
        for (Map.Entry<String, Object> paramsStr : paramsIterator) {
            String key = paramsStr.getKey();
            Object object = paramsStr.getValue();
            String value = object == null ? "" : object.toString();
            builder.addParams(key, value);
        }
        return builder;
    }

    @Override
    protected OkHttpRequestBuilder goToHttp(String url, Map<String, String> headers, Map<String, Object> params,
                                            String stringXml, String json, Map<String, Object> usersKtds) {
        return getParams(url, headers, params);
    }

}
