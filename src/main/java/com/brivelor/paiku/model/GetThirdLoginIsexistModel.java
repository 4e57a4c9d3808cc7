/*
 * Posts the caller's data to the third-party login bind-status URL and parses the reply into a raw
 * HttpBaseBean with no typed result.
 */
package com.brivelor.paiku.model;

import com.alibaba.fastjson.TypeReference;
import com.brivelor.paiku.baselibrary.bean.HttpBaseBean;
import com.brivelor.paiku.baselibrary.util.JSONDeserializer;
import com.brivelor.paiku.constant.URLConstant;

import framework.bean.HttpResult;
import framework.model.impl.HttpPostModel;

/**
 * 检测三方登录绑定情况
 */

public class GetThirdLoginIsexistModel extends HttpPostModel {

    @Override
    protected void prepare() {
        setHeader(URLConstant.buildCommonHeaders());
        setUri(URLConstant.thirdLoginBindStatusUrl());
        setParam(getRequest().getData());
    }

    /**
     * This method is left empty, so the parsed HttpBaseBean stays as it is: no result is unwrapped
     * and no error flag or message is set here.
     */
    @Override
    protected void onAfterExecute() {

    }

    @Override
    protected Object getSuccessResponse(HttpResult body) {
        Object obj = super.getSuccessResponse(body);
        if (obj instanceof HttpResult) {
            HttpResult result = (HttpResult) obj;
            return JSONDeserializer.parseJsonHttp(result.getResult(), new TypeReference<HttpBaseBean>() {
            });
        }
        return obj;
    }


}
