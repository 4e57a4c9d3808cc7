/*
 * Fetches order details by posting the request data, with the common headers, to the fixed
 * order-detail URL. getSuccessResponse parses the HttpResult body into
 * HttpBaseBean<OrderDetailBean>. onAfterExecute then sets the error flag from the bean's code, and
 * on "10000" swaps the response data for the inner OrderDetailBean.
 */
package com.brivelor.paiku.model;

import com.alibaba.fastjson.TypeReference;
import com.brivelor.paiku.baselibrary.bean.HttpBaseBean;
import com.brivelor.paiku.baselibrary.util.CheckUtil;
import com.brivelor.paiku.baselibrary.util.JSONDeserializer;
import com.brivelor.paiku.bean.OrderDetailBean;
import com.brivelor.paiku.constant.URLConstant;

import framework.bean.HttpResult;
import framework.bean.Response;
import framework.model.impl.HttpPostModel;

public class GetOrderDetailsModel extends HttpPostModel {

    @Override
    protected void prepare() {
        setHeader(URLConstant.buildCommonHeaders());
        // The URI comes from URLConstant, so any URI set on the request is ignored.
        setUri(URLConstant.orderDetailUrl());
        setParam(getRequest().getData());
    }

    @Override
    protected void onAfterExecute() {
        Response response = this.getResponse();
        HttpBaseBean baseBean = (HttpBaseBean) response.getData();
        if (!CheckUtil.isEmpty(baseBean)) {
            // On any other code the server message is passed on. A missing bean flags an error
            // without a message.
            if (baseBean.getCode().equals("10000")) {
                response.setError(false);
                response.setData(baseBean.getResult());
            } else {
                response.setError(true);
                response.setMessage(baseBean.getMsg());
            }
        }else{
            response.setError(true);
        }
    }

    @Override
    protected Object getSuccessResponse(HttpResult response) {
        Object object = super.getSuccessResponse(response);
        // Objects that are not an HttpResult pass through untouched.
        if (object instanceof HttpResult) {
            HttpResult res = (HttpResult) object;
            HttpBaseBean<OrderDetailBean> resultBean = JSONDeserializer.parseJsonHttp(res.getResult(), new TypeReference<HttpBaseBean<OrderDetailBean>>() {
            });
            return resultBean;
        }
        return object;
    }
}
