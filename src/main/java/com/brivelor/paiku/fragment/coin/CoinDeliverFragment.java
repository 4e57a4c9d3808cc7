/*
 * Lists the user's coin orders whose orderState is "25", in pages of 10, and lets a row confirm
 * receipt. It uses OrderBaseFragment's recyclerView, orderList, orderType and isRefreshing.
 * initView stores the order type. initData connects CoinWaitPayAdapter, with this fragment as its
 * confirm-receipt listener. loadPage requests a page tagged 2010, and onConfirmReceipt sends the
 * order id tagged 2046. A "refresh_order" event reloads page 1.
 */
package com.brivelor.paiku.fragment.coin;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;
import com.brivelor.paiku.R;
import com.brivelor.paiku.adapter.coin.CoinWaitPayAdapter;
import com.brivelor.paiku.baselibrary.util.CheckUtil;
import com.brivelor.paiku.bean.MessageEvent;
import com.brivelor.paiku.constant.URLConstant;
import com.brivelor.paiku.controller.App;
import com.brivelor.paiku.fragment.order.OrderBaseFragment;
import com.brivelor.paiku.listener.ILuxuryOrderConfirmReceiptLintener;

import framework.bean.Request;

import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 待收货
 */

public class CoinDeliverFragment extends OrderBaseFragment implements ILuxuryOrderConfirmReceiptLintener {


    private CoinWaitPayAdapter adapter;
    private LRecyclerViewAdapter wrapperAdapter;

    /**
     * The type is stored under "order_type", and initView reads it back with getInt.
     */
    public static CoinDeliverFragment newInstance(int type) {
        CoinDeliverFragment fragment = new CoinDeliverFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("order_type", type);
        fragment.setArguments(bundle);
        return fragment;
    }


    @Subscribe(threadMode = ThreadMode.POSTING)
    @Override
    public void onShowMessageEvent(MessageEvent event) {

        // Delivered on the posting thread; isRefreshing is set before page 1 is requested.
        if (event.getMessage().equals("refresh_order")) {
            isRefreshing = true;
            loadPage(1);//刷新
        }
    }


    @Override
    public void initAdapter() {

    }

    @Override
    public void loadPage(int page) {
        requestOrders(page, false);

    }

    @Override
    public void requestOrders(int page, boolean show) {
        Request request = new Request();
        request.setTag(2010);
        Map<String, Object> map = URLConstant.buildUserParams();
        map.put("pageNum", page);
        map.put("pageSize", 10);
        // This state filter is what separates this tab's list from CoinAlreadyFragment's "30".
        map.put("orderState", "25");
        request.setData(map);
        request.setUri(URLConstant.coinOrderListUrl());
        go(2010, request, show, R.string.prompt);

    }

    @Override
    protected void initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        Bundle bundle = getArguments();

        if (!CheckUtil.isEmpty(bundle)) {
            // Assigned before super.initView, so orderType already holds the argument during that
            // call.
            orderType = bundle.getInt("order_type");
        }
        super.initView(inflater, container, savedInstanceState);
    }


    @Override
    protected void initData() {
        if (adapter == null) {
            adapter = new CoinWaitPayAdapter(getContext(), orderList);
            // This fragment is handed to the adapter as the receiver for confirm-receipt actions,
            // which onConfirmReceipt handles.
            adapter.setConfirmReceiptListener(this);
            LinearLayoutManager layoutManager = new LinearLayoutManager(App.getContext());
            recyclerView.setLayoutManager(layoutManager);//layoutManage
            wrapperAdapter = new LRecyclerViewAdapter(adapter);
            recyclerView.setAdapter(wrapperAdapter);
        }

        adapter.notifyDataSetChanged();
        wrapperAdapter.notifyDataSetChanged();
        recyclerView.refreshComplete();

    }


    /**
     * 确认签收
     *
     * @param orderId 订单号
     */

    @Override
    public void onConfirmReceipt(String orderId) {
        Request request = new Request();
        request.setTag(2046);
        Map<String, Object> map = URLConstant.buildUserParams();
        // Only the order id is added to the user parameters; tag 2046 keeps this reply apart from
        // the 2010 list replies.
        map.put("orderId", orderId);
        request.setData(map);
        request.setUri(URLConstant.coinOrderReceiveUrl());
        go(2046, request, true, R.string.prompt);

    }


}
