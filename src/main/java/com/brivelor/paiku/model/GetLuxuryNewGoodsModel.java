/*
 * Pages through newly listed luxury goods. prepare POSTs the caller's request data to the fixed
 * new-goods URL with the common headers. getSuccessResponse parses the reply into an HttpBaseBean
 * of HttpPaginationBean of LuxuryNewGoodsBean, and onAfterExecute exposes that page on success or
 * flags an error.
 */
package com.brivelor.paiku.model;

import com.alibaba.fastjson.TypeReference;
import com.brivelor.paiku.baselibrary.bean.HttpBaseBean;
import com.brivelor.paiku.baselibrary.util.CheckUtil;
import com.brivelor.paiku.baselibrary.util.JSONDeserializer;
import com.brivelor.paiku.bean.HttpPaginationBean;
import com.brivelor.paiku.bean.LuxuryNewGoodsBean;
import com.brivelor.paiku.constant.URLConstant;

import framework.bean.HttpResult;
import framework.bean.Response;
import framework.model.impl.HttpPostModel;

/**
 * 最新上架商品
 */

public class GetLuxuryNewGoodsModel extends HttpPostModel {
    @Override
    protected void prepare() {
        setHeader(URLConstant.buildCommonHeaders());
        setUri(URLConstant.luxuryNewGoodsUrl());
        setParam(getRequest().getData());
    }

    @Override
    protected void onAfterExecute() {
        Response response = getResponse();

        HttpBaseBean baseBean = (HttpBaseBean) response.getData();

        // There are three outcomes: an empty wrapper is an error with no message, code "10000"
        // yields the page as data, and any other code is an error carrying the wrapper's msg.
        if (!CheckUtil.isEmpty(baseBean)) {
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

        Object response = super.getSuccessResponse(result);

        if (response instanceof HttpResult) {

            String httpResult = ((HttpResult) response).getResult();

            // The anonymous TypeReference captures both generic levels, so the page and its items
            // are both typed.
            TypeReference<HttpBaseBean<HttpPaginationBean<LuxuryNewGoodsBean>>> type = new TypeReference<HttpBaseBean<HttpPaginationBean<LuxuryNewGoodsBean>>>() {
            };
            return JSONDeserializer.parseJsonHttp(httpResult, type);
        }
        return response;
    }
}
