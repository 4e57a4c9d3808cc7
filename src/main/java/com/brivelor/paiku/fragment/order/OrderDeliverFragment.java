/*
 * Lists orders by sending paged list requests with orderStatus 5 and showing the results in an
 * adapter wrapped by an LRecyclerViewAdapter. The order type goes from newInstance through the
 * arguments into orderType in initView, and initAdapter builds the adapter once. A "refresh_order"
 * EventBus message reloads page 1. The adapter calls back into onOrderFinished, which sends the
 * order id to the receive endpoint.
 */
package com.brivelor.paiku.fragment.order;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;
import com.brivelor.paiku.R;
import com.brivelor.paiku.adapter.order.OrderDeliverAdapter;
import com.brivelor.paiku.baselibrary.util.CheckUtil;
import com.brivelor.paiku.bean.MessageEvent;
import com.brivelor.paiku.constant.URLConstant;
import com.brivelor.paiku.controller.App;
import com.brivelor.paiku.listener.IFinishOrderListener;
import com.umeng.analytics.MobclickAgent;

import framework.bean.Request;

import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 描述：订单（发货）
 */
public class OrderDeliverFragment extends OrderBaseFragment implements IFinishOrderListener {

    private OrderDeliverAdapter adapter;
    private LRecyclerViewAdapter recyclerAdapter;

    public static OrderDeliverFragment newInstance(int orderType) {
        OrderDeliverFragment fragment = new OrderDeliverFragment();
        Bundle bundle = new Bundle();
        // The int is boxed to an Integer here, which is why initView can read it back with getInt.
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
        // Only the exact text "refresh_order" causes a reload, and any other message is ignored;
        // the message must be non-null, because equals is called on it.
        if (event.getMessage().equals("refresh_order")) {
            isRefreshing = true;
            loadPage(1);
        }
    }


    @Override
    protected void initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Absent or empty arguments leave orderType unchanged. It is assigned before
        // super.initView, so the value is in place before the base setup runs.
        Bundle bundle = getArguments();
        if (!CheckUtil.isEmpty(bundle)) {
            orderType = bundle.getInt("order_type");
        }

        super.initView(inflater, container, savedInstanceState);
    }


    /**
     * Loads nothing itself: it redraws both adapters and ends the refresh state. initAdapter must
     * have run first, because adapter and recyclerAdapter are used without null checks.
     */
    @Override
    public void initData() {
        adapter.notifyDataSetChanged();
        recyclerAdapter.notifyDataSetChanged();
        recyclerView.refreshComplete();
    }


    @Override
    public void initAdapter() {
        if (adapter == null) {
            adapter = new OrderDeliverAdapter(getContext(), orderList);
            adapter.setFinishListener(this);
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(App.getAppContext());
            recyclerView.setLayoutManager(linearLayoutManager);
            recyclerAdapter = new LRecyclerViewAdapter(adapter);
            recyclerView.setAdapter(recyclerAdapter);
        }
    }


    /**
     * Every page load goes through requestOrders with isRefresh false; for example, loadPage(1)
     * sends pageNum 1, pageSize 10 and orderStatus 5 under tag 2010.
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
        params.put("orderStatus", 5);
        request.setData(params);

        request.setUri(URLConstant.orderListUrl());
        go(2010, request, isRefresh, R.string.prompt);
    }


    /*订单完成*/
    @Override
    public void onOrderFinished(String orderId) {
        // Logs an analytics event, then sends only the order id plus the shared user params; the
        // same tag 2046 goes on the request and into go, with isRefresh true.
        MobclickAgent.onEvent(getActivity(), "paiku_my_ord_auc_f");
        Request request = new Request();
        request.setTag(2046);

        Map<String, Object> map = URLConstant.buildUserParams();
        map.put("orderId", orderId);

        request.setData(map);
        request.setUri(URLConstant.orderReceiveUrl());
        go(2046, request, true, R.string.prompt);
    }
}
