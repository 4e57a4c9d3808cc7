/*
 * Posts caller data to a caller-supplied URI and returns a single AuctionGoodsBean from the reply.
 * getSuccessResponse parses the body as an HttpBaseBean of AuctionGoodsBean. onAfterExecute
 * unwraps the result on code "10000" and otherwise flags an error, with the server's message when
 * a bean was parsed.
 */
package com.brivelor.paiku.model;

import com.alibaba.fastjson.TypeReference;
import com.brivelor.paiku.baselibrary.bean.HttpBaseBean;
import com.brivelor.paiku.baselibrary.util.CheckUtil;
import com.brivelor.paiku.baselibrary.util.JSONDeserializer;
import com.brivelor.paiku.bean.AuctionGoodsBean;
import com.brivelor.paiku.constant.URLConstant;

import framework.bean.HttpResult;
import framework.bean.Response;
import framework.model.impl.HttpPostModel;

public class GetAuctionByIdModel extends HttpPostModel {

    @Override
    protected void prepare() {
        setHeader(URLConstant.buildCommonHeaders());
        // Both endpoint and parameters come from the request; this class adds only the common
        // headers.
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
                // The result is passed on as is and may be null even on success.
                response.setData(data.getResult());
            } else {
                response.setError(true);
                // Server-side failure keeps the server's msg for the caller to show.
                response.setMessage(data.getMsg());
            }
        } else {
            // An empty parse is an error with no message.
            response.setError(true);
        }
    }

    @Override
    protected Object getSuccessResponse(HttpResult result) {
        Object value = super.getSuccessResponse(result);
        if (value instanceof HttpResult) {
            HttpResult httpValue = (HttpResult) value;
            String json = httpValue.getResult();
            // The typed reference makes the parser build an AuctionGoodsBean rather than an
            // untyped result.
            TypeReference<HttpBaseBean<AuctionGoodsBean>> typeReference = new TypeReference<HttpBaseBean<AuctionGoodsBean>>() {
            };
            return JSONDeserializer.parseJsonHttp(json, typeReference);
        } else {
            return value;
        }
    }
}
