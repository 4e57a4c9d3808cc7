/*
 * Posts caller data to a caller-supplied URI and returns the AuctionFilterBean from the reply.
 * getSuccessResponse parses the body as an HttpBaseBean of AuctionFilterBean. onAfterExecute hands
 * on that result on code "10000", or sets an error, with the server message only when a bean was
 * parsed.
 */
package com.brivelor.paiku.model;

import com.alibaba.fastjson.TypeReference;
import com.brivelor.paiku.baselibrary.bean.HttpBaseBean;
import com.brivelor.paiku.baselibrary.util.CheckUtil;
import com.brivelor.paiku.baselibrary.util.JSONDeserializer;
import com.brivelor.paiku.bean.AuctionFilterBean;
import com.brivelor.paiku.constant.URLConstant;

import framework.bean.HttpResult;
import framework.bean.Response;
import framework.model.impl.HttpPostModel;

public class GetAuctionFilterListModel extends HttpPostModel {

    @Override
    protected void prepare() {
        setHeader(URLConstant.buildCommonHeaders());
        // The URI and the form parameters are both taken straight from the request.
        setUri(getRequest().getUri());
        setParam(getRequest().getData());
    }

    @Override
    protected void onAfterExecute() {
        Response response = getResponse();
        HttpBaseBean data = (HttpBaseBean) response.getData();
        if (!CheckUtil.isEmpty(data)) {
            if (data.getCode().equals("10000")) {
                response.setError(false);
                // Only the inner AuctionFilterBean reaches the caller; it may be null on success.
                response.setData(data.getResult());
            } else {
                response.setError(true);
                // A failed code becomes an error carrying the server's msg.
                response.setMessage(data.getMsg());
            }
        } else {
            // An empty parse is an error without a message.
            response.setError(true);
        }
    }

    @Override
    protected Object getSuccessResponse(HttpResult result) {
        Object value = super.getSuccessResponse(result);
        if (value instanceof HttpResult) {
            HttpResult httpValue = (HttpResult) value;
            String json = httpValue.getResult();
            // The anonymous typed reference keeps AuctionFilterBean as the result type at runtime.
            TypeReference<HttpBaseBean<AuctionFilterBean>> typeReference = new TypeReference<HttpBaseBean<AuctionFilterBean>>() {
            };
            return JSONDeserializer.parseJsonHttp(json, typeReference);
        } else {
            return value;
        }
    }
}
