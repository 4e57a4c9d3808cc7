/*
 * A tab of the fantasy order list that pages through orders with state code "1"'s sibling code
 * "5", ten per request. Its adapter offers only receipt confirmation. A successful confirmation
 * uses tag 2046, so the base class posts "refresh_fantasy_order", and this fragment and the other
 * subscribed tabs reload page 1.
 */
package com.brivelor.paiku.fragment.fantasy.order;

import android.support.v7.widget.LinearLayoutManager;

import com.brivelor.paiku.R;
import com.brivelor.paiku.adapter.fantasy.FantasyOrderAdapter;
import com.brivelor.paiku.bean.MessageEvent;
import com.brivelor.paiku.constant.URLConstant;
import com.brivelor.paiku.controller.App;
import com.brivelor.paiku.listener.ILuxuryOrderConfirmReceiptLintener;

import framework.bean.Request;

import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class FantasyDeliverFragment extends FantasyOrderBaseFragment implements ILuxuryOrderConfirmReceiptLintener {
    private FantasyOrderAdapter adapter;

    /**
     * Sets refreshing so the page-1 response replaces the current rows instead of being appended.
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
     * Sends the user params plus pageNum, a page size of 10 and state code "5", tagged 2092 for
     * showOrders.
     */
    @Override
    public void loadPage(int page, boolean enableLoadingProgress) {
        Request request = new Request();
        request.setTag(2092);
        Map<String, Object> map = URLConstant.buildUserParams();
        map.put("pageNum", page);
        map.put("pageSize", 10);
        map.put("orderState", "5");
        request.setData(map);
        request.setUri(URLConstant.mallOrderListUrl());
        go(2092, request, enableLoadingProgress, R.string.prompt);
    }

    @Override
    protected void initData() {
        // Creates the adapter once over the shared orders list. Later calls from showOrders only
        // notify it.
        if (adapter == null) {
            adapter = new FantasyOrderAdapter(getContext(), orders);
            adapter.setReceiptListener(this);
            LinearLayoutManager layoutManager = new LinearLayoutManager(App.getInstance());
            recyclerView.setLayoutManager(layoutManager);
            recyclerView.setAdapter(adapter);
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * Posts the receipt request. Its tag 2046 triggers the refresh broadcast on success.
     */
    @Override
    public void onConfirmReceipt(String orderId) {
        Request request = new Request();
        request.setTag(2046);
        Map<String, Object> map = URLConstant.buildUserParams();
        map.put("orderId", orderId);
        request.setData(map);
        request.setUri(URLConstant.mallOrderReceiptUrl());
        go(2046, request, true, R.string.prompt);
    }
}
