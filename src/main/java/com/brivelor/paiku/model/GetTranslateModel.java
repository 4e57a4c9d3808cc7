/*
 * Posts a translation request to the URI supplied with the request and returns the reply's result
 * as a map. getSuccessResponse parses the reply into a raw HttpBaseBean. onAfterExecute then
 * converts that bean's result to a map, or sets the error flag.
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

public class GetTranslateModel extends HttpPostModel {


    @Override
    protected void prepare() {
        setHeader(URLConstant.buildCommonHeaders());
        setUri(getRequest().getUri());
        setParam(getRequest().getData());
    }

    @Override
    protected void onAfterExecute() {
        Response response = getResponse();
        HttpBaseBean bean = (HttpBaseBean) response.getData();
        if (CheckUtil.isEmpty(bean)) {
            response.setError(true);
        } else {
            if (bean.getCode().equals("10000")) {
                response.setError(false);
                // The result is turned back into text with toString and reparsed by
                // JSONDeserializer.parseMap, so the response carries a Map, not the bean's raw
                // result.
                response.setData(JSONDeserializer.parseMap(bean.getResult().toString()));
            } else {
                // Other codes set an empty message instead of the server's msg, while an empty
                // bean sets no message at all.
                response.setError(true);
                response.setMessage("");
            }
        }
    }

    @Override
    protected Object getSuccessResponse(HttpResult body) {
        Object obj = super.getSuccessResponse(body);
        if (obj instanceof HttpResult) {
            HttpResult result = (HttpResult) obj;
            return JSONDeserializer.parseJsonHttp(result.getResult(), new TypeReference<HttpBaseBean>() {
            });
        }
        return obj;
    }

}
