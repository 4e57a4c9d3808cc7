/*
 * Posts a goods-list query to the request's URI and unwraps the reply into a HomeSearchThirdBean.
 * getSuccessResponse parses the raw body into HttpBaseBean<HomeSearchThirdBean>, which
 * onAfterExecute reads back. Only a non-null bean with code "10000" succeeds.
 */
package com.brivelor.paiku.model;

import com.alibaba.fastjson.TypeReference;
import com.brivelor.paiku.baselibrary.bean.HttpBaseBean;
import com.brivelor.paiku.baselibrary.util.JSONDeserializer;
import com.brivelor.paiku.bean.HomeSearchThirdBean;
import com.brivelor.paiku.constant.URLConstant;

import framework.bean.HttpResult;
import framework.bean.Response;
import framework.model.impl.HttpPostModel;

/**
 * 获取商品列表
 */
public class GetCategoryGoodsListModel extends HttpPostModel {

    @Override
    protected void prepare() {
        setHeader(URLConstant.buildCommonHeaders());
        setUri(getRequest().getUri());
        setParam(getRequest().getData());
    }

    @Override
    protected void onAfterExecute() {
        Response response = getResponse();
        HttpBaseBean<HomeSearchThirdBean> httpBaseBean = (HttpBaseBean<HomeSearchThirdBean>) response.getData();
        // The plain null check plus "10000".equals(...) means a null code never throws; it is
        // simply treated as an error.
        if (httpBaseBean != null && "10000".equals(httpBaseBean.getCode())) {
            response.setError(false);
            response.setData(httpBaseBean.getResult());
        } else {
            // Every failure sets only the error flag; no text from the reply is copied to the
            // response.
            response.setError(true);
        }
    }

    @Override
    protected Object getSuccessResponse(HttpResult httpResult) {
        Object response = super.getSuccessResponse(httpResult);
        if (response instanceof HttpResult) {
            return JSONDeserializer
                    .parseJsonHttp(((HttpResult) response).getResult(), new TypeReference<HttpBaseBean<HomeSearchThirdBean>>() {
                    });
        }
        return response;
    }
}
