/*
 * Uploads ID card images through setFiles, using the common headers and the ID card save URL, and
 * hands the parsed IdCardBean back to the caller. getSuccessResponse turns the reply into an
 * HttpBaseBean holding an IdCardBean, and onAfterExecute checks its code.
 */
package com.brivelor.paiku.model;

import com.alibaba.fastjson.TypeReference;
import com.brivelor.paiku.baselibrary.bean.HttpBaseBean;
import com.brivelor.paiku.baselibrary.util.CheckUtil;
import com.brivelor.paiku.baselibrary.util.JSONDeserializer;
import com.brivelor.paiku.bean.IdCardBean;
import com.brivelor.paiku.constant.URLConstant;

import framework.bean.HttpResult;
import framework.bean.Response;
import framework.model.impl.HttpPostModel;

import java.util.Map;

/**
 * Description: 上传用户身份证
 */
public class UpLoadUserIdCardModel extends HttpPostModel {
    @Override
    protected void prepare() {
        setHeader(URLConstant.buildCommonHeaders());
        setUri(URLConstant.idCardSaveOrUpdateUrl());
        setFiles((Map) getRequest().getData());
    }

    @Override
    protected void onAfterExecute() {
        Response response = getResponse();
        HttpBaseBean<IdCardBean> httpBaseBean = (HttpBaseBean<IdCardBean>) response.getData();
        if (!CheckUtil.isEmpty(httpBaseBean)) {
            if (httpBaseBean.getCode().equals("10000")) {
                //上传成功
                response.setError(false);
                // On success the response data is replaced by the inner IdCardBean, so callers
                // read the result directly; on failure the data stays the wrapper bean.
                response.setData(httpBaseBean.getResult());
            } else {
                response.setError(true);
                response.setMessage(httpBaseBean.getMsg());
            }
        } else {
            // A missing bean gives an error without a message.
            response.setError(true);
        }
    }

    @SuppressWarnings({"WrongConstant", "unchecked"})
    @Override
    protected Object getSuccessResponse(HttpResult httpResult) {
        Object object = super.getSuccessResponse(httpResult);
        if (object instanceof HttpResult) {
            return JSONDeserializer.parseJsonHttp(
                    ((HttpResult) object).getResult(),
                    new TypeReference<HttpBaseBean<IdCardBean>>() {
                    });
        } else {
            return object;
        }
    }

}
