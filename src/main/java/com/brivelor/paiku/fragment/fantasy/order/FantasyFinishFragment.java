/*
 * A read-only tab of the fantasy order list that pages through orders with state code "6", ten at
 * a time. It has no per-order actions of its own, but it subscribes to "refresh_fantasy_order".
 * When an action succeeds in another tab, this one therefore reloads from page 1 and stays in
 * step.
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

public class FantasyFinishFragment extends FantasyOrderBaseFragment {
    private FantasyOrderAdapter adapter;

    /**
     * Marks a refresh so showOrders clears the old rows before adding page 1.
     */
    @Override
    @Subscribe(threadMode = ThreadMode.POSTING)
    public void onShowMessageEvent(MessageEvent messageEvent) {
        if (messageEvent.getMessage().equals("refresh_fantasy_order")) {
            refreshing = true;
            loadPage(1);
        }
    }

    @Override
    public void loadPage(int page) {
        loadPage(page, false);
    }

    /**
     * Sends the user params plus pageNum, a page size of 10 and state code "6", with tag 2092.
     */
    @Override
    public void loadPage(int page, boolean enableLoadingProgress) {
        Request request = new Request();
        request.setTag(2092);
        Map<String, Object> map = URLConstant.buildUserParams();
        map.put("pageNum", page);
        map.put("pageSize", 10);
        map.put("orderState", "6");
        request.setData(map);
        request.setUri(URLConstant.mallOrderListUrl());
        go(2092, request, enableLoadingProgress, R.string.prompt);
    }

    @Override
    protected void initData() {
        // The adapter wraps the shared orders list, so one notify after each page is enough to
        // redraw it.
        if (adapter == null) {
            adapter = new FantasyOrderAdapter(getContext(), orders);
            LinearLayoutManager layoutManager = new LinearLayoutManager(App.getInstance());
            recyclerView.setLayoutManager(layoutManager);
            recyclerView.setAdapter(adapter);
        }
        adapter.notifyDataSetChanged();
    }
}
