/*
 * Posts to a caller-chosen URI for a paged auctioneer list and unwraps the reply.
 * getSuccessResponse parses the raw body into
 * HttpBaseBean<HttpPaginationBean<AuctioneerListBean>>. onAfterExecute reads that same object from
 * the response. Code "10000" replaces it with the pagination bean and clears the error flag, and
 * any other code sets the error flag and the server message.
 */
package com.brivelor.paiku.model;

import com.alibaba.fastjson.TypeReference;
import com.brivelor.paiku.baselibrary.bean.HttpBaseBean;
import com.brivelor.paiku.baselibrary.util.CheckUtil;
import com.brivelor.paiku.baselibrary.util.JSONDeserializer;
import com.brivelor.paiku.bean.AuctioneerListBean;
import com.brivelor.paiku.bean.HttpPaginationBean;
import com.brivelor.paiku.constant.URLConstant;

import framework.bean.HttpResult;
import framework.bean.Response;
import framework.model.impl.HttpPostModel;

/**
 * 拍卖师列表
 */
public class GetAuctioneerListModel extends HttpPostModel {

    @Override
    protected void prepare() {
        setHeader(URLConstant.buildCommonHeaders());
        setUri(getRequest().getUri());
        setParam(getRequest().getData());
    }

    @Override
    protected void onAfterExecute() {
        Response response = getResponse();
        // This generic type must match the TypeReference in getSuccessResponse. The cast is
        // unchecked after erasure, so a mismatch would only surface later as a ClassCastException.
        HttpBaseBean<HttpPaginationBean<AuctioneerListBean>> httpBaseBean = (HttpBaseBean<HttpPaginationBean<AuctioneerListBean>>) response.getData();
        if (!CheckUtil.isEmpty(httpBaseBean)) {
            if (httpBaseBean.getCode().equals("10000")) {
                response.setError(false);
                // Listeners get the HttpPaginationBean itself, not the HttpBaseBean wrapper around
                // it.
                response.setData(httpBaseBean.getResult());
            } else {
                response.setError(true);
                response.setMessage(httpBaseBean.getMsg());
            }

        } else {
            // No bean at all: the error flag is set and this method sets no message.
            response.setError(true);
        }
    }

    @Override
    protected Object getSuccessResponse(HttpResult httpResult) {
        Object response = super.getSuccessResponse(httpResult);
        if (response instanceof HttpResult) {
            return JSONDeserializer
                    .parseJsonHttp(((HttpResult) response).getResult(), new TypeReference<HttpBaseBean<HttpPaginationBean<AuctioneerListBean>>>() {
                    });
        }
        return response;
    }
}
