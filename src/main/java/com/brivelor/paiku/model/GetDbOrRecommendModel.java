/*
 * Posts a search request to the URI and data carried by the request, with the common headers. The
 * reply body is parsed into an HttpBaseBean that wraps a SearchInfoBean. onAfterExecute reads that
 * bean back out of the response data and reduces the Response to either the inner result or an
 * error flag.
 */
package com.brivelor.paiku.model;

import com.alibaba.fastjson.TypeReference;
import com.brivelor.paiku.baselibrary.bean.HttpBaseBean;
import com.brivelor.paiku.baselibrary.util.CheckUtil;
import com.brivelor.paiku.baselibrary.util.JSONDeserializer;
import com.brivelor.paiku.bean.SearchInfoBean;
import com.brivelor.paiku.constant.URLConstant;

import framework.bean.HttpResult;
import framework.bean.Response;
import framework.model.impl.HttpPostModel;

public class GetDbOrRecommendModel extends HttpPostModel {

    @Override
    protected void prepare() {
        setHeader(URLConstant.buildCommonHeaders());
        setUri(getRequest().getUri());
        setParam(getRequest().getData());
    }

    @Override
    protected void onAfterExecute() {
        Response response = getResponse();
        HttpBaseBean httpBean = (HttpBaseBean) response.getData();
        // Success needs a non-empty bean with code "10000". On success the response data changes
        // from the wrapper to its result, so callers receive the SearchInfoBean itself.
        if (!CheckUtil.isEmpty(httpBean)) {
            if (httpBean.getCode().equals("10000")) {
                response.setError(false);
                response.setData(httpBean.getResult());
            } else {
                response.setError(true);
                response.setMessage(httpBean.getMsg());
            }
        } else {
            // An empty bean sets only the error flag and leaves the message unset, whereas a
            // non-success code also carries the server's msg.
            response.setError(true);
        }
    }

    @Override
    protected Object getSuccessResponse(HttpResult result) {
        Object obj = super.getSuccessResponse(result);
        // Anything from the superclass that is not an HttpResult is handed on as it is, without
        // parsing.
        if (obj instanceof HttpResult) {
            return JSONDeserializer.parseJsonHttp(((HttpResult) obj)
                    .getResult(), new TypeReference<HttpBaseBean<SearchInfoBean>>() {
            });
        } else {
            return obj;
        }
    }

}
