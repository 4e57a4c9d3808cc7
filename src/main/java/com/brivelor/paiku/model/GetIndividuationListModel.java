/*
 * Fetches the individual category list from a fixed URL with the common headers. Success needs
 * both code "10000" and a non-empty list of IndividuationBean, which then becomes the response
 * data. On a null bean or another code, the message is the server's msg, or the fallback "服务开小差！"
 * when the bean or its msg is empty.
 */
package com.brivelor.paiku.model;

import com.alibaba.fastjson.TypeReference;
import com.brivelor.paiku.baselibrary.bean.HttpBaseBean;
import com.brivelor.paiku.baselibrary.util.CheckUtil;
import com.brivelor.paiku.baselibrary.util.JSONDeserializer;
import com.brivelor.paiku.bean.IndividuationBean;
import com.brivelor.paiku.constant.URLConstant;

import framework.bean.HttpResult;
import framework.bean.Response;
import framework.model.impl.HttpPostModel;

import java.util.List;

public class GetIndividuationListModel extends HttpPostModel {
    @Override
    protected void prepare() {
        setHeader(URLConstant.buildCommonHeaders());
        setUri(URLConstant.individualCategoryListUrl());
        setParam(getRequest().getData());
    }

    @Override
    protected void onAfterExecute() {
        Response response = getResponse();
        HttpBaseBean httpBean = (HttpBaseBean) response.getData();
        // Comparing from the literal makes a null bean or null code fall through to the else
        // branch instead of throwing.
        if (httpBean != null && "10000".equals(httpBean.getCode())){//获取列表数据成功
            if (!CheckUtil.isEmpty((List<IndividuationBean>)httpBean.getResult())){//响应数据不为空
                List<IndividuationBean> individuationBeans = (List<IndividuationBean>) httpBean.getResult();
                if (!CheckUtil.isEmpty(individuationBeans)){
                    response.setError(false);
                    response.setData(individuationBeans);
                }else {
                    response.setError(true);
                }
            }else{
                // Code "10000" with an empty list sets the error flag but no message, so callers
                // get no text for this case.
                response.setError(true);
            }
        }else {
            response.setError(true);
            // The fallback text is used both when there is no bean and when the server sent a
            // blank msg.
            response.setMessage(CheckUtil.isEmpty(httpBean) || CheckUtil.isEmpty(httpBean.getMsg())
                    ? "服务开小差！" : httpBean.getMsg());
        }
    }

    @Override
    protected Object getSuccessResponse(HttpResult result) {
        Object obj = super.getSuccessResponse(result);
        if (obj instanceof HttpResult) {
            return JSONDeserializer.parseJsonHttp(((HttpResult) obj)
                    .getResult(), new TypeReference<HttpBaseBean<List<IndividuationBean>>>() {});
        } else {
            return obj;
        }
    }
}
