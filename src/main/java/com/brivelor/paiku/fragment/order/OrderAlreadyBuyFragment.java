/*
 * Lists auction orders with orderStatus 6, requested with the user id from the order list URL
 * under tag 2010, which the base binds into orderList before it calls initData. The adapter gets
 * no action listeners. The class keeps the base's empty event handler, so a "refresh_order" post
 * does not reload this list.
 */
package com.brivelor.paiku.fragment.order;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;
import com.brivelor.paiku.R;
import com.brivelor.paiku.adapter.order.OrderAlreadyBuyAdapter;
import com.brivelor.paiku.baselibrary.util.CheckUtil;
import com.brivelor.paiku.constant.URLConstant;
import com.brivelor.paiku.controller.App;

import framework.bean.Request;

import java.util.Map;

/**
 * 拍卖已完成订单
 */
public class OrderAlreadyBuyFragment extends OrderBaseFragment {
    private OrderAlreadyBuyAdapter adapter;
    private LRecyclerViewAdapter recyclerAdapter;

    public static OrderAlreadyBuyFragment newInstance(int orderType) {
        OrderAlreadyBuyFragment fragment = new OrderAlreadyBuyFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("order_type", orderType);
        fragment.setArguments(bundle);
        return fragment;
    }


    @Override
    protected void initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Bundle bundle = getArguments();
        // Read before super.initView because the base picks the empty-result button's behavior
        // from orderType.
        if (!CheckUtil.isEmpty(bundle))
            orderType = bundle.getInt("order_type");
        super.initView(inflater, container, savedInstanceState);
    }

    @Override
    public void initData() {
        // Both adapters exist here because initAdapter runs during initView, before any page
        // result is bound.
        adapter.notifyDataSetChanged();
        recyclerAdapter.notifyDataSetChanged();
        recyclerView.refreshComplete();
    }

    @Override
    public void initAdapter() {
        // The null check builds the adapter pair only once, on orderList, which bindResult fills
        // in place.
        if (adapter == null) {
            adapter = new OrderAlreadyBuyAdapter(getContext(), orderList);
            LinearLayoutManager manager = new LinearLayoutManager(App.getAppContext());
            recyclerView.setLayoutManager(manager);
            recyclerAdapter = new LRecyclerViewAdapter(adapter);
            recyclerView.setAdapter(recyclerAdapter);

        }
    }

    @Override
    public void loadPage(int pageNum) {
        // Loads without a progress dialog; the base's pull-to-refresh and load-more paths pass
        // true.
        requestOrders(pageNum, false);
    }

    @Override
    public void requestOrders(int pageNum, boolean showProgress) {
        Request request = new Request();
        request.setTag(2010);
        Map<String, Object> map = URLConstant.buildUserParams();
        // Adds userId besides the buildUserParams entries; the request in OrderAllFragment does
        // not add it.
        map.put("userId", userId);
        map.put("pageSize", 10);
        map.put("pageNum", pageNum);
        map.put("orderStatus", 6);
        request.setData(map);
        request.setUri(URLConstant.orderListUrl());
        go(2010, request, showProgress, R.string.prompt);
    }

}
