/*
 * Lists orders by sending paged list requests with orderStatus 7 and showing them in an adapter
 * wrapped by an LRecyclerViewAdapter. The order type goes from newInstance through the arguments
 * into orderType in initView, initAdapter builds the adapter once, and each page load goes through
 * requestOrders. It declares no message handler and registers no callback on its adapter.
 */
package com.brivelor.paiku.fragment.order;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;
import com.brivelor.paiku.R;
import com.brivelor.paiku.adapter.order.OrderFailAdapter;
import com.brivelor.paiku.baselibrary.util.CheckUtil;
import com.brivelor.paiku.constant.URLConstant;
import com.brivelor.paiku.controller.App;
import com.umeng.analytics.MobclickAgent;

import framework.bean.Request;

import java.util.Map;

/**
 * 描述：订单（失败）
 */
public class OrderFailFragment extends OrderBaseFragment {

    private OrderFailAdapter adapter;
    private LRecyclerViewAdapter recyclerAdapter;

    public static OrderFailFragment newInstance(int orderType) {
        OrderFailFragment fragment = new OrderFailFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("order_type", orderType);
        fragment.setArguments(bundle);
        return fragment;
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
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // The analytics event is logged only when the page becomes visible, not when it is hidden,
        // and always after the super call.
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            MobclickAgent.onEvent(getActivity(), "paiku_my_ord_auc_fail");
        }
    }


    @Override
    public void initAdapter() {
        // The null guard means the adapter, layout manager and wrapper are set up only on the
        // first call.
        if (adapter == null) {
            adapter = new OrderFailAdapter(getContext(), orderList);

            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(App.getAppContext());
            recyclerView.setLayoutManager(linearLayoutManager);
            recyclerAdapter = new LRecyclerViewAdapter(adapter);
            recyclerView.setAdapter(recyclerAdapter);
        }
    }


    /**
     * Always requests with isRefresh false; for example, loadPage(2) sends pageNum 2, pageSize 10
     * and orderStatus 7 under tag 2010.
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
        params.put("orderStatus", 7);
        request.setData(params);

        request.setUri(URLConstant.orderListUrl());
        go(2010, request, isRefresh, R.string.prompt);
    }
}
