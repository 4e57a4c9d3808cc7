/*
 * Loads a page of FirstCategoryBean entries by POSTing the request data with the common headers to
 * the URI on the request. getSuccessResponse parses the raw reply into an HttpBaseBean of
 * HttpPaginationBean of FirstCategoryBean. onAfterExecute reads it back from the response and
 * exposes the page on code "10000", or sets an error with the server msg.
 */
package com.brivelor.paiku.model;

import com.alibaba.fastjson.TypeReference;
import com.brivelor.paiku.baselibrary.bean.HttpBaseBean;
import com.brivelor.paiku.baselibrary.util.CheckUtil;
import com.brivelor.paiku.baselibrary.util.JSONDeserializer;
import com.brivelor.paiku.bean.FirstCategoryBean;
import com.brivelor.paiku.bean.HttpPaginationBean;
import com.brivelor.paiku.constant.URLConstant;

import framework.bean.HttpResult;
import framework.bean.Response;
import framework.model.impl.HttpPostModel;

public class GetMoreCategoryModel extends HttpPostModel {
    @Override
    protected void prepare() {
        setHeader(URLConstant.buildCommonHeaders());
        // The caller chooses the endpoint through the request.
        setUri(getRequest().getUri());
        setParam(getRequest().getData());
    }

    @Override
    protected void onAfterExecute() {
        Response response = getResponse();
        HttpBaseBean baseBean = (HttpBaseBean) response.getData();
        if (!CheckUtil.isEmpty(baseBean)){
            String code = baseBean.getCode();
            if (code.equals("10000")){
                response.setError(false);
                response.setData(baseBean.getResult());
            }else {
                response.setError(true);
                response.setMessage(baseBean.getMsg());
            }
        }else {
            // A null or empty wrapper is an error with no message set.
            response.setError(true);
        }
    }

    @Override
    protected Object getSuccessResponse(HttpResult result) {
        Object responses = super.getSuccessResponse(result);

        if (responses instanceof HttpResult){

            String httpResult = ((HttpResult) responses).getResult();
            // The anonymous subclass keeps both generic levels for fastjson at runtime.
            TypeReference<HttpBaseBean<HttpPaginationBean<FirstCategoryBean>>> type
                    = new TypeReference<HttpBaseBean<HttpPaginationBean<FirstCategoryBean>>>() {};
            return JSONDeserializer.parseJsonHttp(httpResult, type);
        }
        return responses;
    }
}
