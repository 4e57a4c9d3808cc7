/*
 * Loads the "guess you like" list for luxury goods. The request data is POSTed with the common
 * headers to the fixed URL, and the raw reply is parsed into an HttpBaseBean wrapping a list of
 * LuxuryDetail.GoodMessBean. onAfterExecute then turns that wrapper into either the bare list or
 * an error.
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

import java.util.List;

/**
 * 获取猜你喜欢的适配数据类
 */

public class GetLuxuryGoodsLikeModel extends HttpPostModel {
    @Override
    protected void prepare() {
        setHeader(URLConstant.buildCommonHeaders());
        setUri(URLConstant.guessYouLikeUrl());
        setParam(getRequest().getData());
    }

    @Override
    protected void onAfterExecute() {
        Response response = getResponse();
        // The cast assumes getSuccessResponse left an HttpBaseBean as the response data; any other
        // type throws ClassCastException.
        HttpBaseBean baseBean = (HttpBaseBean) response.getData();
        if (!CheckUtil.isEmpty(baseBean)) {
            String code = baseBean.getCode();
            if (code.equals("10000")) {
                response.setError(false);
                response.setData(baseBean.getResult());
            } else {
                response.setError(true);
                response.setMessage(baseBean.getMsg());
            }
        } else {
            // A missing or empty wrapper sets the error flag but leaves no message.
            response.setError(true);
        }
    }

    @Override
    protected Object getSuccessResponse(HttpResult result) {
        Object response = super.getSuccessResponse(result);
        if (response instanceof HttpResult) {
            String httpResultStr = ((HttpResult) response).getResult();
            TypeReference<HttpBaseBean<List<LuxuryDetail.GoodMessBean>>> type = new TypeReference<HttpBaseBean<List<LuxuryDetail.GoodMessBean>>>() {
            };
            return JSONDeserializer.parseJsonHttp(httpResultStr, type);
        }
        // A super result that is not an HttpResult is returned untouched.
        return response;
    }
}
