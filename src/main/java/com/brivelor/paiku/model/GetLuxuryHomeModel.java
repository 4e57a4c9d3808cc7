/*
 * Loads the luxury home page data by POSTing the request data with the common headers to whatever
 * URI the caller put on the request. The reply becomes an HttpBaseBean of LuxuryHomeDataBean.
 * onAfterExecute unwraps it to the home data on code "10000", or turns it into an error with the
 * server msg.
 */
package com.brivelor.paiku.model;

import com.alibaba.fastjson.TypeReference;
import com.brivelor.paiku.baselibrary.bean.HttpBaseBean;
import com.brivelor.paiku.baselibrary.util.CheckUtil;
import com.brivelor.paiku.baselibrary.util.JSONDeserializer;
import com.brivelor.paiku.bean.LuxuryHomeDataBean;
import com.brivelor.paiku.constant.URLConstant;

import framework.bean.HttpResult;
import framework.bean.Response;
import framework.model.impl.HttpPostModel;

/**
 * 首页数据
 */

public class GetLuxuryHomeModel extends HttpPostModel {
    @Override
    protected void prepare() {

        setHeader(URLConstant.buildCommonHeaders());
        // The URI is taken from the request, so the caller chooses the endpoint; it is not fixed
        // in this class.
        setUri(getRequest().getUri());
        setParam(getRequest().getData());
    }

    @Override
    protected void onAfterExecute() {
        Response response = getResponse();
        HttpBaseBean baseBean = (HttpBaseBean) response.getData();

        if (!CheckUtil.isEmpty(baseBean)) {

            if (baseBean.getCode().equals("10000")) {
                // On success the wrapper is replaced by its result, so downstream code sees a
                // LuxuryHomeDataBean, not an HttpBaseBean.
                response.setData(baseBean.getResult());
                response.setError(false);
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

        Object resultData = super.getSuccessResponse(result);

        if (resultData instanceof HttpResult) {
            String httpResultStr = ((HttpResult) resultData).getResult();

            TypeReference<HttpBaseBean<LuxuryHomeDataBean>> type = new TypeReference<HttpBaseBean<LuxuryHomeDataBean>>() {
            };

            return JSONDeserializer.parseJsonHttp(httpResultStr, type);
        }
        return resultData;
    }
}
