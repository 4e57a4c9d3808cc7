/*
 * Posts only the common user parameters to the address ID-card endpoint, ignoring any request
 * data, and returns the parsed AddressIdCardBean. getSuccessResponse parses the body as an
 * HttpBaseBean of AddressIdCardBean. onAfterExecute unwraps its result on code "10000", or reports
 * an error with the server message.
 */
package com.brivelor.paiku.model;

import com.alibaba.fastjson.TypeReference;
import com.brivelor.paiku.baselibrary.bean.HttpBaseBean;
import com.brivelor.paiku.baselibrary.util.CheckUtil;
import com.brivelor.paiku.baselibrary.util.JSONDeserializer;
import com.brivelor.paiku.bean.AddressIdCardBean;
import com.brivelor.paiku.constant.URLConstant;

import framework.bean.HttpResult;
import framework.bean.Response;
import framework.model.impl.HttpPostModel;

public class GetAddressIdCardModel extends HttpPostModel {
    @Override
    protected void prepare() {
        setHeader(URLConstant.buildCommonHeaders());
        setUri(URLConstant.addressIdCardUrl());
        // The parameters never read getRequest, so every execution sends what buildUserParams
        // builds.
        setParam(URLConstant.buildUserParams());
    }

    @Override
    protected void onAfterExecute() {
        Response response = getResponse();
        HttpBaseBean data = (HttpBaseBean) response.getData();
        if (!CheckUtil.isEmpty(data)) {
            if (data.getCode().equals("10000")) {
                response.setError(false);
                // Only the inner result is handed on, so callers get an AddressIdCardBean, or null
                // when the server sent none.
                response.setData(data.getResult());
            } else {
                response.setError(true);
                response.setMessage(data.getMsg());
            }
        } else {
            // Nothing was parsed, so the error carries no message.
            response.setError(true);
        }
    }

    @Override
    protected Object getSuccessResponse(HttpResult result) {
        Object value = super.getSuccessResponse(result);
        if (value instanceof HttpResult) {
            HttpResult httpValue = (HttpResult) value;
            String json = httpValue.getResult();
            // The anonymous subclass keeps the nested generic type at runtime, so the result field
            // is built as AddressIdCardBean rather than left untyped.
            TypeReference<HttpBaseBean<AddressIdCardBean>> typeReference = new TypeReference<HttpBaseBean<AddressIdCardBean>>() {
            };
            return JSONDeserializer.parseJsonHttp(json, typeReference);
        } else {
            return value;
        }
    }
}
