/*
 * Lists the dream shop orders with orderState "3" in the tab titled 待付款 and lets the user cancel
 * one. The fragment registers itself as the adapter's ILuxuryOrderListener. The adapter reports
 * the clicked row through onLuxuryOrderStatusChanged, which sends a cancel request for that row's
 * order, and the list reloads its first page on a "refresh_fantasy_order" message.
 */
package com.brivelor.paiku.fragment.fantasy.order;

import android.support.v7.widget.LinearLayoutManager;

import com.brivelor.paiku.R;
import com.brivelor.paiku.adapter.fantasy.FantasyOrderAdapter;
import com.brivelor.paiku.bean.MessageEvent;
import com.brivelor.paiku.constant.URLConstant;
import com.brivelor.paiku.controller.App;
import com.brivelor.paiku.listener.ILuxuryOrderListener;

import framework.bean.Request;

import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 描述:梦想商店订单—待付款
 */

public class FantasyWaitPayFragment extends FantasyOrderBaseFragment implements ILuxuryOrderListener {

    private FantasyOrderAdapter orderAdapter;

    @Override
    @Subscribe(threadMode = ThreadMode.POSTING)
    public void onShowMessageEvent(MessageEvent messageEvent) {
        if (messageEvent.getMessage().equals("refresh_fantasy_order")) {
            // refreshing is set before page 1 is requested again.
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
        // Same tag 2092 and page size of 10 as the other list tabs; only the orderState value
        // differs.
        request.setTag(2092);
        Map<String, Object> params = URLConstant.buildUserParams();
        params.put("pageNum", pageIndex);
        params.put("pageSize", 10);
        params.put("orderState", "3");
        request.setData(params);
        request.setUri(URLConstant.mallOrderListUrl());
        go(2092, request, showLoading, R.string.prompt);
    }

    @Override
    protected void initData() {
        if (orderAdapter == null) {
            orderAdapter = new FantasyOrderAdapter(getContext(), orders);
            // Registered once with the adapter; without this line the adapter has no listener to
            // report taps to.
            orderAdapter.setOrderListener(this);
            LinearLayoutManager layoutManager = new LinearLayoutManager(App.getContext());
            recyclerView.setLayoutManager(layoutManager);
            recyclerView.setAdapter(orderAdapter);
        }
        orderAdapter.notifyDataSetChanged();
    }

    @Override
    public void onLuxuryOrderStatusChanged(int clickedPosition) {
        Request request = new Request();
        request.setTag(2046);
        Map<String, Object> params = URLConstant.buildUserParams();
        // clickedPosition must be a valid index into orders at the moment of the call, because the
        // order id is read from it; e.g. position 0 cancels the first listed order.
        params.put("orderId", orders.get(clickedPosition).getOrderId());
        request.setData(params);
        request.setUri(URLConstant.mallOrderCancelUrl());
        // Sent with the loading prompt shown and tag 2046, the same tag the deliver tab uses for
        // its bind request.
        go(2046, request, true, R.string.prompt);
    }
}
