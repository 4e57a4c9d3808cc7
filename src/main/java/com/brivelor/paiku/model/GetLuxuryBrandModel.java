/*
 * Fetches goods brand data by GET from a fixed URL with no parameters, sending only a
 * Cache-Control header. getSuccessResponse unwraps the HttpResult into its body text.
 * onAfterExecute copies that text into the message and always reports success.
 */
package com.brivelor.paiku.model;

import com.brivelor.paiku.constant.URLConstant;

import framework.bean.HttpResult;
import framework.bean.Request;
import framework.bean.Response;
import framework.model.impl.HttpGetModel;

import java.util.HashMap;
import java.util.Map;

public class GetLuxuryBrandModel extends HttpGetModel {

    @Override
    protected void prepare() {
        setUri(URLConstant.goodsBrandUrl());
        Request request = getRequest();
        HashMap<String, String> headerMap = (HashMap<String, String>) request.getData();

        Map<String, String> header = new HashMap<>();
        // "max-age=14400" lets caches reuse the response for 14400 seconds, which is four hours.
        // "public" allows shared caches to store it.
        header.put("Cache-Control", "public, max-age=14400");
        setHeader(header);
        // A null parameter set means the GET carries no query values.
        setParam(null);
    }

    @Override
    protected void onAfterExecute() {
        Response response = getResponse();
        // The body string stays in the data and is also copied into the message, so callers can
        // read it from either.
        response.setMessage((String) response.getData());
        response.setError(false);
    }

    @Override
    protected Object getSuccessResponse(HttpResult result) {
        Object obj = super.getSuccessResponse(result);
        // Only an HttpResult is unwrapped to its raw result. Any other object passes through
        // unchanged.
        return obj instanceof HttpResult ? ((HttpResult) obj).getResult() : obj;
    }
}
