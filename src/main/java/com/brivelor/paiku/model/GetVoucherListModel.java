/*
 * Loads the voucher list from the fixed voucher-list URL by POST. getSuccessResponse parses the
 * body into an HttpBaseBean holding a VoucherResultBean. On success onAfterExecute replaces the
 * response data with that inner result, so callers get the VoucherResultBean itself.
 */
package com.brivelor.paiku.model;

import com.alibaba.fastjson.TypeReference;
import com.brivelor.paiku.baselibrary.bean.HttpBaseBean;
import com.brivelor.paiku.baselibrary.util.CheckUtil;
import com.brivelor.paiku.baselibrary.util.JSONDeserializer;
import com.brivelor.paiku.bean.VoucherResultBean;
import com.brivelor.paiku.constant.URLConstant;

import framework.bean.HttpResult;
import framework.bean.Response;
import framework.model.impl.HttpPostModel;

public class GetVoucherListModel extends HttpPostModel {
    @Override
    protected void prepare() {

        setHeader(URLConstant.buildCommonHeaders());
        setUri(URLConstant.voucherListUrl());
        setParam(getRequest().getData());
    }
    @Override
    protected void onAfterExecute() {
        Response response = getResponse();
        HttpBaseBean bean = (HttpBaseBean) response.getData();

        if (!CheckUtil.isEmpty(bean)) {
            if (bean.getCode().equals("10000")) {
                response.setError(false);
                // Listeners receive the unwrapped VoucherResultBean here, not the HttpBaseBean
                // wrapper.
                response.setData(bean.getResult());
            } else {
                response.setError(true);
                response.setMessage(bean.getMsg());
            }
        } else {
            // A null or empty bean sets the error flag with no message text.
            response.setError(true);
        }
    }




    @Override
    protected Object getSuccessResponse(HttpResult httpResult) {
        Object object = super.getSuccessResponse(httpResult);
        if (object instanceof HttpResult){
            // The typed reference lets fastjson build a VoucherResultBean as the result, which the
            // success branch hands on unchanged.
            return JSONDeserializer.parseJsonHttp(((HttpResult) object).getResult(), new TypeReference<HttpBaseBean<VoucherResultBean>>() {
            });
        }        return object;
    }
}
