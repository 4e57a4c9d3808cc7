/*
 * Posts an order-creation request to the fixed URLConstant.orderCreateUrl() and reports only
 * success or failure. getSuccessResponse parses the body into a raw HttpBaseBean. onAfterExecute
 * judges that bean by its code and does not unwrap any result from it.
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

/**
 * 获取创建订单
 */
public class GetCreateOrderModel extends HttpPostModel {

    @Override
    protected void prepare() {
        setHeader(URLConstant.buildCommonHeaders());
        setUri(URLConstant.orderCreateUrl());
        setParam(getRequest().getData());
    }

    @Override
    protected void onAfterExecute() {
        Response response = getResponse();
        HttpBaseBean httpBaseBean = (HttpBaseBean) response.getData();
        if (!CheckUtil.isEmpty(httpBaseBean)) {
            if (httpBaseBean.getCode().equals("10000")) {
                // The data is not replaced, so on success callers see the parsed HttpBaseBean
                // itself.
                response.setError(false);
            } else {
                response.setError(true);
                // Code "40000" with scode "600001" blanks the message. Putting the constant first
                // in equals means a null scode falls through to the server msg instead of
                // throwing.
                response.setMessage(httpBaseBean.getCode().equals("40000") && "600001".equals(httpBaseBean.getScode()) ? "" : httpBaseBean.getMsg());
            }

        } else {
            // No bean: the error flag is set and no message.
            response.setError(true);
        }
    }

    @Override
    protected Object getSuccessResponse(HttpResult httpResult) {
        Object response = super.getSuccessResponse(httpResult);
        if (response instanceof HttpResult) {
            return JSONDeserializer
                    .parseJsonHttp(((HttpResult) response).getResult(), new TypeReference<HttpBaseBean>() {
                    });
        }
        return response;
    }
}
