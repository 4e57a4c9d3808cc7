/*
 * Uploads a scanned image and returns the server's result. prepare reads a file path from the
 * request map under "imgFile", compresses that file, puts the compressed result back in the same
 * map, and sends the map as upload files. Without a path it fails before any upload. The reply is
 * parsed as an untyped HttpBaseBean, and onAfterExecute forwards its inner result on code "10000".
 */
package com.brivelor.paiku.model;

import com.alibaba.fastjson.TypeReference;
import com.brivelor.paiku.baselibrary.bean.HttpBaseBean;
import com.brivelor.paiku.baselibrary.util.CheckUtil;
import com.brivelor.paiku.baselibrary.util.JSONDeserializer;
import com.brivelor.paiku.constant.URLConstant;
import com.brivelor.paiku.util.camera.CompressUtils;

import framework.bean.HttpResult;
import framework.bean.Response;
import framework.model.impl.HttpPostModel;

import java.io.File;
import java.util.Map;

/**
 * 获取奢侈品扫描商品
 */
public class GetQueryImageModel extends HttpPostModel {

    @Override
    protected void prepare() {
        setHeader(URLConstant.buildCommonHeaders());
        setUri(URLConstant.luxuryGoodsImageUrl());
        Object requestObject = getRequest().getData();
        Map<String, Object> map = (Map<String, Object>) requestObject;
        // The request data must be a Map; a missing or empty "imgFile" takes the failure branch.
        if (!CheckUtil.isEmpty(map) && !CheckUtil.isEmpty(map.get("imgFile"))) {
            // The value must be a String path for this cast.
            File rawFile = new File((String) map.get("imgFile"));
            // This overwrites the caller's map in place, so after prepare "imgFile" no longer
            // holds the path.
            map.put("imgFile", CompressUtils.compressImage(rawFile,80));
            setFiles(map);
        } else {
            Response res = new Response();
            // The request's tag is copied so listeners can match this failure to the request that
            // caused it.
            res.setTag(getRequest().getTag());
            res.setError(true);
            res.setMessage("扫描失败，请从新扫描");
            setResponse(res);
            // A missing image stops the job before any upload is attempted; execute() then
            // notifies listeners of this failure once.
            throw new IllegalArgumentException(res.getMessage());
        }
    }

    @Override
    protected void onAfterExecute() {
        Response response = this.getResponse();
        HttpBaseBean baseBean = (HttpBaseBean) response.getData();
        if (!CheckUtil.isEmpty(baseBean)) {
            // On "10000" the untyped inner result becomes the response data; other codes forward
            // the server message.
            if (baseBean.getCode().equals("10000")) {
                response.setError(false);
                response.setData(baseBean.getResult());
            } else {
                response.setError(true);
                response.setMessage(baseBean.getMsg());
            }
        }else{
            response.setError(true);
        }
    }

    @Override
    protected Object getSuccessResponse(HttpResult response) {
        Object object = super.getSuccessResponse(response);
        if (object instanceof HttpResult) {
            HttpResult res = (HttpResult) object;
            // The bean is parsed without a type argument, so its result is not bound to any
            // specific bean class.
            return JSONDeserializer.parseJsonHttp(res.getResult(), new TypeReference<HttpBaseBean>() {
            });
        }
        return object;
    }
}
