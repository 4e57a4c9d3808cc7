/*
 * Fetches keyword suggestions for a search. The request data is POSTed with the common headers to
 * the request's URI, and the reply is parsed into an HttpBaseBean of a list of strings.
 * onAfterExecute hands back that list on code "10000", or an error with the server msg.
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

import java.util.List;

/**
 * 获取搜索的关键字自动匹配
 */

public class GetMatchingSearchModel extends HttpPostModel {
    @Override
    protected void prepare() {
        setHeader(URLConstant.buildCommonHeaders());
        setUri(getRequest().getUri());
        setParam(getRequest().getData());
    }

    @Override
    protected void onAfterExecute() {
        Response response = getResponse();
        HttpBaseBean baseBean = (HttpBaseBean) response.getData();
        if (!CheckUtil.isEmpty(baseBean)) {
            // The list is exposed only for an exact "10000"; any other code, for example "10001",
            // is an error.
            if (baseBean.getCode().equals("10000")) {
                response.setError(false);
                response.setData(baseBean.getResult());
            } else {

                response.setError(true);
                response.setMessage(baseBean.getMsg());
            }
        } else {

            response.setError(true);
        }
    }

    @Override
    protected Object getSuccessResponse(HttpResult result) {
        Object response  = super.getSuccessResponse(result);

        if (response instanceof HttpResult) {

            String httpResult = ((HttpResult) response).getResult();

            // The String element type survives erasure through this anonymous TypeReference.
            TypeReference<HttpBaseBean<List<String>>> type = new TypeReference<HttpBaseBean<List<String>>>() {
            };
            return JSONDeserializer.parseJsonHttp(httpResult, type);
        }
        return response;
    }
}
