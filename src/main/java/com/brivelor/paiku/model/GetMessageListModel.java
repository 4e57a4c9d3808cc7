/*
 * Pages through messages. prepare POSTs the request data with the common headers to the fixed
 * message-list URL, and getSuccessResponse parses the reply into an HttpBaseBean of
 * HttpPaginationBean of MessageBean. onAfterExecute replaces that wrapper with the page on code
 * "10000", or flags an error.
 */
package com.brivelor.paiku.model;

import com.alibaba.fastjson.TypeReference;
import com.brivelor.paiku.baselibrary.bean.HttpBaseBean;
import com.brivelor.paiku.baselibrary.util.CheckUtil;
import com.brivelor.paiku.baselibrary.util.JSONDeserializer;
import com.brivelor.paiku.bean.HttpPaginationBean;
import com.brivelor.paiku.bean.MessageBean;
import com.brivelor.paiku.constant.URLConstant;

import framework.bean.HttpResult;
import framework.bean.Response;
import framework.model.impl.HttpPostModel;

/**
 * 获取消息列表
 */

public class GetMessageListModel extends HttpPostModel {

    @Override
    protected void prepare() {

        setHeader(URLConstant.buildCommonHeaders());
        setUri(URLConstant.messageListUrl());
        setParam(getRequest().getData());

    }

    @Override
    protected void onAfterExecute() {
        Response response = getResponse();
        // The wrapper was stored by getSuccessResponse; the cast fails with ClassCastException if
        // the data is any other type.
        HttpBaseBean baseBean = (HttpBaseBean) response.getData();

        if (!CheckUtil.isEmpty(baseBean)){

            if (baseBean.getCode().equals("10000")){
                response.setError(false);
                response.setData(baseBean.getResult());
            }else {

                response.setError(true);
                response.setMessage(baseBean.getMsg());
            }
        }else {

            // With an empty wrapper the error flag is set and the message is left as it was.
            response.setError(true);
        }
    }

    @Override
    protected Object getSuccessResponse(HttpResult result) {

        Object response = super.getSuccessResponse(result);

        if (response instanceof HttpResult){

            String httpResult = ((HttpResult) response).getResult();
            TypeReference<HttpBaseBean<HttpPaginationBean<MessageBean>>> type = new TypeReference<HttpBaseBean<HttpPaginationBean<MessageBean>>>() {
            };
            // The nested type passed here decides what objects fill the page's items.
            return JSONDeserializer.parseJsonHttp(httpResult, type);
        }
        return response;
    }
}
