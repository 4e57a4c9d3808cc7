/*
 * Fetches an order's price. prepare POSTs the request data with the common headers to the URI
 * carried by the request, and getSuccessResponse turns the raw reply into an HttpBaseBean of
 * LuxuryOrderPriceBean. onAfterExecute then leaves either that price bean as the data or an error
 * flag.
 */
package com.brivelor.paiku.model;

import com.alibaba.fastjson.TypeReference;
import com.brivelor.paiku.baselibrary.bean.HttpBaseBean;
import com.brivelor.paiku.baselibrary.util.CheckUtil;
import com.brivelor.paiku.baselibrary.util.JSONDeserializer;
import com.brivelor.paiku.bean.LuxuryOrderPriceBean;
import com.brivelor.paiku.constant.URLConstant;

import framework.bean.HttpResult;
import framework.bean.Response;
import framework.model.impl.HttpPostModel;

/**
 * 获取订单价格
 */

public class GetLuxuryOrderPriceModel extends HttpPostModel {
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

        // For example, code "10000" puts the LuxuryOrderPriceBean in the response, code "40001"
        // sets the error with its msg, and a missing wrapper sets the error alone.
        if (!CheckUtil.isEmpty(baseBean)){

            if (baseBean.getCode().equals("10000")){
                response.setError(false);
                response.setData(baseBean.getResult());
            }else {

                response.setError(true);
                response.setMessage(baseBean.getMsg());
            }
        }else {

            response.setError(true);
        }
    }

    @Override
    protected Object getSuccessResponse(HttpResult result) {

        Object response = super.getSuccessResponse(result);
        if (response instanceof HttpResult){
            String httpResult = ((HttpResult) response).getResult();

            // The anonymous subclass keeps LuxuryOrderPriceBean visible to fastjson despite
            // erasure.
            TypeReference<HttpBaseBean<LuxuryOrderPriceBean>> type
                    = new TypeReference<HttpBaseBean<LuxuryOrderPriceBean>>(){};
            return JSONDeserializer.parseJsonHttp(httpResult, type);
        }
        return response;
    }
}
