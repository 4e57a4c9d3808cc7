/*
 * Posts a paged goods query to the URI carried by the request, sending the common headers and the
 * request data as parameters. getSuccessResponse turns the raw HttpResult body into an
 * HttpBaseBean wrapping a HttpPaginationBean of MoreGoodsBean. onAfterExecute expects the response
 * data to be that bean and unwraps it.
 */
package com.brivelor.paiku.model;

import com.alibaba.fastjson.TypeReference;
import com.brivelor.paiku.baselibrary.bean.HttpBaseBean;
import com.brivelor.paiku.baselibrary.util.CheckUtil;
import com.brivelor.paiku.baselibrary.util.JSONDeserializer;
import com.brivelor.paiku.bean.HttpPaginationBean;
import com.brivelor.paiku.bean.MoreGoodsBean;
import com.brivelor.paiku.constant.URLConstant;

import framework.bean.HttpResult;
import framework.bean.Response;
import framework.model.impl.HttpPostModel;

public class GetMoreGoodsModel extends HttpPostModel {

    @Override
    protected void prepare() {
        setHeader(URLConstant.buildCommonHeaders());
        // The endpoint is taken from the request, so the caller must supply the URI; no fixed URL
        // is used here.
        setUri(getRequest().getUri());
        setParam(getRequest().getData());
    }

    @Override
    protected void onAfterExecute() {
        Response response = this.getResponse();
        HttpBaseBean baseBean = (HttpBaseBean) response.getData();
        if (!CheckUtil.isEmpty(baseBean)) {
            // Only the code "10000" clears the error flag and replaces the data with the inner
            // paginated result. Any other code keeps the server's message for the caller, and an
            // empty or missing bean marks an error with no message.
            if (baseBean.getCode().equals("10000")) {
                response.setError(false);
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
    protected Object getSuccessResponse(HttpResult response) {
        Object object = super.getSuccessResponse(response);
        // Only an HttpResult from the parent is parsed; any other object is returned unchanged.
        if (object instanceof HttpResult) {
            HttpResult res = (HttpResult) object;
            HttpBaseBean<HttpPaginationBean<MoreGoodsBean>> resultBean = JSONDeserializer.parseJsonHttp(res.getResult(), new TypeReference<HttpBaseBean<HttpPaginationBean<MoreGoodsBean>>>() {
            });
            return resultBean;
        }
        return object;
    }
}
