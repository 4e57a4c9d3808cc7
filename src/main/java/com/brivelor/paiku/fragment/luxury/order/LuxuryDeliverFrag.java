/*
 * Lists luxury orders queried with orderState "5", ten per page, and lets a row confirm receipt.
 * initData creates the adapter once with this fragment as its confirm-receipt listener.
 * onConfirmReceipt logs an analytics event and then posts the receipt request through the base go
 * call. A "refresh_order" event reloads from page 1.
 */
package com.brivelor.paiku.fragment.luxury.order;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;
import com.brivelor.paiku.R;
import com.brivelor.paiku.adapter.luxury.LuxuryWaitPayAdapter;
import com.brivelor.paiku.baselibrary.util.CheckUtil;
import com.brivelor.paiku.bean.MessageEvent;
import com.brivelor.paiku.constant.URLConstant;
import com.brivelor.paiku.controller.App;
import com.brivelor.paiku.fragment.order.OrderBaseFragment;
import com.brivelor.paiku.listener.ILuxuryOrderConfirmReceiptLintener;
import com.umeng.analytics.MobclickAgent;

import framework.bean.Request;

import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class LuxuryDeliverFrag extends OrderBaseFragment implements ILuxuryOrderConfirmReceiptLintener {

    private LRecyclerViewAdapter recyclerAdapter;
    private LuxuryWaitPayAdapter adapter;

    /**
     * order_type is boxed by putSerializable and read back with getInt in initView.
     */
    public static LuxuryDeliverFrag newInstance(int order_type) {
        LuxuryDeliverFrag fragment = new LuxuryDeliverFrag();
        Bundle args = new Bundle();
        args.putSerializable("order_type", order_type);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    @Subscribe(threadMode = ThreadMode.POSTING)
    public void onShowMessageEvent(MessageEvent event) {
        // Other messages are ignored. isRefreshing marks the page-1 load as a refresh.
        if (event.getMessage().equals("refresh_order")) {
            isRefreshing = true;
            loadPage(1);
        }
    }

    @Override
    protected void initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Set before super.initView so orderType is in place during the base setup.
        Bundle arguments = getArguments();
        if (!CheckUtil.isEmpty(arguments))
            orderType = arguments.getInt("order_type");
        super.initView(inflater, container, savedInstanceState);
    }

    @Override
    public void initAdapter() {

    }

    @Override
    public void initData() {
        // Only the confirm-receipt listener is attached here, not the order or upload listeners.
        // The notifications below run on every call and show the shared orderList as it stands.
        if (adapter == null) {
            adapter = new LuxuryWaitPayAdapter(getContext(), orderList);
            adapter.setConfirmReceiptListener(this);
            LinearLayoutManager layoutManager = new LinearLayoutManager(App.getAppContext());
            recyclerView.setLayoutManager(layoutManager);
            recyclerAdapter = new LRecyclerViewAdapter(adapter);
            recyclerView.setAdapter(recyclerAdapter);
        }
        adapter.notifyDataSetChanged();
        recyclerAdapter.notifyDataSetChanged();
        recyclerView.refreshComplete();

    }

    @Override
    public void loadPage(final int page) {
        requestOrders(page, false);
    }

    @Override
    public void requestOrders(final int page, boolean flag) {
        Request request = new Request();
        request.setTag(2035);
        Map<String, Object> headers = URLConstant.buildUserParams();
        // Ten orders per page. The refresh event always asks for page 1.
        headers.put("pageNum", page);
        headers.put("pageSize", 10);
        headers.put("userId", userId);
        headers.put("orderState", "5");
        request.setData(headers);
        go(2035, request, flag, R.string.prompt);
    }

    /**
     * The analytics event is recorded before the request is built, so every tap is counted
     * whatever the request's outcome. The request uses tag 2046, the receipt URL and true as go's
     * flag, unlike the list loads, which pass false.
     */
    @Override
    public void onConfirmReceipt(String orderId) {
        MobclickAgent.onEvent(getActivity(), "paiku_my_ord_lux_f");
        Request request = new Request();
        request.setTag(2046);
        Map<String, Object> headers = URLConstant.buildUserParams();
        headers.put("orderId", orderId);
        request.setData(headers);
        request.setUri(URLConstant.luxuryOrderReceiptUrl());
        go(2046, request, true, R.string.prompt);
    }
}
