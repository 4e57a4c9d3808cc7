/*
 * Deletes locally stored search history of one kind, chosen by the openType entry of the request
 * map, without any network call. A missing request, request data or openType ends as an error
 * response with nothing deleted. Otherwise deleteByType receives openType as a string and the
 * response is marked successful.
 */
package com.brivelor.paiku.model;

import com.brivelor.paiku.baselibrary.util.CheckUtil;
import com.brivelor.paiku.controller.App;
import com.brivelor.paiku.dao.HistorySearchDao;

import framework.bean.Request;
import framework.bean.Response;
import framework.model.impl.BusinessModel;

import java.util.Map;

public class ClearHistorySearchDataModel extends BusinessModel {

    private HistorySearchDao historySearchDao;

    @Override
    protected void onExcute() {
        // A fresh DAO bound to the App instance is built on every execution.
        historySearchDao = new HistorySearchDao(App.getInstance());
        Request request = getRequest();
        Response response = getResponse();

        if (CheckUtil.isEmpty(request) || CheckUtil.isEmpty(request.getData())) {
            response.setError(true);
        } else {
            Map<String, Object> filter = (Map<String, Object>) request.getData();
            if (CheckUtil.isEmpty(filter) || CheckUtil.isEmpty(filter.get("openType"))) {
                response.setError(true);
            } else {
                // toString lets openType be of any type, e.g. an Integer 2 is passed as "2".
                historySearchDao.deleteByType(filter.get("openType").toString());
                response.setError(false);
            }
        }
    }
}
