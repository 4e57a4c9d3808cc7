/*
 * Pages through luxury stories. The request data goes by POST with the common headers to the fixed
 * story URL, and the reply is parsed into an HttpBaseBean of HttpPaginationBean of
 * LuxuryStoryBean. onAfterExecute reads that wrapper back to publish either the page or an error.
 */
package com.brivelor.paiku.model;

import com.alibaba.fastjson.TypeReference;
import com.brivelor.paiku.baselibrary.bean.HttpBaseBean;
import com.brivelor.paiku.baselibrary.util.CheckUtil;
import com.brivelor.paiku.baselibrary.util.JSONDeserializer;
import com.brivelor.paiku.bean.HttpPaginationBean;
import com.brivelor.paiku.bean.LuxuryStoryBean;
import com.brivelor.paiku.constant.URLConstant;

import framework.bean.HttpResult;
import framework.bean.Response;
import framework.model.impl.HttpPostModel;

/**
 * 获取奢侈品的故事
 */

public class GetLuxuryStoryModel extends HttpPostModel {
    @Override
    protected void prepare() {
        setHeader(URLConstant.buildCommonHeaders());
        setUri(URLConstant.luxuryStoryUrl());
        setParam(getRequest().getData());
    }

    @Override
    protected void onAfterExecute() {
        Response response = getResponse();
        // Relies on getSuccessResponse having stored the wrapper as the response data; any other
        // data type throws ClassCastException at this cast.
        HttpBaseBean baseBean = (HttpBaseBean) response.getData();

        if (!CheckUtil.isEmpty(baseBean)) {

            if (baseBean.getCode().equals("10000")) {
                response.setError(false);
                // The page replaces the wrapper, so callers read the HttpPaginationBean directly.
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
        Object resultData = super.getSuccessResponse(result);
        if (resultData instanceof HttpResult) {
            String httpStrResult = ((HttpResult) resultData).getResult();

            TypeReference<HttpBaseBean<HttpPaginationBean<LuxuryStoryBean>>> type = new TypeReference<HttpBaseBean<HttpPaginationBean<LuxuryStoryBean>>>() {
            };
            // parseJsonHttp receives the reply text together with the full nested type it must
            // build.
            return JSONDeserializer.parseJsonHttp(httpStrResult, type);
        }
        return resultData;
    }
}
