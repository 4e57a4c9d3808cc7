/*
 * Fetches a luxury item's detail. prepare POSTs the request data to the fixed detail URL with the
 * common headers. getSuccessResponse parses the raw reply into an HttpBaseBean of LuxuryDetail,
 * and onAfterExecute reads that bean back from the response to set the error flag and unwrap its
 * result.
 */
package com.brivelor.paiku.model;

import com.alibaba.fastjson.TypeReference;
import com.brivelor.paiku.baselibrary.bean.HttpBaseBean;
import com.brivelor.paiku.baselibrary.util.CheckUtil;
import com.brivelor.paiku.baselibrary.util.JSONDeserializer;
import com.brivelor.paiku.bean.LuxuryDetail;
import com.brivelor.paiku.constant.URLConstant;

import framework.bean.HttpResult;
import framework.bean.Response;
import framework.model.impl.HttpPostModel;

/**
 * 奢侈品：获取商品详情
 */

public class GetLuxuryDetailsModel extends HttpPostModel {
    @Override
    protected void prepare() {
        setUri(URLConstant.luxuryGoodsDetailUrl());
        setHeader(URLConstant.buildCommonHeaders());
        setParam(getRequest().getData());
    }

    @Override
    protected void onAfterExecute() {
        Response response = getResponse();
        HttpBaseBean baseBean = (HttpBaseBean) response.getData();
        if (!CheckUtil.isEmpty(baseBean)){
            String code = baseBean.getCode();
            // Only code "10000" counts as success; a reply with code "20001", for example, is
            // marked as an error and carries the server's msg as the message.
            if (code.equals("10000")){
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
            String httpResultStr = ((HttpResult) response).getResult();
            // The empty braces make an anonymous subclass, which lets fastjson see the nested
            // LuxuryDetail type at runtime.
            TypeReference<HttpBaseBean<LuxuryDetail>> type = new TypeReference<HttpBaseBean<LuxuryDetail>>() {
            };
            return JSONDeserializer.parseJsonHttp(httpResultStr, type);
        }
        return response;
    }
}
