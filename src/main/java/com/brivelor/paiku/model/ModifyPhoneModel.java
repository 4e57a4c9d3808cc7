/*
 * Posts a request to change the user's mobile number and reports whether the server accepted it.
 * prepare sends the common headers and the caller's parameter map to the mobile update URL.
 * getSuccessResponse parses the reply into a plain HttpBaseBean, and onAfterExecute turns that
 * bean's code into the response's error flag and message.
 */
package com.brivelor.paiku.model;

import com.brivelor.paiku.baselibrary.bean.HttpBaseBean;
import com.brivelor.paiku.baselibrary.util.CheckUtil;
import com.brivelor.paiku.baselibrary.util.JSONDeserializer;
import com.brivelor.paiku.constant.URLConstant;
import com.brivelor.paiku.util.SystemOutUtils;

import framework.bean.HttpResult;
import framework.bean.Response;
import framework.model.impl.HttpPostModel;

import java.util.Map;

public class ModifyPhoneModel extends HttpPostModel {
    @Override
    protected void prepare() {
        setHeader(URLConstant.buildCommonHeaders());
        setUri(URLConstant.updateMobileUrl());
        setParam((Map) getRequest().getData());
    }

    @Override
    protected void onAfterExecute() {
        Response response = getResponse();
        HttpBaseBean httpBaseBean = (HttpBaseBean) getResponse().getData();
        if (!CheckUtil.isEmpty(httpBaseBean)) {
            // Only code 10000 clears the error flag; the new number is not written to local
            // storage here.
            if (httpBaseBean.getCode().equals("10000")) {
                //绑定成功
                response.setError(false);
                SystemOutUtils.log();
            } else {
                response.setError(true);
                response.setMessage(httpBaseBean.getMsg());
            }
        } else {
            // A null or empty bean is flagged as an error with no message.
            response.setError(true);
        }
    }


    @SuppressWarnings({"WrongConstant", "unchecked"})
    @Override
    protected Object getSuccessResponse(HttpResult httpResult) {
        Object object = super.getSuccessResponse(httpResult);
        if (object instanceof HttpResult) {
            return JSONDeserializer.parseJson((
                            (HttpResult) object).getResult()
                    , HttpBaseBean.class);
        } else {
            return object;
        }
    }
}
