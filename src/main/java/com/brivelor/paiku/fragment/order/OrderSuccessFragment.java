/*
 * Lists orders by sending paged list requests with orderStatus 3 and showing them in an adapter
 * wrapped by an LRecyclerViewAdapter. The order type goes from newInstance through the arguments
 * into orderType in initView, initAdapter builds the adapter once, and a "refresh_order" EventBus
 * message reloads page 1. The adapter reports back through the price-update interface. Here the
 * price-change callback does nothing, and onOrderPriceUpdated sends a cancel request.
 */
package com.brivelor.paiku.fragment.order;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;
import com.brivelor.paiku.R;
import com.brivelor.paiku.adapter.order.OrderSuccessAdapter;
import com.brivelor.paiku.baselibrary.util.CheckUtil;
import com.brivelor.paiku.bean.MessageEvent;
import com.brivelor.paiku.constant.URLConstant;
import com.brivelor.paiku.controller.App;
import com.brivelor.paiku.listener.IUpdataOrderPriceLintener;

import framework.bean.Request;

import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/***
 * 描述：订单（已选中）
 */
public class OrderSuccessFragment extends OrderBaseFragment implements IUpdataOrderPriceLintener {

    private OrderSuccessAdapter adapter;
    private LRecyclerViewAdapter recyclerAdapter;


    public static OrderSuccessFragment newInstance(int orderType) {
        OrderSuccessFragment fragment = new OrderSuccessFragment();
        Bundle bundle = new Bundle();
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
        // Only the exact text "refresh_order" causes a reload; the message must be non-null,
        // because equals is called on it.
        if (event.getMessage().equals("refresh_order")) {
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
     * Only redraws both adapters and ends the refresh state; adapter and recyclerAdapter must
     * already exist from initAdapter.
     */
    @Override
    public void initData() {
        adapter.notifyDataSetChanged();
        recyclerAdapter.notifyDataSetChanged();
        recyclerView.refreshComplete();
    }


    @Override
    public void initAdapter() {
        // Built once behind the null guard, with the fragment registered as the adapter's
        // price-update listener.
        if (adapter == null) {
            adapter = new OrderSuccessAdapter(getContext(), orderList);
            adapter.setPriceUpdateListener(this);
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(App.getAppContext());
            recyclerView.setLayoutManager(linearLayoutManager);
            recyclerAdapter = new LRecyclerViewAdapter(adapter);
            recyclerView.setAdapter(recyclerAdapter);
        }
    }


    /**
     * Always passes isRefresh false; for example, loadPage(1) sends pageNum 1, pageSize 10 and
     * orderStatus 3 under tag 2010.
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
        params.put("orderStatus", 3);
        request.setData(params);

        request.setUri(URLConstant.orderListUrl());
        go(2010, request, isRefresh, R.string.prompt);
    }


    //修改出价（定价）
    @Override
    public void onOrderPriceUpdateWithReason(String id, String priceMessage) {}


    /**
     * 取消订单
     *
     * @param orderId 订单ID
     */
    @Override
    public void onOrderPriceUpdated(String orderId) {
        // Unlike the cancel in OrderOverbookingFragment, no analytics event is logged here. Only
        // the order id goes to the cancel endpoint, under tag 2046 with isRefresh true.
        Request request = new Request();
        request.setTag(2046);

        Map<String, Object> map = URLConstant.buildUserParams();
        map.put("orderId", orderId);

        request.setData(map);
        request.setUri(URLConstant.orderCancelUrl());
        go(2046, request, true, R.string.prompt);
    }
}
