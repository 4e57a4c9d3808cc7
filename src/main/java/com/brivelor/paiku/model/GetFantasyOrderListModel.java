/*
 * Posts an order-list request to the caller's URI and data with the common headers. The reply is
 * parsed into an HttpBaseBean around an OrderResultBean. onAfterExecute unwraps it on code
 * "10000", or otherwise flags an error with the server message.
 */
package com.brivelor.paiku.model;

import com.alibaba.fastjson.TypeReference;
import com.brivelor.paiku.baselibrary.bean.HttpBaseBean;
import com.brivelor.paiku.baselibrary.util.CheckUtil;
import com.brivelor.paiku.baselibrary.util.JSONDeserializer;
import com.brivelor.paiku.bean.OrderResultBean;
import com.brivelor.paiku.constant.URLConstant;

import framework.bean.HttpResult;
import framework.bean.Response;
import framework.model.impl.HttpPostModel;

public class GetFantasyOrderListModel extends HttpPostModel {


    @Override
    protected void prepare() {
        setHeader(URLConstant.buildCommonHeaders());
        setUri(getRequest().getUri());
        setParam(getRequest().getData());
    }

    @Override
    protected void onAfterExecute() {
        Response response = getResponse();
        HttpBaseBean httpBean = (HttpBaseBean) response.getData();
        // An empty bean sets only the error flag, so no message reaches the caller on that path.
        if (!CheckUtil.isEmpty(httpBean)) {
            if (httpBean.getCode().equals("10000")) {
                // The data is replaced by the inner OrderResultBean, so callers never see the
                // wrapper on success.
                response.setData(httpBean.getResult());
                response.setError(false);
            } else {
                response.setMessage(httpBean.getMsg());
                response.setError(true);
            }
        } else {
            response.setError(true);
        }
    }

    @Override
    protected Object getSuccessResponse(HttpResult result) {
        Object obj = super.getSuccessResponse(result);
        if (obj instanceof HttpResult) {
            // The generic TypeReference lets the result field be built as an OrderResultBean.
            // Non-HttpResult objects skip parsing.
            return JSONDeserializer.parseJsonHttp(((HttpResult) obj)
                    .getResult(), new TypeReference<HttpBaseBean<OrderResultBean>>() {
            });
        } else
            return obj;
    }

}
