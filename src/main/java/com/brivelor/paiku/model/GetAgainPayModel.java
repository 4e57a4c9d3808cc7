/*
 * Posts caller-supplied data to a caller-supplied URI and reports only whether the server accepted
 * it, with no data set on success. onAfterExecute merges the empty-body case and the failed-code
 * case into one error branch. It picks a fixed message for the empty case and the server's msg
 * otherwise.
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

public class GetAgainPayModel extends HttpPostModel {

    @Override
    protected void prepare() {
        setHeader(URLConstant.buildCommonHeaders());
        // The URI comes from the request, so the caller decides which endpoint this hits.
        setUri(getRequest().getUri());
        setParam(getRequest().getData());
    }

    @Override
    protected void onAfterExecute() {
        Response response = getResponse();
        HttpBaseBean data = (HttpBaseBean) response.getData();
        // The short-circuit && means getCode is read only after a bean was parsed.
        if (!CheckUtil.isEmpty(data) && data.getCode().equals("10000")) {
            response.setError(false);
        } else {
            response.setError(true);
            // An empty parse gets the fixed text "请求错误", while a failed code shows the server's
            // own msg.
            response.setMessage(CheckUtil.isEmpty(data) ? "请求错误" : data.getMsg());
        }
    }

    @Override
    protected Object getSuccessResponse(HttpResult result) {
        Object value = super.getSuccessResponse(result);
        if (value instanceof HttpResult) {
            HttpResult httpValue = (HttpResult) value;
            String json = httpValue.getResult();
            TypeReference<HttpBaseBean> typeReference = new TypeReference<HttpBaseBean>() {
            };
            return JSONDeserializer.parseJsonHttp(json, typeReference);
        } else {
            return value;
        }
    }
}
