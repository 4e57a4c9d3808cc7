/*
 * Fetches fantasy shop data by posting the request's URI and data with the common headers. The
 * body is parsed into an HttpBaseBean around a FantasyBaseShopBean. On code "10000", the inner
 * bean becomes the response data; every other outcome is an error.
 */
package com.brivelor.paiku.model;

import com.alibaba.fastjson.TypeReference;
import com.brivelor.paiku.baselibrary.bean.HttpBaseBean;
import com.brivelor.paiku.baselibrary.util.JSONDeserializer;
import com.brivelor.paiku.bean.FantasyBaseShopBean;
import com.brivelor.paiku.constant.URLConstant;

import framework.bean.HttpResult;
import framework.bean.Response;
import framework.model.impl.HttpPostModel;

public class GetFantasyShopModel extends HttpPostModel {

    @Override
    protected void prepare() {
        setHeader(URLConstant.buildCommonHeaders());
        setUri(getRequest().getUri());
        setParam(getRequest().getData());
    }

    @Override
    protected void onAfterExecute() {
        Response response = getResponse();
        // A null bean from getSuccessResponse (empty body) is an error without a message.
        HttpBaseBean baseBean = (HttpBaseBean) response.getData();

        // Comparing from the literal lets a null code fall into the error branch instead of
        // throwing.
        if (baseBean != null && "10000".equals(baseBean.getCode())) {
            response.setError(false);
            response.setData(baseBean.getResult());
        } else {
            response.setError(true);
            // The null check guards getMsg. A bean with another code passes its msg through, while
            // a missing bean sets the message to null.
            response.setMessage(baseBean == null ? null : baseBean.getMsg());
        }

    }

    @Override
    protected Object getSuccessResponse(HttpResult result) {
        Object obj = super.getSuccessResponse(result);
        if (obj instanceof HttpResult) {
            return JSONDeserializer.parseJsonHttp(((HttpResult) obj).getResult(), new TypeReference<HttpBaseBean<FantasyBaseShopBean>>() {
            });
        }
        // Objects that are not an HttpResult are returned unchanged, without parsing.
        return obj;
    }
}
