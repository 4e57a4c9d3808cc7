/*
 * Creates a luxury goods order by posting the request data to a fixed URL with the common headers.
 * The reply is parsed into an untyped HttpBaseBean. On code "10000", only the "orderId" value is
 * taken from the result and returned as the response data.
 */
package com.brivelor.paiku.model;

import com.alibaba.fastjson.TypeReference;
import com.brivelor.paiku.baselibrary.bean.HttpBaseBean;
import com.brivelor.paiku.baselibrary.util.CheckUtil;
import com.brivelor.paiku.baselibrary.util.JSONDeserializer;
import com.brivelor.paiku.constant.URLConstant;

import framework.bean.HttpResult;
import framework.bean.Response;
import framework.model.impl.HttpPostModel;

/**
 * 精品 创建订单
 */
public class GetLuxuryCreateOrderModel extends HttpPostModel {

    @Override
    protected void prepare() {
        setHeader(URLConstant.buildCommonHeaders());
        setUri(URLConstant.luxuryOrderCreateUrl());
        setParam(getRequest().getData());
    }

    @Override
    protected void onAfterExecute() {
        Response response = getResponse();
        HttpBaseBean httpBean = (HttpBaseBean) response.getData();
        if (!CheckUtil.isEmpty(httpBean)) {
            if (httpBean.getCode().equals("10000")) {
                response.setError(false);
                // The result is untyped, so its string form is passed to JSONDeserializer.getByKey
                // to look up "orderId". The result must be non-null on success, since toString is
                // called on it.
                Object result = JSONDeserializer.getByKey(httpBean.getResult().toString(), "orderId");
                response.setData(result);
            } else {
                response.setError(true);
                // For any other code, the server's msg is copied so the caller can show why the
                // order failed.
                response.setMessage(httpBean.getMsg());
            }
        } else {
            response.setError(true);
        }
    }

    @Override
    protected Object getSuccessResponse(HttpResult result) {
        Object obj = super.getSuccessResponse(result);
        if (obj instanceof HttpResult) {
            // The raw HttpBaseBean type leaves the result field unconverted, which is why the
            // orderId is read from its string form rather than from a typed bean.
            return JSONDeserializer.parseJsonHttp(((HttpResult) obj).getResult(), new TypeReference<HttpBaseBean>() {
            });
        } else
            return obj;
    }
}
