/*
 * Posts the caller's data as form parameters to the address-delete endpoint and turns the reply
 * into a plain success or error result. getSuccessResponse parses the body into an HttpBaseBean.
 * onAfterExecute marks success only for code "10000" and sets no data on success, so callers learn
 * only the outcome.
 */
package com.brivelor.paiku.model;

import com.alibaba.fastjson.TypeReference;
import com.brivelor.paiku.baselibrary.bean.HttpBaseBean;
import com.brivelor.paiku.baselibrary.util.CheckUtil;
import com.brivelor.paiku.baselibrary.util.JSONDeserializer;
import com.brivelor.paiku.constant.URLConstant;

import framework.bean.HttpResult;
import framework.bean.Response;
import framework.model.impl.HttpPostModel;

public class DeleteAddressModel extends HttpPostModel {

    @Override
    protected void prepare() {
        setHeader(URLConstant.buildCommonHeaders());
        setUri(URLConstant.addressDeleteUrl());
        // The request data goes out unchanged as the parameter set; this class adds only the
        // headers and endpoint.
        setParam(getRequest().getData());
    }

    @Override
    protected void onAfterExecute() {
        Response response = getResponse();
        HttpBaseBean data = (HttpBaseBean) response.getData();
        if (!CheckUtil.isEmpty(data)) {
            // Any code other than "10000" is an error, and the server's msg is copied into the
            // response for display.
            if (data.getCode().equals("10000")) {
                response.setError(false);
            } else {
                response.setError(true);
                response.setMessage(data.getMsg());
            }
        } else {
            // An empty parsed result is an error too, but unlike a server failure it carries no
            // message.
            response.setError(true);
        }
    }

    /**
     * Parses only HttpResult values; anything else from the parent passes through untouched.
     */
    @Override
    protected Object getSuccessResponse(HttpResult result) {
        Object value = super.getSuccessResponse(result);
        if (value instanceof HttpResult) {
            HttpResult httpValue = (HttpResult) value;
            String json = httpValue.getResult();
            TypeReference<HttpBaseBean> typeReference = new TypeReference<HttpBaseBean>() {
            };
            return JSONDeserializer.parseJsonHttp(json, typeReference);
        } else {
            return value;
        }
    }
}
