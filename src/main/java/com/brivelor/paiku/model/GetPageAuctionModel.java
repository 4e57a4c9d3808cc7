/*
 * Posts the request data to the URI carried by the request and parses the reply into
 * HttpBaseBean<HomeAuctionParentBean>. onAfterExecute differs from the plainer models by also
 * rejecting a reply whose code is "10000" but whose inner result is empty. Only a non-empty
 * HomeAuctionParentBean ends up as the response data with the error flag cleared.
 */
package com.brivelor.paiku.model;

import com.alibaba.fastjson.TypeReference;
import com.brivelor.paiku.baselibrary.bean.HttpBaseBean;
import com.brivelor.paiku.baselibrary.util.CheckUtil;
import com.brivelor.paiku.baselibrary.util.JSONDeserializer;
import com.brivelor.paiku.bean.HomeAuctionParentBean;
import com.brivelor.paiku.constant.URLConstant;

import framework.bean.HttpResult;
import framework.bean.Response;
import framework.model.impl.HttpPostModel;

public class GetPageAuctionModel extends HttpPostModel {
    @Override
    protected void prepare() {
        setHeader(URLConstant.buildCommonHeaders());
        setUri(getRequest().getUri());
        setParam(getRequest().getData());
    }

    @Override
    protected void onAfterExecute() {
        Response response = this.getResponse();
        // The typed cast relies on getSuccessResponse having produced this exact generic type.
        HttpBaseBean<HomeAuctionParentBean> baseBean = (HttpBaseBean<HomeAuctionParentBean>) response.getData();
        if (!CheckUtil.isEmpty(baseBean)) {
            if (baseBean.getCode().equals("10000")) {
                HomeAuctionParentBean resultBean = baseBean.getResult();
                // Even with code "10000", an empty result is an error, and in that case no message
                // is set.
                if (!CheckUtil.isEmpty(resultBean)) {
                    response.setError(false);
                    response.setData(resultBean);
                } else {
                    response.setError(true);
                }
            } else {
                response.setError(true);
                response.setMessage(baseBean.getMsg());
            }
        } else {
            response.setError(true);
        }
    }

    @Override
    protected Object getSuccessResponse(HttpResult response) {
        Object object = super.getSuccessResponse(response);
        if (object instanceof HttpResult) {
            HttpResult res = (HttpResult) object;
            // The parsed bean is returned directly rather than through a local.
            return JSONDeserializer.parseJsonHttp(res.getResult(), new TypeReference<HttpBaseBean<HomeAuctionParentBean>>() {
            });

        }
        return object;
    }

}
