/*
 * Sends one address as a JSON body and returns the server's saved Address to the caller. prepare
 * takes the target URI from the request and serializes the Serializable stored under address in
 * the request bundle. getSuccessResponse parses the reply into an HttpBaseBean holding an Address.
 */
package com.brivelor.paiku.model;

import com.alibaba.fastjson.TypeReference;
import com.brivelor.paiku.baselibrary.bean.HttpBaseBean;
import com.brivelor.paiku.baselibrary.util.CheckUtil;
import com.brivelor.paiku.baselibrary.util.JSONDeserializer;
import com.brivelor.paiku.bean.Address;
import com.brivelor.paiku.constant.URLConstant;

import framework.bean.HttpResult;
import framework.bean.Response;
import framework.model.impl.HttpPostModel;

public class UpdataAddressModel extends HttpPostModel {
    @Override
    protected void prepare() {
        setHeader(URLConstant.buildCommonHeaders());
        setUri(getRequest().getUri());
        // The bundle must carry the address under the key address, and the caller must set the
        // request URI, because neither has a default here.
        setJson(JSONDeserializer.toJson(getRequest().getBundle().getSerializable("address")));
    }

    @Override
    protected void onAfterExecute() {
        Response response = getResponse();
        HttpBaseBean<Address> httpBaseBean = (HttpBaseBean<Address>) response.getData();
        if (!CheckUtil.isEmpty(httpBaseBean) && httpBaseBean.getCode().equals("10000")) {
            response.setError(false);
            // Replaces the wrapper with the inner Address so callers read it directly; on failure
            // the message is set only when a bean was parsed.
            response.setData(httpBaseBean.getResult());
        } else {
            response.setError(true);
            if (httpBaseBean != null) {
                response.setMessage(httpBaseBean.getMsg());
            }
        }
    }

    @SuppressWarnings({"WrongConstant", "unchecked"})
    @Override
    protected Object getSuccessResponse(HttpResult httpResult) {
        Object object = super.getSuccessResponse(httpResult);
        if (object instanceof HttpResult) {
            return JSONDeserializer.parseJsonHttp(((HttpResult) object).getResult(),
                    new TypeReference<HttpBaseBean<Address>>() {
                    });
        } else {
            return object;
        }
    }

}
