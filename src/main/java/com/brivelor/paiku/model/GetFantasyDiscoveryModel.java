/*
 * Fetches the fantasy discovery page by posting the request's URI and data with the common
 * headers. The body is parsed into an HttpBaseBean that wraps a FantasyDiscoveryBean. On code
 * "10000", onAfterExecute replaces the response data with that inner bean.
 */
package com.brivelor.paiku.model;

import com.alibaba.fastjson.TypeReference;
import com.brivelor.paiku.baselibrary.bean.HttpBaseBean;
import com.brivelor.paiku.baselibrary.util.JSONDeserializer;
import com.brivelor.paiku.bean.FantasyDiscoveryBean;
import com.brivelor.paiku.constant.URLConstant;

import framework.bean.HttpResult;
import framework.bean.Response;
import framework.model.impl.HttpPostModel;

/**
 * 幻想 发现页面
 */
public class GetFantasyDiscoveryModel extends HttpPostModel {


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
        // Calling equals on the literal means a null code counts as failure instead of throwing.
        // No server message is copied on any failure path.
        if (httpBean != null && "10000".equals(httpBean.getCode())) {
            response.setError(false);
            response.setData(httpBean.getResult());
        } else {
            response.setError(true);
        }
    }

    @Override
    protected Object getSuccessResponse(HttpResult result) {

        Object obj = super.getSuccessResponse(result);
        // Only an HttpResult is parsed. Any other object from the superclass is returned
        // unchanged.
        if (obj instanceof HttpResult) {
            return JSONDeserializer.parseJsonHttp(((HttpResult) obj)
                    .getResult(), new TypeReference<HttpBaseBean<FantasyDiscoveryBean>>() {
            });
        } else {
            return obj;
        }
    }

}
