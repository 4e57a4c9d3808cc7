/*
 * Requests the top-level goods categories from the request's URI and delivers them as a
 * List<FirstCategoryBean>. getSuccessResponse parses the reply into an HttpBaseBean wrapping that
 * list. onAfterExecute unwraps the list on code "10000" and sets the error flag plus the server
 * message on other codes. When there is no bean, it sets the error flag alone.
 */
package com.brivelor.paiku.model;

import com.alibaba.fastjson.TypeReference;
import com.brivelor.paiku.baselibrary.bean.HttpBaseBean;
import com.brivelor.paiku.baselibrary.util.CheckUtil;
import com.brivelor.paiku.baselibrary.util.JSONDeserializer;
import com.brivelor.paiku.bean.FirstCategoryBean;
import com.brivelor.paiku.constant.URLConstant;

import framework.bean.HttpResult;
import framework.bean.Response;
import framework.model.impl.HttpPostModel;

import java.util.List;

/**
 * 获取商品一级分类列表
 */
public class GetCategoryFirstListModel extends HttpPostModel {

    @Override
    protected void prepare() {
        setHeader(URLConstant.buildCommonHeaders());
        setUri(getRequest().getUri());
        setParam(getRequest().getData());
    }

    @Override
    protected void onAfterExecute() {
        Response response = getResponse();
        HttpBaseBean<List<FirstCategoryBean>> httpBaseBean = (HttpBaseBean<List<FirstCategoryBean>>) response.getData();
        if (!CheckUtil.isEmpty(httpBaseBean)) {
            if (httpBaseBean.getCode().equals("10000")) {
                response.setError(false);
                // The list is handed on as parsed, so an empty or null list still counts as
                // success.
                response.setData(httpBaseBean.getResult());

            } else {
                response.setError(true);
                response.setMessage(httpBaseBean.getMsg());
            }

        } else {
            response.setError(true);
        }
    }

    @Override
    protected Object getSuccessResponse(HttpResult httpResult) {
        Object response = super.getSuccessResponse(httpResult);
        // Values the superclass already converted skip parsing and are returned as they are.
        if (response instanceof HttpResult) {
            return JSONDeserializer
                    .parseJsonHttp(((HttpResult) response).getResult(), new TypeReference<HttpBaseBean<List<FirstCategoryBean>>>() {
                    });
        }
        return response;
    }
}
