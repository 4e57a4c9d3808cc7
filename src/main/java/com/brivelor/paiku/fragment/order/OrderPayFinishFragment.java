/*
 * Lists orders by sending paged list requests with orderStatus 4 and showing them in an adapter
 * wrapped by an LRecyclerViewAdapter. The order type goes from newInstance through the arguments
 * into orderType in initView, and initAdapter builds the adapter once. It reloads page 1 on a
 * "refresh_order_deliver" EventBus message and takes no callbacks from its adapter.
 */
package com.brivelor.paiku.fragment.order;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;
import com.brivelor.paiku.R;
import com.brivelor.paiku.adapter.order.OrderPayFinishAdapter;
import com.brivelor.paiku.baselibrary.util.CheckUtil;
import com.brivelor.paiku.bean.MessageEvent;
import com.brivelor.paiku.constant.URLConstant;
import com.brivelor.paiku.controller.App;

import framework.bean.Request;

import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/***
 * 描述：订单（已付款）
 */
public class OrderPayFinishFragment extends OrderBaseFragment {

    private OrderPayFinishAdapter adapter;
    private LRecyclerViewAdapter recyclerAdapter;

    public static OrderPayFinishFragment newInstance(int orderType) {
        OrderPayFinishFragment fragment = new OrderPayFinishFragment();
        Bundle bundle = new Bundle();
        // The int is boxed to an Integer here, and initView reads it back with getInt.
        bundle.putSerializable("order_type", orderType);
        fragment.setArguments(bundle);
        return fragment;
    }


    /**
     * EventBus 订阅方法
     *
     * @param event 事件
     */
    @Override
    @Subscribe(threadMode = ThreadMode.POSTING)
    public void onShowMessageEvent(MessageEvent event) {
        // It reacts only to "refresh_order_deliver", not to "refresh_order"; the message must be
        // non-null, because equals is called on it.
        if (event.getMessage().equals("refresh_order_deliver")) {
            isRefreshing = true;
            loadPage(1);
        }
    }


    @Override
    protected void initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Absent or empty arguments leave orderType unchanged; it is set before super.initView, so
        // it is in place before the base setup runs.
        Bundle bundle = getArguments();
        if (!CheckUtil.isEmpty(bundle)) {
            orderType = bundle.getInt("order_type");
        }

        super.initView(inflater, container, savedInstanceState);
    }


    /**
     * Only redraws both adapters and ends the refresh state; it depends on initAdapter having
     * created both adapters.
     */
    @Override
    public void initData() {
        adapter.notifyDataSetChanged();
        recyclerAdapter.notifyDataSetChanged();
        recyclerView.refreshComplete();
    }


    @Override
    public void initAdapter() {
        // The null guard keeps repeated calls from building a second adapter; no listener is
        // attached to this adapter.
        if (adapter == null) {
            adapter = new OrderPayFinishAdapter(getContext(), orderList);
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(App.getAppContext());
            recyclerView.setLayoutManager(linearLayoutManager);
            recyclerAdapter = new LRecyclerViewAdapter(adapter);
            recyclerView.setAdapter(recyclerAdapter);
        }
    }


    /**
     * Always passes isRefresh false; for example, loadPage(3) sends pageNum 3, pageSize 10 and
     * orderStatus 4 under tag 2010.
     */
    @Override
    public void loadPage(int pageNum) {
        requestOrders(pageNum, false);
    }


    @Override
    public void requestOrders(int page, boolean isRefresh) {
        Request request = new Request();
        request.setTag(2010);

        Map<String, Object> params = URLConstant.buildUserParams();
        params.put("userId", userId);
        params.put("pageSize", 10);
        params.put("pageNum", page);
        params.put("orderStatus", 4);
        request.setData(params);

        request.setUri(URLConstant.orderListUrl());
        go(2010, request, isRefresh, R.string.prompt);
    }
}
