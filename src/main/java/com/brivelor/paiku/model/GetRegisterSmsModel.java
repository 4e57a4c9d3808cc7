/*
 * Posts the request data to the fixed URL from URLConstant.registerSendCodeUrl() and parses the
 * reply into HttpBaseBean<RegisterSmsBean>. onAfterExecute only sets the error flag and message.
 * The response data is left as the parsed bean, not unwrapped to its result.
 */
package com.brivelor.paiku.model;

import com.alibaba.fastjson.TypeReference;
import com.brivelor.paiku.baselibrary.bean.HttpBaseBean;
import com.brivelor.paiku.baselibrary.util.CheckUtil;
import com.brivelor.paiku.baselibrary.util.JSONDeserializer;
import com.brivelor.paiku.bean.RegisterSmsBean;
import com.brivelor.paiku.constant.URLConstant;

import framework.bean.HttpResult;
import framework.bean.Response;
import framework.model.impl.HttpPostModel;

public class GetRegisterSmsModel extends HttpPostModel {

    @Override
    protected void prepare() {
        setHeader(URLConstant.buildCommonHeaders());
        setUri(URLConstant.registerSendCodeUrl());
        setParam(getRequest().getData());
    }

    @Override
    protected void onAfterExecute() {
        Response response = this.getResponse();
        HttpBaseBean baseBean = (HttpBaseBean) response.getData();
        // The && short-circuits, so getCode() is not called on an empty bean.
        if (!CheckUtil.isEmpty(baseBean)&&baseBean.getCode().equals("10000")) {
            response.setError(false);
        } else {
            response.setError(true);
            // A message is copied only when a bean exists; otherwise the error has no message.
            if (!CheckUtil.isEmpty(baseBean)) {
                response.setMessage(baseBean.getMsg());
            }
        }
    }

    @Override
    protected Object getSuccessResponse(HttpResult response) {
        Object object = super.getSuccessResponse(response);
        // Objects that are not an HttpResult are returned unparsed.
        if (object instanceof HttpResult) {
            HttpResult res = (HttpResult) object;
            HttpBaseBean<RegisterSmsBean> resultBean = JSONDeserializer.parseJsonHttp(res.getResult(), new TypeReference<HttpBaseBean<RegisterSmsBean>>() {
            });
            return resultBean;
        }
        return object;
    }
}
