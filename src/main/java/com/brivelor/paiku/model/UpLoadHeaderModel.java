/*
 * Uploads a new profile picture and, on success, stores the returned head image in the shared
 * account preferences. prepare passes the request data map to setFiles, with the common headers
 * and the head image URL. getSuccessResponse parses the reply into an HttpBaseBean holding a
 * UserInfoBean, and onAfterExecute flags success only for code 10000.
 */
package com.brivelor.paiku.model;

import com.alibaba.fastjson.TypeReference;
import com.brivelor.paiku.baselibrary.bean.HttpBaseBean;
import com.brivelor.paiku.baselibrary.util.CheckUtil;
import com.brivelor.paiku.baselibrary.util.JSONDeserializer;
import com.brivelor.paiku.baselibrary.util.SharePreferenceUtil;
import com.brivelor.paiku.bean.UserInfoBean;
import com.brivelor.paiku.constant.URLConstant;
import com.brivelor.paiku.controller.App;

import framework.bean.HttpResult;
import framework.bean.Response;
import framework.model.impl.HttpPostModel;

import java.util.Map;

public class UpLoadHeaderModel extends HttpPostModel {
    @Override
    protected void prepare() {
        setHeader(URLConstant.buildCommonHeaders());
        setUri(URLConstant.updateHeadImgUrl());
        setFiles((Map) getRequest().getData());
    }

    @Override
    protected void onAfterExecute() {
        Response response = getResponse();
        HttpBaseBean<UserInfoBean> httpBaseBean = (HttpBaseBean<UserInfoBean>) response.getData();
        if (!CheckUtil.isEmpty(httpBaseBean)) {
            if (httpBaseBean.getCode().equals("10000")) {
                //上传成功
                response.setError(false);
                // The new value replaces userHeaderImg, the key that login also writes, so later
                // reads of that key see the new picture.
                SharePreferenceUtil.saveOrUpdateAttribute(App.getContext(), "brivelor_account_set", "userHeaderImg", httpBaseBean.getResult().getHeadImage());
            } else {
                response.setError(true);
                response.setMessage(httpBaseBean.getMsg());
            }
        } else {
            response.setError(true);
            // With no parsed bean there is no server text, so a fixed head-upload-failed message
            // is used instead.
            response.setMessage("头像上传失败");
        }
    }

    @SuppressWarnings({"WrongConstant", "unchecked"})
    @Override
    protected Object getSuccessResponse(HttpResult httpResult) {
        Object object = super.getSuccessResponse(httpResult);
        if (object instanceof HttpResult) {
            return JSONDeserializer.parseJsonHttp(
                    ((HttpResult) object).getResult(),
                    new TypeReference<HttpBaseBean<UserInfoBean>>() {
                    });
        } else {
            return object;
        }
    }

}
