/*
 * A read-only tab of the fantasy order list that pages through orders with state code "7". It
 * registers no adapter listeners and does not override the base event handler, which has an empty
 * body. So the "refresh_fantasy_order" broadcast leaves it untouched, and it reloads only through
 * its own pull-to-refresh and load-more.
 */
package com.brivelor.paiku.fragment.fantasy.order;

import android.support.v7.widget.LinearLayoutManager;

import com.brivelor.paiku.R;
import com.brivelor.paiku.adapter.fantasy.FantasyOrderAdapter;
import com.brivelor.paiku.constant.URLConstant;
import com.brivelor.paiku.controller.App;

import framework.bean.Request;

import java.util.Map;

public class FantasyFailFragment extends FantasyOrderBaseFragment {
    private FantasyOrderAdapter adapter;

    @Override
    public void loadPage(int page) {
        loadPage(page, false);
    }

    /**
     * Sends the user params plus pageNum, a page size of 10 and state code "7", tagged 2092 so the
     * base class's showOrders handles the result.
     */
    @Override
    public void loadPage(int page, boolean enableLoadingProgress) {
        Request request = new Request();
        request.setTag(2092);
        Map<String, Object> map = URLConstant.buildUserParams();
        map.put("pageNum", page);
        map.put("pageSize", 10);
        map.put("orderState", "7");
        request.setData(map);
        request.setUri(URLConstant.mallOrderListUrl());
        go(2092, request, enableLoadingProgress, R.string.prompt);
    }

    @Override
    protected void initData() {
        // Builds the adapter once. Later pages only trigger a notify.
        if (adapter == null) {
            adapter = new FantasyOrderAdapter(getContext(), orders);
            LinearLayoutManager layoutManager = new LinearLayoutManager(App.getInstance());
            recyclerView.setLayoutManager(layoutManager);
            recyclerView.setAdapter(adapter);
        }
        adapter.notifyDataSetChanged();
    }
}
