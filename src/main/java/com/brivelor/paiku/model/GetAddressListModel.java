/*
 * Posts the caller's data to the address-list endpoint and hands back one page of addresses.
 * getSuccessResponse parses the reply as an HttpBaseBean wrapping an HttpPaginationBean of
 * Address. onAfterExecute returns that pagination object on code "10000", or flags an error with
 * the server message.
 */
package com.brivelor.paiku.model;

import com.alibaba.fastjson.TypeReference;
import com.brivelor.paiku.baselibrary.bean.HttpBaseBean;
import com.brivelor.paiku.baselibrary.util.CheckUtil;
import com.brivelor.paiku.baselibrary.util.JSONDeserializer;
import com.brivelor.paiku.bean.Address;
import com.brivelor.paiku.bean.HttpPaginationBean;
import com.brivelor.paiku.constant.URLConstant;

import framework.bean.HttpResult;
import framework.bean.Response;
import framework.model.impl.HttpPostModel;

public class GetAddressListModel extends HttpPostModel {

    @Override
    protected void prepare() {
        setHeader(URLConstant.buildCommonHeaders());
        setUri(URLConstant.addressListUrl());
        // Request data is passed through unchanged as the form parameters.
        setParam(getRequest().getData());
    }

    @Override
    protected void onAfterExecute() {
        Response response = getResponse();
        HttpBaseBean data = (HttpBaseBean) response.getData();
        if (!CheckUtil.isEmpty(data)) {
            if (data.getCode().equals("10000")) {
                response.setError(false);
                // Callers receive the HttpPaginationBean itself, not a bare list of addresses.
                response.setData(data.getResult());
            } else {
                response.setError(true);
                response.setMessage(data.getMsg());
            }
        } else {
            // An empty parse is an error with no message attached.
            response.setError(true);
        }
    }

    @Override
    protected Object getSuccessResponse(HttpResult result) {
        Object value = super.getSuccessResponse(result);
        if (value instanceof HttpResult) {
            HttpResult httpValue = (HttpResult) value;
            String json = httpValue.getResult();
            // The nested type reference lets the parser build Address objects inside the
            // pagination bean.
            TypeReference<HttpBaseBean<HttpPaginationBean<Address>>> typeReference = new TypeReference<HttpBaseBean<HttpPaginationBean<Address>>>() {
            };
            return JSONDeserializer.parseJsonHttp(json, typeReference);
        } else {
            return value;
        }
    }
}
