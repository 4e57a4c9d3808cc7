/*
 * Posts the request's URI and data with the common headers and parses the body into an
 * HttpBaseBean holding a list of HomeDataBean. On code "10000", the list itself becomes the
 * response data. Otherwise the error flag is set, together with the server message when a bean
 * exists.
 */
package com.brivelor.paiku.model;

import com.alibaba.fastjson.TypeReference;
import com.brivelor.paiku.baselibrary.bean.HttpBaseBean;
import com.brivelor.paiku.baselibrary.util.CheckUtil;
import com.brivelor.paiku.baselibrary.util.JSONDeserializer;
import com.brivelor.paiku.bean.HomeDataBean;
import com.brivelor.paiku.constant.URLConstant;

import framework.bean.HttpResult;
import framework.bean.Response;
import framework.model.impl.HttpPostModel;

import java.util.List;

public class GetHomeLuckLovesModel extends HttpPostModel {

    @Override
    protected void prepare() {
        setHeader(URLConstant.buildCommonHeaders());
        setParam(getRequest().getData());
        setUri(getRequest().getUri());
    }

    @Override
    protected void onAfterExecute() {
        Response response = getResponse();
        HttpBaseBean baseBean = (HttpBaseBean) response.getData();
        if (!CheckUtil.isEmpty(baseBean)) {
            // A null code throws here, because equals is called on it rather than on the literal.
            if (baseBean.getCode().equals("10000")) {
                response.setError(false);
                // An empty or null list still counts as success, so callers must handle an empty
                // result themselves.
                response.setData(baseBean.getResult());
            } else {
                response.setError(true);
                response.setMessage(baseBean.getMsg());
            }
        } else {
            response.setError(true);
        }
    }

    @Override
    protected Object getSuccessResponse(HttpResult result) {
        Object obj = super.getSuccessResponse(result);
        if (obj instanceof HttpResult) {
            // The nested generic argument lets fastjson build each element as a HomeDataBean
            // instead of a plain JSON object.
            return JSONDeserializer.parseJsonHttp(((HttpResult) obj).getResult(),
                    new TypeReference<HttpBaseBean<List<HomeDataBean>>>() {
                    });
        } else {
            return obj;
        }
    }
}
