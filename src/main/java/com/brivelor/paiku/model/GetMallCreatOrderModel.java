/*
 * Creates a mall order and yields only its order id. The request data is POSTed with the common
 * headers to the request's URI, and the reply is parsed into an untyped HttpBaseBean. On code
 * "10000", onAfterExecute pulls the "orderId" value out of the result and makes it the response
 * data.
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

public class GetMallCreatOrderModel extends HttpPostModel{
    @Override
    protected void prepare() {
        setHeader(URLConstant.buildCommonHeaders());
        setUri(getRequest().getUri());
        setParam(getRequest().getData());
    }

    @Override
    protected void onAfterExecute() {
        Response response = getResponse();
        HttpBaseBean baseBean = ((HttpBaseBean) response.getData());
        if (!CheckUtil.isEmpty(baseBean)){
            if (baseBean.getCode().equals("10000")){
                response.setError(false);
                // The result is turned into a string and searched with JSONDeserializer.getByKey,
                // so the caller receives the orderId value rather than the whole result.
                response.setData(JSONDeserializer.getByKey(baseBean.getResult()
                        .toString(), "orderId"));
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
            // A raw HttpBaseBean is used because no result type is bound here; only the orderId
            // key is read later.
            TypeReference<HttpBaseBean> type = new TypeReference<HttpBaseBean>() {};
            return JSONDeserializer.parseJsonHttp(httpResult, type);
        }
        return response;
    }
}
