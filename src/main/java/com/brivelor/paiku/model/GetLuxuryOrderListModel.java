/*
 * Lists luxury orders by POSTing the request data with the common headers to the fixed order-list
 * URL. The raw reply is parsed into an HttpBaseBean of OrderResultBean. onAfterExecute replaces
 * the response data with that OrderResultBean when the code is "10000"; otherwise it marks an
 * error and copies msg only when a wrapper exists.
 */
package com.brivelor.paiku.model;

import com.alibaba.fastjson.TypeReference;
import com.brivelor.paiku.baselibrary.bean.HttpBaseBean;
import com.brivelor.paiku.baselibrary.util.CheckUtil;
import com.brivelor.paiku.baselibrary.util.JSONDeserializer;
import com.brivelor.paiku.bean.OrderResultBean;
import com.brivelor.paiku.constant.URLConstant;

import framework.bean.HttpResult;
import framework.bean.Response;
import framework.model.impl.HttpPostModel;

/**
 * 奢侈品：获取订单列表
 */

public class GetLuxuryOrderListModel extends HttpPostModel {

    @Override
    protected void prepare() {
        setHeader(URLConstant.buildCommonHeaders());
        setUri(URLConstant.luxuryOrderListUrl());
        setParam(getRequest().getData());
    }

    @Override
    protected void onAfterExecute() {
        Response response = getResponse();
        // The cast relies on the response data being the HttpBaseBean that getSuccessResponse
        // produced.
        HttpBaseBean baseBean = (HttpBaseBean) response.getData();

        if (!CheckUtil.isEmpty(baseBean)) {

            if (baseBean.getCode().equals("10000")) {
                response.setData(baseBean.getResult());
                response.setError(false);
            } else {

                response.setMessage(baseBean.getMsg());
                response.setError(true);
            }
        } else {
            response.setError(true);
        }
    }

    @Override
    protected Object getSuccessResponse(HttpResult result) {

        // The superclass supplies the initial value; only an HttpResult is reparsed, and anything
        // else is returned as is.
        Object response = super.getSuccessResponse(result);

        if (response instanceof HttpResult) {

            String httpResult = ((HttpResult) response).getResult();
            TypeReference<HttpBaseBean<OrderResultBean>> type = new TypeReference<HttpBaseBean<OrderResultBean>>() {
            };

            return JSONDeserializer.parseJsonHttp(httpResult, type);
        }
        return response;
    }
}
