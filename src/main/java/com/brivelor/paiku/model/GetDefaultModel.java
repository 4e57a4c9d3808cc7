/*
 * Posts the request's URI and data with the common headers and parses the body into an untyped
 * HttpBaseBean. onAfterExecute never checks the result code, so any reply is reported as success,
 * with an empty message and the whole bean left as the data.
 */
package com.brivelor.paiku.model;

import com.alibaba.fastjson.TypeReference;
import com.brivelor.paiku.baselibrary.bean.HttpBaseBean;
import com.brivelor.paiku.baselibrary.util.JSONDeserializer;
import com.brivelor.paiku.constant.URLConstant;

import framework.bean.HttpResult;
import framework.bean.Response;
import framework.model.impl.HttpPostModel;

public class GetDefaultModel extends HttpPostModel {

    @Override
    protected void prepare() {
        setHeader(URLConstant.buildCommonHeaders());
        setUri(getRequest().getUri());
        setParam(getRequest().getData());
    }

    @Override
    protected void onAfterExecute() {
        Response response = getResponse();
        // Because the data stays the full HttpBaseBean, callers must read its code and result
        // themselves.
        response.setError(false);
        response.setMessage("");
    }

    @Override
    protected Object getSuccessResponse(HttpResult result) {
        Object obj = super.getSuccessResponse(result);
        if (obj instanceof HttpResult) {
            return JSONDeserializer.parseJsonHttp(((HttpResult) obj)
                    .getResult(), new TypeReference<HttpBaseBean>() {
            });
        } else {
            return obj;
        }
    }

}
