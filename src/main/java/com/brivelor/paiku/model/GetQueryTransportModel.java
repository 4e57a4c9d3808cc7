/*
 * Posts the request map to the request's URI and keeps that map's "position" value for the reply.
 * The reply is parsed into HttpBaseBean<CommonBean>. onAfterExecute always replaces the response
 * data with a new map holding "position" and, on code "10000", "commonBean". This lets a caller
 * tell which position a result belongs to, even on error.
 */
package com.brivelor.paiku.model;

import com.alibaba.fastjson.TypeReference;
import com.brivelor.paiku.baselibrary.bean.HttpBaseBean;
import com.brivelor.paiku.baselibrary.util.CheckUtil;
import com.brivelor.paiku.baselibrary.util.JSONDeserializer;
import com.brivelor.paiku.bean.CommonBean;
import com.brivelor.paiku.constant.URLConstant;

import framework.bean.HttpResult;
import framework.bean.Response;
import framework.model.impl.HttpPostModel;

import java.util.HashMap;
import java.util.Map;

/**
 * 获取配置数据
 */
public class GetQueryTransportModel extends HttpPostModel {
    /**
     * position is set in prepare and echoed back in onAfterExecute, so both must run on the same
     * instance.
     */
    private String position;

    @Override
    protected void prepare() {
        setHeader(URLConstant.buildCommonHeaders());
        setUri(getRequest().getUri());
        Map<String, Object> map = (Map<String, Object>) getRequest().getData();
        // The request map must contain "position"; its toString() form is what gets echoed.
        position = map.get("position").toString();
        setParam(map);
    }

    @Override
    protected void onAfterExecute() {
        // The map is built fresh on each call. Error responses still carry "position" but have no
        // "commonBean".
        Map<String, Object> map = new HashMap<>();
        map.put("position",position);
        Response response = this.getResponse();
        HttpBaseBean baseBean = (HttpBaseBean) response.getData();
        if (!CheckUtil.isEmpty(baseBean)) {
            if (baseBean.getCode().equals("10000")) {
                response.setError(false);
                map.put("commonBean",baseBean.getResult());
            } else {
                response.setError(true);
                response.setMessage(baseBean.getMsg());
            }
        } else {
            response.setError(true);
        }
        // The map replaces the parsed HttpBaseBean unconditionally, so the raw bean is never what
        // a caller receives.
        response.setData(map);
    }

    @Override
    protected Object getSuccessResponse(HttpResult response) {
        Object object = super.getSuccessResponse(response);
        if (object instanceof HttpResult) {
            HttpResult res = (HttpResult) object;
            HttpBaseBean<CommonBean> resultBean = JSONDeserializer.parseJsonHttp(res.getResult(), new TypeReference<HttpBaseBean<CommonBean>>() {
            });
            return resultBean;
        }
        return object;
    }
}
