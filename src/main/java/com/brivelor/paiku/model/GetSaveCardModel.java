/*
 * Posts the request data, with the common headers, to the fixed bank-card save URL. The reply is
 * parsed as an untyped HttpBaseBean. onAfterExecute only turns its code into the error flag and
 * message, leaving the parsed bean as the response data.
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

/**
 * 请求保存银行卡信息
 */
public class GetSaveCardModel extends HttpPostModel {

    @Override
    protected void prepare() {
        setHeader(URLConstant.buildCommonHeaders());
        setUri(URLConstant.bankCardSaveUrl());
        setParam(getRequest().getData());
    }

    @Override
    protected void onAfterExecute() {
        Response response = this.getResponse();
        HttpBaseBean baseBean = (HttpBaseBean) response.getData();
        if (!CheckUtil.isEmpty(baseBean)) {
            // Success carries no payload; a caller should rely on the error flag alone.
            if (baseBean.getCode().equals("10000")) {
                response.setError(false);
            } else {
                response.setError(true);
                response.setMessage(baseBean.getMsg());
            }
        }else{
            response.setError(true);
        }
    }

    @Override
    protected Object getSuccessResponse(HttpResult response) {
        Object object = super.getSuccessResponse(response);
        // Only an HttpResult is parsed; anything else is returned unchanged.
        if (object instanceof HttpResult) {
            HttpResult res = (HttpResult) object;
            return JSONDeserializer.parseJsonHttp(res.getResult(), new TypeReference<HttpBaseBean>() {
            });
        }
        return object;
    }
}
