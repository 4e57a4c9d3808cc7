/*
 * Posts an image upload with the common headers and turns the server's JSON reply into either a
 * plain result or an error. getSuccessResponse parses the raw reply into an HttpBaseBean, and
 * onAfterExecute then reads that bean back from the response to decide success.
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

import java.util.Map;

/**
 * 描述 : 上传图片
 */

public class UploadAppLyImageModel extends HttpPostModel {

    @Override protected void prepare() {
        setHeader(URLConstant.buildCommonHeaders());
        setUri(URLConstant.uploadImageUrl());
        // The request data is passed straight through as the file map, so callers must put a Map
        // there; any other type fails this cast.
        setFiles((Map) getRequest().getData());
    }

    @Override protected void onAfterExecute() {
        Response response = getResponse();
        HttpBaseBean httpBaseBean = (HttpBaseBean) response.getData();
        // Only code "10000" with a non-empty result counts as success, and only then is the
        // response data replaced by that result.
        if (httpBaseBean != null && "10000".equals(httpBaseBean.getCode())) {
            if (!CheckUtil.isEmpty(httpBaseBean.getResult())) {
                response.setData(httpBaseBean.getResult());
                response.setError(false);
            } else {
                // A success code with an empty result is still an error, but no message is set for
                // it.
                response.setError(true);
            }
        } else {
            response.setError(true);
            // The message comes from the server's msg field, or stays null when the reply could
            // not be parsed into a bean.
            response.setMessage(httpBaseBean == null ? null : httpBaseBean.getMsg());
        }
    }

    @Override protected Object getSuccessResponse(HttpResult result) {
        Object response = super.getSuccessResponse(result);
        if (response instanceof HttpResult) {
            HttpResult httpResult = (HttpResult) response;
            return JSONDeserializer.parseJsonHttp(httpResult.getResult(), new TypeReference<HttpBaseBean>() {
            });
        }
        return response;
    }
}
