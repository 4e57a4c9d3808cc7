/*
 * Fetches brands grouped by letter from a caller-supplied URI and adds a flattened list of every
 * brand to the result. getSuccessResponse parses the body as an HttpBaseBean of AlphaBean. On code
 * "10000", onAfterExecute walks the groups in getBrandList, concatenates each group's getBrand
 * list into one list and stores it back on the same AlphaBean before returning it.
 */
package com.brivelor.paiku.model;

import com.alibaba.fastjson.TypeReference;
import com.brivelor.paiku.baselibrary.bean.HttpBaseBean;
import com.brivelor.paiku.baselibrary.util.CheckUtil;
import com.brivelor.paiku.baselibrary.util.JSONDeserializer;
import com.brivelor.paiku.bean.AlphaBean;
import com.brivelor.paiku.constant.URLConstant;

import framework.bean.HttpResult;
import framework.bean.Response;
import framework.model.impl.HttpPostModel;

import java.util.ArrayList;
import java.util.List;

public class GetAlphaListModel extends HttpPostModel {

    @Override
    protected void prepare() {
        setHeader(URLConstant.buildCommonHeaders());
        setUri(getRequest().getUri());
        setParam(getRequest().getData());
    }

    @Override
    protected void onAfterExecute() {
        Response response = getResponse();
        HttpBaseBean data = (HttpBaseBean) response.getData();

        if (!CheckUtil.isEmpty(data)) {
            if (data.getCode().equals("10000")) {
                response.setError(false);
                AlphaBean result = (AlphaBean) data.getResult();
                // An absent bean or empty brand list still counts as success but hands back null,
                // so callers must handle null data on a successful response.
                if (CheckUtil.isEmpty(result) || CheckUtil.isEmpty(result.getBrandList())) {
                    response.setData(null);
                } else {
                    // flatten the brands of every letter group into one list
                    List<AlphaBean.AlphaBrand.AlphaBrandChildren> dataList = new ArrayList<>();

                    // Null groups are skipped and group order is kept, so groups A:[a1,a2], null,
                    // B:[b1] give [a1,a2,b1].
                    for (AlphaBean.AlphaBrand alphaBrand : result.getBrandList()) {
                        if (!CheckUtil.isEmpty(alphaBrand)) {
                            dataList.addAll(alphaBrand.getBrand());
                        }
                    }

                    // The flat list is stored on the parsed bean itself, so the original grouping
                    // remains available alongside it.
                    result.setDataList(dataList);

                    // Callers get the whole AlphaBean, not just the flattened list.
                    response.setData(result);
                }
            } else {
                response.setError(true);
                // A failed code becomes an error carrying the server's msg.
                response.setMessage(data.getMsg());
            }
        } else {
            // An empty parse is an error with no message.
            response.setError(true);
        }
    }

    @Override
    protected Object getSuccessResponse(HttpResult result) {
        Object value = super.getSuccessResponse(result);
        if (value instanceof HttpResult) {
            HttpResult httpValue = (HttpResult) value;
            String json = httpValue.getResult();
            // The typed reference makes the parser build AlphaBean and its nested brand groups.
            TypeReference<HttpBaseBean<AlphaBean>> typeReference = new TypeReference<HttpBaseBean<AlphaBean>>() {
            };
            return JSONDeserializer.parseJsonHttp(json, typeReference);
        } else {
            return value;
        }
    }
}
