/*
 * Posts to the URI carried by the request and returns the reply's untyped result, turned into a
 * Map where possible. prepare chooses the body encoding by matching that URI against
 * URLConstant.userUpdateUrl(). getSuccessResponse parses the body into a raw HttpBaseBean.
 * onAfterExecute reads it back and replaces it with the result, with null, or with an error and a
 * message.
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

import java.util.Map;

public class GetCurrentCommandModel extends HttpPostModel {

    @Override
    protected void prepare() {
        setHeader(URLConstant.buildCommonHeaders());
        setUri(getRequest().getUri());
        // the user update endpoint takes a JSON body, the others form parameters
        if (getRequest().getUri().equals(URLConstant.userUpdateUrl())) {
            // The request data is cast to a raw Map for the JSON body, so it must be a Map
            // whenever this branch runs.
            setJson(JSONDeserializer.mapToJson((Map) getRequest().getData()));
        } else {
            setParam(getRequest().getData());
        }
    }

    @Override
    protected void onAfterExecute() {
        Response response = getResponse();
        HttpBaseBean httpBaseBean = (HttpBaseBean) response.getData();
        if (!CheckUtil.isEmpty(httpBaseBean) && httpBaseBean.getCode().equals("10000")) {
            response.setError(false);
            if (!CheckUtil.isEmpty(httpBaseBean.getResult())) {
                // The result goes through toString() and then parseMap; for example, a result of
                // {"a":1} becomes a one-entry map.
                Map<String, Object> map = JSONDeserializer.parseMap(httpBaseBean.getResult().toString());
                // If parseMap yields an empty map, the unconverted result is delivered, so the
                // data is not always a Map.
                response.setData(CheckUtil.isEmpty(map) ? httpBaseBean.getResult() : map);
            } else {
                // An empty result clears the data to null rather than leaving the wrapper bean in
                // place.
                response.setData(null);
            }
        } else {
            response.setError(true);
            // The ternary checks in order: no bean gives the fixed fallback text, then code
            // "40000" with scode "800001" gives an empty string, and otherwise the server msg is
            // used.
            response.setMessage(CheckUtil.isEmpty(httpBaseBean) ? "请求错误" : httpBaseBean.getCode().equals("40000") && httpBaseBean.getScode().equals("800001") ? "" : httpBaseBean.getMsg());
        }
    }

    @Override
    protected Object getSuccessResponse(HttpResult httpResult) {
        Object response = super.getSuccessResponse(httpResult);
        if (response instanceof HttpResult) {
            return JSONDeserializer
                    .parseJsonHttp(((HttpResult) response).getResult(), new TypeReference<HttpBaseBean>() {
                    });
        }
        return response;
    }
}
