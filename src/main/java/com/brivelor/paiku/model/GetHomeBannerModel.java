/*
 * Fetches home page banners from a fixed banner URL and ignores any URI on the request. The reply
 * is reshaped for a banner slider: the parsed HomeDataBean list is kept under "bean", and its
 * picture URLs, in the same order, are kept under "bannerList". Code "10000" with an empty list
 * reports the app's json_error string.
 */
package com.brivelor.paiku.model;

import com.alibaba.fastjson.TypeReference;
import com.brivelor.paiku.R;
import com.brivelor.paiku.baselibrary.bean.HttpBaseBean;
import com.brivelor.paiku.baselibrary.util.CheckUtil;
import com.brivelor.paiku.baselibrary.util.JSONDeserializer;
import com.brivelor.paiku.bean.HomeDataBean;
import com.brivelor.paiku.constant.URLConstant;
import com.brivelor.paiku.controller.App;

import framework.bean.HttpResult;
import framework.bean.Response;
import framework.model.impl.HttpPostModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 获取首页banner
 */
public class GetHomeBannerModel extends HttpPostModel {

    /**
     * 准备数据
     */
    @Override
    protected void prepare() {
        setHeader(URLConstant.buildCommonHeaders());
        // The URI comes from URLConstant, not from the request, so callers only supply the
        // parameters.
        setUri(URLConstant.appIndexBannerUrl());
        setParam(getRequest().getData());
    }

    /**
     * 解析数据
     */
    @Override
    protected void onAfterExecute() {
        Response response = getResponse();
        HttpBaseBean baseBean = (HttpBaseBean) response.getData();
        if (!CheckUtil.isEmpty(baseBean)) {
            if (baseBean.getCode().equals("10000")) {
                List<HomeDataBean> dataBeanList = (List<HomeDataBean>) baseBean.getResult();
                if (!CheckUtil.isEmpty(dataBeanList)) { // 有banner数据
                    // For example, two banners with pictures a and b give {"bean": [bean1, bean2],
                    // "bannerList": [a, b]}. Index i of bannerList therefore matches index i of
                    // bean.
                    Map<String, Object> dataMap = new HashMap<>();
                    dataMap.put("bean", dataBeanList);
                    List<String> bigPicList = new ArrayList<>();
                    for (HomeDataBean bean : dataBeanList) {
                        // A null picUrl is still added, which keeps the two lists the same length.
                        bigPicList.add(bean.getPicUrl());
                    }
                    dataMap.put("bannerList", bigPicList);
                    response.setData(dataMap);
                    response.setError(false);
                } else {
                    // A success code with an empty or null list is treated as bad data and
                    // reported with the localized json_error text.
                    response.setMessage(App.getInstance().getString(R.string.json_error));
                    response.setError(true);
                }
            } else {
                response.setError(true);
                response.setMessage(baseBean.getMsg());
            }
        } else {
            // An empty wrapper sets only the error flag and gives no message.
            response.setError(true);
        }
    }

    /**
     * 数据转换
     */
    @Override
    protected Object getSuccessResponse(HttpResult result) {
        Object obj = super.getSuccessResponse(result);
        if (obj instanceof HttpResult) {
            return JSONDeserializer.parseJsonHttp(((HttpResult) obj).getResult(),
                    new TypeReference<HttpBaseBean<List<HomeDataBean>>>() {
                    });
        } else {
            return obj;
        }
    }

}
