/*
 * Posts to a URL supplied by the caller and unpacks a list of ValSecondListBean. On success the
 * response data is replaced by that list, so callers receive the list itself rather than the
 * wrapper bean.
 */
package com.brivelor.paiku.model;

import com.alibaba.fastjson.TypeReference;
import com.brivelor.paiku.baselibrary.bean.HttpBaseBean;
import com.brivelor.paiku.baselibrary.util.CheckUtil;
import com.brivelor.paiku.baselibrary.util.JSONDeserializer;
import com.brivelor.paiku.bean.ValSecondListBean;
import com.brivelor.paiku.constant.URLConstant;

import framework.bean.HttpResult;
import framework.bean.Response;
import framework.model.impl.HttpPostModel;

import java.util.List;

public class GetValSecondFirstModel extends HttpPostModel {

    @Override
    protected void prepare() {
        setHeader(URLConstant.buildCommonHeaders());
        // The endpoint comes from the request, not from URLConstant, so the caller must set a URI
        // before running this model.
        setUri(getRequest().getUri());
        setParam(getRequest().getData());
    }

    @Override
    protected void onAfterExecute() {
        Response response = getResponse();
        HttpBaseBean bean = (HttpBaseBean) response.getData();

        // Because the constant comes first in the comparison, a null code falls to the error
        // branch instead of throwing.
        if (!CheckUtil.isEmpty(bean) && "10000".equals(bean.getCode())) {
            response.setError(false);
            response.setData(bean.getResult());
        } else {
            response.setError(true);
            // When the bean or its message is empty, the fixed text "服务开小差" is used, so the caller
            // always gets a message.
            response.setMessage(CheckUtil.isEmpty(bean) ||  CheckUtil.isEmpty(bean.getMsg())?"服务开小差" : bean.getMsg());
        }
    }

    @Override
    protected Object getSuccessResponse(HttpResult httpResult) {
        Object object = super.getSuccessResponse(httpResult);
        if (object instanceof HttpResult) {
            return JSONDeserializer.parseJsonHttp(((HttpResult) object).getResult(), new TypeReference<HttpBaseBean<List<ValSecondListBean>>>() {
            });
        }
        return object;
    }
}
