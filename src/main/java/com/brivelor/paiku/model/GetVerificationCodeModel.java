/*
 * Requests an SMS verification code from a URL given by the caller and reports only success or
 * failure. The body is parsed into an HttpBaseBean holding a RegisterSmsBean. The response data is
 * never unwrapped, so callers that need the result must read it from the bean.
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

public class GetVerificationCodeModel extends HttpPostModel {

    @Override
    protected void prepare() {
        setHeader(URLConstant.buildCommonHeaders());
        setUri(getRequest().getUri());//获取短信验证码
        setParam(getRequest().getData());
    }

    @Override
    protected void onAfterExecute() {
        Response response = getResponse();
        HttpBaseBean bean = (HttpBaseBean) response.getData();
        if (!CheckUtil.isEmpty(bean)) {
            // On success only the error flag is cleared; the data stays the whole HttpBaseBean.
            if (bean.getCode().equals("10000")) {
                response.setError(false);
            } else {
                response.setMessage(bean.getMsg());
                response.setError(true);
            }
        } else {
            // A missing bean gets the fixed text "未知错误", so this path always carries a message.
            response.setMessage("未知错误");
            response.setError(true);
        }
    }

    @Override
    protected Object getSuccessResponse(HttpResult httpResult) {
        Object object = super.getSuccessResponse(httpResult);
        if (object instanceof HttpResult) {
            // The typed reference makes fastjson build a RegisterSmsBean inside the result rather
            // than a generic structure.
            return JSONDeserializer.parseJsonHttp(((HttpResult) object).getResult(), new TypeReference<HttpBaseBean<RegisterSmsBean>>() {
            });
        }
        return object;
    }
}
