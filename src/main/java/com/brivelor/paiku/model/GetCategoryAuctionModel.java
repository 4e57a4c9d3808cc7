/*
 * Posts to the request's URI for the category "currently auctioning" module and unwraps the reply
 * into a FirstCategoryList. getSuccessResponse turns a raw HttpResult into
 * HttpBaseBean<FirstCategoryList>. onAfterExecute reads that bean back from the response and
 * splits three ways: no bean, code "10000", or any other code with the server message.
 */
package com.brivelor.paiku.model;

import com.alibaba.fastjson.TypeReference;
import com.brivelor.paiku.baselibrary.bean.HttpBaseBean;
import com.brivelor.paiku.baselibrary.util.CheckUtil;
import com.brivelor.paiku.baselibrary.util.JSONDeserializer;
import com.brivelor.paiku.bean.FirstCategoryList;
import com.brivelor.paiku.constant.URLConstant;

import framework.bean.HttpResult;
import framework.bean.Response;
import framework.model.impl.HttpPostModel;

/**
 * 获取分类 正在拍卖 模块数据
 */
public class GetCategoryAuctionModel extends HttpPostModel {

    @Override
    protected void prepare() {
        setHeader(URLConstant.buildCommonHeaders());
        setUri(getRequest().getUri());
        setParam(getRequest().getData());
    }

    @Override
    protected void onAfterExecute() {
        Response response = getResponse();
        // Unchecked cast; it relies on getSuccessResponse having stored this exact parameterized
        // bean.
        HttpBaseBean<FirstCategoryList> httpBaseBean = (HttpBaseBean<FirstCategoryList>) response.getData();
        if (!CheckUtil.isEmpty(httpBaseBean)) {
            if (httpBaseBean.getCode().equals("10000")) {
                FirstCategoryList data = httpBaseBean.getResult();
                // On code "10000" the result is the data, null included, so callers never get the
                // wrapper bean.
                response.setError(false);
                response.setData(data);

            } else {
                response.setError(true);
                response.setMessage(httpBaseBean.getMsg());
            }

        } else {
            // Bean missing: only the error flag is set and the message is left as it was.
            response.setError(true);
        }
    }

    @Override
    protected Object getSuccessResponse(HttpResult httpResult) {
        Object response = super.getSuccessResponse(httpResult);
        if (response instanceof HttpResult) {
            // parseJsonHttp receives an anonymous TypeReference subclass so fastjson can see the
            // full generic type despite erasure.
            return JSONDeserializer
                    .parseJsonHttp(((HttpResult) response).getResult(), new TypeReference<HttpBaseBean<FirstCategoryList>>() {
                    });
        }
        return response;
    }
}
