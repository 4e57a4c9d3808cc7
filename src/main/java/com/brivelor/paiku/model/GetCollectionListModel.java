/*
 * Loads a page of collection entries from the fixed URLConstant.collectionListUrl() endpoint.
 * getSuccessResponse parses the body into HttpBaseBean<HttpPaginationBean<CollectionBean>>.
 * onAfterExecute reads that wrapper back and replaces it with the pagination bean on code "10000".
 * Other codes set the error flag with the server message.
 */
package com.brivelor.paiku.model;

import com.alibaba.fastjson.TypeReference;
import com.brivelor.paiku.baselibrary.bean.HttpBaseBean;
import com.brivelor.paiku.baselibrary.util.CheckUtil;
import com.brivelor.paiku.baselibrary.util.JSONDeserializer;
import com.brivelor.paiku.bean.CollectionBean;
import com.brivelor.paiku.bean.HttpPaginationBean;
import com.brivelor.paiku.constant.URLConstant;

import framework.bean.HttpResult;
import framework.bean.Response;
import framework.model.impl.HttpPostModel;

/**
 * 获取收藏列表
 */

public class GetCollectionListModel extends HttpPostModel {
    @Override
    protected void prepare() {
        setHeader(URLConstant.buildCommonHeaders());
        // The endpoint is fixed here, so any URI on the request is ignored and only its data is
        // sent.
        setUri(URLConstant.collectionListUrl());
        setParam(getRequest().getData());
    }

    @Override
    protected void onAfterExecute() {
        Response response = getResponse();
        HttpBaseBean<HttpPaginationBean<CollectionBean>> httpBaseBean = (HttpBaseBean<HttpPaginationBean<CollectionBean>>) response.getData();
        if (!CheckUtil.isEmpty(httpBaseBean)) {
            if (httpBaseBean.getCode().equals("10000")) {
                response.setError(false);
                // Callers receive the HttpPaginationBean, not the HttpBaseBean that wraps it.
                response.setData(httpBaseBean.getResult());

            } else {
                response.setError(true);
                response.setMessage(httpBaseBean.getMsg());
            }

        } else {
            // Bean missing: the error flag is set without a message.
            response.setError(true);
        }
    }

    @Override
    protected Object getSuccessResponse(HttpResult httpResult) {
        Object response = super.getSuccessResponse(httpResult);
        if (response instanceof HttpResult) {
            return JSONDeserializer
                    .parseJsonHttp(((HttpResult) response).getResult(), new TypeReference<HttpBaseBean<HttpPaginationBean<CollectionBean>>>() {
                    });
        }
        return response;
    }
}
