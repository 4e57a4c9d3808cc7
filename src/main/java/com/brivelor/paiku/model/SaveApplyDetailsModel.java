/*
 * Submits an after-sales service request. It copies six known fields from the caller's map into a
 * new parameter map, joins any image paths into one comma-separated picture value, and posts them
 * with the common headers. The reply is parsed into an untyped HttpBaseBean, and onAfterExecute
 * sets the error flag from its code.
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

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SaveApplyDetailsModel extends HttpPostModel {
    @Override
    protected void prepare() {
        setHeader(URLConstant.buildCommonHeaders());
        setUri(URLConstant.customerServiceSaveUrl());
        Map<String, Object> map = (Map<String, Object>) getRequest().getData();
        // A fresh map means only the listed keys are sent: other entries in the request data are
        // dropped, and absent keys are put with null values.
        Map<String, Object> params = new HashMap<>();
        params.put("id", map.get("id"));
        params.put("orderId", map.get("orderId"));
        params.put("goodsId", map.get("goodsId"));
        params.put("userId", map.get("userId"));
        params.put("reasonType", map.get("reasonType"));
        params.put("problemDesc", map.get("problemDesc"));
        if (!CheckUtil.isEmpty(map.get("imageList"))) {
            List<String> list = (List<String>) map.get("imageList");
            // Joins with commas and no trailing separator, so [a.jpg, b.jpg, c.jpg] becomes
            // a.jpg,b.jpg,c.jpg and a single item is sent on its own. With no images the picture
            // key is left out.
            if (!CheckUtil.isEmpty(list)) {
                StringBuffer buffer = new StringBuffer();
                for (int i=0;i<list.size();i++){
                    if (i==list.size()-1){
                        buffer.append(list.get(i));
                    }else {
                        buffer.append(list.get(i)+",");
                    }

                }
                params.put("picture", buffer);
            }
        }

        setParam(params);
    }

    @Override
    protected void onAfterExecute() {
        Response response = getResponse();
        HttpBaseBean httpBaseBean = (HttpBaseBean) response.getData();
        // Checking for null first and comparing the constant against the code means a missing bean
        // or a null code falls through to the error branch.
        if (httpBaseBean != null && "10000".equals(httpBaseBean.getCode())) {
            response.setError(false);
        } else {
            response.setError(true);
            // When no bean was parsed, the message is set to null.
            response.setMessage(httpBaseBean == null ? null : httpBaseBean.getMsg());
        }
    }

    @SuppressWarnings({"WrongConstant", "unchecked"})
    @Override
    protected Object getSuccessResponse(HttpResult httpResult) {
        Object object = super.getSuccessResponse(httpResult);
        if (object instanceof HttpResult) {
            return JSONDeserializer.parseJsonHttp(((HttpResult) object).getResult(),
                    new TypeReference<HttpBaseBean>() {
                    });
        } else {
            return object;
        }
    }
}
