/*
 * Fetches the index kinds URL with a GET that sends no parameters and only one header, a
 * Cache-Control that lets caches reuse the reply for 14400 seconds. getSuccessResponse unwraps the
 * raw body string. onAfterExecute copies it into the message and always clears the error flag,
 * since no code is checked.
 */
package com.brivelor.paiku.model;

import com.brivelor.paiku.constant.URLConstant;

import framework.bean.HttpResult;
import framework.bean.Response;
import framework.model.impl.HttpGetModel;

import java.util.HashMap;
import java.util.Map;

public class TestGetModel extends HttpGetModel {
    @Override
    protected void prepare() {
        setUri(URLConstant.indexKindsUrl());
        HashMap param =(HashMap)this.getRequest().getData();
        Map<String, String> map = new HashMap<String, String>();
        map.put("Cache-Control", "public, max-age=14400");
        setHeader(map);
        setParam(null);
    }

    @Override
    protected void onAfterExecute() {
        Response response = getResponse();
        response.setMessage((String) response.getData());
        response.setError(false);
    }

    @Override
    protected Object getSuccessResponse(HttpResult httpResult) {
        Object object = super.getSuccessResponse(httpResult);
        if (object instanceof HttpResult) {
            return ((HttpResult) object).getResult();
        } else {
            return object;
        }
    }
}
