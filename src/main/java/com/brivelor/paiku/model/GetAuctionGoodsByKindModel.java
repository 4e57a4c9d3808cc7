/*
 * Posts caller data to a caller-supplied URI and returns one HttpPaginationBean page of
 * AuctionGoodsChildren. getSuccessResponse parses the body as an HttpBaseBean wrapping that
 * pagination type. onAfterExecute unwraps the page on code "10000", or flags an error with the
 * server message when a bean was parsed.
 */
package com.brivelor.paiku.model;

import com.alibaba.fastjson.TypeReference;
import com.brivelor.paiku.baselibrary.bean.HttpBaseBean;
import com.brivelor.paiku.baselibrary.util.CheckUtil;
import com.brivelor.paiku.baselibrary.util.JSONDeserializer;
import com.brivelor.paiku.bean.AuctionGoodsChildren;
import com.brivelor.paiku.bean.HttpPaginationBean;
import com.brivelor.paiku.constant.URLConstant;

import framework.bean.HttpResult;
import framework.bean.Response;
import framework.model.impl.HttpPostModel;

public class GetAuctionGoodsByKindModel extends HttpPostModel {

    @Override
    protected void prepare() {
        setUri(getRequest().getUri());
        setHeader(URLConstant.buildCommonHeaders());
        // The request data is sent unchanged as the form parameters.
        setParam(getRequest().getData());
    }

    @Override
    protected void onAfterExecute() {
        Response response = getResponse();
        HttpBaseBean data = (HttpBaseBean) response.getData();
        if (!CheckUtil.isEmpty(data)) {
            if (data.getCode().equals("10000")) {
                response.setError(false);
                // Callers receive the pagination wrapper, not a bare list, and it may be null on
                // success.
                response.setData(data.getResult());
            } else {
                response.setError(true);
                // Any code other than "10000" is an error, with the server's msg kept for display.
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
            // The nested type reference lets the parser build AuctionGoodsChildren items inside
            // the pagination bean.
            TypeReference<HttpBaseBean<HttpPaginationBean<AuctionGoodsChildren>>> typeReference = new TypeReference<HttpBaseBean<HttpPaginationBean<AuctionGoodsChildren>>>() {
            };
            return JSONDeserializer.parseJsonHttp(json, typeReference);
        } else {
            return value;
        }
    }
}
