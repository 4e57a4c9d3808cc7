/*
 * Saves the user's personalization choices by encoding a list of IndividuationBean entries into
 * one string and posting it with the user parameters from URLConstant.buildUserParams. The reply
 * is parsed as an untyped HttpBaseBean. onAfterExecute treats code 10000 as success and anything
 * else, including a missing bean, as an error.
 */
package com.brivelor.paiku.model;

import com.alibaba.fastjson.TypeReference;
import com.brivelor.paiku.baselibrary.bean.HttpBaseBean;
import com.brivelor.paiku.baselibrary.util.CheckUtil;
import com.brivelor.paiku.baselibrary.util.JSONDeserializer;
import com.brivelor.paiku.bean.IndividuationBean;
import com.brivelor.paiku.constant.URLConstant;

import framework.bean.HttpResult;
import framework.bean.Response;
import framework.model.impl.HttpPostModel;

import java.util.List;
import java.util.Map;

public class SaveIndividuationListModel extends HttpPostModel {
    @Override
    protected void prepare() {
        setHeader(URLConstant.buildCommonHeaders());
        setUri(URLConstant.individualCategorySaveUrl());
        Map<String, Object> pram = (Map<String, Object>) getRequest().getData();
        // The request data must be a Map that holds the list under the key list.
        List<IndividuationBean> list = (List<IndividuationBean>) pram.get("list");
        StringBuffer buffer = new StringBuffer();
        if (!CheckUtil.isEmpty(list)) {
            for (IndividuationBean bean : list) {
                // Each entry becomes code:type followed by a comma, and the trailing comma is
                // kept: codes 3 and 5 with types 1 and 2 give 3:1,5:2, while an empty or missing
                // list sends an empty string.
                buffer.append(bean.getCode() + ":" + bean.getType() + ",");
            }
        }
        Map<String, Object> params = URLConstant.buildUserParams();
        params.put("data", buffer.toString());
        setParam(params);
    }

    @Override
    protected void onAfterExecute() {
        Response response = getResponse();
        HttpBaseBean httpBaseBean = (HttpBaseBean) response.getData();
        if (httpBaseBean != null && "10000".equals(httpBaseBean.getCode())) {
            response.setError(false);
        } else {
            response.setError(true);
            response.setMessage(httpBaseBean == null ? null : httpBaseBean.getMsg());
        }
    }

    @SuppressWarnings({"WrongConstant", "unchecked"})
    @Override
    protected Object getSuccessResponse(HttpResult httpResult) {
        Object object = super.getSuccessResponse(httpResult);
        if (object instanceof HttpResult) {
            return JSONDeserializer.parseJsonHttp(((HttpResult) object).getResult(),
                    new TypeReference<HttpBaseBean>() {
                    });
        } else {
            return object;
        }
    }
}
