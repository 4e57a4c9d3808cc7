/*
 * Submits a real-name verification by POST and, on success, records the certified flag and the
 * identity fields in the same preferences store the profile model fills. The body is parsed as a
 * raw HttpBaseBean with no declared result type. For that reason onAfterExecute turns the result
 * back into a string and reads it as a map.
 */
package com.brivelor.paiku.model;

import com.alibaba.fastjson.TypeReference;
import com.brivelor.paiku.baselibrary.bean.HttpBaseBean;
import com.brivelor.paiku.baselibrary.util.CheckUtil;
import com.brivelor.paiku.baselibrary.util.JSONDeserializer;
import com.brivelor.paiku.baselibrary.util.SharePreferenceUtil;
import com.brivelor.paiku.constant.URLConstant;
import com.brivelor.paiku.controller.App;

import framework.bean.HttpResult;
import framework.bean.Response;
import framework.model.impl.HttpPostModel;

import java.util.Map;

public class GetUserVerifyModel extends HttpPostModel {

    @Override
    protected void prepare() {
        setHeader(URLConstant.buildCommonHeaders());
        setUri(URLConstant.userVerifyUrl());
        setParam(getRequest().getData());
    }

    @Override
    protected void onAfterExecute() {
        Response response = getResponse();
        HttpBaseBean bean = (HttpBaseBean) response.getData();
        if (!CheckUtil.isEmpty(bean) ) {
            if (bean.getCode().equals("10000")){
                // The certified flag is written before the result map is parsed.
                SharePreferenceUtil.saveOrUpdateAttribute(App.getInstance(), "brivelor_account_set", "is_certificated", true);//实名认证了
                // The result has no declared type, so it is turned into a string and parsed as a
                // map. The four keys are then read by name; a missing key makes map.get store
                // null.
                Map<String,Object> map = JSONDeserializer.parseMap(bean.getResult().toString());
                SharePreferenceUtil.saveOrUpdateAttribute(App.getInstance(), "brivelor_account_set", "idCard", map.get("idCard"));//隐藏信息
                SharePreferenceUtil.saveOrUpdateAttribute(App.getInstance(), "brivelor_account_set", "idCardClear", map.get("idCardClear"));//非隐藏信息
                SharePreferenceUtil.saveOrUpdateAttribute(App.getInstance(), "brivelor_account_set", "realName", map.get("realName"));//隐藏信息
                SharePreferenceUtil.saveOrUpdateAttribute(App.getInstance(), "brivelor_account_set", "realNameClear", map.get("realNameClear"));//非隐藏信息
                response.setError(false);
            }else {
                response.setError(true);
                // The bean is non-empty on this branch, so the message is always bean.getMsg().
                // The fixed "实名认证失败!" text is reached only from the outer else.
                response.setMessage(CheckUtil.isEmpty(bean) ? "实名认证失败!" : bean.getMsg());
            }
        }else {
            response.setError(true);
            response.setMessage(CheckUtil.isEmpty(bean) ? "实名认证失败!" : bean.getMsg());
        }
    }

    @Override
    protected Object getSuccessResponse(HttpResult httpResult) {
        Object object = super.getSuccessResponse(httpResult);
        if (object instanceof HttpResult){
            // A raw HttpBaseBean type is used here, so fastjson gives the result no specific bean
            // class.
            return JSONDeserializer.parseJsonHttp(((HttpResult) object).getResult(), new TypeReference<HttpBaseBean>() {
            });
        }
        return object;
    }
}
