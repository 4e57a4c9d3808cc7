/*
 * Retrieves one luxury order. The request data is POSTed with the common headers to the URI
 * supplied on the request, and the raw reply is parsed into an HttpBaseBean of OrderBean.
 * onAfterExecute sets the response to the OrderBean when the code is "10000", or to an error with
 * the server msg otherwise.
 */
package com.brivelor.paiku.model;

import com.alibaba.fastjson.TypeReference;
import com.brivelor.paiku.baselibrary.bean.HttpBaseBean;
import com.brivelor.paiku.baselibrary.util.CheckUtil;
import com.brivelor.paiku.baselibrary.util.JSONDeserializer;
import com.brivelor.paiku.bean.OrderBean;
import com.brivelor.paiku.constant.URLConstant;

import framework.bean.HttpResult;
import framework.bean.Response;
import framework.model.impl.HttpPostModel;

/**
 * 获取奢侈品订单详情
 */

public class GetLuxuryOrderDetailModel extends HttpPostModel {
    @Override
    protected void prepare() {
        setHeader(URLConstant.buildCommonHeaders());
        setUri(getRequest().getUri());
        setParam(getRequest().getData());
    }

    @Override
    protected void onAfterExecute() {
        Response response = getResponse();
        // Holds the wrapper built by getSuccessResponse; a null or empty one goes straight to the
        // error branch.
        HttpBaseBean baseBean = (HttpBaseBean) response.getData();

        if (!CheckUtil.isEmpty(baseBean)) {

            if (baseBean.getCode().equals("10000")) {
                response.setData(baseBean.getResult());
                response.setError(false);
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

        Object resultData = super.getSuccessResponse(result);
        if (resultData instanceof HttpResult) {

            String httpResult = ((HttpResult) resultData).getResult();
            // Without the anonymous subclass, type erasure would leave fastjson unable to bind the
            // result to OrderBean.
            TypeReference<HttpBaseBean<OrderBean>> type = new TypeReference<HttpBaseBean<OrderBean>>() {
            };

            return JSONDeserializer.parseJsonHttp(httpResult, type);
        }
        return resultData;
    }
}
