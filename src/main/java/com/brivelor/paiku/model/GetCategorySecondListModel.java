/*
 * Fetches a category's child categories from the request's URI and flattens them into one list for
 * display. getSuccessResponse parses the reply into HttpBaseBean<CategoryParentBean>. On code
 * "10000", onAfterExecute builds a raw List that mixes the banner object, SortTitleBean rows and
 * CategoryDataBean items, so consumers must check each element's type. Other codes set the error
 * flag with the server message, and a missing bean sets the flag alone.
 */
package com.brivelor.paiku.model;

import com.alibaba.fastjson.TypeReference;
import com.brivelor.paiku.baselibrary.bean.HttpBaseBean;
import com.brivelor.paiku.baselibrary.util.CheckUtil;
import com.brivelor.paiku.baselibrary.util.JSONDeserializer;
import com.brivelor.paiku.bean.CategoryDataBean;
import com.brivelor.paiku.bean.CategoryParentBean;
import com.brivelor.paiku.bean.SortTitleBean;
import com.brivelor.paiku.constant.URLConstant;

import framework.bean.HttpResult;
import framework.bean.Response;
import framework.model.impl.HttpPostModel;

import java.util.ArrayList;
import java.util.List;

/**
 * 获取分类子级分类列表
 */
public class GetCategorySecondListModel extends HttpPostModel {

    @Override
    protected void prepare() {
        setHeader(URLConstant.buildCommonHeaders());
        setUri(getRequest().getUri());
        setParam(getRequest().getData());
    }

    @Override
    protected void onAfterExecute() {
        Response response = getResponse();
        HttpBaseBean<CategoryParentBean> httpBaseBean = (HttpBaseBean<CategoryParentBean>) response.getData();
        if (!CheckUtil.isEmpty(httpBaseBean)) {
            if (httpBaseBean.getCode().equals("10000")) {
                CategoryParentBean data = httpBaseBean.getResult();

                // An empty result succeeds with an empty list.
                if (!CheckUtil.isEmpty(data)) {
                    // flat list: banner first, then a title row followed by each category
                    List list = new ArrayList<>();
                    // The banner is added only when non-empty, so the list may start directly with
                    // a title row.
                    if (!CheckUtil.isEmpty(data.getBanner())){
                        list.add(data.getBanner());
                    }
                    if (!CheckUtil.isEmpty(data.getData())){
                        // For example, a banner plus categories A and B gives five elements:
                        // banner, title A, A, title B, B.
                        for (CategoryDataBean bean:data.getData()){
                            // Each title row copies name, code and type from the category added
                            // right after it.
                            list.add(new SortTitleBean(bean.getName(),bean.getCode(),bean.getType()));
                            list.add(bean);
                        }
                    }
                    // The error flag and data are set only after the whole list has been built.
                    response.setError(false);
                    response.setData(list);


                } else {
                    response.setError(false);
                    // A new ArrayList is created on each call, so no list instance is shared
                    // between responses.
                    response.setData(new ArrayList<>());
                }


            } else {
                response.setError(true);
                response.setMessage(httpBaseBean.getMsg());
            }

        } else {
            // No bean: only the error flag is set, with no message.
            response.setError(true);
        }
    }

    @Override
    protected Object getSuccessResponse(HttpResult httpResult) {
        Object response = super.getSuccessResponse(httpResult);
        if (response instanceof HttpResult) {
            return JSONDeserializer
                    .parseJsonHttp(((HttpResult) response).getResult(), new TypeReference<HttpBaseBean<CategoryParentBean>>() {
                    });
        }
        return response;
    }
}
