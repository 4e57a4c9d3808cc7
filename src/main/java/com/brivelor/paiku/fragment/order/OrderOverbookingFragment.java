/*
 * Lists orders with paged requests carrying orderStatus 2 and lets the adapter act on them. The
 * adapter calls back to change a price or cancel an order, and it asks for a reload through its
 * refresh listener. Both "refresh_overbooking_order" and "refresh_order" EventBus messages reload
 * page 1. The order type goes from newInstance through the arguments into orderType, initAdapter
 * builds the adapter once, and initData hands it the current order list before redrawing.
 */
package com.brivelor.paiku.fragment.order;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;
import com.brivelor.paiku.R;
import com.brivelor.paiku.adapter.order.OrderOverbookingAdapter;
import com.brivelor.paiku.baselibrary.util.CheckUtil;
import com.brivelor.paiku.bean.MessageEvent;
import com.brivelor.paiku.constant.URLConstant;
import com.brivelor.paiku.controller.App;
import com.brivelor.paiku.listener.IUpdataOrderPriceLintener;
import com.umeng.analytics.MobclickAgent;

import framework.bean.Request;

import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 描述：订单（待选中）
 */
public class OrderOverbookingFragment extends OrderBaseFragment implements IUpdataOrderPriceLintener {

    public static final String SORT_START_TIME_1 = "startTime01";
    public static final String SORT_START_TIME_2 = "startTime02";
    public static final String SORT_CREATED_TIME_1 = "createdTime01";
    public static final String SORT_CREATED_TIME_2 = "createdTime02";

    private OrderOverbookingAdapter adapter;
    private LRecyclerViewAdapter recyclerAdapter;

    private String sortKey = SORT_CREATED_TIME_1;
    private boolean isAscending = false;
    private boolean isDescending = true;

    public static OrderOverbookingFragment newInstance(int orderType) {
        OrderOverbookingFragment fragment = new OrderOverbookingFragment();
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
        // The two checks are separate ifs, but a message can equal at most one of the strings, so
        // one event causes at most one reload. The message must be non-null, because equals is
        // called on it.
        if (event.getMessage().equals("refresh_overbooking_order")) {
            isRefreshing = true;
            loadPage(1);
        }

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


    @Override
    protected void initData() {
        // A new refresh listener is created on every initData call. When the adapter fires it,
        // isRefreshing is set, page 1 is requested, and both adapters are told to redraw.
        adapter.setRefreshListener(new OrderOverbookingAdapter.RefreshListener() {
            @Override
            public void onRefresh() {
                isRefreshing = true;
                loadPage(1);

                adapter.notifyDataSetChanged();
                recyclerAdapter.notifyDataSetChanged();
            }
        });
        // orderList is handed to the adapter again on each call, then both adapters redraw and the
        // refresh state ends; adapter and recyclerAdapter must already exist from initAdapter.
        adapter.setOrders(orderList);
        adapter.notifyDataSetChanged();
        recyclerAdapter.notifyDataSetChanged();
        recyclerView.refreshComplete();
    }


    @Override
    public void initAdapter() {
        if (adapter == null) {
            // Built once behind the null guard. The fragment registers itself for the price and
            // cancel callbacks, and the list is given both to the constructor and through
            // setOrders.
            adapter = new OrderOverbookingAdapter(getContext(), orderList);
            adapter.setPriceUpdateListener(this);
            adapter.setOrders(orderList);
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(App.getAppContext());
            recyclerView.setLayoutManager(linearLayoutManager);
            recyclerAdapter = new LRecyclerViewAdapter(adapter);
            recyclerView.setAdapter(recyclerAdapter);
        }
    }


    /**
     * Always passes isRefresh false; for example, loadPage(1) sends pageNum 1, pageSize 10 and
     * orderStatus 2 under tag 2010.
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
        params.put("orderStatus", 2);
        request.setData(params);

        request.setUri(URLConstant.orderListUrl());
        go(2010, request, isRefresh, R.string.prompt);
    }


    /**
     * 修改出价（定价）
     *
     * @param orderId      订单ID
     * @param priceMessage 价格
     */
    @Override
    public void onOrderPriceUpdateWithReason(String orderId, String priceMessage) {
        // After logging an analytics event, it sends the order id and priceMessage, as given, as
        // clientPrice to the update endpoint under tag 2046 with isRefresh true.
        MobclickAgent.onEvent(getActivity(), "paiku_my_ord_auc_alter");
        Request request = new Request();
        request.setTag(2046);

        Map<String, Object> map = URLConstant.buildUserParams();
        map.put("orderId", orderId);
        map.put("clientPrice", priceMessage);

        request.setData(map);
        request.setUri(URLConstant.orderUpdateUrl());
        go(2046, request, true, R.string.prompt);
    }


    /**
     * 取消订单
     *
     * @param orderId 订单ID
     */
    @Override
    public void onOrderPriceUpdated(String orderId) {
        // The adapter's onOrderPriceUpdated call leads here to a cancel: only the order id goes to
        // the cancel endpoint, under the same tag 2046 as the price update.
        MobclickAgent.onEvent(getActivity(), "paiku_my_ord_auc_cancle");
        Request request = new Request();
        request.setTag(2046);

        Map<String, Object> map = URLConstant.buildUserParams();
        map.put("orderId", orderId);

        request.setData(map);
        request.setUri(URLConstant.orderCancelUrl());
        go(2046, request, true, R.string.prompt);
    }
}
