/*
 * Shows a paged list of consignment orders requested with orderState "3" under tag 2035, which the
 * base class binds into orderList before it calls initData. initAdapter is empty here, so the list
 * adapter and its LRecyclerViewAdapter wrapper are built lazily on the first initData call, after
 * the first result is bound. When the adapter reports a status change for an item, a request goes
 * to the luxury order cancel URL under tag 2046. On success the base posts "refresh_order", which
 * onShowMessageEvent receives to reload page 1.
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
import com.brivelor.paiku.listener.ILuxuryOrderListener;
import com.umeng.analytics.MobclickAgent;

import framework.bean.Request;

import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 寄卖订单：待付款
 */
public class LuxuryWaitPayFrag extends OrderBaseFragment implements ILuxuryOrderListener {

    private LuxuryWaitPayAdapter adapter;
    private LRecyclerViewAdapter recyclerAdapter;

    /**
     * The order type goes into the arguments bundle so it comes back with the fragment when it is
     * re-created; initView reads it back.
     */
    public static LuxuryWaitPayFrag newInstance(int orderType) {
        LuxuryWaitPayFrag fragment = new LuxuryWaitPayFrag();
        Bundle bundle = new Bundle();
        bundle.putSerializable("order_type", orderType);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Subscribe(threadMode = ThreadMode.POSTING)
    @Override
    public void onShowMessageEvent(MessageEvent event) {
        // Other messages are ignored; a successful cancel request ends in this message, so a
        // cancel is followed by a fresh page 1.
        if (event.getMessage().equals("refresh_order") ) {
            isRefreshing = true;
            // isRefreshing is set first so bindResult clears orderList and page 1 replaces the
            // rows instead of being appended.
            loadPage(1);
        }
    }

    @Override
    protected void initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Bundle bundle = getArguments();
        // Must run before super.initView, because the base uses orderType to decide whether the
        // empty-result button is shown and which event it posts.
        if (!CheckUtil.isEmpty(bundle))
            orderType = bundle.getInt("order_type");
        super.initView(inflater, container, savedInstanceState);
    }

    @Override
    public void initData() {
        // The null check makes the repeated initData calls (one per bound page) reuse a single
        // adapter built on orderList, so later binds only need the notify calls below.
        if (adapter == null) {
            adapter = new LuxuryWaitPayAdapter(getContext(), orderList);
            adapter.setOrderListener(this);
            LinearLayoutManager manager = new LinearLayoutManager(App.getAppContext());
            recyclerView.setLayoutManager(manager);
            recyclerAdapter = new LRecyclerViewAdapter(adapter);
            recyclerView.setAdapter(recyclerAdapter);
        }

        // Set again on every initData call, replacing the earlier listener; an upload reloads page
        // 1 as a refresh.
        adapter.setClickUploadListener(new LuxuryWaitPayAdapter.ClickUploadListener() {
            @Override
            public void uploadIdCard(int position,String orderId) {
                isRefreshing = true;
                loadPage(1);
                adapter.notifyDataSetChanged();
                recyclerAdapter.notifyDataSetChanged();
            }
        });


        adapter.notifyDataSetChanged();
        recyclerAdapter.notifyDataSetChanged();
        // Ends the pull-to-refresh spinner once the new rows are in place.
        recyclerView.refreshComplete();
    }

    @Override
    public void initAdapter() {

    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            MobclickAgent.onEvent(getActivity(), "paiku_my_ord_lux_pay");
        }
    }

    @Override
    public void loadPage(int pageNum) {
        requestOrders(pageNum, false);
    }

    @Override
    public void requestOrders(int pageNum, boolean showProgress) {
        Request request = new Request();
        request.setTag(2035);
        Map<String, Object> map = URLConstant.buildUserParams();
        map.put("pageNum", pageNum);
        map.put("pageSize", 10);
        map.put("userId", userId);
        // The state filter is sent as the string "3", while the auction lists send an integer
        // orderStatus.
        map.put("orderState", "3");
        request.setData(map);
        go(2035, request, showProgress, R.string.prompt);
    }


    @Override
    public void onLuxuryOrderStatusChanged(int itemPosition) {
        Request request = new Request();
        request.setTag(2046);
        Map<String, Object> map = URLConstant.buildUserParams();
        // itemPosition must be inside orderList's bounds, or get throws IndexOutOfBoundsException
        // before any request is built.
        map.put("orderId", orderList.get(itemPosition).getOrderId());
        request.setData(map);
        request.setUri(URLConstant.luxuryOrderCancelUrl());
        go(2046, request, true, R.string.prompt);
    }
}
