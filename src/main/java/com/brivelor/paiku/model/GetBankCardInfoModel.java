/*
 * Fetches bank card info from the fixed URLConstant.bankCardGetUrl() endpoint and ignores any URI
 * on the request. Only the request data is forwarded, as form parameters. The reply body is parsed
 * into HttpBaseBean<BankInfo>. onAfterExecute then hands out the BankInfo on code "10000" and an
 * error otherwise.
 */
package com.brivelor.paiku.model;

import com.alibaba.fastjson.TypeReference;
import com.brivelor.paiku.baselibrary.bean.HttpBaseBean;
import com.brivelor.paiku.baselibrary.util.CheckUtil;
import com.brivelor.paiku.baselibrary.util.JSONDeserializer;
import com.brivelor.paiku.bean.BankInfo;
import com.brivelor.paiku.constant.URLConstant;

import framework.bean.HttpResult;
import framework.bean.Response;
import framework.model.impl.HttpPostModel;

/**
 * 获取银行卡
 */

public class GetBankCardInfoModel extends HttpPostModel {
    @Override
    protected void prepare() {
        setHeader(URLConstant.buildCommonHeaders());
        setUri(URLConstant.bankCardGetUrl());
        setParam(getRequest().getData());
    }

    @Override
    protected void onAfterExecute() {
        Response response = getResponse();
        HttpBaseBean<BankInfo> httpBaseBean = (HttpBaseBean<BankInfo>) response.getData();
        // Success needs both a non-empty bean and code "10000"; either failure falls into the same
        // else branch.
        if (!CheckUtil.isEmpty(httpBaseBean) && httpBaseBean.getCode().equals("10000")) {
            response.setError(false);
            response.setData(httpBaseBean.getResult());
        } else {
            response.setError(true);
            // The null check guards getMsg, because this branch is also reached when no bean was
            // parsed.
            if (httpBaseBean != null) {
                response.setMessage(httpBaseBean.getMsg());
            }
        }
    }

    @Override
    protected Object getSuccessResponse(HttpResult httpResult) {
        Object response = super.getSuccessResponse(httpResult);
        if (response instanceof HttpResult) {
            return JSONDeserializer
                    .parseJsonHttp(((HttpResult) response).getResult()
                            , new TypeReference<HttpBaseBean<BankInfo>>() {
                            });
        }
        return response;
    }
}
