/*
 * Lists the user's coin orders whose orderState is "30", in pages of 10, using OrderBaseFragment's
 * recyclerView, orderList and refresh fields. initView stores the order type from the arguments
 * before the base setup runs. initData connects CoinWaitPayAdapter to orderList. A "refresh_order"
 * event reloads page 1 with a request tagged 2010. No confirm-receipt listener is registered on
 * the adapter here.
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

import framework.bean.Request;

import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 已完成
 */

public class CoinAlreadyFragment extends OrderBaseFragment {

    private CoinWaitPayAdapter adapter;
    private LRecyclerViewAdapter wrapperAdapter;


    /**
     * The type is stored under "order_type", and initView reads it back with getInt.
     */
    public static CoinAlreadyFragment newInstance(int type) {
        CoinAlreadyFragment fragment = new CoinAlreadyFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("order_type", type);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Subscribe(threadMode = ThreadMode.POSTING)
    @Override
    public void onShowMessageEvent(MessageEvent event) {

        // Runs on the posting thread, and only the "refresh_order" message triggers a reload.
        if (event.getMessage().equals("refresh_order")) {
            isRefreshing = true;
            loadPage(1);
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
        // This state filter is the only way the request differs from CoinAllFragment's list
        // request.
        map.put("orderState", "30");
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
        // The adapter pair is built once; every call then notifies both adapters and closes the
        // refresh header.
        if (adapter == null) {
            adapter = new CoinWaitPayAdapter(getContext(), orderList);
            LinearLayoutManager layoutManager = new LinearLayoutManager(App.getContext());
            recyclerView.setLayoutManager(layoutManager);//layoutManage
            wrapperAdapter = new LRecyclerViewAdapter(adapter);
            recyclerView.setAdapter(wrapperAdapter);
        }

        adapter.notifyDataSetChanged();
        wrapperAdapter.notifyDataSetChanged();
        recyclerView.refreshComplete();

    }

}
