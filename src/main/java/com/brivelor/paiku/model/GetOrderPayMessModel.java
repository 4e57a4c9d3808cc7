/*
 * Posts the request data to the fixed order-pay URL from URLConstant and reads back an
 * HttpBaseBean<OrderInfo>. getSuccessResponse does the typed parse. onAfterExecute then maps the
 * bean's code to the error flag, replacing the response data with the inner OrderInfo only on
 * "10000".
 */
package com.brivelor.paiku.model;

import com.alibaba.fastjson.TypeReference;
import com.brivelor.paiku.baselibrary.bean.HttpBaseBean;
import com.brivelor.paiku.baselibrary.util.CheckUtil;
import com.brivelor.paiku.baselibrary.util.JSONDeserializer;
import com.brivelor.paiku.bean.OrderInfo;
import com.brivelor.paiku.constant.URLConstant;

import framework.bean.HttpResult;
import framework.bean.Response;
import framework.model.impl.HttpPostModel;

public class GetOrderPayMessModel extends HttpPostModel {

    @Override
    protected void prepare() {
        setHeader(URLConstant.buildCommonHeaders());
        // The endpoint is fixed here, so any URI on the request is not used.
        setUri(URLConstant.orderPayMessUrl());
        setParam(getRequest().getData());
    }

    @Override
    protected void onAfterExecute() {
        Response response = this.getResponse();
        HttpBaseBean baseBean = (HttpBaseBean) response.getData();
        if (!CheckUtil.isEmpty(baseBean)) {
            // Any code other than "10000" keeps the server message. An empty bean leaves the
            // message unset.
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
    protected Object getSuccessResponse(HttpResult response) {
        Object object = super.getSuccessResponse(response);
        // Only an HttpResult is parsed; other objects are handed back as they are.
        if (object instanceof HttpResult) {
            HttpResult res = (HttpResult) object;
            HttpBaseBean<OrderInfo> resultBean = JSONDeserializer.parseJsonHttp(res.getResult(), new TypeReference<HttpBaseBean<OrderInfo>>() {
            });
            return resultBean;
        }
        return object;
    }
}
