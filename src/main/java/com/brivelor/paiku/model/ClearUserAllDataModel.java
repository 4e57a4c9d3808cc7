/*
 * Wipes the app's cache, then its files, then all stored search history, and marks the response
 * successful whenever these calls return; no step here sets an error.
 */
package com.brivelor.paiku.model;

import com.brivelor.paiku.controller.App;
import com.brivelor.paiku.dao.HistorySearchDao;
import com.brivelor.paiku.util.DataCleanManager;

import framework.model.impl.BusinessModel;

public class ClearUserAllDataModel extends BusinessModel {
    @Override
    protected void onExcute() {
        DataCleanManager.cleanCache(App.getInstance());
        DataCleanManager.cleanFiles(App.getInstance());

        HistorySearchDao historySearchDao = new HistorySearchDao(App.getInstance());
        historySearchDao.clearAll();

        getResponse().setError(false);
    }
}
