/*
 * Reads recent search history from the local database instead of the network. The request data is
 * a map holding "openType" and "userId". Both values are passed as strings to
 * HistorySearchDao.findRecentByTypeAndUser, and the list it returns becomes the response data.
 */
package com.brivelor.paiku.model;

import com.brivelor.paiku.baselibrary.bean.HistorySearchBean;
import com.brivelor.paiku.baselibrary.util.CheckUtil;
import com.brivelor.paiku.controller.App;
import com.brivelor.paiku.dao.HistorySearchDao;

import framework.bean.Request;
import framework.bean.Response;
import framework.model.impl.BusinessModel;

import java.util.List;
import java.util.Map;

public class GetHistorySearchDataModel extends BusinessModel {

    private List<HistorySearchBean> historyList;
    private HistorySearchDao historyDao;

    @Override
    protected void onExcute() {
        // A new DAO is built on the application context on each execution, and the field keeps it
        // afterwards.
        historyDao = new HistorySearchDao(App.getInstance());
        Request request = getRequest();
        Response response = getResponse();

        if (!CheckUtil.isEmpty(request)&&!CheckUtil.isEmpty(request.getData())){
            Map openTypeAndUserId =  (Map) request.getData();
            // Both map entries must be non-null, since toString is called on each before the
            // query.
            historyList = historyDao.findRecentByTypeAndUser(openTypeAndUserId.get("openType").toString(),openTypeAndUserId.get("userId").toString());
            // An empty history is a result too: the screens hide the history box for it.
            response.setError(false);
            response.setData(historyList);
        }else {
            // A missing request or empty request data sets only the error flag, with no message.
            response.setError(true);
        }
    }
}
