/*
 * Sends a POST for one auctioneer's details and turns the reply into either the result bean or an
 * error. prepare adds the common headers and takes the URI and form parameters from the request,
 * so the caller chooses the endpoint. getSuccessResponse parses a raw HttpResult body into
 * HttpBaseBean<AuctioneerListBean>. onAfterExecute reads that bean back from the response and
 * replaces it with its result on code "10000", or flags an error otherwise.
 */
package com.brivelor.paiku.model;

import com.alibaba.fastjson.TypeReference;
import com.brivelor.paiku.baselibrary.bean.HttpBaseBean;
import com.brivelor.paiku.baselibrary.util.CheckUtil;
import com.brivelor.paiku.baselibrary.util.JSONDeserializer;
import com.brivelor.paiku.bean.AuctioneerListBean;
import com.brivelor.paiku.constant.URLConstant;

import framework.bean.HttpResult;
import framework.bean.Response;
import framework.model.impl.HttpPostModel;

/**
 * 拍卖师详情
 */
public class GetAuctioneerDetailsModel extends HttpPostModel {

    @Override
    protected void prepare() {
        setHeader(URLConstant.buildCommonHeaders());
        setUri(getRequest().getUri());
        setParam(getRequest().getData());
    }

    @Override
    protected void onAfterExecute() {
        Response response = getResponse();
        // Unchecked cast that relies on getSuccessResponse having stored exactly this
        // parameterized bean as the response data.
        HttpBaseBean<AuctioneerListBean> httpBaseBean = (HttpBaseBean<AuctioneerListBean>) response.getData();
        if (!CheckUtil.isEmpty(httpBaseBean)) {
            if (httpBaseBean.getCode().equals("10000")) {
                response.setError(false);
                // Replaces the wrapper with its payload, so listeners receive an
                // AuctioneerListBean, or null, never the HttpBaseBean.
                response.setData(httpBaseBean.getResult());

            } else {
                response.setError(true);
                response.setMessage(httpBaseBean.getMsg());
            }

        } else {
            // A missing bean sets only the error flag; no message is set on this path.
            response.setError(true);
        }
    }

    @Override
    protected Object getSuccessResponse(HttpResult httpResult) {
        Object response = super.getSuccessResponse(httpResult);
        // Only a raw HttpResult is parsed; anything else the superclass returns passes through
        // unchanged.
        if (response instanceof HttpResult) {
            return JSONDeserializer
                    .parseJsonHttp(((HttpResult) response).getResult(), new TypeReference<HttpBaseBean<AuctioneerListBean>>() {
                    });
        }
        return response;
    }
}
