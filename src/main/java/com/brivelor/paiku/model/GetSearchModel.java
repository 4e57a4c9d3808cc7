/*
 * Sends a goods search request and records the search term in the local history database. prepare
 * posts the request's own URI and data and writes the history entry. getSuccessResponse parses the
 * reply into an HttpBaseBean holding a paginated list of AuctionGoodsChildren. onAfterExecute
 * replaces that bean with its result, or sets the error flag.
 */
package com.brivelor.paiku.model;

import com.alibaba.fastjson.TypeReference;
import com.brivelor.paiku.baselibrary.bean.HistorySearchBean;
import com.brivelor.paiku.baselibrary.bean.HttpBaseBean;
import com.brivelor.paiku.baselibrary.util.CheckUtil;
import com.brivelor.paiku.baselibrary.util.JSONDeserializer;
import com.brivelor.paiku.bean.AuctionGoodsChildren;
import com.brivelor.paiku.bean.HttpPaginationBean;
import com.brivelor.paiku.constant.URLConstant;
import com.brivelor.paiku.controller.App;
import com.brivelor.paiku.dao.HistorySearchDao;

import framework.bean.HttpResult;
import framework.bean.Response;
import framework.model.impl.HttpPostModel;

import java.sql.SQLException;
import java.util.Map;

/**
 * 获取搜索数据
 */

public class GetSearchModel extends HttpPostModel {


    @Override
    protected void prepare() {
        setHeader(URLConstant.buildCommonHeaders());
        setUri(getRequest().getUri());
        setParam(getRequest().getData());
        Map<String, Object> params = (Map<String, Object>) getRequest().getData();
        // The term comes from wordName when that key is non-null, otherwise from searchWord; for
        // example {wordName: "bag", searchWord: "shoe"} records "bag". The data is cast to a Map
        // without a check, and the history write does not depend on the server's reply.
        saveSearchHistory((String) (params.get("wordName") != null ? params.get("wordName") : params.get("searchWord")), (String) params.get("openType"), (String) params.get("userId"));
    }

    @Override
    protected void onAfterExecute() {
        Response response = getResponse();
        HttpBaseBean bean = (HttpBaseBean) response.getData();
        if (CheckUtil.isEmpty(bean)) {
            response.setError(true);
        } else {
            // A reply needs both the code "10000" and a non-empty result to clear the error flag;
            // a "10000" reply with an empty result is an error that still carries the server's
            // msg.
            if (bean.getCode().equals("10000") && !CheckUtil.isEmpty(bean.getResult())) {
                response.setError(false);
                response.setData(bean.getResult());
            } else {
                response.setError(true);
                response.setMessage(bean.getMsg());
            }
        }
    }

    @Override
    protected Object getSuccessResponse(HttpResult body) {
        Object obj = super.getSuccessResponse(body);
        if (obj instanceof HttpResult) {
            HttpResult result = (HttpResult) obj;
            return JSONDeserializer.parseJsonHttp(result.getResult(), new TypeReference<HttpBaseBean<HttpPaginationBean<AuctionGoodsChildren>>>() {
            });
        }
        return obj;
    }

    /**
     * 保存搜索记录
     */
    private void saveSearchHistory(String searchValue, String searchType, String userId) {
        // Nothing is stored when the term or openType is empty, or when openType is "luxuryBrand"
        // or "auction".
        if (!CheckUtil.isEmpty(searchValue) && !CheckUtil.isEmpty(searchType)) {
            if (!searchType.equals("luxuryBrand") && !searchType.equals("auction")) {
                HistorySearchDao dao = new HistorySearchDao(App.getAppContext());
                // A row with the same value, type and user is deleted before the new one is saved,
                // so searching "watch" of type "goods" twice leaves one entry.
                HistorySearchBean oldBean = dao.findByValueTypeAndUser(searchValue, searchType, userId);
                if (!CheckUtil.isEmpty(oldBean)) {
                    dao.deleteRecord(oldBean);
                }
                HistorySearchBean historySearchBean = new HistorySearchBean();
                historySearchBean.setValue(searchValue);
                historySearchBean.setType(searchType);
                historySearchBean.setUserId(userId);
                // A failed insert is only printed, and prepare carries on.
                try {
                    dao.saveRecord(historySearchBean);
                } catch (SQLException e) {
                    e.printStackTrace();
                }
            }
        }

    }
}
