/*
 * Reads an image's width and height with a plain GET to the URI on the request, sending no headers
 * or parameters. The body is parsed directly into an ImageInfoBean, with no HttpBaseBean wrapper.
 * onAfterExecute keeps that bean as the data but flags an error unless both sizes are non-zero.
 */
package com.brivelor.paiku.model;

import com.brivelor.paiku.baselibrary.util.CheckUtil;
import com.brivelor.paiku.baselibrary.util.JSONDeserializer;
import com.brivelor.paiku.bean.ImageInfoBean;

import framework.bean.HttpResult;
import framework.bean.Response;
import framework.model.impl.HttpGetModel;

/**
 * 获取图片的宽高信息
 */

public class GetMakerInfoModel extends HttpGetModel {
    @Override
    protected void prepare() {
        setUri(getRequest().getUri());
    }

    @Override
    protected void onAfterExecute() {
        Response response = getResponse();
        ImageInfoBean imageInfoBean = (ImageInfoBean) response.getData();
        // For example, width 640 with height 0 is an error, as is a missing bean.
        if (CheckUtil.isEmpty(imageInfoBean) || imageInfoBean.getWidth() == 0
                || imageInfoBean.getHeight() == 0){
            response.setError(true);
        }else {
            response.setError(false);
        }
    }

    @Override
    protected Object getSuccessResponse(HttpResult result) {
        Object response = super.getSuccessResponse(result);
        if (response instanceof HttpResult){
            String httpResult = ((HttpResult) response).getResult();
            return JSONDeserializer.parseJson(httpResult, ImageInfoBean.class);
        }
        return response;
    }
}
