/*
 * Shows the dream shop orders for the tab titled 待接单 as a list, fetched ten at a time with
 * orderState "2" from the mall order list endpoint, and reloads the first page whenever a
 * "refresh_fantasy_order" message is posted.
 */
package com.brivelor.paiku.fragment.fantasy.order;

import android.support.v7.widget.LinearLayoutManager;

import com.brivelor.paiku.R;
import com.brivelor.paiku.adapter.fantasy.FantasyOrderAdapter;
import com.brivelor.paiku.bean.MessageEvent;
import com.brivelor.paiku.constant.URLConstant;
import com.brivelor.paiku.controller.App;

import framework.bean.Request;

import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 描述:梦想商店订单—待接单
 */

public class FantasyProcessedFragment extends FantasyOrderBaseFragment {

    private FantasyOrderAdapter orderAdapter;

    @Override
    @Subscribe(threadMode = ThreadMode.POSTING)
    public void onShowMessageEvent(MessageEvent messageEvent) {
        // Each shown order tab subscribes to this same message, so one post reloads page 1 in all
        // of them; refreshing is set before the load starts.
        if (messageEvent.getMessage().equals("refresh_fantasy_order")) {
            refreshing = true;
            loadPage(1);
        }
    }

    @Override
    public void loadPage(int pageIndex) {
        loadPage(pageIndex, false);
    }

    @Override
    public void loadPage(int pageIndex, boolean showLoading) {
        Request request = new Request();
        // Tag 2092 is set on the request and passed to go; each shown list tab uses it, which
        // keeps list responses apart from the 2046 requests.
        request.setTag(2092);
        Map<String, Object> params = URLConstant.buildUserParams();
        params.put("pageNum", pageIndex);
        params.put("pageSize", 10);
        params.put("orderState", "2");
        request.setData(params);
        request.setUri(URLConstant.mallOrderListUrl());
        go(2092, request, showLoading, R.string.prompt);
    }

    @Override
    protected void initData() {
        // The adapter and layout manager are set up only on the first call; later calls just
        // redraw the list from orders.
        if (orderAdapter == null) {
            orderAdapter = new FantasyOrderAdapter(getContext(), orders);
            LinearLayoutManager layoutManager = new LinearLayoutManager(App.getContext());
            recyclerView.setLayoutManager(layoutManager);
            recyclerView.setAdapter(orderAdapter);
        }
        orderAdapter.notifyDataSetChanged();
    }

}
