/*
 * Fetches a mall order's detail by POSTing the request data with the common headers to the URI on
 * the request. The reply is parsed into an HttpBaseBean of FantasyOrderDetailBean, which
 * onAfterExecute unwraps to that bean on success or turns into an error.
 */
package com.brivelor.paiku.model;

import com.alibaba.fastjson.TypeReference;
import com.brivelor.paiku.baselibrary.bean.HttpBaseBean;
import com.brivelor.paiku.baselibrary.util.CheckUtil;
import com.brivelor.paiku.baselibrary.util.JSONDeserializer;
import com.brivelor.paiku.bean.FantasyOrderDetailBean;
import com.brivelor.paiku.constant.URLConstant;

import framework.bean.HttpResult;
import framework.bean.Response;
import framework.model.impl.HttpPostModel;

public class GetMallOrderDetailModel extends HttpPostModel {
    @Override
    protected void prepare() {
        setHeader(URLConstant.buildCommonHeaders());
        setUri(getRequest().getUri());
        setParam(getRequest().getData());
    }

    @Override
    protected void onAfterExecute() {
        Response response = getResponse();

        HttpBaseBean baseBean = (HttpBaseBean) response.getData();
        if (!CheckUtil.isEmpty(baseBean)){
            String code = baseBean.getCode();
            // Comparing from the literal side means a null code falls into the error branch
            // instead of throwing.
            if ("10000".equals(code)){
                response.setData(baseBean.getResult());
                response.setError(false);
            }else {
                response.setError(true);
                response.setMessage(baseBean.getMsg());
            }
        }else {
            // No wrapper at all still marks an error, just without a message.
            response.setError(true);
        }
    }

    @Override
    protected Object getSuccessResponse(HttpResult result) {
        Object responese = super.getSuccessResponse(result);

        if (responese instanceof HttpResult){
            String httpResult = ((HttpResult) responese).getResult();

            // The anonymous subclass preserves FantasyOrderDetailBean as the result type for
            // fastjson at runtime.
            TypeReference<HttpBaseBean<FantasyOrderDetailBean>> type = new TypeReference<HttpBaseBean<FantasyOrderDetailBean>>() {};
            return JSONDeserializer.parseJsonHttp(httpResult, type);
        }
        return responese;
    }
}
