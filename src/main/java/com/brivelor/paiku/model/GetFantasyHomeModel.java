/*
 * Fetches the fantasy home data by posting the request's URI and data with the common headers. The
 * body is parsed into an HttpBaseBean around a FantasyHomeDataBean. On code "10000", the response
 * data becomes that inner bean.
 */
package com.brivelor.paiku.model;

import com.alibaba.fastjson.TypeReference;
import com.brivelor.paiku.baselibrary.bean.HttpBaseBean;
import com.brivelor.paiku.baselibrary.util.JSONDeserializer;
import com.brivelor.paiku.bean.FantasyHomeDataBean;
import com.brivelor.paiku.constant.URLConstant;

import framework.bean.HttpResult;
import framework.bean.Response;
import framework.model.impl.HttpPostModel;

public class GetFantasyHomeModel extends HttpPostModel {

    @Override
    protected void prepare() {
        setHeader(URLConstant.buildCommonHeaders());
        setUri(getRequest().getUri());
        setParam(getRequest().getData());
    }

    @Override
    protected void onAfterExecute() {
        Response response = getResponse();
        // A null bean or any other code, including a null one, sets the error flag without the
        // server message.
        HttpBaseBean httpBean = (HttpBaseBean) response.getData();
        if (httpBean != null && "10000".equals(httpBean.getCode())) {
            response.setError(false);
            // Callers get the FantasyHomeDataBean itself, not the wrapper.
            response.setData(httpBean.getResult());
        } else {
            response.setError(true);
        }
    }

    @Override
    protected Object getSuccessResponse(HttpResult result) {
        Object obj = super.getSuccessResponse(result);
        if (obj instanceof HttpResult) {
            // The anonymous TypeReference subclass keeps the full generic type at runtime. This
            // lets fastjson build the result field as a FantasyHomeDataBean instead of a plain
            // JSON object.
            return JSONDeserializer.parseJsonHttp(((HttpResult) obj).getResult(),
                    new TypeReference<HttpBaseBean<FantasyHomeDataBean>>() {
                    });
        } else {
            return obj;
        }
    }
}
