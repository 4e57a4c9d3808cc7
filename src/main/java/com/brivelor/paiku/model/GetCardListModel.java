/*
 * Loads a paged list of bank cards from the fixed URLConstant.bankCardListUrl() endpoint,
 * forwarding only the request data as form parameters. getSuccessResponse parses the body into
 * HttpBaseBean<HttpPaginationBean<BankCardsBean>>. onAfterExecute replaces that wrapper with the
 * pagination bean on code "10000", and otherwise sets the error flag with a message.
 */
package com.brivelor.paiku.model;

import com.alibaba.fastjson.TypeReference;
import com.brivelor.paiku.baselibrary.bean.HttpBaseBean;
import com.brivelor.paiku.baselibrary.util.CheckUtil;
import com.brivelor.paiku.baselibrary.util.JSONDeserializer;
import com.brivelor.paiku.bean.BankCardsBean;
import com.brivelor.paiku.bean.HttpPaginationBean;
import com.brivelor.paiku.constant.URLConstant;

import framework.bean.HttpResult;
import framework.bean.Response;
import framework.model.impl.HttpPostModel;

/**
 * 获取银行卡列表
 */

public class GetCardListModel extends HttpPostModel {
    @Override
    protected void prepare() {
        setHeader(URLConstant.buildCommonHeaders());
        setUri(URLConstant.bankCardListUrl());
        setParam(getRequest().getData());
    }

    @Override
    protected void onAfterExecute() {
        Response response = getResponse();
        HttpBaseBean<HttpPaginationBean<BankCardsBean>> httpBaseBean = (HttpBaseBean<HttpPaginationBean<BankCardsBean>>) response.getData();
        // The combined check sends both a missing bean and a non-"10000" code to the same error
        // branch.
        if (!CheckUtil.isEmpty(httpBaseBean) && httpBaseBean.getCode().equals("10000")) {
            response.setError(false);
            response.setData(httpBaseBean.getResult());

        } else {
            response.setError(true);
            // Even a missing bean gets a message here: the fixed fallback text stands in for the
            // server msg.
            response.setMessage(CheckUtil.isEmpty(httpBaseBean) ? "获取失败" : httpBaseBean.getMsg());
        }
    }

    @Override
    protected Object getSuccessResponse(HttpResult httpResult) {
        Object response = super.getSuccessResponse(httpResult);
        if (response instanceof HttpResult) {
            return JSONDeserializer
                    .parseJsonHttp(((HttpResult) response).getResult()
                            , new TypeReference<HttpBaseBean<HttpPaginationBean<BankCardsBean>>>() {
                            });
        }
        return response;
    }
}
